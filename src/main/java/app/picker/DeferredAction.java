/*
 * Runnable that performs one of several deferred UI updates for a ThumbnailAdapter, chosen by the
 * kind code fixed at construction; it reads the adapter's fragment and recycler view only when
 * run, not when built.
 */
package app.picker;

import com.pellania.changebgofvideo.ThumbnailsRecyclerView;
import app.media.ThumbnailAdapter;

import app.media.PlaybackController;
import app.media2.BaseFragment;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final ThumbnailAdapter owner;

    public DeferredAction(ThumbnailAdapter adapter, int i) {
        this.kind = i;
        this.owner = adapter;
    }

    @Override
    public final void run() {
        // Kind 0 and any kind other than 1 or 2 both refresh and then redraw the editor's track.
        switch (this.kind) {
            case 0: {
                BaseFragment fragment = owner.fragment;
                fragment.getEditor().getTrack().refresh();
                fragment.getEditor().getTrack().redraw();
                return;
            }
            case 1: {
                owner.recyclerView.invalidateThumbnails();
                PlaybackController controller = owner.fragment.getPlaybackController();
                // The shared playback time is read and the pending seek cleared to -1 before
                // seeking, so after the thumbnails are invalidated the player seeks back to its
                // current position.
                float position = PlaybackController.playbackTime;
                PlaybackController.pendingSeek = -1;
                controller.seekTo(position, true, true);
                return;
            }
            case 2: {
                ThumbnailsRecyclerView recyclerView = owner.recyclerView;
                recyclerView.invalidateThumbnails();
                recyclerView.invalidate();
                return;
            }
            default: {
                BaseFragment fragment = owner.fragment;
                fragment.getEditor().getTrack().refresh();
                fragment.getEditor().getTrack().redraw();
                return;
            }
        }
    }
}
