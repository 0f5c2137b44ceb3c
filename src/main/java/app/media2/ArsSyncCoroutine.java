/*
 * A coroutine body that copies VideoEditorViewModel's static saveChanges flag into the boolean
 * preference "ars" on the fragment's main activity. It then asks the activity's view model to save
 * its state. invoke builds a fresh instance through create, bound to the same fragment, and runs
 * invokeSuspend with Unit, so every call repeats both the write and the save.
 */
package app.media2;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.ui.AppUtilsKt;

public final class ArsSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public ArsSyncCoroutine(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ArsSyncCoroutine arsSyncCoroutine = (ArsSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        arsSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ArsSyncCoroutine(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure; the body has no suspension points, so
        // it runs straight through to the end.
        ResultKt.throwOnFailure(obj);
        int i2 = VideoEditorViewModel.mode;
        boolean edited = VideoEditorViewModel.saveChanges;
        SongListHolder holder = this.fragment;
        if (edited) {
            AppUtilsKt.putPrefBoolean(holder.getMainActivity(), "ars", true);
        }
        // Whatever the branch above did, this write leaves the preference equal to the current
        // saveChanges value before saveState runs.
        AppUtilsKt.putPrefBoolean(holder.getMainActivity(), "ars", VideoEditorViewModel.saveChanges);
        holder.getMainActivity().getViewModel().saveState();
        return Unit.INSTANCE;
    }
}
