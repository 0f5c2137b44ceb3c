package app.ui;

import app.support.ChainBuilder;

import java.util.HashMap;

/**
 * Encoder whose static setup registers a tag-1 map repeated twice inside an outer map.
 */
public final class NestedPlaceholderEncoderA implements A3.d_2 {


    public static final NestedPlaceholderEncoderA INSTANCE;


    static {

        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(ChainBuilder.mapOf(ChainTarget.class, new ChainTargetTag(1)), 2));
        ChainBuilder.register(mapOf);

        NestedPlaceholderEncoderA nestedPlaceholderEncoderA = new NestedPlaceholderEncoderA();
        INSTANCE = nestedPlaceholderEncoderA;
    }


    /**
     * Always ends in an exception, so it never writes anything.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        A3.e_2 chainContext = (A3.e_2) obj2;
        throw null;
    }


}
