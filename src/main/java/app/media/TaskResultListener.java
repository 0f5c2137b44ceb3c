/*
 * Bridges a Play services Task to a Kotlin callback: a success passes the task result to callback,
 * and a failure passes null and drops the exception.
 */
package app.media;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pellania.changebgofvideo.MainActivity;

import kotlin.jvm.functions.Function1;

public final class TaskResultListener implements OnSuccessListener, OnFailureListener {

    public final int kind;

    public final Function1 callback;

    public TaskResultListener(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        Function1 callback = this.callback;
        // A null argument is all the callback sees of a failure, so it cannot tell a failure apart
        // from a success whose result is null.
        callback.invoke(null);
    }

    @Override
    public void onSuccess(Object result) {
        Function1 callback = this.callback;
        switch (kind) {
            case 0:
                callback.invoke(result);
                return;
            default:
                boolean loaded = MainActivity.mediaLoaded;
                callback.invoke(result);
                return;
        }
    }
}
