/*
 * Class initialization builds a three-level nested map keyed by ChainTarget.class, passes it to
 * ChainBuilder.register, and only then sets the shared INSTANCE. handle gives obj to Y.p, casts
 * obj2 to ChainContext, and then throws instead of encoding.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class DeeplyNestedPlaceholderEncoderA implements ChainHandler {


    public static final DeeplyNestedPlaceholderEncoderA INSTANCE;

    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }


    static {
        ChainTargetTag tag = new ChainTargetTag(1);
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        // Each level passes the map below it to ChainBuilder.repeat: tag 1 with count 2 here, then
        // the result with count 3. Only the outermost map is registered.
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf, 2));
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf2, 3));
        ChainBuilder.register(mapOf3);
        DeeplyNestedPlaceholderEncoderA deeplyNestedPlaceholderEncoderA = new DeeplyNestedPlaceholderEncoderA();
        INSTANCE = deeplyNestedPlaceholderEncoderA;
    }
}
