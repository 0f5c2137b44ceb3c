/*
 * Keeps one shared ChainHandler instance; loading the class builds a two-level spec, a ChainNode
 * tagged ChainTag(1), wrapped with 2 inside an outer ChainNode, and passes it to
 * ChainBuilder.build.
 */
package app.ui;

import app.support.ChainBuilder;
import app.encoding.ChainContext;
import chain.ChainHandler;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

public final class ChainDepth2AltHandler implements ChainHandler {
    public static final ChainDepth2AltHandler INSTANCE = new ChainDepth2AltHandler();

    @Override
    public final void handle(Object input, Object context) {
        Y.p(input);
        // A context that is not a ChainContext makes this cast throw ClassCastException.
        ChainContext chainContext = (ChainContext) context;
        throw null;
    }

    static {
        ChainBuilder.build(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class, new ChainTag(1)), 2)));
    }
}
