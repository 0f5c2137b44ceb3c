/*
 * Class initialization registers a single-level ChainTarget.class map holding tag 1, then creates
 * INSTANCE. handle passes obj to Y.p, casts obj2 to ChainContext and throws without encoding
 * anything.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

public final class PlaceholderEncoder implements ChainHandler {

    public static final PlaceholderEncoder INSTANCE;

    static {
        ChainTargetTag tag = new ChainTargetTag(1);
        ChainBuilder.register(ChainBuilder.mapOf(ChainTarget.class, tag));
        PlaceholderEncoder placeholderEncoder = new PlaceholderEncoder();
        INSTANCE = placeholderEncoder;
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }


}
