/*
 * Callback that the audio editor's track calls on each tick and at the end; it forwards both to
 * its TrackController.
 */
package app.media;

import app.audio.editor.SoundTrack;
import app.soundtrack.coroutines.SoundTrackCallback;

/**
 * Follows the playback of the audio editor's current track: each tick moves the controller's
 * position, time label and seek bar; the end of playback puts the play icon back.
 */
public final class TrackPlaybackListener implements SoundTrackCallback {
    public final TrackController controller;

    public TrackPlaybackListener(TrackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTick(SoundTrack soundTrack, float tick) {
        TrackController trackController = this.controller;
        // Clamped first, so the time label and the progress bar show the clamped position.
        trackController.clampPosition(tick);
        trackController.updateTimeLabel();
        trackController.updateProgress();
    }

    @Override
    public final void onFinished() {
        this.controller.updatePlayIcon(false);
    }
}
