package app.render;

import app.media.PlaybackController;
import app.media.SeekRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Called when the background clip a seek switched to has been loaded; finishes the seek that was
 * waiting for it. kind names the caller's use.
 */
public final class FrameLoadedCallback implements Function1<Object, Unit> {
    public final PlaybackController controller;
    public final int kind;

    public FrameLoadedCallback(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object loaded) {
        // The seek is applied once; a later load for the same seek finds nothing pending.
        SeekRunnable pending = controller.pendingTask;
        if (pending != null) {
            controller.pendingTask = null;
            pending.run();
        }
        return Unit.INSTANCE;
    }
}
