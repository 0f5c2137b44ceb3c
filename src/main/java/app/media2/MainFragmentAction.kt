/*
 * Runs one numbered UI step against a MainFragment. invoke switches on actionId, and each branch
 * reads or changes fragment and activity state, opens a picker, clears a preference or drives the
 * player. The class is both a VoidCallback and a plain function value, so one object can be passed
 * to code that expects either. Its only fields are the id and the fragment, so each call repeats
 * the chosen step.
 */
package app.media2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ui.ExportSettings
import callbacks.VoidCallback
import L2.getPrefString
import app.ui.hideView
import app.ui.putPrefBoolean
import app.ui.showFinalAlertWithDefaults
import com.pellania.changebgofvideo.AmplitudeScale
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout
import app.shape.TextElement as TextPath
import java.io.File
import ads.AppOpenAdManager

/**
 * Runs one fixed UI step on the main fragment, chosen by actionId; any id not listed below plays
 * the visible marker range.
 */
class MainFragmentAction(
    val actionId: Int,
    private val fragment: MainFragment
) : VoidCallback, () -> Unit {
    override fun invoke() {
        var videoPath: String
        when (actionId) {
            // A pending session flag is cleared before setup is launched, so the setup job runs
            // once, and launchWhenCreated waits until the fragment is at least CREATED. Without a
            // session, a stored intent is passed on once.
            0 -> if (fragment.mainActivity.hasSession) {
                fragment.mainActivity.hasSession = false
                fragment.lifecycleScope.launchWhenCreated {
                    initMainFragmentJob(fragment)
                }
            } else {
                val intent = fragment.mainActivity.pendingIntent
                if (intent != null) {
                    // The intent is cleared before it is delivered, so a second call does not
                    // deliver the same intent again.
                    fragment.mainActivity.pendingIntent = null
                    fragment.onNewIntent(intent)
                }
            }
            1 -> {
                putPrefBoolean(fragment.mainActivity, "key_sah", false)
            }

            2 -> {
                val textPath = fragment.textPath as TextPath
                // stopPending and stopPosition are set before the seek, which starts playback, so
                // the player pauses at the end; minX is the start and minY the end.
                fragment.stopPending = true
                fragment.stopPosition = textPath.minY
                fragment.player.seekWithPending(textPath.minX)
            }

            3 -> {
                // Clears all three scroll flags for the waveform strip; case 8 does the same for
                // the sound strip.
                fragment.autoScrollEnabled = false
                fragment.waveformThumbnails.autoScrolling = false
                fragment.scrollingInProgress = false
            }

            4 -> {
                // AmplitudeScale is refreshed before every play/pause toggle.
                AmplitudeScale.refresh()
                fragment.player.togglePlay()
            }

            5 -> {
                // getExternalFilesDir returns null when shared storage is unavailable, and
                // internal storage is used instead.
                val baseDir = fragment.mainActivity.getExternalFilesDir(null)
                    ?: fragment.mainActivity.filesDir
                val projectsDir = File(baseDir, "Projects").also { dir ->
                    if (!dir.exists()) dir.mkdir()
                }
                // listFiles returns null when the path is not a readable directory, so a failed
                // mkdir also ends in the no-projects alert and the picker is not opened.
                if (projectsDir.listFiles().isNullOrEmpty()) {
                    showFinalAlertWithDefaults(
                        fragment.mainActivity,
                        fragment.getString(R.string.no_projects_title),
                        fragment.getString(R.string.no_projects_message),
                        4
                    )
                    return
                }
                try {
                    // requestCode tells the result handler which picker answered. The ad-manager
                    // flags are set only if launch returns normally; if it throws,
                    // startActivityForResult is used with the same code and the flags stay
                    // unchanged.
                    fragment.requestCode = 1
                    fragment.arl.launch(fragment.buildPickIntent(1))
                    AppOpenAdManager.resetOnStop = false
                    AppOpenAdManager.skipNextAd = true
                } catch (e: Exception) {
                    fragment.startActivityForResult(
                        fragment.buildPickIntent(1),
                        1
                    )
                }
            }

            6 -> {
                // Same steps as case 5 with request code 2, but with no check for an empty
                // projects folder.
                try {
                    fragment.requestCode = 2
                    fragment.arl.launch(fragment.buildPickIntent(2))
                    AppOpenAdManager.resetOnStop = false
                    AppOpenAdManager.skipNextAd = true
                } catch (e: Exception) {
                    fragment.startActivityForResult(
                        fragment.buildPickIntent(2),
                        2
                    )
                }
            }

            7 -> {
                // binding must be non-null, or the !! throws. The item list is removed from the
                // root layout, and the st preference is cleared, before the tabs and track borders
                // are rebuilt.
                val container = fragment.binding!!.a as ConstraintLayout
                container.removeView(container.findViewById(R.id.itemRecyclerView))
                fragment.mainActivity.stateEnabled = false
                putPrefBoolean(fragment.mainActivity, "st", false)
                fragment.setupTabs(true)
                fragment.updateTrackBorders()
            }

            8 -> {
                fragment.autoScrollEnabled = false
                fragment.soundThumbnails.autoScrolling = false
                fragment.scrollingInProgress = false
            }

            9 -> {
                // The same callback, id 8, goes to either path: the save-as dialog when there is
                // no current project yet, or straight to processing.
                val callback = MainFragmentCallback(8, fragment)
                if (fragment.mainActivity.viewModel.currProject == null) fragment
                    .mainActivity
                    .showSaveAsDialog(callback)
                else
                    fragment.mainActivity.startVideoProcessing(callback)
            }

            10 -> {
                fragment.syncTrackState()
            }

            11 -> {
                putPrefBoolean(fragment.mainActivity, "key_sta", false)
            }

            12 -> {
                fragment.stopPlayback()
                fragment.updateRuler()
            }

            13 -> {
                // getPrefString is given "Video" as its default, and the !! throws if it still
                // returns null. The value is set as the export format before Save As is selected.
                videoPath = getPrefString(fragment.mainActivity, "cvt", "Video")!!
                ExportSettings.format = videoPath
                fragment.selectMenuItem(R.id.actionSaveAs)
            }

            14 -> {
                fragment.mainActivity.finish()
            }

            15 -> {
                fragment.setToolbarEnabled(true)
                fragment.updateToolbar()
                fragment.refreshMenu()
                fragment.refreshThumbnails()
            }

            16 -> {
                // Unlike cases 5 and 6, there is no fallback here, so an exception from launch
                // propagates to the caller.
                fragment.requestCode = 0
                fragment.arl.launch(fragment.buildPickIntent(0))
            }

            17 -> {
                VideoEditorViewModel.ready = false
                fragment.player.refreshScreen()
            }

            18 -> {
                fragment.setToolbarEnabled(true)
                fragment.resetPlayer()
                fragment.refreshMenu()
            }

            19 -> {
                // Cases 19 and 20 are mirror images: select a track, hide it, mark its button
                // active and restore the previous tab.
                MainFragment.selectTrack(fragment, fragment.musicTrack)
                hideView(fragment.musicTrack)
                fragment.setActiveTrack(R.id.map, true)
                fragment.restorePreviousTab()
            }

            20 -> {
                MainFragment.selectTrack(fragment, fragment.voiceTrack)
                hideView(fragment.voiceTrack)
                fragment.setActiveTrack(R.id.mic, true)
                fragment.restorePreviousTab()
                VideoEditorViewModel.audioBelongsToVideo = false
                // Only when the music track has audio is it rebuilt and made the player's layout.
                // Its offset is taken from the sound strip, and extraOffset is reset to the anchor
                // before the music is applied and scrolled to markerPos.
                if (fragment.mainActivity.viewModel.musicTrack.hasAudio()) {
                    fragment.loadEditorLayouts()
                    fragment.player.soundTrackLayout = fragment.musicTrack
                    fragment.musicTrack.setOffset(fragment.soundThumbnails.offset.toInt())
                    // soundTrack must be non-null, or the !! throws.
                    fragment.musicTrack.soundTrack!!.extraOffset =
                        fragment.musicTrack.soundTrack!!.anchor
                    fragment.applyMusicTrack()
                    fragment.musicTrack.updateMaxScroll()
                    SoundTrackLayout.scrollByPixels(
                        fragment.musicTrack,
                        VideoEditorViewModel.markerPos
                    )
                }
            }

            21 -> {
                // Marker visibility is the opposite of the sound strip's current value.
                val showMarkers = !fragment.soundThumbnails.showMarkers
                fragment.setupMarkerTrackMode(0, showMarkers, false)
                fragment.hideMarkers()
                // Pending songs are stored under pendingSongsKey, the songs are refreshed and the
                // track is restored, then pendingSongs is cleared so the songs apply once. The
                // lambda yields Unit, so refreshMenu runs only when there are no pending songs.
                fragment.pendingSongs?.let { songs ->
                    VideoEditorViewModel.videoTrims[fragment.pendingSongsKey] = songs
                    fragment.mainActivity.viewModel.refreshTrackSongs()
                    fragment.restoreTrackForEditing(showMarkers, fragment.pendingSongsKey)
                    fragment.pendingSongs = null
                } ?: fragment.refreshMenu()
            }

            22 -> {
                // Cases 22 and 23 do the same thing: store the player's current track, or null
                // when no layout or track is set.
                fragment.savedVoiceTrack = fragment.player.soundTrackLayout?.soundTrack
            }

            23 -> {
                fragment.savedVoiceTrack = fragment.player.soundTrackLayout?.soundTrack
            }

            else -> {
                // The strip that is showing markers supplies the range. For example, markers at
                // start 2000 and end 5000 seek to 2000, with the stop set at 5000.
                val activeThumbnailView =
                    if (fragment.soundThumbnails.showMarkers) fragment.soundThumbnails else fragment.waveformThumbnails
                fragment.stopPending = true
                fragment.stopPosition = activeThumbnailView.endMarkerTime
                fragment.player.seekWithPending(activeThumbnailView.startMarkerTime)
            }
        }
    }
}
