/*
 * Coroutine body that writes the app's Projects folder as a zip into the stream opened for a given
 * Uri, and stores the value returned by AppState.zipPath in a LongRef supplied by the caller.
 * create copies the captured fragment, Uri and LongRef into a fresh instance, and invoke runs that
 * instance's invokeSuspend with Unit. A throwable becomes a failure result, a null output stream
 * gives null, and success gives Unit; the outcome goes through ResultBox.box before it is
 * returned.
 */
package app.media2;

import android.content.Context;
import android.net.Uri;

import com.pellania.fragments.MainFragment;

import java.io.File;
import java.io.OutputStream;

import app.media.AppState;
import app.media.ProgressCallback;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ExportProjectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment $fragment;
    public final kotlin.jvm.internal.Ref.LongRef $result;
    public final Uri $uri;

    public ExportProjectCoroutine(MainFragment mainFragment, Uri uri, kotlin.jvm.internal.Ref.LongRef result, Continuation continuation) {
        super(2, continuation);
        this.$fragment = mainFragment;
        this.$uri = uri;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExportProjectCoroutine(this.$fragment, this.$uri, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExportProjectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object outcome;
        ResultKt.throwOnFailure(obj);
        MainFragment mainFragment = this.$fragment;
        Uri uri = this.$uri;
        kotlin.jvm.internal.Ref.LongRef result = this.$result;
        try {

            Context mainActivity = mainFragment.getMainActivity();
            // External app storage can be unavailable, and then getExternalFilesDir returns null,
            // so the internal files directory is used instead.
            File externalFilesDir = mainActivity.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                externalFilesDir = mainActivity.getFilesDir();
            }
            File file = externalFilesDir;
            File projectsDir = new File(file, "Projects");
            // Creates the Projects folder when it is absent, so its absolute path exists before it
            // is handed to zipPath.
            if (!projectsDir.exists()) {
                projectsDir.mkdir();
            }
            OutputStream stream = mainFragment.getMainActivity().getContentResolver().openOutputStream(uri);
            if (stream != null) {
                try {
                    // The caller holds the same LongRef, so it sees the value returned by zipPath
                    // through result.element.
                    result.element = new AppState().zipPath(projectsDir.getAbsolutePath(), stream, new MainFragmentCallback(18, mainFragment));
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        // closeFinally closes the stream with the original error as its cause, so
                        // a failure in close is attached to that error instead of hiding it.
                        CloseableKt.closeFinally(stream, error);
                        throw rethrown;
                    }
                }
                CloseableKt.closeFinally(stream, null);
                outcome = Unit.INSTANCE;
            } else {
                // openOutputStream gave no stream, so nothing is written and result.element keeps
                // its prior value.
                outcome = null;
            }
        } catch (Throwable failure) {
            // Errors from opening, writing or closing are all captured here instead of propagating
            // out of the coroutine.
            outcome = ResultKt.createFailure(failure);
        }
        return app.media.ResultBox.box(outcome);
    }
}
