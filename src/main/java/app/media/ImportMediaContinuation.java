/*
 * Holds the paused state of VideoEditorViewModel.processSongs. On resume, invokeSuspend stores the
 * delivered value in result, sets the top bit of label and calls processSongs again with null as
 * the first argument and this object as its continuation.
 */
package app.media;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ImportMediaContinuation extends ContinuationImpl {
    public final VideoEditorViewModel owner;
    public Ref.IntRef resultRef;
    public Object result;
    public int label;

    public ImportMediaContinuation(VideoEditorViewModel videoEditorViewModel, Continuation continuation) {
        super(continuation);
        this.owner = videoEditorViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processSongs(null, this);
    }
}
