package app.ui;

import app.support.ChainBuilder;

import java.util.HashMap;

/**
 * Twice-nested tag-1 registration, as in the other nested encoders.
 */
public final class NestedPlaceholderEncoderD implements A3.d_2 {


    public static final NestedPlaceholderEncoderD INSTANCE;


    static {

        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(ChainBuilder.mapOf(ChainTarget.class, new ChainTargetTag(1)), 2));
        ChainBuilder.register(mapOf);
        NestedPlaceholderEncoderD nestedPlaceholderEncoderD = new NestedPlaceholderEncoderD();
        INSTANCE = nestedPlaceholderEncoderD;
    }

    /**
     * Always throws, so callers never get output from it.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        A3.e_2 chainContext = (A3.e_2) obj2;
        throw null;
    }

}
