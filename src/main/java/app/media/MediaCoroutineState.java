/*
 * Holds the saved state of a suspended VideoImporter.importVideo call: its label, its result and
 * an ObjectRef kept across the suspension. On resumption it records the result, sets the sign bit
 * of label and re-enters importVideo with itself as the continuation.
 */
package app.media;

import com.google.android.gms.internal.ads.VideoImporter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class MediaCoroutineState extends ContinuationImpl {
    public Ref.ObjectRef resultRef;
    public Object result;
    public int label;
    public final VideoImporter this$0;

    public MediaCoroutineState(VideoImporter importer, Continuation completion) {
        super(completion);
        this.this$0 = importer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.importVideo(null, null, null, this);
    }
}
