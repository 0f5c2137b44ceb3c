/*
 * Coroutine body written as a Kotlin suspend-lambda state machine: label 0 starts the rename on
 * the IO dispatcher, and label 1 resumes after it. The IntRef status is the only value shared with
 * AudioFileRenamer, which stores its outcome there. After the switch, back on the coroutine's own
 * context, the dialog is hidden and status is checked.
 */
package app.media;

import com.pellania.changebgofvideo.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Gives a song the title typed in: AudioFileRenamer renames it off the main thread, then the wait
 * dialog the caller showed is hidden, and a rename that changed nothing is reported.
 */
public final class ImportSongJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final AudioItem song;
    public final String title;
    public IntRef status;
    public int label;

    public ImportSongJob(MainActivity activity, AudioItem song, String title, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.song = song;
        this.title = title;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a fresh instance for each launch, so label and status start clean on every run.
        return new ImportSongJob(this.activity, this.song, this.title, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImportSongJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.status = new IntRef();
                // Set before suspending, so a later resume enters case 1 instead of starting the
                // rename again.
                this.label = 1;
                if (BuildersKt.withContext(Dispatchers.getIO(),
                        new AudioFileRenamer(this.song, this.title, this.status, this.activity, null), this) == suspended) {
                    return suspended;
                }
                // withContext finished without suspending, so the code goes straight on to the
                // ending steps.
                break;
            case 1:
                // Rethrows a failure from the IO block; in that case hidePleaseWait and the toast
                // are skipped.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.activity.hidePleaseWait();
        // The status is 0 when neither the file nor a media store row was renamed.
        if (this.status.element <= 0) {
            this.activity.showErrorToast();
        }
        return Unit.INSTANCE;
    }
}
