/*
 * Restores the editor view model from the saved session bundle as a coroutine body. It returns the
 * Boolean from restoreState, or null when no bundle could be read from the session file.
 */
package app.media2;

import android.os.Bundle;

import app.media.MediaUtils;

import com.pellania.fragments.MainFragment;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class LoadProjectStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public LoadProjectStateTask(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadProjectStateTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the other tasks here, invoke returns the body's result, so the caller gets the
        // Boolean or null directly.
        return ((LoadProjectStateTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BaseFragment fragment = this.fragment;
        Bundle readSessionBundle = MediaUtils.readBundleFromFile(MediaUtils.getSessionFile(fragment.getMainActivity()));
        // A null bundle yields null rather than false, so a caller can tell a missing session
        // apart from restoreState returning false.
        if (readSessionBundle != null) {
            return Boolean.valueOf(fragment.getMainActivity().getViewModel().restoreState(readSessionBundle));
        }
        return null;
    }
}
