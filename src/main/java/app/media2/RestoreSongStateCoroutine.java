/*
 * A coroutine body that reads a saved Bundle from the session file of the fragment's main activity
 * and hands it to the activity view model's restoreState. It returns that call's boolean result
 * boxed, or null when no bundle was read. invoke creates a fresh instance for the same fragment
 * and returns whatever invokeSuspend produced.
 */
package app.media2;

import android.os.Bundle;

import com.pellania.fragments.ChooseSongFragment;

import app.media.MediaUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RestoreSongStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChooseSongFragment fragment;

    public RestoreSongStateCoroutine(ChooseSongFragment chooseSongFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chooseSongFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreSongStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreSongStateCoroutine(this.fragment, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SongListHolder holder = this.fragment;
        Bundle bundle = MediaUtils.readBundleFromFile(MediaUtils.getSessionFile(holder.getMainActivity()));
        // A null bundle skips restoreState and yields null rather than false, so the two outcomes
        // stay distinguishable to the caller.
        if (bundle != null) {
            return Boolean.valueOf(holder.getMainActivity().getViewModel().restoreState(bundle));
        }
        return null;
    }
}
