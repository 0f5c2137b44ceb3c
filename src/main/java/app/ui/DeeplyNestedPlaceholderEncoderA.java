package app.ui;

import app.support.ChainBuilder;

import java.util.HashMap;

/**
 * Encoder that registers three levels of nesting: tag 1, repeated twice, then that repeated three
 * times.
 */
public final class DeeplyNestedPlaceholderEncoderA implements A3.d_2 {


    public static final DeeplyNestedPlaceholderEncoderA INSTANCE;

    /**
     * Always throws; nothing gets written.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        A3.e_2 chainContext = (A3.e_2) obj2;
        throw null;
    }


    static {
        ChainTargetTag tag = new ChainTargetTag(1);
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        // Nesting counts are 2 then 3, so the innermost tag map is reached 2 × 3 = 6 times.
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf, 2));
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf2, 3));
        ChainBuilder.register(mapOf3);
        DeeplyNestedPlaceholderEncoderA deeplyNestedPlaceholderEncoderA = new DeeplyNestedPlaceholderEncoderA();
        INSTANCE = deeplyNestedPlaceholderEncoderA;
    }
}
