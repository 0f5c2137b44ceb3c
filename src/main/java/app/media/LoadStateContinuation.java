/*
 * Keeps the paused state of VideoEditorViewModel.loadVideoItem. When resumed, invokeSuspend saves
 * the incoming value into result, raises the sign bit of label and re-enters loadVideoItem with
 * null and this continuation.
 */
package app.media;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStateContinuation extends ContinuationImpl {
    public final VideoEditorViewModel owner;
    public Object result;
    public int label;

    public LoadStateContinuation(VideoEditorViewModel videoEditorViewModel, Continuation continuation) {
        super(continuation);
        this.owner = videoEditorViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadVideoItem(null, this);
    }
}
