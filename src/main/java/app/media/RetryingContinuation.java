/*
 * Holds resume state for MediaUtils.resolveFilePath: on resume it keeps the result, sets the high
 * bit of label, and calls resolveFilePath again with this object so it carries on from the stored
 * label.
 */
package app.media;

public final class RetryingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public kotlin.jvm.internal.Ref.ObjectRef owner;
    public final MediaUtils owner2;
    public RetryingContinuation(MediaUtils utils, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = utils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of label as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.resolveFilePath(null, null, this);
    }
}
