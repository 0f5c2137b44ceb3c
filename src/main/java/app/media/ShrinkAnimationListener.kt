/*
 * On each animation frame, moves the animated number of pixels of height from one track layout to
 * the other and orders them by spaceManager. It also narrows the shrinking track's waveform
 * margins toward zero as the value nears min. Frames that arrive after the fragment is detached
 * are ignored, and each frame rebuilds both tracks' waveform heights and envelopes where the
 * waveform is ready.
 */
package app.media

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 *
 * Shrinks one track and stretches the other, fading out the start and end markers of the track to shrink
 *
 * vFrom Initial height of the track to shrink
 * vTo Initial height of the track to stretch
 *
 */
class ShrinkAnimationListener(
    val fragment: com.pellania.changebgofvideo.EditAudioFragment,
    val toShrinkParams: ViewGroup.MarginLayoutParams,
    val vFrom: Int,
    val toStretchParams: ViewGroup.MarginLayoutParams,
    val vTo: Int,
    val spaceManager: Boolean,
    val marginInBetween: Int,
    val min: Int,
    val dimension: Int,
    val waveToShrinkParams: FrameLayout.LayoutParams,
    val envoToShrinkParams: FrameLayout.LayoutParams,
    val toShrink: com.pellania.myviews.SoundTrackLayout,
    val toStretch: com.pellania.myviews.SoundTrackLayout
)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if(fragment.isAdded) {
            val space = valueAnimator.animatedValue as Int
            toShrinkParams.height = vFrom - space
            val height2 = vTo + space
            // The combined height stays vFrom + vTo on every frame; only the split between the
            // tracks changes.
            toStretchParams.height = height2
            // When spaceManager is set, the shrinking track sits on top and the stretching one
            // sits below it after marginInBetween; otherwise the order flips.
            if (spaceManager) {
                toStretchParams.topMargin = toShrinkParams.height + marginInBetween
                toShrinkParams.topMargin = 0
            } else {
                toStretchParams.topMargin = 0
                toShrinkParams.topMargin = height2 + marginInBetween
            }

            // With min 200 and value 50 the ratio is 0.25, so dimension 40 gives wave margins of
            // 30, envelope margins of 15 and marker alpha 0.75; at value min all three reach 0.
            val spaceRatio = space.toFloat() / (min.toFloat() * 1.0f)
            val newDimension = dimension - (dimension * spaceRatio).toInt()
            waveToShrinkParams.topMargin = newDimension
            waveToShrinkParams.bottomMargin = newDimension
            envoToShrinkParams.topMargin = (newDimension / 2)
            envoToShrinkParams.bottomMargin = (newDimension / 2)
            toShrink.startMarker.setAlpha(1.0f - spaceRatio)
            toShrink.endMarker.setAlpha(1.0f - spaceRatio)
            toStretch.setLayoutParams(toStretchParams)
            toShrink.setLayoutParams(toShrinkParams)
            toShrink.waveform.layoutParams = waveToShrinkParams
            if(fragment.binding!!.soundtrackTop.waveformReady)
                fragment.binding!!.soundtrackTop.rebuildWaveformHeights(true)
            if(fragment.binding!!.soundtrackBottom.waveformReady)
                fragment.binding!!.soundtrackBottom.rebuildWaveformHeights(true)
            if(fragment.binding!!.soundtrackTop.waveformReady)
                fragment.binding!!.soundtrackTop.drawEnvelope()
            if(fragment.binding!!.soundtrackBottom.waveformReady)
                fragment.binding!!.soundtrackBottom.drawEnvelope()
        }
    }
}
