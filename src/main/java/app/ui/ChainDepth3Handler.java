/*
 * A single shared ChainHandler instance; its static block nests three ChainNode specs, the
 * innermost tagged ChainTag(1), wrapping inner levels with 2 and then 3, and passes the outermost
 * to ChainBuilder.build.
 */
package app.ui;

import app.support.ChainBuilder;
import app.encoding.ChainContext;
import chain.ChainHandler;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

public final class ChainDepth3Handler implements ChainHandler {
    public static final ChainDepth3Handler INSTANCE = new ChainDepth3Handler();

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
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class, new ChainTag(1)), 2)), 3)));
    }
}
