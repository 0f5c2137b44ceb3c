/*
 * Static setup nests a tag-1 ChainTarget.class map four levels deep, using ChainBuilder.repeat
 * with counts 2, 3 and 4, registers the outermost map, and then creates INSTANCE. handle gives obj
 * to Y.p, casts obj2 to ChainContext and ends by throwing.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class QuadNestedPlaceholderEncoderB implements ChainHandler {


    public static final QuadNestedPlaceholderEncoderB INSTANCE;



    static {

        ChainTargetTag tag;
        tag = new ChainTargetTag(1);
        HashMap mapOf4 = ChainBuilder.mapOf(ChainTarget.class, tag);
        HashMap mapOf5 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf4, 2));
        HashMap mapOf6 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf5, 3));
        // The outermost wrap uses count 4 around the count-3 level, and only this map reaches
        // register.
        HashMap mapOf7 = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(mapOf6, 4));
        ChainBuilder.register(mapOf7);

        QuadNestedPlaceholderEncoderB quadNestedPlaceholderEncoderB = new QuadNestedPlaceholderEncoderB();
        INSTANCE = quadNestedPlaceholderEncoderB;
    }


    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }

}
