package app.ui;

import app.support.ChainBuilder;

/**
 * Registers a single tag-1 map while the class loads.
 */
public final class PlaceholderEncoderB implements A3.d_2 {
    public static final PlaceholderEncoderB INSTANCE;

    static {
        ChainTargetTag tag = new ChainTargetTag(1);
        ChainBuilder.register(ChainBuilder.mapOf(ChainTarget.class, tag));
        PlaceholderEncoderB placeholderEncoderB = new PlaceholderEncoderB();
        INSTANCE = placeholderEncoderB;
    }

    /**
     * Always throws; nothing gets written.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        A3.e_2 chainContext = (A3.e_2) obj2;
        throw null;
    }
}
