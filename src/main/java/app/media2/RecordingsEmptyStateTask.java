/*
 * Runs one of three recordings-screen tasks chosen by kind, as a no-argument callback bound to a
 * fragment. Kind 0 deletes the selected recordings and kind 1 refreshes the selection UI. Any
 * other kind reacts to the view model's song list. It clears the loading flag when the list is
 * empty or missing, shows the no-audios message exactly when the list is empty, and then refreshes
 * the selection UI.
 */
package app.media2;

import android.widget.TextView;

import com.google.android.gms.internal.ads.ed;
import com.pellania.fragments.RecordingsFragment;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

import app.ui.AppUtilsKt;
import app.media.SongListViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingsEmptyStateTask implements Function0 {
    public final int kind;
    public final RecordingsFragment fragment;

    public RecordingsEmptyStateTask(RecordingsFragment recordingsFragment, int i) {
        this.kind = i;
        this.fragment = recordingsFragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        RecordingsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.deleteSelectedRecordings();
                return unit;
            case 1:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateSelectionUi();
                return unit;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SongListViewModel songListViewModel = fragment.vm;
                if (songListViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                MutableLiveData mutableLiveData = songListViewModel.songs;
                int count;
                // A null songs LiveData or a null value counts as zero songs here.
                if ((mutableLiveData != null ? (List) mutableLiveData.getValue() : null) == null) {
                    count = 0;
                } else {
                    MutableLiveData mutableLiveData2 = songListViewModel.songs;
                    Intrinsics.checkNotNull(mutableLiveData2);
                    Object value = mutableLiveData2.getValue();
                    Intrinsics.checkNotNull(value);
                    count = ((List) value).size();
                }
                // Only an empty or missing list clears loading; a non-empty one leaves it as it
                // was.
                if (count == 0) {
                    SongListViewModel songListViewModel2 = fragment.vm;
                    if (songListViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    songListViewModel2.loading.setValue(Boolean.FALSE);
                }
                SongListViewModel songListViewModel3 = fragment.vm;
                if (songListViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // This second read requires songs and its value to be non-null; checkNotNull
                // throws otherwise.
                MutableLiveData mutableLiveData3 = songListViewModel3.songs;
                Intrinsics.checkNotNull(mutableLiveData3);
                Object value2 = mutableLiveData3.getValue();
                Intrinsics.checkNotNull(value2);
                boolean isEmpty = ((List) value2).isEmpty();
                ed inputBinding = fragment.binding;
                Intrinsics.checkNotNull(inputBinding);
                // The view read from the binding is cast to TextView, shown for an empty list and
                // hidden otherwise.
                TextView noAudiosMessage = (TextView) inputBinding.f;
                Intrinsics.checkNotNullExpressionValue(noAudiosMessage, "noAudiosMessage");
                AppUtilsKt.setViewShown(noAudiosMessage, isEmpty);
                fragment.updateSelectionUi();
                return unit;
        }
    }
}
