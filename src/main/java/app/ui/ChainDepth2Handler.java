/*
 * Holds one shared ChainHandler instance; its static block, run at class load, nests a ChainNode
 * tagged ChainTag(1), wrapped with 2, inside an outer ChainNode and passes the result to
 * ChainBuilder.build.
 */
package app.ui;

import app.support.ChainBuilder;
import app.encoding.ChainContext;
import chain.ChainHandler;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

public final class ChainDepth2Handler implements ChainHandler {
    public static final ChainDepth2Handler INSTANCE = new ChainDepth2Handler();

    @Override
    public final void handle(Object input, Object context) {
        Y.p(input);
        // The context must be a ChainContext, or this cast throws ClassCastException.
        ChainContext chainContext = (ChainContext) context;
        throw null;
    }

    static {
        ChainBuilder.build(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class, new ChainTag(1)), 2)));
    }
}
