/*
 * Class initialization wraps a ChainTarget.class map holding tag 1 via ChainBuilder.repeat with 2
 * and registers the outer map, then sets INSTANCE. handle passes obj to Y.p, casts obj2 to
 * ChainContext and always throws.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class NestedPlaceholderEncoderC implements ChainHandler {


    public static final NestedPlaceholderEncoderC INSTANCE;



    static {

        ChainTargetTag tag = new ChainTargetTag(1);

        // The inner map is built inline and reaches register only inside the repeated outer map.
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(ChainBuilder.mapOf(ChainTarget.class, tag), 2));
        ChainBuilder.register(mapOf);

        NestedPlaceholderEncoderC nestedPlaceholderEncoderC = new NestedPlaceholderEncoderC();
        INSTANCE = nestedPlaceholderEncoderC;
    }


    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }


}
