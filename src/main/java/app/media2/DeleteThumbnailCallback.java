/*
 * Picks the row list from type and looks the clip up by its index field. It asks the playback
 * controller to stop before anything is removed. The video-row removal runs in the stop callback
 * under RenderState.lock. It then recomputes thumbnail starts and pixels, refreshes the thumbnails
 * and seeks again at the current playback time. On both paths updateTimeline runs and the static
 * saveChanges flag is set once the stop has been requested.
 */
package app.media2;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import java.util.ArrayList;

import app.media.MediaClip;
import app.media.PlaybackController;
import app.media.RenderState;
import callbacks.VoidCallback;
import kotlin.Unit;

/**
 * Runs once the user confirms deleting a clip from a timeline row: type 0 is the video row, any
 * other type the background row. The clip is found by its stored index, not by position, and the
 * removal waits until playback has stopped. Background clips go through ThumbnailRemovalAction;
 * on the video row every clip of the index's group is removed together with its trims.
 */
public final class DeleteThumbnailCallback implements VoidCallback {
    public final MainFragment fragment;
    public final int index;
    public final int type;

    public DeleteThumbnailCallback(MainFragment mainFragment, int index, int type) {
        this.fragment = mainFragment;
        this.index = index;
        this.type = type;
    }

    @Override
    public final Object invoke() {
        MainFragment mainFragment = this.fragment;
        VideoEditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
        ArrayList<MediaClip> list = this.type == 0 ? viewModel.vidThumbnails : viewModel.bgThumbnails;
        MediaClip clip = null;
        for (MediaClip item : list) {
            if (item.index == this.index) {
                clip = item;
                break;
            }
        }
        // A clip removed in the meantime leaves nothing to delete.
        if (clip == null) {
            return Unit.INSTANCE;
        }
        if (this.type != 0) {
            mainFragment.getPlaybackController().stopPlayback(true, new ThumbnailRemovalAction(mainFragment, clip, 1));
        } else {
            // Copied into a local for the stop callback, which runs through the playback
            // controller rather than inline here.
            final int groupIndex = this.index;
            mainFragment.getPlaybackController().stopPlayback(true, () -> {
                // Clips and trims change under one lock, so code synchronized on RenderState.lock
                // sees the group either whole or gone.
                synchronized (RenderState.lock) {
                    // Walking backwards keeps the remaining indices valid while removing. With the
                    // group at positions 3 and 4, position 4 goes first and position 3 still
                    // points at the right clip.
                    for (int i = viewModel.vidThumbnails.size() - 1; i >= 0; i--) {
                        if (viewModel.vidThumbnails.get(i).index == groupIndex) {
                            viewModel.vidThumbnails.remove(i);
                        }
                    }
                    VideoEditorViewModel.videoTrims.remove(groupIndex);
                }
                viewModel.updateThumbnailStarts();
                viewModel.updateThumbnailPixels();
                mainFragment.refreshThumbnails();
                // The clip list changed, so the seek reloads the clip at the current time.
                PlaybackController.currentIndex = -1;
                mainFragment.getPlaybackController().seekTo(PlaybackController.playbackTime, true, true);
                return Unit.INSTANCE;
            });
        }
        mainFragment.updateTimeline();
        VideoEditorViewModel.saveChanges = true;
        return Unit.INSTANCE;
    }
}
