/*
 * Drives a view from a ValueAnimator in one of two modes fixed by the constructor used. Mode 0
 * shrinks a right margin to zero across the animation. Mode 1 fades the view and collapses its
 * height together, reports progress, and hides the view once the value reaches zero.
 */
package app.sheet

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.google.android.material.animation.AnimationUtils

class SheetAnimatorUpdater : ValueAnimator.AnimatorUpdateListener {

    val mode: Int
    val view: View
    /**
     * Holds the sheet behavior in mode 0 and the progress listener in mode 1; paramsOrCallback
     * likewise holds layout params or the hide callback.
     */
    val listener: Any?
    val size: Int
    val paramsOrCallback: Any?

    constructor(sideSheetBehavior: Any, sheetInternal: ViewGroup.MarginLayoutParams?, originalOcclusionMargin: Int, view: View) {
        mode = 0
        listener = sideSheetBehavior
        paramsOrCallback = sheetInternal
        size = originalOcclusionMargin
        this.view = view
    }

    constructor(view: View, size: Int, progressListener: ((Float) -> Unit)?, visibilityCallback: (() -> Unit)?) {
        mode = 1
        this.view = view
        this.size = size
        listener = progressListener
        paramsOrCallback = visibilityCallback
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // lerp rounds linearly from size to 0: size 40 at fraction 0.25 gives a margin of
                // 30.
                val animatedValue = animation.animatedFraction
                val delegate = listener
                (paramsOrCallback as ViewGroup.MarginLayoutParams?)?.rightMargin =
                    AnimationUtils.lerp(size, 0, animatedValue)

                view.requestLayout()
            }
            else -> {
                // Requires a float animator; size 200 at value 0.5 gives height 100 and alpha 0.5.
                val progress = animation.animatedValue as Float
                view.alpha = progress
                val limit = size * progress
                view.layoutParams.height = limit.toInt()
                view.requestLayout()
                (listener as ((Float) -> Unit)?)?.invoke(progress)
                // Only an exact 0 hides the view and fires the callback.
                if (progress == 0f) {
                    view.visibility = View.GONE
                    (paramsOrCallback as (() -> Unit)?)?.invoke()
                }
            }
        }

    }
}
