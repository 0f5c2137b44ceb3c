/*
 * Continuation that resumes VideoEditorViewModel.addPathsAsThumbnails for one fixed view model.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.pellania.changebgofvideo.VideoEditorViewModel;

public final class OwnerContinuation extends ContinuationImpl {
    public VideoEditorViewModel L$1;
    public Object result;
    public int label;

    public final VideoEditorViewModel owner;

    // Constructor que toma el owner y la continuación de Kotlin
    public OwnerContinuation(VideoEditorViewModel owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed result and sets label's top bit. It then calls addPathsAsThumbnails
        // again with null and this object, and returns that call's result.
        this.result = result;
        this.label |= 0x80000000;
        return VideoEditorViewModel.addPathsAsThumbnails(this.owner, null, this);
    }
}
