package app.soundtrack.coroutines2

import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.MainFragment

// ── Loader F — loads the holder's alternative group filters ─────────────────

suspend fun loadSoundTracksF(holder: SoundTrackHolder, fragment: MainFragment) {
    // ▼ STEP 1 — show overlay
    holder.activity!!.showPleaseWait()

    // ▼ STEP 2 — replace filter stack
    fragment.soundTrackLayout.restoreGroups(holder.groupFiltersAlt)
    // soundTrack must be non-null here, or !! throws after groupFiltersAlt is already in place. No
    // try/finally surrounds these steps, so any exception skips hidePleaseWait and leaves the
    // overlay showing.
    fragment.applySoundTrack(fragment.soundTrackLayout.soundTrack!!, false)

    // ▼ STEP 3 — update playback geometry
    fragment.soundTrackLayout.updateMaxScroll()
    // These updates run after applySoundTrack, so they see the newly applied alternative filters.
    // Any exception here also leaves the overlay up.
    fragment.soundTrackLayout.drawEnvelope()

    // ▼ STEP 4 — UI update
    fragment.soundTrackLayout.updatePlayback()

    // ▼ STEP 5 — kick off video processing
    fragment.startProcessing(VideoEditorViewModel.markerPos)

    // ▼ STEP 6 — hide overlay
    holder.activity!!.hidePleaseWait()
}
