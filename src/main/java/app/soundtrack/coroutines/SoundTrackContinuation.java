/*
 * Carries the suspended state of the layout's reloadFilters: each resume stores the result and
 * calls reloadFilters again with this object.
 */
package app.soundtrack.coroutines;

import com.pellania.myviews.SoundTrackLayout;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Continuation state of the suspending refresh of a {@link SoundTrackLayout}. */
public final class SoundTrackContinuation extends ContinuationImpl {

	public int label;
	public Object result;
	@NotNull
	public final SoundTrackLayout layout;
	@Nullable
	public SoundTrackLayout trackView;

	public SoundTrackContinuation(@NotNull SoundTrackLayout layout, @NotNull Continuation completion) {
		super(completion);
		this.layout = layout;
	}

	@Nullable
	@Override
	public final Object invokeSuspend(@NotNull Object result) {
		this.result = result;
		// Sets the sign bit of label and keeps its lower bits before re-entering reloadFilters
		// with this continuation.
		this.label |= Integer.MIN_VALUE;
		return this.layout.reloadFilters(this);
	}
}
