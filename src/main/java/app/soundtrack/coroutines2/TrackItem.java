/*
 * Base class for edits of a single sound track. Subclasses find their target each time an edit
 * runs: the track comes from the activity's view model, and the layout from the current fragment
 * when that fragment is the audio editor. They fall back to the track alone when the layout lookup
 * gives null.
 */
package app.soundtrack.coroutines2;

import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.editor.SoundTrack;
import app.media2.BaseFragment;
import s4.AudioBinding;

/**
 * An edit of one sound track. kind is the track's channel mode: 0 for the voice track, anything
 * else for the music track. payload is the segment the edit is about, or null when it is about
 * no segment.
 */
public abstract class TrackItem extends SoundTask {
    public final MainActivity activity;
    public final int kind;
    public final Object payload;

    public TrackItem(MainActivity activity, int kind, Object payload) {
        this.activity = activity;
        this.kind = kind;
        this.payload = payload;
    }

    public final SoundTrack getSoundTrack() {
        // Read anew on each call, so an edit applies to the track the view model holds now, not
        // one captured when the edit was made.
        VideoEditorViewModel viewModel = activity.getViewModel();
        return kind == 0 ? viewModel.voiceTrack : viewModel.musicTrack;
    }

    /**
     * The layout that shows the track in the audio editor, or null when the editor is not the
     * current screen or has no view.
     */
    public final SoundTrackLayout getTrackLayout() {
        BaseFragment fragment = activity.currentFragment;
        // Also false when currentFragment is null, which makes this return null as well.
        if (!(fragment instanceof EditAudioFragment)) {
            return null;
        }
        AudioBinding binding = ((EditAudioFragment) fragment).binding;
        // The binding is null while the editor has no view, for example before it is created or
        // after it is destroyed.
        if (binding == null) {
            return null;
        }
        return kind == 0 ? binding.voiceTrackLayout : binding.musicTrackLayout;
    }
}
