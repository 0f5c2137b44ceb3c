/*
 * Loads recordings off the main thread and publishes them through the view model's files LiveData.
 * Two media cursors are requested. Each non-null one is then fed to readSoundFiles, which appends
 * to one shared list, and the list is posted once, after both passes. create and invoke follow the
 * suspend-lambda contract: invoke builds a fresh instance for the given scope and runs its
 * invokeSuspend, which finishes without suspending.
 */
package app.media2;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadRecordingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesViewModel owner;

    public LoadRecordingsCoroutine(SoundFilesViewModel soundFilesViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = soundFilesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadRecordingsCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadRecordingsCoroutine loadRecordingsCoroutine = (LoadRecordingsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadRecordingsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ArrayList tracks = new ArrayList();
        SoundFilesViewModel viewModel = this.owner;
        Cursor pathSortCursor = SoundFilesViewModel.queryMediaCursor(viewModel, 2);
        // Both cursors are opened before either is read. The second one (argument 1) is read
        // first, with true, so its rows enter tracks ahead of the other cursor's rows.
        Cursor titleSortCursor = SoundFilesViewModel.queryMediaCursor(viewModel, 1);
        if (titleSortCursor != null) {
            SoundFilesViewModel.readSoundFiles(viewModel, titleSortCursor, tracks, true);
        }
        if (pathSortCursor != null) {
            SoundFilesViewModel.readSoundFiles(viewModel, pathSortCursor, tracks, false);
        }
        MutableLiveData mutableLiveData = viewModel.filesLiveData;
        Intrinsics.checkNotNull(mutableLiveData);
        // postValue can be called from a background thread; the list reaches observers on the main
        // thread.
        mutableLiveData.postValue(tracks);
        return Unit.INSTANCE;
    }
}
