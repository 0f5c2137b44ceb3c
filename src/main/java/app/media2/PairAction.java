/*
 * Function2 that serves five unrelated two-argument callbacks chosen by kind, casting the target
 * to a different type for each kind. Kind 0 forwards a progress value to the editor view model.
 * Kinds 1 to 3 handle an item view and its position on the projects, videos and recordings
 * screens: they store the position, fill the activity's contextual menu with four actions, place
 * the menu next to the view and register the handler for the chosen action. Any other kind maps a
 * normalized point into a square picker area on the render view and returns it as a PointF. A
 * target of the wrong type throws ClassCastException.
 */
package app.media2;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentMyVideosBinding;
import app.media.MyAction;
import app.media.SongListViewModel;
import app.shape.SelectionManager;
import com.google.android.gms.internal.ads.ed;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.fragments.RecordingsFragment;

import java.util.ArrayList;

public final class PairAction implements Function2 {
    /**
     * Selects the branch in invoke and fixes which type target must have.
     */
    public final int kind;
    public final Object target;

    public PairAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                int intValue = ((Number) first).intValue();
                ((Number) second).intValue();
                ChooseVideoFragment owner = (ChooseVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Only the first number reaches the progress live data, and postValue lets this
                // run off the main thread.
                owner.getMainActivity().getViewModel().progress.postValue(Integer.valueOf(intValue));
                return Unit.INSTANCE;
            }
            case 1: {
                View view = (View) first;
                int position = ((Number) second).intValue();
                MyProjectsFragment owner = (MyProjectsFragment) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                ProjectsViewModel viewModel = owner.vm;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // The position goes into sortMode, which MyProjectsAction later uses as the index
                // of the item to mark selected.
                viewModel.sortMode = position;
                owner.getMainActivity().setupContextualMenu();
                ArrayList items = new ArrayList(4);
                // Builds the four menu entries in a fixed order, index 0 first and index 3 last,
                // each with an id, an icon and a label resource.
                for (int i = 0; i < 4; i++) {
                    items.add(i != 0 ? i != 1 ? i != 2 ? new MyAction(2131361863, 2131231079, 2132017376) : new MyAction(2131361916, 2131231157, 2132017758) : new MyAction(2131361912, 2131231149, 2132017746) : new MyAction(2131361900, 2131231070, 2132017700));
                }
                owner.getMainActivity().updateContextualMenu(items);
                MainActivity mainActivity = owner.getMainActivity();
                FragmentMyVideosBinding binding = owner.binding;
                Intrinsics.checkNotNull(binding);
                ConstraintLayout mainLayout = binding.root;
                Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                // The activity computes the menu's placement from the layout, the pressed view and
                // the entry count, and returns a triple that is passed straight to
                // showContextualMenu.
                kotlin.Triple triple = mainActivity.getContextualMenuPosition(mainLayout, view, items.size());
                owner.getMainActivity().showContextualMenu(((Number) triple.getFirst()).intValue(), ((Number) triple.getSecond()).intValue(), ((Number) triple.getThird()).intValue());
                // Assigning the field replaces any earlier handler, so only the most recently
                // opened menu's handler stays registered.
                owner.getMainActivity().pendingVideoCallback = new ProjectsFragmentCallback(owner, 3);
                return Unit.INSTANCE;
            }
            case 2: {
                View view = (View) first;
                int position = ((Number) second).intValue();
                MyVideosFragment owner = (MyVideosFragment) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                // For videos the position is stored in the fragment's counter field rather than in
                // a view model.
                owner.counter = position;
                owner.getMainActivity().setupContextualMenu();
                ArrayList items = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    items.add(i != 0 ? i != 1 ? i != 2 ? new MyAction(R.id.action_delete_video, 2131231079, 2132017376) : new MyAction(R.id.action_details, 2131231157, 2132017758) : new MyAction(R.id.action_rename_video, 2131231149, 2132017746) : new MyAction(R.id.action_share_video, 2131231165, 2132017786));
                }
                owner.getMainActivity().updateContextualMenu(items);
                MainActivity mainActivity = owner.getMainActivity();
                FragmentMyVideosBinding binding = owner.binding;
                Intrinsics.checkNotNull(binding);
                ConstraintLayout mainLayout = binding.root;
                Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                kotlin.Triple triple = mainActivity.getContextualMenuPosition(mainLayout, view, items.size());
                owner.getMainActivity().showContextualMenu(((Number) triple.getFirst()).intValue(), ((Number) triple.getSecond()).intValue(), ((Number) triple.getThird()).intValue());
                owner.getMainActivity().pendingVideoCallback = new MyVideosCallback(owner, 6);
                return Unit.INSTANCE;
            }
            case 3: {
                View v = (View) first;
                int pos = ((Number) second).intValue();
                RecordingsFragment owner = (RecordingsFragment) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(v, "v");
                SongListViewModel viewModel = owner.vm;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // Recordings keep the position in their song list view model, which must already
                // be initialized.
                viewModel.position = pos;
                owner.getMainActivity().setupContextualMenu();
                ArrayList items = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    items.add(i != 0 ? i != 1 ? i != 2 ? new MyAction(R.id.today, 2131231082, 2132017385) : new MyAction(R.id.action_share_recording, 2131231165, 2132017786) : new MyAction(R.id.action_delete_recording, 2131231079, 2132017376) : new MyAction(R.id.action_rename_recording, 2131231149, 2132017746));
                }
                owner.getMainActivity().updateContextualMenu(items);
                MainActivity mainActivity = owner.getMainActivity();
                ed binding = owner.binding;
                Intrinsics.checkNotNull(binding);
                // Here the root layout comes from a binding field that is cast to
                // ConstraintLayout.
                ConstraintLayout mainLayout = (ConstraintLayout) binding.d;
                Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                kotlin.Triple triple = mainActivity.getContextualMenuPosition(mainLayout, v, items.size());
                owner.getMainActivity().showContextualMenu(((Number) triple.getFirst()).intValue(), ((Number) triple.getSecond()).intValue(), ((Number) triple.getThird()).intValue());
                owner.getMainActivity().pendingVideoCallback = new RecordingActionHandler(owner, 0);
                return Unit.INSTANCE;
            }
            default:
                float x = ((Number) first).floatValue();
                float y = ((Number) second).floatValue();
                SelectionManager owner = (SelectionManager) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Maps the normalized (x, y) into a square area centered on the view, kept inside the bounds
                RectF safeRect = VideoEditorViewModel.emptyRect;
                // All values below are in units of the shorter side of the safe rectangle. With a
                // 1000 by 500 rect, one unit is 500 pixels.
                float min = Math.min(safeRect.width(), safeRect.height());
                View renderView = owner.renderView;
                // Center of the render view relative to the rect's top-left corner. With left 100,
                // top 50 and a 1200 by 600 view: x = (600-100)/500 = 1.0 and y = (300-50)/500 =
                // 0.5.
                float centerX = (renderView.getWidth() / 2.0f - safeRect.left) / min;
                float centerY = (renderView.getHeight() / 2.0f - safeRect.top) / min;
                // The square's side is a quarter of the view width, capped at one unit. A 1200 px
                // wide view gives 1200/4/500 = 0.6, so the square spans 0.7 to 1.3 across and 0.2
                // to 0.8 down.
                float size = renderView.getWidth() / 4.0f / min;
                float halfWidth = (size > 1.0f ? 1.0f : size) / 2.0f;
                float left = centerX - halfWidth;
                float halfHeight = (size > 1.0f ? 1.0f : size) / 2.0f;
                float top = centerY - halfHeight;
                float right = centerX + halfWidth;
                float bottom = centerY + halfHeight;
                // Bounds are the rect's size in the same units, here 2.0 wide and 1.0 high.
                float boundsWidth = safeRect.width() / min;
                float boundsHeight = safeRect.height() / min;
                RectF pickerRect = new RectF(left, top, right, bottom);
                float rectTop = pickerRect.top;
                // Vertical clamp example: with a 1000 px tall view, centerY is (500-50)/500 = 0.9
                // and the square spans 0.6 to 1.2. Since 0.6 > 1.0-0.6, it is shifted up by 0.2 to
                // span 0.4 to 1.0.
                if (rectTop < 0.0f) {
                    pickerRect.offset(0.0f, -rectTop);
                } else if (rectTop > boundsHeight - pickerRect.height()) {
                    pickerRect.offset(0.0f, -(pickerRect.bottom - boundsHeight));
                }
                float rectLeft = pickerRect.left;
                // The horizontal clamp works the same way against 0 and boundsWidth.
                if (rectLeft < 0.0f) {
                    pickerRect.offset(-rectLeft, 0.0f);
                } else if (rectLeft > boundsWidth - pickerRect.width()) {
                    pickerRect.offset(-(pickerRect.right - boundsWidth), 0.0f);
                }
                // The normalized x and y pick a point inside the clamped square. With the 600 px
                // tall example, (0.5, 0.5) gives 0.6*0.5+0.7 = 1.0 and 0.6*0.5+0.2 = 0.5.
                return new PointF((pickerRect.width() * x) + pickerRect.left, (pickerRect.height() * y) + pickerRect.top);
        }
    }
}
