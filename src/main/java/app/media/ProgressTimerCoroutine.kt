/*
 * While the controller is seeking, derives playback time from the wall clock, publishes it and
 * advances the position about every 16 ms, then clears the controller's load job.
 */
package app.media

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun progressTimerCoroutine(owner: PlaybackController, progress: Ref.FloatRef, offset: Float, startTime: Long) {
    while (owner.seeking) {
        PlaybackController.playbackTime = progress.element
        // In whole milliseconds: 1.2345 s gives 1234, and the position moves only when this value
        // grows.
        val newIndex = (progress.element * 1000).toInt()
        if (newIndex > owner.prevIndex) {
            owner.prevIndex = newIndex
            owner.updatePosition(newIndex / 1000f, true, false)
        }
        if (owner.fragment.scrollSyncEnabled) {
            owner.seekTo(progress.element, true, true)
        }
        // For example, offset 2 with 1500 ms elapsed gives 3.5 s; the first pass uses the incoming
        // value.
        progress.element = offset + (System.currentTimeMillis() - startTime) / 1000f

        // Wait one tick of one frame at 60 Hz
        delay(16)
    }
    owner.loadJob = null
}
