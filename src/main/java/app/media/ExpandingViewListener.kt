/*
 * Sets a view's alpha and height from each animated Float value, so the view grows as it fades in.
 */
package app.media

import android.animation.ValueAnimator
import android.view.View

class ExpandingViewListener(
    private val view: View,
    private val layoutHeight: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        view.alpha = progress
        val params = view.layoutParams
        // Progress 0.5 with layoutHeight 400 gives a height of 200.
        params.height = (layoutHeight * progress).toInt()
        view.requestLayout()
    }
}
