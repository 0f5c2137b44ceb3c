/*
 * Keeps one shared ChainHandler instance; at class load it builds three nested ChainNode specs,
 * the innermost tagged ChainTag(1) and each inner one passed through ChainBuilder.wrap with 2,
 * then 3, and gives the outermost to ChainBuilder.build.
 */
package app.ui;

import app.support.ChainBuilder;
import app.encoding.ChainContext;
import chain.ChainHandler;

import com.google.android.gms.internal.mlkit_vision_mediapipe.Y;

public final class ChainDepth3AltHandler implements ChainHandler {
    public static final ChainDepth3AltHandler INSTANCE = new ChainDepth3AltHandler();

    @Override
    public final void handle(Object input, Object context) {
        Y.p(input);
        // Any non-ChainContext context makes this cast throw ClassCastException.
        ChainContext chainContext = (ChainContext) context;
        throw null;
    }

    static {
        ChainBuilder.build(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class,
                ChainBuilder.wrap(ChainBuilder.of(ChainNode.class, new ChainTag(1)), 2)), 3)));
    }
}
