/*
 * Routes a selection result to one of two fragments, chosen by the kind fixed at construction.
 * Kind 0 takes a picked color for the main editor and applies it to a shape's border, the
 * background or a shape's shadow, depending on the stored index. Any other kind takes a yes-or-no
 * result for a project and either opens it or shows an alert. The fragment field is cast to the
 * class each kind expects, so a mismatched pairing fails with a ClassCastException.
 */
package app.media2;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyProjectsFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.media.RenderState;
import adapters.ThumbnailsAdapter;
import app.shape.EditablePath;
import app.ui.AppUtilsKt;

public final class SelectionCallback implements Function1 {
    public final int kind;
    public final BaseFragment fragment;
    /**
     * For kind 0 this picks the color target; for other kinds it is the id of the project to open.
     */
    public final int index;

    public SelectionCallback(BaseFragment fragment, int index, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                MainFragment mainFragment = (MainFragment) this.fragment;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                ((ArrayList) mainFragment.getMainActivity().lazyRepo.getValue()).add(Integer.valueOf(intValue));
                // The color has already been appended to the activity's lazyRepo list, whatever
                // its target. The stored index then picks the target: 0 sets the border color, 2
                // the background color, and any other value the shadow color.
                int option = this.index;
                if (option != 0) {
                    if (option != 2) {
                        EditablePath editablePath = mainFragment.selectedShape;
                        if (editablePath != null) {
                            editablePath.shadowColor = intValue;
                        }
                        mainFragment.getPlayerController().clearFrame(true);
                    } else {
                        VideoEditorViewModel.bgColor = intValue;
                        // Choosing a plain color also clears the static smart background flag.
                        VideoEditorViewModel.useSmartBg = false;
                        RenderState renderState = mainFragment.getMainActivity().getViewModel().renderState;
                        if (renderState != null) {
                            // The render state's bitmaps are recycled, when a render state exists,
                            // before the frame is cleared.
                            renderState.recycleBitmaps();
                        }
                        mainFragment.getPlayerController().clearFrame(true);
                        ThumbnailsAdapter thumbnailAdapter = mainFragment.fgThumbnailsAdapter;
                        if (thumbnailAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fgThumbnailsAdapter");
                            throw null;
                        }
                        // Both thumbnail lists are refreshed over their full length; an adapter
                        // that was never initialized throws here instead.
                        thumbnailAdapter.notifyItemRangeChanged(0, thumbnailAdapter.items.size());
                        ThumbnailsAdapter thumbnailAdapter2 = mainFragment.bgThumbnailsAdapter;
                        if (thumbnailAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgThumbnailsAdapter");
                            throw null;
                        }
                        thumbnailAdapter2.notifyItemRangeChanged(0, thumbnailAdapter2.items.size());
                    }
                } else {
                    EditablePath editablePath = mainFragment.selectedShape;
                    if (editablePath != null) {
                        editablePath.borderColor = intValue;
                    }
                    mainFragment.getPlayerController().clearFrame(true);
                }
                return Unit.INSTANCE;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MyProjectsFragment myProjectsFragment = (MyProjectsFragment) this.fragment;
                Intrinsics.checkNotNullParameter(myProjectsFragment, "this$0");
                // True opens the project with the stored id; false leaves it closed and shows the
                // cannot-open alert.
                if (booleanValue) {
                    int id = this.index;
                    myProjectsFragment.openProject(id);
                } else {
                    MainActivity mainActivity = myProjectsFragment.getMainActivity();
                    String string = myProjectsFragment.getString(R.string.cannot_open_message);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    AppUtilsKt.showFinalAlert(mainActivity, mainActivity.getString(R.string.cannot_open_project), string, 4);
                }
                return Unit.INSTANCE;
        }
    }
}
