/*
 * Marker listener for an AudioPlayer's track that ignores periodic notifications. When the marker
 * is reached it stops playback, then runs completionCallback if playing was still true.
 */
package app.audio.editor;

import android.media.AudioTrack;

import callbacks.VoidCallback;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final AudioPlayer player;

    public PlaybackMarkerListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void onPeriodicNotification(AudioTrack audioTrack) {
    }

    @Override
    public final void onMarkerReached(AudioTrack audioTrack) {
        AudioPlayer audioPlayer = this.player;
        audioPlayer.stopPlayback();
        // compareAndSet lets only the first marker after the flag is re-armed invoke the callback.
        if (audioPlayer.playing.compareAndSet(true, false)) {
            VoidCallback completionCallback = audioPlayer.completionCallback;
            if (completionCallback != null) {
                completionCallback.invoke();
            }
        }

    }
}
