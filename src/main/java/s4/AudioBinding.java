/*
 * Finds and holds the audio editor's views: inflate builds the layout and calls bind, which looks
 * up each required view under root and either constructs the holder or throws naming the first
 * view it could not find. Several fields are aliases of one object, so code written against any of
 * the names reaches the same view; addSound alone is looked up in the constructor and is not
 * required.
 */
package s4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pellania.changebgofvideo.R;
import com.pellania.myviews.SoundTrackLayout;

/**
 * View holder of the audio editor (R.layout.fragment_edit_audio): the voice track drawn on top,
 * the music track below it, and the play bar. Each track layout is reachable under the several
 * names the editor's code uses for it: voiceTrackLayout, soundtrackTop, primaryTrackView,
 * primaryTrack and voiceWaveform are the one voice layout; musicTrackLayout, soundtrackBottom,
 * secondaryTrackView, secondaryTrack and waveform the one music layout.
 */
public final class AudioBinding {
    public final ConstraintLayout rootView;
    /**
     * content is the same object as rootView.
     */
    public final ConstraintLayout content;
    public final FrameLayout guide;
    public final SoundTrackLayout voiceTrackLayout;
    public final SoundTrackLayout soundtrackTop;
    public final SoundTrackLayout primaryTrackView;
    public final SoundTrackLayout primaryTrack;
    public final SoundTrackLayout voiceWaveform;
    public final SoundTrackLayout musicTrackLayout;
    public final SoundTrackLayout soundtrackBottom;
    public final SoundTrackLayout secondaryTrackView;
    public final SoundTrackLayout secondaryTrack;
    public final SoundTrackLayout waveform;
    public final LinearLayout overlay;
    public final ImageButton playButton;
    public final TextView currentTimeText;
    public final SeekBar seekBar;
    public final TextView totalTimeText;
    /**
     * May be null: it is found with findViewById in the constructor, and bind does not check it.
     */
    public final ImageButton addSound;

    /**
     * Private so holders come only from bind, after every required view has been found.
     */
    private AudioBinding(ConstraintLayout rootView, FrameLayout guide, SoundTrackLayout voiceTrackLayout,
                         SoundTrackLayout musicTrackLayout, LinearLayout overlay, ImageButton playButton,
                         TextView currentTimeText, SeekBar seekBar, TextView totalTimeText) {
        this.rootView = rootView;
        this.content = rootView;
        this.guide = guide;
        this.voiceTrackLayout = voiceTrackLayout;
        this.soundtrackTop = voiceTrackLayout;
        this.primaryTrackView = voiceTrackLayout;
        this.primaryTrack = voiceTrackLayout;
        this.voiceWaveform = voiceTrackLayout;
        this.musicTrackLayout = musicTrackLayout;
        this.soundtrackBottom = musicTrackLayout;
        this.secondaryTrackView = musicTrackLayout;
        this.secondaryTrack = musicTrackLayout;
        this.waveform = musicTrackLayout;
        this.overlay = overlay;
        this.playButton = playButton;
        this.currentTimeText = currentTimeText;
        this.seekBar = seekBar;
        this.totalTimeText = totalTimeText;
        // Searches below rootView; if the id is absent from the layout, the field stays null
        // instead of failing the bind.
        this.addSound = rootView.findViewById(R.id.j_action_akoustik);
    }

    /**
     * Returns rootView, the same object held in content.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the layout's own root, which
        // bind expects; parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.fragment_edit_audio, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the views up below root; a missing one is reported by its resource name. */
    public static AudioBinding bind(View root) {
        // id always holds the id being looked up, so after a failed lookup it names the missing
        // view for the message below.
        int id = R.id.guide;
        FrameLayout guide = ViewBindings.findChildViewById(root, id);
        // The checks run in a fixed order and stop at the first missing view; e.g. with overlay
        // absent, id is R.id.overlay and the views after it are never searched.
        if (guide != null) {
            id = R.id.voiceTrackLayout;
            SoundTrackLayout voiceTrackLayout = ViewBindings.findChildViewById(root, id);
            if (voiceTrackLayout != null) {
                id = R.id.musicTrackLayout;
                SoundTrackLayout musicTrackLayout = ViewBindings.findChildViewById(root, id);
                if (musicTrackLayout != null) {
                    id = R.id.overlay;
                    LinearLayout overlay = ViewBindings.findChildViewById(root, id);
                    if (overlay != null) {
                        id = R.id.play_button;
                        ImageButton playButton = ViewBindings.findChildViewById(root, id);
                        if (playButton != null) {
                            id = R.id.current_time_text;
                            TextView currentTimeText = ViewBindings.findChildViewById(root, id);
                            if (currentTimeText != null) {
                                id = R.id.seek_bar;
                                SeekBar seekBar = ViewBindings.findChildViewById(root, id);
                                if (seekBar != null) {
                                    id = R.id.total_time_text;
                                    TextView totalTimeText = ViewBindings.findChildViewById(root, id);
                                    if (totalTimeText != null) {
                                        // root must be a ConstraintLayout; any other root type
                                        // throws ClassCastException here.
                                        return new AudioBinding((ConstraintLayout) root, guide, voiceTrackLayout,
                                                musicTrackLayout, overlay, playButton, currentTimeText, seekBar,
                                                totalTimeText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full name, package then type and entry, so the message ends in
        // the entry of the missing id, e.g. id/seek_bar.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
