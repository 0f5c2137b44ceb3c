/*
 * Static initialization first registers a nested ChainTarget.class map: tag 1, then
 * ChainBuilder.repeat with 2, then with 3. It then creates INSTANCE. handle hands obj to Y.p,
 * casts obj2 to ChainContext, and ends by throwing, so it never returns normally.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class DeeplyNestedPlaceholderEncoderB implements ChainHandler {


    public static final DeeplyNestedPlaceholderEncoderB INSTANCE;


    static {
        ChainTargetTag tag;
        tag = new ChainTargetTag(1);

        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, tag);
        HashMap mapOf2 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf, 2));
        // The counts grow from inner to outer: 2 around the tag map, then 3 around that result.
        HashMap mapOf3 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf2, 3));
        ChainBuilder.register(mapOf3);

        DeeplyNestedPlaceholderEncoderB deeplyNestedPlaceholderEncoderB = new DeeplyNestedPlaceholderEncoderB();
        INSTANCE = deeplyNestedPlaceholderEncoderB;
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }

}
