/*
 * Stores the suspended state of VideoEditorViewModel.resolveUris. On resumption invokeSuspend
 * records the value in result, ORs Integer.MIN_VALUE into label and calls resolveUris again with
 * null and this object as its continuation.
 */
package app.media;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveItemsContinuation extends ContinuationImpl {
    public ArrayList items;
    public final VideoEditorViewModel owner;
    public Object result;
    public int label;

    public SaveItemsContinuation(VideoEditorViewModel videoEditorViewModel, Continuation continuation) {
        super(continuation);
        this.owner = videoEditorViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveUris(null, this);
    }
}
