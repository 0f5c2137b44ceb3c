/*
 * Each frame sets the trim-outside button's left margin to the animated value and widens the
 * button container in step: width = (btnGroupWidth + btnDelta) * progress + btnGroupWidth, where
 * progress is that margin divided by maxLeftMargin.
 */
package app.media

class TrimAnimationListener(val outsideParams: android.widget.FrameLayout.LayoutParams,
                            val trimOutsideButton: android.widget.ImageButton, val maxLeftMargin: Int,
                            val buttsContainerParams: android.widget.FrameLayout.LayoutParams, val btnGroupWidth: Int,
                            val btnDelta: Int, val buttsContainer: android.widget.FrameLayout)
    : android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: android.animation.ValueAnimator) {
        val leftMarginButton: kotlin.Int = valueAnimator.getAnimatedValue() as kotlin.Int
        outsideParams.leftMargin = leftMarginButton
        trimOutsideButton.setLayoutParams(outsideParams)

        val progress: kotlin.Float = leftMarginButton.toFloat() / (maxLeftMargin.toFloat() * 1.0f)
        // With group width 300, delta 60, max 200 and margin 100, progress 0.5 gives a width of
        // 480; at full margin it is 660.
        val newWidth: kotlin.Int = ((btnGroupWidth + btnDelta).toFloat() * progress + btnGroupWidth.toFloat()).toInt()
        buttsContainerParams.width = newWidth
        buttsContainer.setLayoutParams(buttsContainerParams)
    }
}
