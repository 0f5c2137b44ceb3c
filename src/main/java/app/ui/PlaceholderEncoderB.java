/*
 * Static setup registers one ChainTarget.class map with tag 1, with no repeat wrapping, before
 * creating INSTANCE. handle sends obj to Y.p, casts obj2 to ChainContext and always throws.
 */
package app.ui;

import chain.ChainHandler;
import app.encoding.ChainContext;
import app.support.ChainBuilder;

public final class PlaceholderEncoderB implements ChainHandler {
    public static final PlaceholderEncoderB INSTANCE;

    static {
        ChainTargetTag tag = new ChainTargetTag(1);
        ChainBuilder.register(ChainBuilder.mapOf(ChainTarget.class, tag));
        PlaceholderEncoderB placeholderEncoderB = new PlaceholderEncoderB();
        INSTANCE = placeholderEncoderB;
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_mediapipe.Y.p(obj);
        ChainContext chainContext = (ChainContext) obj2;
        throw null;
    }
}
