/*
 * Suspend lambda kept as an explicit state machine: invoke builds a fresh copy bound to the given
 * continuation and starts it, and invokeSuspend makes the one suspending call to
 * removeFragmentCoroutine, resuming into state 1 if that call completes later.
 */
package media;

import app.media.MediaFile;
import app.media.RemoveFragmentCoroutineKt;

import com.pellania.changebgofvideo.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine launched from the video list to rename one video: it runs the rename and its outcome
 * handling, which hides the wait dialog when done.
 */
public final class RenameVideoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MediaFile video;
    public final String videoName;
    /**
     * Resume point: 0 before the call starts, 1 once removeFragmentCoroutine has been entered.
     */
    public int label;

    public RenameVideoCoroutine(MainActivity activity, MediaFile video, String videoName, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.video = video;
        this.videoName = videoName;
    }

    /**
     * A new instance per start keeps label at 0, so one launch never sees another's state.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameVideoCoroutine(this.activity, this.video, this.videoName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenameVideoCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if it suspends, the later resumption lands in case
                // 1.
                this.label = 1;
                Object outcome = RemoveFragmentCoroutineKt.removeFragmentCoroutine(this.activity, this.video, this.videoName, this);
                // On suspension the marker is handed back so the caller stops; otherwise the call
                // finished inline and the coroutine ends at once.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return outcome;
                }
                break;
            }
            case 1:
                // A failure of the suspended call arrives here as result and is rethrown.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
