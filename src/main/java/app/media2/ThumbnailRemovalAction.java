/*
 * Two actions on one clip of the background track. Type 0 plays only that clip: it seeks to the
 * clip's start and arms a pending stop just before its end. Any other value removes the clip, or
 * its whole group when hasIndex() is true, from bgThumbnails under RenderState.lock. It then moves
 * the removed duration to a neighbour, updates the fragment's empty or list state, and re-seeks
 * playback to the current time.
 */
package app.media2;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import app.media.MediaClip;
import app.media.PlaybackController;
import app.media.RenderState;
import adapters.ThumbnailsAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailRemovalAction implements Function0 {
    public final MediaClip thumbnail;

    public final MainFragment fragment;

    public final int actionType;

    public ThumbnailRemovalAction(MainFragment mainFragment, MediaClip mediaClip, int actionType) {
        this.actionType = actionType;
        this.fragment = mainFragment;
        this.thumbnail = mediaClip;
    }

    @Override
    public final Object invoke() {
        switch (this.actionType) {
            case 0: {
                MainFragment fragment = this.fragment;
                MediaClip currThumb = this.thumbnail;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(currThumb, "$currThumb");
                // The pending flag is set before the seek, so the stop position already applies
                // when playback resumes.
                fragment.stopPending = true;
                // For example, progress 4.0 and duration 3.0 give 4.0 + 3.0 - 0.0667, which is
                // about 6.9333.
                fragment.stopPosition = currThumb.progress + currThumb.duration - (2.0f / 30);
                fragment.getPlaybackController().seekWithPending(currThumb.progress);
                return Unit.INSTANCE;
            }
            default: {
                MainFragment fragment = this.fragment;
                MediaClip mediaClip = this.thumbnail;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(mediaClip, "$thumbnail");
                VideoEditorViewModel viewModel = fragment.getMainActivity().getViewModel();
                // The position is taken before any removal, and it is -1 if the clip is not in the
                // list.
                int indexOf = viewModel.bgThumbnails.indexOf(mediaClip);
                if (mediaClip.hasIndex()) {
                    synchronized (RenderState.lock) {
                        // remove every clip of the same group, then its trims
                        for (int i = viewModel.bgThumbnails.size() - 1; -1 < i; i--) {
                            if (viewModel.bgThumbnails.get(i).index == mediaClip.index) {
                                viewModel.bgThumbnails.remove(i);
                                if (i < indexOf) {
                                    indexOf--;
                                }
                            }
                        }
                        VideoEditorViewModel.videoTrims.remove(Integer.valueOf(mediaClip.index));
                    }
                } else {
                    synchronized (RenderState.lock) {
                        // Removes the first equal entry; indexOf then already points at the entry
                        // that followed it.
                        viewModel.bgThumbnails.remove(mediaClip);
                    }
                }
                if (viewModel.bgThumbnails.size() == 2 && viewModel.bgThumbnails.get(0).sizeKnown && viewModel.bgThumbnails.get(1).sizeKnown) {
                    viewModel.clearBgThumbnails();
                }
                // hand the removed clip's duration to its neighbour
                if (indexOf < viewModel.bgThumbnails.size()) {
                    // previous is the clip before the gap and next is the clip after it. The
                    // duration goes to previous unless previous is null, sizeKnown, muted or
                    // grouped; in that case it goes to next, but only if next is neither muted nor
                    // grouped. For example, a plain previous of 2.0 plus a removed 3.0 gives 5.0.
                    // Removing the last clip gives no clip any duration.
                    MediaClip previous = indexOf > 0 ? viewModel.bgThumbnails.get(indexOf - 1) : null;
                    MediaClip next = viewModel.bgThumbnails.get(indexOf);
                    Intrinsics.checkNotNullExpressionValue(next, "get(...)");
                    if (previous == null || previous.sizeKnown || previous.muted || previous.hasIndex()) {
                        float nextDuration = next.duration;
                        float removedDuration = mediaClip.duration;
                        if (!next.muted && !next.hasIndex()) {
                            next.duration = nextDuration + removedDuration;
                        }
                    } else {
                        previous.duration += mediaClip.duration;
                    }
                }
                if (fragment.getMainActivity().getViewModel().bgThumbnails.isEmpty()) {
                    fragment.showView(2131362053, true);
                    MainFragment.resetPlayback(1, fragment);
                    fragment.updateEmptyState();
                } else {
                    fragment.refreshThumbnails();
                    // With fewer than two clips left, selection mode is switched off if it is
                    // active; an unset adapter throws UninitializedPropertyAccessException.
                    if (fragment.getMainActivity().getViewModel().bgThumbnails.size() < 2) {
                        ThumbnailsAdapter thumbnailAdapter = fragment.bgThumbnailsAdapter;
                        if (thumbnailAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgThumbnailsAdapter");
                            throw null;
                        }
                        if (thumbnailAdapter.selectionMode) {
                            fragment.setSelectionMode(false);
                        }
                    }
                    // Changes are flagged for saving only when clips remain.
                    VideoEditorViewModel.saveChanges = true;
                }
                PlaybackController playbackController = fragment.getPlaybackController();
                float position = PlaybackController.playbackTime;
                // currentIndex is set to -1 before re-seeking to the unchanged playbackTime, so
                // the seek starts without a remembered clip index.
                PlaybackController.currentIndex = -1;
                playbackController.seekTo(position, true, true);
                return Unit.INSTANCE;
            }
        }
    }
}
