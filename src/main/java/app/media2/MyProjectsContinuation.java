/*
 * Continuation state for the suspending MyProjectsFragment.countProjects call. It keeps the last
 * resumed value and a state word, and resuming re-enters countProjects with itself.
 */
package app.media2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import com.pellania.fragments.MyProjectsFragment;

public final class MyProjectsContinuation extends ContinuationImpl {

    public final MyProjectsFragment fragment;
    public Ref.IntRef resultHolder;
    public Object lastValue;
    public int state;

    public MyProjectsContinuation(MyProjectsFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastValue = result;
        // Sets the sign bit of the state before re-entering and leaves the lower bits unchanged.
        this.state |= Integer.MIN_VALUE;
        return MyProjectsFragment.countProjects(fragment, null, this);
    }
}
