/*
 * Holds one shared ChainHandler instance; loading the class runs a static block that passes
 * ChainBuilder.build a ChainNode spec tagged ChainTag(1).
 */
package app.ui;

import app.support.ChainBuilder;
import app.encoding.ChainContext;
import chain.ChainHandler;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

public final class ChainDepth1AltHandler implements ChainHandler {
    public static final ChainDepth1AltHandler INSTANCE = new ChainDepth1AltHandler();

    @Override
    public final void handle(Object input, Object context) {
        Y.p(input);
        // The context must be a ChainContext, or this cast throws ClassCastException.
        ChainContext chainContext = (ChainContext) context;
        throw null;
    }

    static {
        ChainBuilder.build(ChainBuilder.of(ChainNode.class, new ChainTag(1)));
    }
}
