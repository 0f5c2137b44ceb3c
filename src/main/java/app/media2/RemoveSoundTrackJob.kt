/*
 * Drops the trim stored at a position and refreshes the track songs. Only when value is 0 does it
 * also reapply the video's own sound track and shift filters past each removed range. Both paths
 * end by redrawing the tracks with value as the scroll.
 */
package app.media2

import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.MainFragment

suspend fun removeSoundTrackJob(position: Int, homeFragment: MainFragment, value: Int) {
    // removed may be null; then no filter moves.
    val removed = VideoEditorViewModel.videoTrims.remove(position)
    homeFragment.getMainActivity().viewModel.refreshTrackSongs()
    if (value == 0) {
        if (VideoEditorViewModel.audioBelongsToVideo) {
            homeFragment.getMainActivity().showPleaseWait()
            // The layout's groups are cleared and its current sound track is applied again with
            // the silence check skipped. That sound track must be non-null here.
            val stl = homeFragment.getSoundTrackLayout()
            stl.restoreGroups(emptyList())
            homeFragment.applySoundTrack(homeFragment.getSoundTrackLayout().soundTrack!!, checkSilence = false)
            homeFragment.getMainActivity().hidePleaseWait()
        }
        if (removed != null && homeFragment.getMainActivity().viewModel.globalPaths.isNotEmpty()) {
            val ranges = VideoEditorViewModel.toRelativeRanges(removed)
            val filters = homeFragment.getMainActivity().viewModel.globalPaths
            // Shift every filter starting at or after a restored range by that range's length (seconds)
            var i = ranges.size - 1
            while (i >= 0) {
                val range = ranges[i]
                // Range bounds are in microseconds: start 2,000,000 and end 5,000,000 give start 2
                // s and duration 3 s. So a filter with minX 4 moves to minX 7, and its minY also
                // gains 3.
                val start = range.start.toFloat() / 1000000f
                val duration = (range.end - range.start).toFloat() / 1000000f
                var j = filters.size - 1
                while (j >= 0) {
                    val filter = filters[j]
                    // Only minX decides, so a filter that begins before a range but ends inside it
                    // stays put. Each range is compared with minX as already shifted by later
                    // ranges.
                    if (filter.minX >= start) {
                        filter.minX += duration
                        filter.minY += duration
                    }
                    j--
                }
                i--
            }
        }
        homeFragment.refreshTrackViews(scrollX = value, refresh = position)
    } else {
        homeFragment.refreshTrackViews(scrollX = value, refresh = position)
    }
}
