/*
 * Carries a seek position and three flags to a PlaybackController so that the update can run later
 * as a Runnable, for example when posted to a Handler. Running it moves the position first and
 * then reports seek completion, in that order.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class PostUpdateRunnable implements Runnable {
    public final PlaybackController controller;
    public final float position;
    public final boolean updateFlag;
    public final boolean extraUpdateFlag;
    public final boolean seekCompleteFlag;

    public PostUpdateRunnable(PlaybackController controller, float position, boolean updateFlag, boolean extraUpdateFlag, boolean seekCompleteFlag) {
        this.controller = controller;
        this.position = position;
        this.updateFlag = updateFlag;
        this.extraUpdateFlag = extraUpdateFlag;
        this.seekCompleteFlag = seekCompleteFlag;
    }

    @Override
    public final void run() {
        PlaybackController playbackController = this.controller;
        Intrinsics.checkNotNullParameter(playbackController, "this$0");
        playbackController.updatePosition(this.position, this.updateFlag, this.extraUpdateFlag);
        playbackController.onSeekComplete(this.seekCompleteFlag);
    }
}
