/*
 * Reacts to a menu item picked on the editor screen: it receives the item's resource id and acts
 * on the main fragment. The point and text element captured at construction are used only by the
 * add-photo and duplicate items. Ids that match no branch do nothing, and Unit is returned either
 * way. The ratio and color items open dialogs whose results come back through MainFragmentCallback
 * instances tagged with a number.
 */
package app.media2;

import android.graphics.RectF;

import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;
import com.pellania.fragments.MainFragment;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.ads.ui.OptionsFragment;
import app.ads.ui.FramePickerFragment;
import app.media.MediaClip;
import app.shape.EditablePath;
import app.shape.TextElement;
import app.ui.AppUtilsKt;
import app.soundtrack.coroutines.ZoomPanelLayout;

public final class MenuClickListener implements Function1 {
    public final MainFragment fragment;
    /**
     * Coordinates handed to addPhotoAt by the add-photo item.
     */
    public final float x;
    public final float y;
    public final TextElement textElement;

    public MenuClickListener(MainFragment mainFragment, float x, float y, TextElement textElement) {
        this.fragment = mainFragment;
        this.x = x;
        this.y = y;
        this.textElement = textElement;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        if (intValue == R.id.fg_menu_add_photo) {
            mainFragment.addPhotoAt(this.x, this.y);
        } else if (intValue == R.id.bg_menu_apply_effect_to_all) {
            // A null result means no background clip is selected, and the whole branch is skipped.
            MediaClip clipForThumbs = MainFragment.getSelectedClip(mainFragment.getMainActivity().getViewModel().bgThumbnails);
            if (clipForThumbs != null) {
                // Pending edits are committed first, before every clip's target rectangle is
                // overwritten below.
                mainFragment.commitChanges();
                // Every background clip, selected or not, has its target rectangle reset to its
                // own clip bounds.
                Iterator it = mainFragment.getMainActivity().getViewModel().bgThumbnails.iterator();
                while (it.hasNext()) {
                    MediaClip item = (MediaClip) it.next();
                    ((RectF) item.state.targetRect.getValue()).set(item.state.clipBounds);
                }
                // Only the selected clip gets the during animation 12, which the panel text
                // shows as fill mode.
                clipForThumbs.state.endIndex = 12;
                ZoomPanelLayout panel = mainFragment.getZoomPanelLayout();
                // The panel must exist here; a null panel throws instead of being skipped.
                Intrinsics.checkNotNull(panel);
                panel.getTvDuringAnimation().setText(mainFragment.getString(R.string.fill_mode));
                ZoomPanelLayout panel2 = mainFragment.getZoomPanelLayout();
                Intrinsics.checkNotNull(panel2);
                mainFragment.showAnimationPanel(panel2);
                mainFragment.setEditMode(false);
                mainFragment.getPlayerController().clearFrame(false);
            }
        } else if (intValue == R.id.tools_menu_video_ratio) {
            mainFragment.hidePanels();
            FramePickerFragment ratioDialog = new FramePickerFragment();
            // The dialog is given the current static scale type and the activity's background
            // bitmap before it is shown.
            ratioDialog.setSelectedFrame(VideoEditorViewModel.scaleType);
            ratioDialog.setBitmap(mainFragment.getMainActivity().backgroundBitmap);
            ratioDialog.setListener(new MainFragmentCallback(13, mainFragment));
            AppUtilsKt.showDialogByTag(mainFragment.getMainActivity(), ratioDialog, "VideoRatio");
        } else if (intValue == R.id.bg_menu_color) {
            OptionsFragment optionsFragment = new OptionsFragment();
            // The options array holds triples of id, label string and icon: slots 0 to 2 describe
            // the smart option and slots 3 to 5 the fill option.
            int[] iArr = optionsFragment.optionIds;
            iArr[0] = R.id.smart_terminology;
            iArr[1] = R.string.smart_background;
            iArr[2] = R.drawable.ic_color;
            iArr[3] = R.id.fill_terminology;
            iArr[4] = R.string.fill_background;
            iArr[5] = R.drawable.ic_bg;
            // Fill is preselected unless the static smart background flag is on.
            int i = R.id.fill_terminology;
            if (VideoEditorViewModel.useSmartBg) {
                i = R.id.smart_terminology;
            }
            optionsFragment.selectedOption = i;
            optionsFragment.listener = new MainFragmentCallback(16, mainFragment);
            AppUtilsKt.showDialogByTag(mainFragment.getMainActivity(), optionsFragment, "BackgroundColor");
        } else if (intValue == R.id.shape_duplicate) {
            TextElement textElement = this.textElement;
            // The duplicate item needs a text element; a null one throws here.
            Intrinsics.checkNotNull(textElement);
            mainFragment.selectedShape = textElement;
            mainFragment.onShapeSelected();
            VideoPlayerScreen screen = mainFragment.getPlayerController().getScreen();
            // The rotator flag is static, so it is set from the selection of the screen's fragment
            // before the screen redraws.
            if (screen.getFragment().selectedShape == null) {
                EditablePath.showRotator = false;
            } else {
                EditablePath.showRotator = true;
            }
            screen.invalidate();
        }
        return Unit.INSTANCE;
    }
}
