/*
 * Runs as a coroutine body that reads a Bundle from the activity's session file and passes it to
 * the view model's restoreState. It yields that Boolean result, or null when no bundle is read.
 */
package app.media;

import android.os.Bundle;

import com.pellania.changebgofvideo.EditAudioFragment;

import app.media2.BaseFragment;

public final class RestoreStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final EditAudioFragment fragment;

    public RestoreStateCoroutine(EditAudioFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each launch gets a new instance that holds the same fragment, so no run reuses another's
        // state.
        return new RestoreStateCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RestoreStateCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure the coroutine was resumed with before the session file is read.
        kotlin.ResultKt.throwOnFailure(result);
        BaseFragment baseFragment = fragment;
        Bundle bundle = MediaUtils.readBundleFromFile(MediaUtils.getSessionFile(baseFragment.getMainActivity()));
        if (bundle != null) {
            return Boolean.valueOf(baseFragment.getMainActivity().getViewModel().restoreState(bundle));
        }
        return null;
    }
}
