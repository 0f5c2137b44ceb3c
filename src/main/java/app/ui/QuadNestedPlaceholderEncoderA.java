/*
 * Class initialization builds four nested levels: tag 1 in a ChainTarget.class map, then three
 * wrappings that pass the previous map to ChainBuilder.repeat with 2, 3 and 4. The outermost map
 * is registered before INSTANCE is set. handle passes obj to Y.p, casts obj2 and throws.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class QuadNestedPlaceholderEncoderA implements ChainHandler {


    public static final QuadNestedPlaceholderEncoderA INSTANCE;



    static {

        ChainTargetTag tag = new ChainTargetTag(1);


        HashMap mapOf4 = ChainBuilder.mapOf(ChainTarget.class, tag);
        HashMap mapOf5 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf4, 2));
        HashMap mapOf6 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf5, 3));
        // Counts run 2, 3, 4 from inner to outer, and only mapOf7 is passed to register.
        HashMap mapOf7 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf6, 4));
        ChainBuilder.register(mapOf7);

        QuadNestedPlaceholderEncoderA quadNestedPlaceholderEncoderA = new QuadNestedPlaceholderEncoderA();
        INSTANCE = quadNestedPlaceholderEncoderA;
    }


    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }




}
