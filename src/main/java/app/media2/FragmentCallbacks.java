/*
 * Forwards sound-track editor events to MainFragment, keeping the music waveform, thumbnail
 * strips, playback controller and drawer in step with edits. It shares the fragment's onStart,
 * onPause, wasSeeking and thumbsReady flags with other callbacks. onZoomChanged sets onStart and
 * copies the controller's seeking state into wasSeeking, which SeekTrackAction later reads, while
 * a finished edit or a dragged item clears onStart. Drag start, drag end, edit start, playback
 * start and stop, and split requests do nothing here.
 */
package app.media2;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.fj;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.editor.SoundTrack;
import app.envelope.Segment;
import app.media.MediaUtils;
import app.soundtrack.coroutines.SoundTrackListener;
import app.ui.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentCallbacks implements SoundTrackListener {
    public final MainFragment fragment;

    public FragmentCallbacks(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onDragFinished() {
    }

    @Override
    public final void onDragStarted() {
    }

    @Override
    public final void onEditStarted() {
    }

    @Override
    public final void onEditFinished() {
        MainFragment mainFragment = this.fragment;
        // Clearing onStart lets ThumbnailCallbacks.onItemRemoved sync the strips again; when
        // onPause is set, playback is toggled back on once the edit ends.
        mainFragment.onStart = false;
        if (mainFragment.onPause) {
            mainFragment.getPlaybackController().togglePlay();
        }
    }

    @Override
    public final void onSelectionChanged(int i) {
        MainFragment mainFragment = this.fragment;
        // Events that arrive while the fragment is detached are dropped, because every step below
        // needs its views and activity.
        if (mainFragment.isAdded()) {
            // Any selection other than index 0 only hides the overlay; index 0 sets up the voice
            // editing state below.
            if (i != 0) {
                MainFragment.hideOverlay(mainFragment);
                return;
            }
            SoundTrackLayout musicLayout = mainFragment.getMusicLayout();
            // The music layout is resynced with the voice track's left padding and trailer pixel
            // only once its waveform exists.
            if (musicLayout.getWaveformReady()) {
                musicLayout.setOffset(mainFragment.getMainActivity().getViewModel().voiceTrack.leftPadding);
                musicLayout.setPlaybackPixel(mainFragment.getMainActivity().getViewModel().voiceTrack.trailer);
                musicLayout.updateMaxScroll();
                musicLayout.drawEnvelope();
                musicLayout.getWaveform().invalidate();
            }
            mainFragment.setViewVisible(R.id.video_toolbar, false);
            mainFragment.setupTabs();
            AppUtilsKt.showView(mainFragment.getOptionsLayout().getQmVoiceOptions());
            mainFragment.getOptionsLayout().getQmVoiceOptions().setOnClickListener(new MainClickListener(7, mainFragment));
            // The clips are registered with the engine whenever one of theirs is not loaded.
            EditAudioFragment.loadSources(mainFragment);
            fj fjVar = mainFragment.getMainActivity().binding;
            // Drawer lock mode 1 is the DrawerLayout constant for locked closed; a binding that
            // was never assigned throws the Kotlin uninitialized-property exception.
            if (fjVar != null) {
                ((DrawerLayout) fjVar.e).setDrawerLockMode(1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public final void onPlaybackStarted() {
    }

    @Override
    public final void onItemDragged(SoundTrack soundTrack, float f, Segment segment) {
        Intrinsics.checkNotNullParameter(soundTrack, "soundTrack");
        MainFragment mainFragment = this.fragment;
        // Playback is stopped first, and a SeekTrackAction carrying the dragged track and value is
        // handed to stopPlayback as the follow-up; that action treats a negative value as a
        // request to toggle play rather than seek.
        mainFragment.onStart = false;
        mainFragment.getPlaybackController().stopPlayback(false, new SeekTrackAction(mainFragment, soundTrack, f));
    }

    @Override
    public final void onPlaybackStopped() {
    }

    @Override
    public final void onSoundTrackChanged(SoundTrack soundTrack) {
        Intrinsics.checkNotNullParameter(soundTrack, "soundTrack");
        MainFragment mainFragment = this.fragment;
        // Changes are ignored unless MainFragment is the activity's current fragment.
        if (!(mainFragment.getMainActivity().currentFragment instanceof MainFragment)) {
            return;
        }
        int currentBgColor = VideoEditorViewModel.bgColor;
        // The norm factors are refreshed from native code before the slot scale and thumbnail
        // pixels are recomputed, and only then is the foreground adapter redrawn in full; an
        // unassigned adapter throws.
        VideoEditorViewModel.normFactors = JNI.Companion.getNormFactors();
        mainFragment.getMainActivity().getViewModel().updateSlotScale();
        mainFragment.getMainActivity().getViewModel().updateThumbnailPixels();
        RecyclerView.Adapter adapter = mainFragment.fgThumbnailsAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fgThumbnailsAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        // Only channel mode 0 touches the music layout, and for that mode showOverlay is set true
        // afterwards whether or not the layout holds a track.
        if (soundTrack.channelMode == 0) {
            if (mainFragment.getMusicLayout().hasSoundTrack()) {
                if (mainFragment.getMainActivity().showOverlay) {
                    // The extra offset is zeroed before it is read back in samples below, so when
                    // the overlay was showing, the shared pair receives the value for offset 0.
                    mainFragment.getMusicLayout().setExtraOffset(0);
                }
                mainFragment.getMusicLayout().setPlaybackPixel(mainFragment.getMainActivity().getViewModel().voiceTrack.trailer);
                boolean mediaLoaded = MainActivity.mediaLoaded;
                MediaUtils.setSharedPair(mainFragment.getMusicLayout().getExtraOffsetInSamples());
                // Auto-scroll is turned off only after the playback pixel has been moved to the
                // voice trailer.
                mainFragment.getMusicLayout().autoScrollEnabled = false;
            }
            mainFragment.getMainActivity().showOverlay = true;
        }
    }

    @Override
    public final void onZoomChanged() {
        MainFragment mainFragment = this.fragment;
        // onStart stays true until an edit finishes or an item is dragged, and while it is set
        // ThumbnailCallbacks.onItemRemoved does no strip syncing.
        mainFragment.onStart = true;
        // The seeking state is captured here so that a later SeekTrackAction chooses
        // seekWithPending over seekTo.
        mainFragment.wasSeeking = mainFragment.getPlaybackController().seeking;
        MainFragment.refreshView(mainFragment);
    }

    @Override
    public final void onRangeChanged(int i, int i2) {
        // Only track 0 moves the views, and both thumbnail strips follow to the new position i2.
        if (i == 0) {
            MainFragment mainFragment = this.fragment;
            mainFragment.scrollView(mainFragment.getFgThumbsView(), i2, false);
            mainFragment.scrollView(mainFragment.getBgThumbsView(), i2, false);
            // Clearing thumbsReady keeps ThumbnailCallbacks.onDragStart from scrolling or
            // redrawing until the flag is set again.
            if (mainFragment.thumbsReady) {
                mainFragment.thumbsReady = false;
            }
            SoundTrackLayout musicLayout = mainFragment.getMusicLayout();
            if (musicLayout.getWaveformReady()) {
                musicLayout.setOffset(i2);
            }
        }
    }

    @Override
    public final void onSplitRequested() {
    }

    @Override
    public final void onSizeChanged(int i, int i2) {
        // Only track 0 is handled, and the playback pixel moves only when the music waveform is
        // ready.
        if (i == 0) {
            MainFragment mainFragment = this.fragment;
            SoundTrackLayout musicLayout = mainFragment.getMusicLayout();
            if (musicLayout.getWaveformReady()) {
                musicLayout.setPlaybackPixel(i2);
            }
        }
    }

    @Override
    public final void onScrolled(int i) {
        MainFragment mainFragment = this.fragment;
        // Runs only while the activity reports the idle main state; a music layout without a sound
        // track fails checkNotNull and throws.
        if (mainFragment.getMainActivity().isOnIdleMain()) {
            SoundTrack soundTrack = mainFragment.getMusicLayout().getSoundTrack();
            Intrinsics.checkNotNull(soundTrack);
            SoundTrack soundTrack2 = mainFragment.getMusicLayout().getSoundTrack();
            Intrinsics.checkNotNull(soundTrack2);
            // The anchor is reset to the track's own right padding before max scroll is
            // recomputed, and the playback position below is measured from it: anchor 40 with
            // markerPos 12.7 gives (int) 52.7 = 52.
            soundTrack.anchor = soundTrack2.rightPadding;
            mainFragment.getMusicLayout().updateMaxScroll();
            SoundTrackLayout musicLayout = mainFragment.getMusicLayout();
            float f = VideoEditorViewModel.markerPos;
            SoundTrack soundTrack3 = musicLayout.getSoundTrack();
            if (soundTrack3 != null) {
                musicLayout.setPlaybackPosition((int) (soundTrack3.anchor + f), false);
            }
        }
    }
}
