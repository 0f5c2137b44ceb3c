/*
 * Applies a new duration to timeline clips and then carries out the menu action that came with it.
 * The four arguments are the clip, a menu id, the new duration and whether to apply it to all
 * background clips. After the durations change, the clip layout is recomputed, and in mode 0
 * playback is stopped and re-seeked before the id is dispatched.
 */
package app.media2;

import com.pellania.changebgofvideo.R;
import com.pellania.fragments.MainFragment;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import app.media.MediaClip;
import app.media.PlaybackController;

public final class ThumbnailChangeCallback implements Function4 {
    public final MainFragment fragment;

    public ThumbnailChangeCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        MediaClip thumbnail = (MediaClip) obj;
        int intValue = ((Integer) obj2).intValue();
        float floatValue = ((Float) obj3).floatValue();
        boolean booleanValue = ((Boolean) obj4).booleanValue();
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        Intrinsics.checkNotNullParameter(thumbnail, "thumb");
        // With apply-to-all set, the passed clip is not updated on its own; only background clips
        // that have neither a known size nor an index take the new duration.
        if (booleanValue) {
            Iterator it = mainFragment.getMainActivity().getViewModel().bgThumbnails.iterator();
            while (it.hasNext()) {
                MediaClip thumb2 = (MediaClip) it.next();
                if (!thumb2.sizeKnown && !thumb2.hasIndex()) {
                    thumb2.duration = floatValue;
                }
            }
        } else {
            thumbnail.duration = floatValue;
        }
        // The clips' starts and widths follow the new durations, so the reel and the seek below
        // place them anew.
        mainFragment.getMainActivity().getViewModel().updateThumbnailStarts();
        mainFragment.getMainActivity().getViewModel().updateThumbnailPixels();
        mainFragment.refreshThumbnails();
        // Only in mode 0 is the preview stopped, both tracks' selections cleared and the player
        // seeked to the current playback time.
        if (mainFragment.mode == 0) {
            mainFragment.stopPreview();
            mainFragment.getForegroundTrack().clearSelection();
            mainFragment.getBackgroundTrack().clearSelection();
            mainFragment.getPlayerController().seekTo(PlaybackController.playbackTime, true, true);
        }
        // Removal runs only after playback stops, through the action handed to stopPlayback.
        if (intValue == R.id.shape_delete) {
            mainFragment.getPlayerController().stopPlayback(true, new ThumbnailRemovalAction(mainFragment, thumbnail, 1));
        } else if (intValue == R.id.shape_confirm) {
            mainFragment.commitChanges();
        } else if (intValue == R.id.img_drawer_open) {
            mainFragment.setDrawerOpen(true);
        } else if (intValue == R.id.img_drawer_close) {
            mainFragment.setDrawerOpen(false);
        }
        return Unit.INSTANCE;
    }
}
