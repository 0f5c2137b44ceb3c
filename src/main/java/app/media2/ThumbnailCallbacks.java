/*
 * Routes thumbnail-strip, progress and sound-track callbacks to MainFragment, with variant
 * choosing which side is served. Variant 3 drives the background strip and adapter and any other
 * value drives the foreground one, while onProgress singles out variant 1. Removing an item on one
 * side moves the other strip and both audio layouts, unless the fragment's onStart flag is set.
 * Position changes end in PlaybackController seeks, with the view model's static markerPos, slotPx
 * and slotTime giving the time.
 */
package app.media2;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import app.audio.editor.SoundTrack;
import app.media.PlaybackController;
import app.media.ThumbnailListener;
import adapters.ThumbnailsAdapter;
import app.soundtrack.coroutines.ProgressListener;
import app.soundtrack.coroutines.SoundTrackCallback;
import helpers.MathUtil;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailCallbacks implements SoundTrackCallback, ProgressListener, ThumbnailListener {
    public final int variant;
    public final MainFragment fragment;

    public ThumbnailCallbacks(int i, MainFragment mainFragment) {
        this.variant = i;
        this.fragment = mainFragment;
    }

    private void doNothing() {
    }

    @Override
    public void onDragStart() {
        MainFragment mainFragment = this.fragment;
        // Scrolling to the marker and redrawing happen only while audio is enabled, thumbsReady is
        // set and the overlay is visible; FragmentCallbacks.onRangeChanged clears thumbsReady.
        switch (this.variant) {
            case 3:
                if (mainFragment.getMainActivity().audioEnabled && mainFragment.thumbsReady && mainFragment.overlayVisible) {
                    int currentBgColor = VideoEditorViewModel.bgColor;
                    mainFragment.updateScroll((int) VideoEditorViewModel.markerPos);
                    mainFragment.getBgThumbsView().invalidate();
                }
                return;
            default:
                if (mainFragment.getMainActivity().audioEnabled && mainFragment.thumbsReady && mainFragment.overlayVisible) {
                    int currentBgColor2 = VideoEditorViewModel.bgColor;
                    mainFragment.updateScroll((int) VideoEditorViewModel.markerPos);
                    mainFragment.getFgThumbsView().invalidate();
                }
                return;
        }
    }

    @Override
    public void onReady() {
        switch (this.variant) {
            case 1:
                MainFragment.refreshView(this.fragment);
                return;
            default:
                MainFragment.refreshView(this.fragment);
                return;
        }
    }

    @Override
    public void onCancelled() {
        switch (this.variant) {
            case 1: {
                MainFragment mainFragment = this.fragment;
                // Playback is toggled back on only when the fragment's onPause flag is set.
                if (mainFragment.onPause) {
                    mainFragment.getPlaybackController().togglePlay();
                }
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                if (mainFragment2.onPause) {
                    mainFragment2.getPlaybackController().togglePlay();
                }
                return;
            }
        }
    }

    @Override
    public void onDragEnd() {
        switch (this.variant) {
            // Only the background side reacts: it notifies the fragment and then sets the view
            // model's static saveChanges flag.
            case 3:
                this.fragment.onBgDragStart();
                int currentBgColor = VideoEditorViewModel.bgColor;
                VideoEditorViewModel.saveChanges = true;
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemSelected(int i) {
        switch (this.variant) {
            case 3: {
                ThumbnailsAdapter bgAdapter = this.fragment.bgThumbnailsAdapter;
                // An adapter that was never assigned throws the Kotlin uninitialized-property
                // exception instead of being skipped.
                if (bgAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bgThumbnailsAdapter");
                    throw null;
                }
                bgAdapter.selectItem(i);
                return;
            }
            default: {
                ThumbnailsAdapter fgAdapter = this.fragment.fgThumbnailsAdapter;
                if (fgAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fgThumbnailsAdapter");
                    throw null;
                }
                fgAdapter.selectItem(i);
                return;
            }
        }
    }

    @Override
    public void onItemMoved(int i) {
        switch (this.variant) {
            case 3: {
                MainFragment mainFragment = this.fragment;
                // Touch state is reset before the adapter is told the item was updated.
                mainFragment.resetTouch();
                ThumbnailsAdapter bgAdapter = mainFragment.bgThumbnailsAdapter;
                if (bgAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bgThumbnailsAdapter");
                    throw null;
                }
                bgAdapter.onItemUpdated(i);
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                mainFragment2.resetTouch();
                ThumbnailsAdapter fgAdapter = mainFragment2.fgThumbnailsAdapter;
                if (fgAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fgThumbnailsAdapter");
                    throw null;
                }
                fgAdapter.onItemUpdated(i);
                return;
            }
        }
    }

    @Override
    public void onFinished() {
        float playbackTime = PlaybackController.playbackTime;
        MainFragment mainFragment = this.fragment;
        // Rendering continues at the current playback time while that time is before the video
        // length; at or past the end the controller pauses.
        if (playbackTime < mainFragment.getMainActivity().getViewModel().getVideoLength()) {
            mainFragment.getPlaybackController().renderAt(PlaybackController.playbackTime);
        } else {
            mainFragment.getPlaybackController().pause();
        }
    }

    @Override
    public void onProgress(int i, int i2) {
        switch (this.variant) {
            case 1: {
                MainFragment mainFragment = this.fragment;
                // Variant 1 uses the voice track for i equal to 0 and the music track otherwise;
                // with i2 500 and anchor 120 the scroll offset is 380, and the seek time is the
                // rounded difference of the two positionToMs values.
                SoundTrack soundTrack = i == 0 ? mainFragment.getMainActivity().getViewModel().voiceTrack : mainFragment.getMainActivity().getViewModel().musicTrack;
                int offset = i2 - soundTrack.anchor;
                float position = MathUtil.round(soundTrack.positionToMs(i2) - soundTrack.positionToMs(soundTrack.anchor));
                mainFragment.setScrollOffset(offset);
                mainFragment.getPlaybackController().seekTo(position, false, false);
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                // Other variants always use the music track and measure from its right padding: i2
                // 500 with right padding 100 gives scroll offset 400, and positionToMs(400) is the
                // seek target.
                int i3 = i2 - mainFragment2.getMainActivity().getViewModel().musicTrack.rightPadding;
                float position = mainFragment2.getMainActivity().getViewModel().musicTrack.positionToMs(i3);
                mainFragment2.setScrollOffset(i3);
                mainFragment2.getPlaybackController().seekTo(position, false, false);
                return;
            }
        }
    }

    @Override
    public void onItemRemoved(int i) {
        switch (this.variant) {
            case 3: {
                MainFragment mainFragment = this.fragment;
                // While onStart is set, from FragmentCallbacks.onZoomChanged until an edit ends or
                // an item is dragged, nothing is synced.
                if (!mainFragment.onStart) {
                    // The background side moves the foreground strip, skipping it when it has no
                    // thumbnails or is being touched, and then moves each audio layout whose track
                    // has audio.
                    if (!mainFragment.getMainActivity().getViewModel().vidThumbnails.isEmpty() && !mainFragment.getFgThumbsView().getTouchingView()) {
                        mainFragment.scrollView(mainFragment.getFgThumbsView(), i, false);
                    }
                    if (mainFragment.getMainActivity().getViewModel().voiceTrack.hasAudio()) {
                        mainFragment.getVoiceLayout().setOffset(i);
                    }
                    if (mainFragment.getMainActivity().getViewModel().musicTrack.hasAudio()) {
                        mainFragment.getMusicLayout().setOffset(i);
                    }
                }
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                if (!mainFragment2.onStart) {
                    // In the mirror case, the foreground side moves the background strip under the
                    // same conditions.
                    if (!mainFragment2.getMainActivity().getViewModel().bgThumbnails.isEmpty() && !mainFragment2.getBgThumbsView().getTouchingView()) {
                        mainFragment2.scrollView(mainFragment2.getBgThumbsView(), i, false);
                    }
                    if (mainFragment2.getMainActivity().getViewModel().voiceTrack.hasAudio()) {
                        mainFragment2.getVoiceLayout().setOffset(i);
                    }
                    if (mainFragment2.getMainActivity().getViewModel().musicTrack.hasAudio()) {
                        mainFragment2.getMusicLayout().setOffset(i);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onTick(SoundTrack soundTrack, float f) {
        Intrinsics.checkNotNullParameter(soundTrack, "soundTrack");
        // The scroll offset comes from the track's trailer pixel, while the playback time is the
        // tick time less the anchor's positionToMs value.
        int i = soundTrack.trailer;
        float positionToMs = f - soundTrack.positionToMs(soundTrack.anchor);
        MainFragment mainFragment = this.fragment;
        // Ticks at or past the controller's duration stop playback with no follow-up action.
        if (positionToMs < mainFragment.getPlaybackController().duration) {
            mainFragment.setScrollOffset(i - soundTrack.anchor);
            PlaybackController playbackController = mainFragment.getPlaybackController();
            PlaybackController.playbackTime = positionToMs;
            // playbackTime is stored on every tick, but the position is truncated to thousandths
            // and forwarded only when it advances: 2.5 gives 2500, so updatePosition gets 2.5
            // once, and a repeated or earlier tick is dropped.
            int millis = (int) (positionToMs * 1000);
            if (millis > playbackController.prevIndex) {
                playbackController.prevIndex = millis;
                playbackController.updatePosition(millis / 1000.0f, true, false);
            }
        } else {
            mainFragment.getPlaybackController().stopPlayback(false, null);
        }
    }

    @Override
    public void onTouchEnd() {
        float f;
        MainFragment mainFragment = this.fragment;
        switch (this.variant) {
            case 3:
                int currentBgColor = VideoEditorViewModel.bgColor;
                mainFragment.setScrollOffset((int) VideoEditorViewModel.markerPos);
                // Marker pixels become time by slots: markerPos 300 with slotPx 100 and slotTime 2
                // gives 6; a slotPx of 0 makes the float result infinite or NaN.
                f = (VideoEditorViewModel.markerPos / VideoEditorViewModel.slotPx) * VideoEditorViewModel.slotTime;
                mainFragment.getPlaybackController().seekTo(f, false, false);
                return;
            default:
                int currentBgColor2 = VideoEditorViewModel.bgColor;
                mainFragment.setScrollOffset((int) VideoEditorViewModel.markerPos);
                f = (VideoEditorViewModel.markerPos / VideoEditorViewModel.slotPx) * VideoEditorViewModel.slotTime;
                mainFragment.getPlaybackController().seekTo(f, false, false);
                return;
        }
    }
}
