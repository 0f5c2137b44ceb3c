/*
 * Class initialization puts tag 1 in a ChainTarget.class map, wraps it via ChainBuilder.repeat
 * with 2 in a second map, and registers that outer map before setting INSTANCE. handle gives obj
 * to Y.p, casts obj2, then throws.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class NestedPlaceholderEncoderA implements ChainHandler {


    public static final NestedPlaceholderEncoderA INSTANCE;


    static {

        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(ChainBuilder.mapOf(ChainTarget.class, new ChainTargetTag(1)), 2));
        ChainBuilder.register(mapOf);

        NestedPlaceholderEncoderA nestedPlaceholderEncoderA = new NestedPlaceholderEncoderA();
        INSTANCE = nestedPlaceholderEncoderA;
    }


    @Override
    public final void handle(Object obj, Object obj2) {
        // The method never returns normally: after the cast it always throws.
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }


}
