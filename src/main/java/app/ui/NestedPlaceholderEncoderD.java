/*
 * Static setup registers a ChainTarget.class map that wraps, via ChainBuilder.repeat with 2, an
 * inner map holding tag 1, then sets INSTANCE. handle passes obj to Y.p, casts obj2 and throws, so
 * no call completes.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class NestedPlaceholderEncoderD implements ChainHandler {


    public static final NestedPlaceholderEncoderD INSTANCE;


    static {

        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(ChainBuilder.mapOf(ChainTarget.class, new ChainTargetTag(1)), 2));
        ChainBuilder.register(mapOf);
        NestedPlaceholderEncoderD nestedPlaceholderEncoderD = new NestedPlaceholderEncoderD();
        INSTANCE = nestedPlaceholderEncoderD;
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }

}
