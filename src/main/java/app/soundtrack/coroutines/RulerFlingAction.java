/*
 * Snaps a RulerDecimal straight to a given value when invoked: it halts any scroll, clears the
 * ruler's snap and animation flags, recomputes the offset, notifies the ruler's listener and
 * redraws.
 */
package app.soundtrack.coroutines;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RulerFlingAction implements Function0 {

	private final float targetScale;
	@NotNull
	private final RulerDecimal ruler;

	public RulerFlingAction(float targetScale, @NotNull RulerDecimal ruler) {
		this.targetScale = targetScale;
		this.ruler = ruler;
	}

	@Override
	public final Object invoke() {
		RulerDecimal ruler = this.ruler;
		Intrinsics.checkNotNullParameter(ruler, "this$0");
		float valueScale = ruler.valueScale;
		float targetScale = this.targetScale;
		OverScroller scroller = ruler.scroller;
		Intrinsics.checkNotNull(scroller);
		// Stopping the scroller before the offset is written keeps a running fling from moving the
		// offset afterwards.
		scroller.forceFinished(true);
		ruler.snapPending = false;
		ruler.animating = false;
		// Example: valueScale 10 and targetScale 2.5 give 25; with minValue 5, the value 20 is
		// converted to a scroll offset.
		ruler.scrollOffset = ruler.valueToScrollOffset((int) (valueScale * targetScale) - ruler.minValue);
		Function2 listener = ruler.visibleValueListener;
		if (listener != null) {
			// The listener gets the unscaled target, not the integer position used for the offset.
			listener.invoke(ruler, targetScale);
		}

		ruler.invalidate();
		return Unit.INSTANCE;
	}
}
