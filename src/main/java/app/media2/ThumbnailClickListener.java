/*
 * Handles a pick from a clip's context menu in the editor; type 0 means the foreground video clips
 * and any other type means the background clips. The pick can enter edit mode on the clip,
 * duplicate and select it, or ask before deleting it. Ids with no branch do nothing.
 */
package app.media2;

import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.media.MediaClip;
import app.media.RenderState;
import app.ui.AppUtilsKt;

public final class ThumbnailClickListener implements Function1 {
    public final int type;
    public final MainFragment fragment;
    public final int position;
    public final MediaClip vidThumb;

    public ThumbnailClickListener(int type, MainFragment mainFragment, int position, MediaClip mediaClip) {
        this.type = type;
        this.fragment = mainFragment;
        this.position = position;
        this.vidThumb = mediaClip;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        MediaClip vidThumb = this.vidThumb;
        Intrinsics.checkNotNullParameter(vidThumb, "$vidThumb");
        int type = this.type;
        int position = this.position;
        // On foreground clips this item enters edit mode with the full rectangle as the current
        // state; on background clips it only commits changes.
        if (intValue == R.id.fg_menu_add_photo) {
            if (type == 0) {
                mainFragment.currentState.set(RenderState.fullRect);
                mainFragment.setEditMode(true);
                mainFragment.updateMenus();
                mainFragment.getMainActivity().getViewModel();
                MediaClip thumbnail = VideoEditorViewModel.thumbnailAt(position, mainFragment.getMainActivity().getViewModel().vidThumbnails);
                // Seeks to the clip's midpoint: a clip starting at 4.0 with duration 3.0 lands at
                // 5.5.
                mainFragment.getPlayerController().seekTo(thumbnail.progress + (thumbnail.duration / 2.0f), true, true);
            } else {
                mainFragment.commitChanges();
            }
        } else if (intValue == R.id.duplicate) {
            VideoEditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
            ArrayList list = type == 0 ? viewModel.vidThumbnails : viewModel.bgThumbnails;
            mainFragment.getMainActivity().getViewModel();
            // The clip is looked up by list position, while duplicate and select use the clip's
            // own index.
            MediaClip clip = VideoEditorViewModel.thumbnailAt(position, list);
            mainFragment.duplicateClip(clip.index);
            mainFragment.selectClip(clip.index, type, true);
            mainFragment.updateMenus();
        } else if (intValue == R.id.delete) {
            int index = vidThumb.index;
            // Delete uses the index of the clip captured at construction, not a lookup by
            // position, and acts only after the user confirms.
            AppUtilsKt.showConfirmationDialog(mainFragment.getMainActivity(), R.string.delete_screen, new DeleteThumbnailCallback(mainFragment, index, type));
        }
        return Unit.INSTANCE;
    }
}
