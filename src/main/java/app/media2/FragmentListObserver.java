/*
 * A LiveData observer shared by three list screens, with kind picking the screen: 0 for
 * ChooseSongFragment, 1 for ChooseVideoFragment and anything else for RecordingsFragment. Every
 * branch casts the stored holder to that fragment type and submits the new list to the fragment's
 * adapter differ. It then hides the activity's please-wait indicator and passes the list's
 * emptiness to the empty-list message. The recordings branch also refreshes its selection UI
 * afterwards. The holder must be of the type that matches kind, or the cast throws
 * ClassCastException.
 */
package app.media2;

import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;

import com.google.android.gms.internal.ads.ed;
import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.fragments.RecordingsFragment;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentChooseSongBinding;
import app.util.EglHolder;
import app.picker.SongAdapter;
import app.picker.TrackListAdapter;
import app.ui.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentListObserver implements androidx.lifecycle.Observer {
    /**
     * Must match the runtime type of holder, because of the casts in onChanged.
     */
    public final int kind;
    public final SongListHolder holder;

    public FragmentListObserver(SongListHolder songListHolder, int i2) {
        this.kind = i2;
        this.holder = songListHolder;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 require an ArrayList, while the default branch accepts any List.
                ArrayList arrayList = (ArrayList) obj;
                ChooseSongFragment chooseSongFragment = (ChooseSongFragment) this.holder;
                Intrinsics.checkNotNullParameter(chooseSongFragment, "this$0");
                Intrinsics.checkNotNullParameter(arrayList, "arrayList");
                SongAdapter songAdapter = chooseSongFragment.adapter;
                // An unset adapter throws before hidePleaseWait is reached, so the indicator is
                // not hidden in that case.
                if (songAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // AsyncListDiffer diffs the list in the background, while the empty-message flag
                // below is computed straight from the incoming list rather than from the adapter's
                // contents.
                songAdapter.differ.submitList(arrayList);
                chooseSongFragment.getMainActivity().hidePleaseWait();
                boolean isEmpty = arrayList.isEmpty();
                FragmentChooseSongBinding dbHolder = chooseSongFragment.binding;
                Intrinsics.checkNotNull(dbHolder);
                TextView textView = (TextView) dbHolder.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView, "noAudiosMessage");
                // isEmpty is passed as the shown flag, so an empty list gives true and a list of
                // one item gives false.
                AppUtilsKt.setViewShown(textView, isEmpty);
                return;
            case 1:
                ArrayList arrayList2 = (ArrayList) obj;
                ChooseVideoFragment chooseVideoFragment = (ChooseVideoFragment) this.holder;
                Intrinsics.checkNotNullParameter(chooseVideoFragment, "this$0");
                Intrinsics.checkNotNullParameter(arrayList2, "arrayList");
                TrackListAdapter trackListAdapter = chooseVideoFragment.adapter;
                if (trackListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                ((AsyncListDiffer) trackListAdapter.differ).submitList(arrayList2);
                chooseVideoFragment.getMainActivity().hidePleaseWait();
                boolean isEmpty2 = arrayList2.isEmpty();
                EglHolder eglHolder = chooseVideoFragment.binding;
                Intrinsics.checkNotNull(eglHolder);
                TextView textView2 = (TextView) eglHolder.noAudiosMessage;
                Intrinsics.checkNotNullExpressionValue(textView2, "noAudiosMessage");
                AppUtilsKt.setViewShown(textView2, isEmpty2);
                return;
            default:
                List list = (List) obj;
                RecordingsFragment recordingsFragment = (RecordingsFragment) this.holder;
                Intrinsics.checkNotNullParameter(recordingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "arrayList");
                MyAudiosAdapter recordingsAdapter = recordingsFragment.adapter;
                if (recordingsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                recordingsAdapter.differ.submitList(list);
                recordingsFragment.getMainActivity().hidePleaseWait();
                boolean isEmpty3 = list.isEmpty();
                ed inputBinding = recordingsFragment.binding;
                Intrinsics.checkNotNull(inputBinding);
                TextView textView3 = (TextView) inputBinding.f;
                Intrinsics.checkNotNullExpressionValue(textView3, "noAudiosMessage");
                AppUtilsKt.setViewShown(textView3, isEmpty3);
                // Called last, after the list has been submitted and the message updated.
                recordingsFragment.updateSelectionUi();
                return;
        }
    }
}
