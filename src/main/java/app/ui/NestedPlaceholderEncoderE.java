/*
 * Class initialization registers a two-level ChainTarget.class map, tag 1 wrapped through
 * ChainBuilder.repeat with count 2, then creates INSTANCE. handle passes obj to Y.p, casts obj2 to
 * ChainContext and throws instead of encoding.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

import java.util.HashMap;

public final class NestedPlaceholderEncoderE implements ChainHandler {
    public static final NestedPlaceholderEncoderE INSTANCE;

    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }

    static {
        ChainTargetTag tag = new ChainTargetTag(1);
        // Registration runs before INSTANCE is assigned.
        HashMap mapOf = ChainBuilder.mapOf(ChainTarget.class, ChainBuilder.repeat(ChainBuilder.mapOf(ChainTarget.class, tag), 2));
        ChainBuilder.register(mapOf);
        NestedPlaceholderEncoderE nestedPlaceholderEncoderE = new NestedPlaceholderEncoderE();
        INSTANCE = nestedPlaceholderEncoderE;
    }
}
