/*
 * Each animation frame moves the animated number of pixels of height from one track layout to the
 * other, both starting at vFrom, so their sum stays 2 * vFrom. The stretching track's waveform
 * margins grow from zero and its start and end markers fade in as the value nears min. Both
 * tracks' waveform heights and envelopes are rebuilt where the waveform is ready.
 */
package app.media

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Stretches one track and shrinks the other one
 * This function fades in the start and end markers of the track to stretch
 *
 * @param toShrinkParams Layout params of the track to shrink
 * @param vFrom Initial height of both tracks
 * @param toStretchParams Layout params of the track to stretch
 *
 */
class StretchAnimationListener(val toShrinkParams: ViewGroup.MarginLayoutParams, val vFrom: Int,
                               val toStretchParams: ViewGroup.MarginLayoutParams,
                               val spaceManager: Boolean,
                               val marginInBetween: Int, val min: Int,
                               val dimension: Int,
                               val waveToStretchParams: FrameLayout.LayoutParams,
                               val envoToStretchParams: FrameLayout.LayoutParams,
                               val toStretch: com.pellania.myviews.SoundTrackLayout,
                               val toShrink: com.pellania.myviews.SoundTrackLayout,
                               val fragment: com.pellania.changebgofvideo.EditAudioFragment
)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val space: kotlin.Int = valueAnimator.getAnimatedValue() as kotlin.Int
        toShrinkParams.height = vFrom - space
        val height2: kotlin.Int = vFrom + space
        toStretchParams.height = height2
        // Here spaceManager puts the stretching track on top, the reverse of the shrink listener's
        // order for the same flag.
        if (spaceManager) {
            toStretchParams.topMargin = 0
            toShrinkParams.topMargin = height2 + marginInBetween
        } else {
            toStretchParams.topMargin = toShrinkParams.height + marginInBetween
            toShrinkParams.topMargin = 0
        }

        val spaceRatio: kotlin.Float = space.toFloat() / (min.toFloat() * 1.0f)
        // Margins grow to twice dimension: with min 200, value 50 and dimension 40, the ratio 0.25
        // gives wave margins of 20 and envelope margins of 10; at value min they are 80 and 40.
        val newMargin: kotlin.Int = (dimension * spaceRatio * 2).toInt()
        waveToStretchParams.topMargin = newMargin
        waveToStretchParams.bottomMargin = newMargin
        envoToStretchParams.bottomMargin = (newMargin / 2)
        envoToStretchParams.topMargin = (newMargin / 2)
        // Alpha equals the ratio, so the markers are fully opaque once the value reaches min.
        toStretch.startMarker.alpha = (spaceRatio)
        toStretch.endMarker.alpha = (spaceRatio)
        toStretch.layoutParams = toStretchParams
        toShrink.layoutParams = toShrinkParams
        toStretch.waveform.layoutParams = waveToStretchParams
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
