/*
 * Holds one shared ChainHandler instance; its static block, run once at class load, nests six
 * ChainNode specs. The innermost is tagged ChainTag(1), each inner level is wrapped by
 * ChainBuilder.wrap with 2 through 6 in turn, and the outermost goes to ChainBuilder.build.
 */
package app.ui;

import app.support.ChainBuilder;
import app.encoding.ChainContext;
import chain.ChainHandler;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

public final class ChainDepth6Handler implements ChainHandler {
    public static final ChainDepth6Handler INSTANCE = new ChainDepth6Handler();

    @Override
    public final void handle(Object input, Object context) {
        Y.p(input);
        // The context must be a ChainContext, or this cast throws ClassCastException.
        ChainContext chainContext = (ChainContext) context;
        throw null;
    }

    static {
        ChainBuilder.build(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class, new ChainTag(1)), 2)), 3)), 4)), 5)), 6)));
    }
}
