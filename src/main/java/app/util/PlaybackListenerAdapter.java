package app.util;

import android.widget.Button;
import android.widget.LinearLayout;

import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.editor.SoundTrack;
import app.soundtrack.coroutines.ProgressListener;

/**
 * Either the playback-ball listener of an audio editor track (grabbing the ball pauses the player,
 * dragging moves it, letting go resumes it), or the views of the colour picker dialog.
 */
public final class PlaybackListenerAdapter implements ProgressListener {
    public EditAudioFragment fragment;
    public int variant;
    public SoundTrackLayout layout;

    public LinearLayout root;
    public Button positiveButton;
    public Button negativeButton;

    public PlaybackListenerAdapter(EditAudioFragment fragment, int variant, SoundTrackLayout layout) {
        this.fragment = fragment;
        this.variant = variant;
        this.layout = layout;
    }

    public PlaybackListenerAdapter(LinearLayout root, Button positiveButton, Button negativeButton) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public void onReady() {
        fragment.pausePlaybackIfPlaying();
    }

    /**
     * position is the ball's pixel position on the track; the player follows it.
     */
    @Override
    public void onProgress(int index, int position) {
        SoundTrack soundTrack = layout.getSoundTrack();
        if (soundTrack != null) {
            fragment.getAudioPlayer().seekTo(soundTrack.positionToMs(position));
        }
    }

    @Override
    public void onCancelled() {
        fragment.resumePlayback();
    }
}
