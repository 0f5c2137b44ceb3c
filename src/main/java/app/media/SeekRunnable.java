/*
 * Captures a seek's arguments so it can run later on the controller.
 */
package app.media;

/**
 * A seek of the playback controller that waits until the clip at the position has a known size;
 * run then applies the position and finishes the seek as a direct seek would.
 */
public final class SeekRunnable implements Runnable {
    public final PlaybackController controller;
    public final float position;
    public final boolean restartPlayback;
    public final boolean backward;
    public final boolean updateUi;

    public SeekRunnable(PlaybackController controller, float position, boolean restartPlayback, boolean backward, boolean updateUi) {
        this.controller = controller;
        this.position = position;
        this.restartPlayback = restartPlayback;
        this.backward = backward;
        this.updateUi = updateUi;
    }

    @Override
    public final void run() {
        // Applies the position first, so onSeekComplete sees the new position when it finishes the
        // seek.
        controller.updatePosition(position, restartPlayback, backward);
        controller.onSeekComplete(updateUi);
    }
}
