/*
 * Continuation frame that keeps UriFetcher.fetchFromUri's state between suspensions. On resume it
 * saves the value, sets the top bit of state, and calls fetchFromUri again with null arguments and
 * itself as the continuation.
 */
package app.media;

import app.media.UriFetcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallWrapper extends ContinuationImpl {
    public final UriFetcher owner;
    public Object value;
    public int state;
    public kotlin.jvm.internal.Ref.ObjectRef result;

    public SuspendCallWrapper(UriFetcher owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchFromUri(null, null, this);
    }
}
