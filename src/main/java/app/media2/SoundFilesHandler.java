/*
 * Two-argument callback for a sound-files list, with its mode picked by the constructor. Mode 0
 * receives two ints and hands them to a DeferredUiUpdate that runs on the UI thread. Any other
 * mode takes an item view and its position and opens the four-entry contextual menu beside that
 * view. It then makes a SoundFilesCallback with code 2 the activity's pending callback, and that
 * callback later receives the chosen entry.
 */
package app.media2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.SoundFilesFragment;

import java.util.ArrayList;

import app.media.DeferredUiUpdate;
import app.media.MyAction;
import app.util.ConfirmBinding;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFilesHandler implements Function2 {
    public final int action;
    public final SoundFilesFragment fragment;

    public SoundFilesHandler(SoundFilesFragment soundFilesFragment, int i) {
        this.action = i;
        this.fragment = soundFilesFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.action) {
            case 0: {
                int start = ((Integer) obj).intValue();
                int end = ((Integer) obj2).intValue();
                BaseFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The two ints are passed in swapped order, the second before the first, together
                // with the fixed value 1 and the fragment.
                fragment.getMainActivity().runOnUiThread(new DeferredUiUpdate(end, start, 1, fragment));
                break;
            }

            default: {
                View view = (View) obj;
                int position = ((Integer) obj2).intValue();
                SoundFilesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                // Stored before the menu opens, because SoundFilesCallback acts on
                // fragment.position and not on a value passed with the chosen action.
                fragment.position = position;
                fragment.getMainActivity().setupContextualMenu();
                // entries: duplicate, move (true), move (false), remove
                ArrayList arrayList = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    // The nested conditionals map indices 0 to 2 to the three ids that
                    // SoundFilesCallback tests explicitly. Index 3 maps to an id it does not test,
                    // so that entry reaches its removal branch.
                    arrayList.add(i != 0 ? i != 1 ? i != 2 ? new MyAction(2131362116, 2131231147, 2132017376) : new MyAction(2131362113, 2131231116, 2132017596) : new MyAction(2131362114, 2131231119, 2132017599) : new MyAction(2131362112, 2131231084, 2132017391));
                }
                fragment.getMainActivity().updateContextualMenu(arrayList);
                MainActivity mainActivity = fragment.getMainActivity();
                ConfirmBinding confirmBinding = fragment.binding;
                Intrinsics.checkNotNull(confirmBinding);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) confirmBinding.root;
                Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "getRoot(...)");
                // The Triple's three ints are computed from the root layout, the tapped view and
                // the entry count, and are passed in order to showContextualMenu.
                Triple triple = mainActivity.getContextualMenuPosition(coordinatorLayout, view, arrayList.size());
                fragment.getMainActivity().showContextualMenu(((Number) triple.getFirst()).intValue(), ((Number) triple.getSecond()).intValue(), ((Number) triple.getThird()).intValue());
                fragment.getMainActivity().pendingVideoCallback = new SoundFilesCallback(fragment, 2);
                break;
            }
        }



        return Unit.INSTANCE;

    }
}
