/*
 * Inserts splitPart into the layout's sound track at the trailer position. The clip and filter
 * lists are rebuilt from three parts: the part before that position, the inserted part and the
 * part after it. Results come back through the Ref holders: with no track, the applySoundFiles
 * result and a flag set to true; otherwise a pair of the track's earlier contents and its new
 * contents. Group segments that end up sharing a start are joined before the layout is recomposed.
 */
package app.soundtrack.coroutines

import app.envelope.GroupSegment
import app.audio.editor.SoundProject
import app.audio.editor.SoundTrack
import app.ui.alignTo1024
import com.pellania.myviews.SoundTrackLayout
import kotlin.jvm.internal.Ref

suspend fun splitSoundTrackCoroutine(
    layout: SoundTrackLayout,
    holder: Ref.ObjectRef<Any?>,
    splitPart: SoundProject,
    flag: Ref.BooleanRef
) {
    val soundTrack = layout.soundTrack ?: run {
        val result = SoundTrackLayout.applySoundFiles(
            layout, splitPart, true
        )
        holder.element = result
        flag.element = true
        return
    }

    // The trailer is converted to a position and aligned by alignTo1024, and both ranges are split
    // at that point.
    val position = alignTo1024(soundTrack.scaleToPosition(soundTrack.trailer))

    val clipsList = soundTrack.audioClips
    val filtersList = soundTrack.allFilters
    // Copies taken before the lists are cleared keep the earlier state, which is returned in the
    // pair.
    val part1 = SoundProject(ArrayList(clipsList), ArrayList(filtersList))
    val part2 = soundTrack.extractRange(0, position).copy()
    val part3 = soundTrack.extractRange(
        position,
        soundTrack.audioInfo!!.frameCount
    ).copy()

    val joinPart = splitPart.copy()
    val offsetSizeDelta = joinPart.unusedSampleCount
    val startFramePart1 = part2.unusedSampleCount
    // For example, unusedSampleCount values of 100 for part2 and 40 for joinPart shift the
    // inserted part by 100 and the tail by 140.
    SoundTrack.shiftSegments(joinPart, startFramePart1)
    SoundTrack.shiftSegments(part3, startFramePart1 + offsetSizeDelta)

    clipsList.clear()
    clipsList.addAll(part2.soundFiles)
    clipsList.addAll(joinPart.soundFiles)
    clipsList.addAll(part3.soundFiles)
    SoundTrack.mergeBoundaryGroups(part2, joinPart)
    SoundTrack.mergeBoundaryGroups(joinPart, part3)

    filtersList.clear()
    for (track in part2.tracks) filtersList.add(track)
    for (track in joinPart.tracks) filtersList.add(track)
    for (track in part3.tracks) filtersList.add(track)

    soundTrack.rebuildActiveFilters()
    val activeFilters = soundTrack.activeFilters

    val groups = ArrayList<GroupSegment>()
    for (filter in activeFilters) {
        if (filter is GroupSegment) groups.add(filter)
    }
    val mutableGroups = groups.toMutableList()
    var changed = true
    var needsRebuild = false
    // Join groups sharing a start; rescan from the beginning after every join
    outer@ while (changed) {
        for (current in mutableGroups) {
            var duplicate: GroupSegment? = null
            for (other in mutableGroups) {
                if (other != current && other.start == current.start) {
                    duplicate = other
                    break
                }
            }
            if (duplicate != null) {
                current.end = current.start +
                        (current.length() + duplicate.length())
                mutableGroups.remove(duplicate)
                needsRebuild = true
                continue@outer
            }
        }
        changed = false
    }

    // Drop group segments that were merged away
    for (j in filtersList.lastIndex downTo 0) {
        val filter = filtersList[j]
        if (filter is GroupSegment && !mutableGroups.contains(filter)) {
            filtersList.remove(filter)
        }
    }
    if (needsRebuild) {
        soundTrack.rebuildActiveFilters()
    }

    soundTrack.audioInfo = null

    val trackCopy = SoundProject(
        ArrayList(clipsList),
        ArrayList(filtersList)
    )
    holder.element = Pair(part1, trackCopy)
    layout.composeSoundFile()
    layout.refreshSplits()
}
