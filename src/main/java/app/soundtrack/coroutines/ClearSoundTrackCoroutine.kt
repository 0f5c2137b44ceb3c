/*
 * Refreshes the layout's splits. If that throws, the track's audio clips are cleared instead, and
 * the given action runs in either case.
 */
package app.soundtrack.coroutines

import callbacks.VoidCallback
import com.pellania.myviews.SoundTrackLayout

suspend fun clearSoundTrackCoroutine(
    layout: SoundTrackLayout,
    action: VoidCallback
) {
    try {
        layout.refreshSplits()
    } catch (e: Exception) {
        val st = layout.soundTrack
        st?.audioClips?.clear()
        e.printStackTrace()
    }
    action()
}
