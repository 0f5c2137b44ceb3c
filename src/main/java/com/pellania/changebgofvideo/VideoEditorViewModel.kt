/*
 * Keeps the state of a video editor's timeline. It holds two thumbnail lists of MediaClip entries,
 * one for the video and one for the background, plus a voice SoundTrack and a music SoundTrack
 * that draw on one shared list of AudioClip files. It also holds a pool of SoundTask objects and
 * many companion-level settings that every instance shares. Each thumbnail's start time (progress)
 * comes from the durations before it, and its pixel width (defaultDuration) comes from its
 * duration through the slotPx/slotTime scale, so updateThumbnailStarts and updateThumbnailPixels
 * must run after durations change. saveState flattens all of this into a Bundle and writes it as
 * JSON to the session file, and restoreState applies the data read back through
 * AmplitudeScale.restoreSessionData. Changes to which entries a thumbnail list holds are made
 * while holding RenderState.lock.
 */
package com.pellania.changebgofvideo

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.AudioInfo
import app.media.AudioItem
import app.media.Globals
import app.media.ImageSizeLoader
import app.media.importUris
import app.media.CollectUrisCoroutine
import app.media.MediaClip
import app.media.MediaUtils
import app.media.CopyMediaFilesCoroutine
import app.media.RenderState
import app.media.startup
import app.media.ThumbnailState
import app.media.TrackRange
import app.media.UiAction
import app.media.VideoInfo
import app.render.BackgroundWorker
import app.audio.editor.AudioClip
import app.audio.editor.SoundProject
import app.audio.editor.SoundTrack
import app.envelope.GroupSegment
import app.envelope.Segment
import app.shape.EditablePath
import app.soundtrack.coroutines2.SoundTask
import app.ui.ExportSettings
import app.ui.ListSerializer
import app.ui.PathCodec
import app.ui.ThumbnailCodec
import app.ui.floatArrayToJson
import app.ui.intArrayToJson
import app.ui.parseRectF
import app.ui.rectToString
import app.data.ProjectInfo
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Instances are created with the Application so that file, system service and session access need
 * no Activity; init starts the startup routine as soon as the model exists.
 */
class VideoEditorViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField val progress = MutableLiveData(0)

    /**
     * saveState encodes these shapes and each one's children into the "paths" entry, and
     * restoreState decodes that entry back into this list after clearing it.
     */
    @JvmField val globalPaths = ArrayList<EditablePath>()
    @JvmField val lock = Any()

    /**
     * In both lists, progress is a start time in seconds, duration is a length in seconds and
     * defaultDuration is a width in pixels; entries with sizeKnown set are the zero-length
     * separators that addSeparators places at each end.
     */
    @JvmField val vidThumbnails = ArrayList<MediaClip>()
    @JvmField val bgThumbnails = ArrayList<MediaClip>()

    /**
     * These values live on the companion, so every instance shares them and they outlive any one
     * view model; saveState and restoreState persist most of them.
     */
    companion object {
        @JvmField var fgHasEdgeFade = false
        @JvmField var accurateSegmentation = false
        @JvmField var saveChanges = false
        /** Set when an edit was rendered while the editor was away, so it is applied on return. */
        @JvmField var editRenderedPending = false
        @JvmField var keyboardShown = false
        @JvmField var busy = false
        @JvmField var ready = false
        // slotPx pixels on the timeline stand for slotTime seconds; pxToSeconds and timeToPx
        // convert with this ratio, so while slotPx is 0 any pixel-to-time conversion divides by
        // zero.
        @JvmField var slotPx = 0f
        // 0 makes addSelectedSongs fill the voice track; any other value selects the music track.
        @JvmField var trackToUpdate = 0
        @JvmField var recomputeNeeded = false
        // restoreState fills this from the session and passes the same array to the native layer;
        // saveState reads the factors back from the native layer, not from this field.
        @JvmField var normFactors: FloatArray? = null
        @JvmField var bitmapY: Bitmap? = null
        @JvmField var bitmapZ: Bitmap? = null
        @JvmField var bitmapA0: Bitmap? = null
        @JvmField var bitmapB0: Bitmap? = null
        @JvmField var bitmapC0: Bitmap? = null
        @JvmField var bitmapD0: Bitmap? = null
        @JvmField var bitmapE0: Bitmap? = null
        @JvmField var bitmapF0: Bitmap? = null
        @JvmField var bitmapG0: Bitmap? = null
        // Timeline marker bitmaps (drawn above and below the thumbnails) and the shape handle icons.
        lateinit var topMarkerBmp: Bitmap
        lateinit var bottomMarkerBmp: Bitmap
        lateinit var rotatorBmp: Bitmap
        lateinit var rotatorBmpBlack: Bitmap
        lateinit var resizeBmp: Bitmap
        lateinit var moveBmp: Bitmap
        // Half of the smallest width or height a shape's tap area is widened to, in pixels.
        @JvmField var minHitSize = 0f
        @JvmField var bgColor = 0xFF0C70B6.toInt()
        @JvmField var handleWidth = 12.0f
        @JvmField var scaleType = 2
        // Keyed by a chunk group id (a thumbnail's index); getReelOffsets and buildThumbnails
        // divide range bounds by 1,000,000, so the bounds are microseconds.
        @JvmField var videoTrims = HashMap<Int, List<TrackRange>>()
        @JvmField var useSmartBg = true
        /** The editor's current mode; MainActivity sets 2 when it resets the editor state. */
        @JvmField var mode = 0
        /** When false, a seek on a sound track past its maxLength is clamped to it. */
        @JvmField var allowBeyondEnd = false

        /**
         * Resets the animations of every thumbnail and sets its bounds to [normRectF].
         */
        @JvmStatic fun resetThumbnails(
            thumbnails: ArrayList<MediaClip>,
            normRectF: RectF
        ) {
            // Index 0 with a scale of 0 on both sides matches what updateSpacing gives a thumbnail
            // with no incoming and no outgoing transition.
            thumbnails.forEach {
                it.state.apply {
                    selectedIndex = 0
                    endIndex = 12
                    startIndex = 0
                    scaleX = 0f
                    scaleY = 0f
                    clipBounds.set(normRectF)
                }
            }
        }

        @JvmField var autoEraserEnabled = true
        @JvmField var audioBelongsToVideo = true
        @JvmField var maxPx = 512f
        @JvmField var track1Volume = 100
        @JvmField var track2Volume = 100
        @JvmField var slotTime = 4f
        @JvmField var gainStep = 4
        @JvmField var zoomLevel = 2
        @JvmField var markerPos = -1f
        // Holds two entries and is written to the session as JSON by saveState.
        @JvmField var reelOffsets = IntArray(2)
        @JvmField val bufferCount = 2
        @JvmField val previewRect = RectF()
        @JvmField val emptyRect = RectF()
        @JvmField var zoomScale = 1f

        /** Calculates the end time (seconds) of the last thumbnail, not counting a trailing separator. */
        @JvmStatic fun thumbnailsEnd(thumbnails: ArrayList<MediaClip>): Float {
            if (thumbnails.isEmpty()) return 0f
            val lastChunk = thumbnails.last()
            // For a trailing separator its own duration is subtracted, so the result is its start;
            // otherwise it is the last clip's end, e.g. progress 20 and duration 5 give 25.
            return lastChunk.progress + lastChunk.duration - (if (lastChunk.sizeKnown) lastChunk.duration else 0f)
        }

        // Sets a thumbnail's transition lengths: scaleX for the incoming side and scaleY for the
        // outgoing side, each 0 when that side's type is 0.
        @JvmStatic fun updateSpacing(chunk: MediaClip) {
            // The cap is DEFAULT_SCALE when the clip lasts longer than twice that, else half the
            // clip, so the two transitions together never exceed the clip's duration.
            val cap = if (chunk.duration > ThumbnailState.DEFAULT_SCALE * 2) ThumbnailState.DEFAULT_SCALE else chunk.duration / 2f
            chunk.state.apply {
                scaleX = if (startIndex == 0) 0f else cap
                scaleY = if (selectedIndex == 0) 0f else cap
            }
        }

        // With slotPx 100 and slotTime 4, 250 px becomes 10 s, and timeToPx turns 10 s back into
        // 250 px.
        @JvmStatic fun pxToSeconds(px: Float): Float = px / slotPx * slotTime

        @JvmStatic fun timeToPx(seconds: Float): Float = seconds / slotTime * slotPx

        // Appends each path as a new background thumbnail, then recomputes their starts, widths,
        // default styles and any empty bounds; paths is emptied as its items are consumed.
        @JvmStatic
        suspend fun addPathsAsThumbnails(vgm: VideoEditorViewModel, paths: ArrayList<String>) {
            val thumbnails = vgm.bgThumbnails
            // With no background yet, the video length is shared out evenly, e.g. 30 s over 3
            // paths gives 10 s each.
            val avgDuration = if (thumbnails.isEmpty()) {
                vgm.videoLength / paths.size
            } else {
                // If any background thumbnail carries an index, each new one simply gets 5 s.
                val hasBoundaries = thumbnails.any { it.hasIndex() }
                if (hasBoundaries) {
                    5f
                } else {
                    var totalHalf = 0f
                    // Otherwise the last n inner thumbnails, stopping before the trailing
                    // separator, give up half their time to the new ones. For [sep, A 8 s, B 6 s,
                    // sep] and one path, n is 1, B drops to 3 s and the new clip gets 3 s.
                    val n = minOf(paths.size, thumbnails.size - 2)
                    for (i in (thumbnails.size - 1) - n until thumbnails.size - 1) {
                        thumbnails[i].duration /= 2f
                        totalHalf += thumbnails[i].duration
                    }
                    totalHalf / paths.size
                }
            }
            // The trailing separator is removed before appending and added back by addSeparators,
            // so it ends up after the new clips again.
            synchronized(RenderState.lock) {
                if (thumbnails.isNotEmpty()) {
                    if (thumbnails.last().sizeKnown) {
                        thumbnails.removeLast()
                    }
                }
                while (paths.isNotEmpty()) {
                    val filePath = paths.removeAt(0)
                    thumbnails.add(MediaClip(filePath, avgDuration))
                }
                addSeparators(thumbnails)
            }
            // The list can only be empty here when it started empty and paths held nothing.
            if (thumbnails.isEmpty()) return
            // Image sizes must be known before the bounds below use imageSize, so this load is
            // awaited; the one that refreshDisplay launches is not.
            withContext(Dispatchers.Default) {
                ImageSizeLoader(thumbnails, null).invokeSuspend(Unit)
            }
            // Starts are recomputed before the styles are applied, and the styles need the image
            // sizes loaded above.
            vgm.refreshDisplay()
            vgm.updateThumbnailStarts()
            vgm.updateThumbnailPixels()
            vgm.applyDefaultStyles()
            thumbnails.forEach {
                if (it.state.clipBounds.isEmpty) {
                    val s = it.imageSize
                    val iWIDTH = s.x
                    val iHEIGHT = s.y
                    // Bounds are normalized to the shorter side of the preview
                    val ratio = Math.min(previewRect.width(), previewRect.height())
                    // The clip is given a width of 1 and a height of height/width, then centred in
                    // a preview whose shorter side is 1. For a 1080x1920 preview and a 1920x1080
                    // image, newTop is about 1.778 and newHeight 0.5625, giving bounds of about
                    // (0, 0.607, 1, 1.170).
                    val newHeight = 1f / (iWIDTH.toFloat() / iHEIGHT)
                    val newLeft = previewRect.width() / ratio
                    val newTop = previewRect.height() / ratio
                    val origin = RectF(0f, 0f, 1f, newHeight)
                    origin.offset((newLeft - 1f) / 2f, (newTop - newHeight) / 2f)
                    it.state.clipBounds.set(origin)
                }
            }
        }

        // Places a zero-length "/" separator with index -1 at the front and at the back unless one
        // is there already; an empty list stays empty, and the other entries' starts are left as
        // they are.
        @JvmStatic fun addSeparators(chunks: ArrayList<MediaClip>) {
            if (chunks.isEmpty()) return
            if (!chunks.first().sizeKnown) {
                chunks.add(0, MediaClip("/", 0f).apply {
                    sizeKnown = true
                    progress = 0f
                    defaultDuration = 0
                    index = -1
                })
            }
            if (!chunks.last().sizeKnown) {
                chunks.add(MediaClip("/", 0f).apply {
                    sizeKnown = true
                    // The trailing separator starts where the last clip ends, so thumbnailsEnd and
                    // getTotalLength can read the end from it.
                    progress = chunks.last().progress + chunks.last().duration
                    defaultDuration = 0
                    index = -1
                })
            }
        }

        /** Disposes all tasks in the list and clears it. */
        @JvmStatic fun disposeAll(list: ArrayList<SoundTask>) {
            list.forEach { it.dispose() }
            list.clear()
        }

        // Draws 0 to 6 evenly and maps each draw to a transition type, so types 0, 1, 2, 3, 4, 5
        // and 7 each come up one time in seven and type 6 is never returned.
        @JvmStatic fun randomSpacerType(): Int = when (Random().nextInt(7)) {
            0 -> 1
            1 -> 3
            2 -> 2
            3 -> 5
            4 -> 7
            5 -> 4
            else -> 0
        }

        // Returns at once; the clip's UiAction runs on the Default dispatcher inside
        // viewModelScope, which is cancelled when the view model is cleared.
        @JvmStatic fun prepareSound(viewModel: VideoEditorViewModel, clip: AudioClip) {
            val action = UiAction(clip, 0, viewModel)
            viewModel.viewModelScope.launch(context = Dispatchers.Default, block = { action.invoke() })
        }

        // Counts entries whose start is at or before the position and stops at the first later
        // one, so starts must be in ascending order. For starts [0 (separator), 0, 5, 10, 15],
        // position 7 gives 2, and a position before 0 gives -1.
        @JvmStatic fun indexAtPosition(position: Float, thumbnails: ArrayList<MediaClip>): Int {
            var index = -1
            for (chunk in thumbnails) {
                if (position >= chunk.progress) index++ else break
            }
            return index
        }

        // Reads under the render lock; an index outside the list yields a new separator-like
        // placeholder instead of throwing.
        @JvmStatic fun thumbnailAt(i: Int, thumbnails: List<MediaClip>): MediaClip = synchronized(RenderState.lock) {
            if (i < 0 || i >= thumbnails.size) {
                val emptyHolder = MediaClip("/", 0f)
                emptyHolder.sizeKnown = true
                emptyHolder
            }
            else thumbnails[i]
        }

        /** Shifts each range back by the total length of the ranges before it. */
        @JvmStatic fun toRelativeRanges(list: List<TrackRange>): ArrayList<TrackRange> {
            val out = ArrayList<TrackRange>()
            var removed = 0L
            // For [(10, 20), (30, 50)] the result is (10, 20) then (20, 40), because 10 units were
            // removed before the second range.
            for (range in list) {
                val start = range.start
                val end = range.end
                out.add(TrackRange(start - removed, end - removed))
                removed += end - start
            }
            return out
        }

    }

    /**
     * Keeps the selection only while every file it lists is still loaded; a selection with no
     * files passes the check and is kept.
     */
    fun resetSelection() {
        if (selectionState != null && !selectionState!!.soundFiles.all { soundFiles.contains(it) }) {
            selectionState = null
        }
    }

    /**
     * Unlike getTotalLength, this reads the very last entry, which after addSeparators is the
     * zero-length trailing separator, so it gives the same end.
     */
    val videoLength: Float get() {
        if (vidThumbnails.isEmpty()) return 0f
        val lastChunk = vidThumbnails.last()
        return lastChunk.progress + lastChunk.duration
    }

    /**
     * Takes the most recently idled task (from the end of the list), acquires it and moves it to
     * busyTasks; returns null when none is idle. releaseTask does the reverse.
     */
    fun acquireTask(): SoundTask? = if (idleTasks.isNotEmpty()) {
        val job = idleTasks.removeAt(idleTasks.size - 1)
        job.acquire()
        busyTasks.add(job)
        job
    } else null

    /**
     * The clear happens under the render lock, so code that reads the list under the same lock
     * never sees it half changed.
     */
    fun clearBgThumbnails() {
        synchronized(RenderState.lock) {
            bgThumbnails.clear()
        }
    }

    /**
     * Applies session data from a Bundle and returns false only when no sound file could be used
     * and no video path was saved. Sound files must be loaded before their sources are checked,
     * and tracks are restored only when none of them went missing.
     */
    fun restoreState(bundle: Bundle): Boolean {
        val data = AmplitudeScale.restoreSessionData(this, getApplication(), bundle, true, true)
        Globals.videoFramesRect.set(data.videoFramesRectF)
        RenderState.unitRect.set(data.normSubjectsAreaRectF)
        // A missing key leaves the rectangle empty instead of failing.
        RenderState.tempRect.set(bundle.getString("subjectAreaDstRectF")?.let { parseRectF(it) } ?: RectF())
        RenderState.spareRect.set(bundle.getString("subjectAreaOnScreen")?.let { parseRectF(it) } ?: RectF())
        previewRect.set(0f, 0f, data.previewWidth.toFloat(), data.previewHeight.toFloat())
        // The restored collections are cast unchecked to the types this class expects; a wrong
        // element type only shows up later, when an element is read.
        @Suppress("UNCHECKED_CAST") videoTrims = data.videoTrims as HashMap<Int, List<TrackRange>>
        vidThumbnails.clear()
        vidThumbnails.addAll(data.vidThumbnails as ArrayList<MediaClip>)
        bgThumbnails.clear()
        bgThumbnails.addAll(data.bgThumbnails as ArrayList<MediaClip>)
        slotPx = data.slotPxs
        slotTime = data.slotTime
        var mediaLoaded = true
        MainActivity.lastVideoUri = data.createdVideoUri
        track1Volume = data.track1Volume
        track2Volume = data.track2Volume
        currProject = data.currProject
        audioBelongsToVideo = data.audioBelongsToVideo
        autoEraserEnabled = data.autoEraserEnabled
        saveChanges = data.saveChanges
        markerPos = data.markerPos
        gainStep = data.gainsStep
        trackToUpdate = data.nReelToUpdate
        zoomLevel = data.zoomLevel
        scaleType = data.scaleType
        bgColor = data.bgColor
        useSmartBg = data.useSmartBg
        accurateSegmentation = data.accurateSegmentation
        fgHasEdgeFade = data.fgVideoHasEdgeFade
        AmplitudeScale.applyGlobalVolume()
        soundFiles.clear()
        soundFiles.addAll(data.soundFiles as ArrayList<AudioClip>)
        // Returns how many of the saved files could not be found again.
        val filesLost = AmplitudeScale.setAudioSourcesFrom(soundFiles)
        videoPath = data.videoPath
        // If even one file is lost, or none were saved, every sound file is dropped and the saved
        // tracks are not restored at all.
        if (filesLost > 0 || soundFiles.isEmpty()) {
            soundFiles.clear()
            if (videoPath == null) {
                mediaLoaded = false
                saveChanges = false
                vidThumbnails.clear()
            } else updateThumbnailStarts().also { updateThumbnailPixels() }
        } else {
            // The normalisation factors reach the native layer before the tracks are copied and
            // pushed to it.
            val factors = data.normFactors
            if (factors != null) {
                normFactors = factors
                val jni: JNI.Companion = JNI.Companion
                jni.setNormFactors(factors)
            }
            voiceTrack.copyFrom(data.voiceTrack)
            AmplitudeScale.pushTrackToNative(voiceTrack)
            musicTrack.copyFrom(data.musicTrack)
            AmplitudeScale.pushTrackToNative(musicTrack)
            AmplitudeScale.applyReelSources(voiceTrack.audioClips, musicTrack.audioClips)
            // This also recomputes starts and pixel widths, so the video-only branch above has to
            // do that by hand.
            updateSeparatorVisibility()
        }
        globalPaths.clear()
        // An empty string means no shapes were saved, so decoding is skipped and the list stays
        // empty.
        val encoded = bundle.getString("paths", "")
        if (encoded.isNotEmpty()) PathCodec.decodeInto(getApplication(), globalPaths, encoded)
        return mediaLoaded
    }

    /**
     * Builds a Bundle of the whole editor state and writes it as JSON to the session file; an
     * IOException is printed and not rethrown, so a failed write leaves the old file as it was.
     */
    fun saveState() {
        val bundle = Bundle()
        val vg = vidThumbnails
        val bgt = bgThumbnails
        if (vg.isNotEmpty()) {
            // Each list is stored twice, once as flattened clip data and once as the animation
            // state, both base64-encoded.
            bundle.putString("vidThumbnails", ListSerializer.serializeToBase64(ThumbnailCodec.flattenThumbnails(vg)))
            bundle.putString("vidAnimations", ListSerializer.serializeToBase64(ThumbnailCodec.serializeThumbnails(vg)))
        }
        if (bgt.isNotEmpty()) {
            bundle.putString("bgThumbnails", ListSerializer.serializeToBase64(ThumbnailCodec.flattenThumbnails(bgt)))
            bundle.putString("bgAnimations", ListSerializer.serializeToBase64(ThumbnailCodec.serializeThumbnails(bgt)))
        }
        // The settings are saved in a fixed order with no keys, so whatever reads them must use
        // this same order.
        val videoSettings = ArrayList<String>()
        with(ExportSettings) {
            videoSettings.add(quality.toString())
            videoSettings.add(bitrate.toString())
            videoSettings.add(fps.toString())
            videoSettings.add(codec)
            videoSettings.add(container)
            videoSettings.add(audioCodec)
            videoSettings.add(audioBitrate)
            videoSettings.add(width.toString())
            videoSettings.add(height.toString())
            videoSettings.add(preset.toString())
            videoSettings.add(rotation.toString())
            videoSettings.add(sampleRate.toString())
            videoSettings.add(threads.toString())
        }
        bundle.putString("videoSettings", ListSerializer.serializeToBase64(videoSettings))
        bundle.putFloat("slotPxs", slotPx)
        bundle.putFloat("slotTime", slotTime)
        bundle.putFloat("markerPos", markerPos)
        val pRect = previewRect
        bundle.putInt("previewWidth", pRect.width().toInt())
        bundle.putInt("previewHeight", pRect.height().toInt())
        bundle.putBoolean("autoEraserEnabled", autoEraserEnabled)
        bundle.putBoolean("saveChanges", saveChanges)
        bundle.putBoolean("audioBelongsToVideo", audioBelongsToVideo)
        bundle.putString("createdVideoUri", MainActivity.lastVideoUri?.toString())
        bundle.putInt("gainStep", gainStep)
        bundle.putInt("trackToUpdate", trackToUpdate)
        bundle.putInt("track1Volume", track1Volume)
        bundle.putInt("track2Volume", track2Volume)
        bundle.putInt("zoomLevel", zoomLevel)
        bundle.putInt("scaleType", scaleType)
        bundle.putInt("fgVideoChunkId", getFgChunkId())
        // encodeInto appends to the one shared string, so every path and then its children end up
        // in a single string in list order; the last character of the built string is dropped
        // before it is stored.
        val allPathsBuilder = Ref.ObjectRef<String>()
        allPathsBuilder.element = ""
        for (path in globalPaths) {
            PathCodec.encodeInto(allPathsBuilder, path)
            path.children?.forEach {
                PathCodec.encodeInto(allPathsBuilder, it)
            }
        }
        bundle.putString("paths", if (allPathsBuilder.element.isEmpty()) "" else allPathsBuilder.element.dropLast(1))
        val jni: JNI.Companion = JNI.Companion
        // The factors are read back from the native layer, where restoreState put them.
        bundle.putString("normFactors", floatArrayToJson(jni.getNormFactors()))
        bundle.putString("videoTrims", Gson().toJson(videoTrims))
        bundle.putString("reelOffsets", intArrayToJson(reelOffsets))
        if (videoPath != null) {
            bundle.putString("videoPath", videoPath)
        }

        bundle.putString("videoFramesRectF", rectToString(Globals.videoFramesRect))

        // The counts tell the reader how many soundFile, voiceSFId and musicSFId entries to
        // expect.
        bundle.putInt("nSoundFiles", soundFiles.size)
        bundle.putInt("nVoiceSFSorted", voiceTrack.audioClips.size)
        bundle.putInt("nMusicSFSorted", musicTrack.audioClips.size)
        // Each clip becomes one string with its fields joined by "@#%", in this order:
        // offsetMillis, enabled, filePath, fileName, fadeMode.
        soundFiles.forEachIndexed { i, clip ->
            bundle.putString("soundFile$i", "${clip.offsetMillis}@#%${clip.enabled}@#%${clip.filePath}@#%${clip.fileName}@#%${clip.fadeMode}")
        }
        // Each clip's id is reset to its position in soundFiles before the track entries are
        // written, so voiceSFId and musicSFId point into the soundFile entries above; this step
        // must stay ahead of the next two lines.
        soundFiles.forEachIndexed { i, clip -> clip.id = i }
        voiceTrack.audioClips.forEachIndexed { i, clip -> bundle.putInt("voiceSFId$i", (clip as AudioClip).id) }
        musicTrack.audioClips.forEachIndexed { i, clip -> bundle.putInt("musicSFId$i", (clip as AudioClip).id) }

        bundle.putString("voiceST", voiceTrack.toSaveString())
        bundle.putString("musicST", musicTrack.toSaveString())

        bundle.putInt("bgColor", bgColor)
        bundle.putBoolean("useSmartBg", useSmartBg)
        bundle.putBoolean("accurateSegmentation", accurateSegmentation)
        bundle.putBoolean("fgVideoHasEdgeFade", fgHasEdgeFade)
        bundle.putString("normSubjectsAreaRectF", rectToString(RenderState.unitRect))
        bundle.putString("subjectAreaDstRectF", rectToString(RenderState.tempRect))
        bundle.putString("subjectAreaOnScreen", rectToString(RenderState.spareRect))


        // Project fields are joined by "@%~#"; with no project the key is stored as null.
        bundle.putString("currProject", currProject?.let { "${it.id}@%~#${it.title}@%~#${it.size}@%~#${it.thumbnail}@%~#${it.path}@%~#${it.date}" })

        // The file's modification time is set to now after a successful write.
        val sessionFile = MediaUtils.getSessionFile(getApplication())
        try {
            val jsonBundle = MediaUtils.bundleToJson(bundle)
            val outputWriter = OutputStreamWriter(FileOutputStream(sessionFile))
            outputWriter.write(jsonBundle.toString())
            outputWriter.close()
            sessionFile.setLastModified(System.currentTimeMillis())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    var lastIndex = -1
    /**
     * One entry per distinct file: addSelectedSongs and addSongToTrack reuse an existing clip, so
     * a clip placed on both tracks appears here only once.
     */
    @JvmField val soundFiles = ArrayList<AudioClip>()
    @JvmField val spareList = ArrayList<AudioClip>()
    /**
     * Pool of sound tasks in use; acquireTask, releaseTask and recycleTask move tasks between this
     * list and idleTasks, and rebuildTracks disposes both.
     */
    val busyTasks = ArrayList<SoundTask>()
    val idleTasks = ArrayList<SoundTask>()
    /** Saved song selection; dropped when it refers to songs that are no longer loaded. */
    var selectionState: SoundProject? = null

    @JvmField
    var videoPath: String? = null

    @JvmField var currProject: ProjectInfo? = null

    @JvmField var renderState: RenderState? = null
    @JvmField var isLoading = false

    @JvmField var voiceSelection: BackgroundWorker? = null
    @JvmField var musicSelection: BackgroundWorker? = null
    /**
     * Track ids are 0 (voice) and 1 (music), and both receive the zoomLevel in effect when this
     * model is built.
     */
    @JvmField val voiceTrack = SoundTrack(this, 0, zoomLevel)
    @JvmField val musicTrack = SoundTrack(this, 1, zoomLevel)

    /**
     * Moves the most recently acquired busy task back to the idle pool after releasing it; returns
     * null when none is busy.
     */
    fun releaseTask(): SoundTask? = if (busyTasks.isNotEmpty()) {
        val job = busyTasks.removeAt(busyTasks.size - 1)
        job.release()
        idleTasks.add(job)
        job
    } else null

    /**
     * Picks a gain step from the combined length of both tracks divided by 60. A total of 9000
     * gives 150 and so a step of 32, and a largest fadeMode of 40 would then raise it to 40.
     */
    fun updateGainStep() {
        val totalDuration = voiceTrack.getTotalDuration() + musicTrack.getTotalDuration()
        val avgDuration = totalDuration / 60f
        val maxFadeMode = soundFiles.maxOfOrNull { it.fadeMode } ?: 0
        val autoStep = when {
            avgDuration > 180f -> 64
            avgDuration > 120f -> 32
            avgDuration > 60f -> 16
            avgDuration > 30f -> 8
            else -> 4
        }
        gainStep = if (maxFadeMode < autoStep) autoStep else maxFadeMode
    }

    /**
     * Adds each picked song to the track that trackToUpdate selects, making a new clip only for
     * songs not already in soundFiles.
     */
    fun addSelectedSongs(selectedSongs: List<AudioItem>) {
        val targetTrack = if (trackToUpdate == 0) voiceTrack.audioClips else musicTrack.audioClips
        // The track's sound is composed again from its clips, the new ones with them.
        (if (trackToUpdate == 0) voiceTrack else musicTrack).audioInfo = null
        // A track that was empty gets its volume reset to 100 before clips are added.
        if (targetTrack.isEmpty()) {
            if (trackToUpdate == 0) track1Volume = 100 else track2Volume = 100
            AmplitudeScale.applyGlobalVolume()
        }
        if (keyboardShown) {
            val inputMethodManager = getApplication<Application>().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            keyboardShown = false
        }
        // If the same song is picked twice, the first pick creates the clip and the second finds
        // it, so the track holds that clip twice.
        selectedSongs.forEach { status ->
            val existing = soundFiles.firstOrNull {
                // A song with mediaId -1 is matched by file path; any other is matched against the
                // clip's offsetMillis.
                if (status.mediaId == -1L) status.path == it.filePath else status.mediaId == it.offsetMillis
            }
            val clip: AudioClip
            if (existing == null) {
                clip = AudioClip(status.path, status.title, status.mediaId, status.external)
                soundFiles.add(clip)
                targetTrack.add(clip)
            } else {
                targetTrack.add(existing)
            }
        }
    }

    /**
     * Frees every sound file that neither track uses: its buffers are dropped, it leaves
     * soundFiles and its text file is deleted.
     */
    fun deleteUnusedSongs() {
        // Walks the indices backwards so that removing an entry does not shift the ones still to
        // be visited.
        for (i in soundFiles.indices.reversed()) {
            val clip = soundFiles[i]
            if (clip !in voiceTrack.audioClips && clip !in musicTrack.audioClips) {
                clip.primaryBuffer = null
                clip.secondaryBuffer = null
                clip.currentBuffer = null
                clip.playbackBuffer = null
                soundFiles.remove(clip)
                clip.getTextFile(getApplication()).delete()
            }
        }
    }

    /**
     * Adds a media item to the specified track if not already present.
     * Reuses the existing instance to avoid duplicates.
     */
    fun addSongToTrack(track: SoundTrack?, clip: AudioClip) {
        // Files count as the same when their paths match; track must not be null, or the !! throws
        // a NullPointerException.
        val existing = soundFiles.firstOrNull { it.filePath == clip.filePath }
        if (existing == null) {
            soundFiles.add(clip)
            track!!.audioClips.add(clip)
        } else {
            track!!.audioClips.add(existing)
        }
    }

    /**
     * Recomputes start times and pixel widths, then sets the visible/enabled flags
     * of each inner background thumbnail from its neighbours.
     */
    fun updateSeparatorVisibility() {
        updateThumbnailStarts()
        updateThumbnailPixels()

        // The first and last entries, which are the separators, are skipped, so the neighbour
        // lookups never go out of range.
        for (i in 1 until bgThumbnails.size - 1) {
            val thumbnail = bgThumbnails[i]
            if (thumbnail.hasIndex()) {
                val prevThumbnail = bgThumbnails[i - 1]
                val nextThumbnail = bgThumbnails[i + 1]
                // In a run of consecutive indexed thumbnails, only the first is visible and only
                // the last is enabled.
                thumbnail.visible = !prevThumbnail.hasIndex()
                thumbnail.enabled = !nextThumbnail.hasIndex()
            } else {
                thumbnail.visible = true
                thumbnail.enabled = true
            }
        }
    }

    /**
     * Widths are whole pixels, but the dropped fractions are carried forward so the total stays
     * close to the true length. With 10.4 px per clip the widths come out 10, 10, 11 (the carry
     * goes 0.4, 0.8, 1.2 and then back to 0.2).
     */
    fun updateThumbnailPixels() {
        var thumbnailPixelsSum = 0f
        vidThumbnails.forEach {
            val chunkDurationPx = timeToPx(it.duration)
            val chunkDurationPxTruncated = chunkDurationPx.toInt()
            thumbnailPixelsSum += chunkDurationPx - chunkDurationPxTruncated
            it.defaultDuration = chunkDurationPxTruncated + thumbnailPixelsSum.toInt()
            if (thumbnailPixelsSum >= 1f) thumbnailPixelsSum -= 1f
        }
        thumbnailPixelsSum = 0f
        bgThumbnails.forEach {
            val chunkDurationPx = timeToPx(it.duration)
            val chunkDurationPxTruncated = chunkDurationPx.toInt()
            thumbnailPixelsSum += chunkDurationPx - chunkDurationPxTruncated
            it.defaultDuration = chunkDurationPxTruncated + thumbnailPixelsSum.toInt()
            if (thumbnailPixelsSum >= 1f) thumbnailPixelsSum -= 1f
        }
    }

    /** Syncs cumulative start times (in seconds) for all thumbnail lists. */
    fun updateThumbnailStarts() {
        // Each start is the sum of the durations before it, so any change to a duration must be
        // followed by this call.
        var s = 0f
        vidThumbnails.forEach {
            it.progress = s
            s += it.duration
        }
        s = 0f
        bgThumbnails.forEach {
            it.progress = s
            s += it.duration
        }
    }

    /**
     * Disposes every idle task, then disposes the oldest busy tasks (from the front) until at most
     * 10 remain, then adds the job, so at most 11 stay busy.
     */
    fun recycleTask(job: SoundTask) {
        if (idleTasks.isNotEmpty()) disposeAll(idleTasks)
        while (busyTasks.size > 10) {
            busyTasks.removeAt(0).dispose()
        }
        busyTasks.add(job)
    }

    /** Marks the project as changed (or not), so it is saved. */
    fun setDirty(dirty: Boolean) {
        saveChanges = dirty
    }

    fun refreshDisplay() {
        // Reads the sizes of thumbnails added since the last refresh; sizes already read are kept.
        viewModelScope.launch(Dispatchers.Default) {
            // The loader works on a copy of both lists and runs without being awaited, so this
            // returns before any size is read.
            ImageSizeLoader(ArrayList(vidThumbnails + bgThumbnails), null).invokeSuspend(Unit)
        }
    }

    /**
     * Does nothing when neither track has audio.
     */
    fun updateSlotScale() {
        if (!hasSoundTracks()) return
        // The voice track sets the scale when it has audio info, the music track when only it has,
        // and with neither the current slot length is kept as 4 s converted to pixels.
        slotPx = when {
            voiceTrack.audioInfo != null -> voiceTrack.pixelsToSamples(4f).toFloat()
            musicTrack.audioInfo == null -> timeToPx(4f)
            else -> musicTrack.pixelsToSamples(4f).toFloat()
        }
        slotTime = pxToSeconds(slotPx)
    }

    /** Applies random initial animations/positions to thumbnails that have none. */
    fun applyDefaultStyles() {
        // Only thumbnails whose startIndex, selectedIndex and endIndex are all still -1 are
        // styled; any that already have a style keep it.
        val list = bgThumbnails
        list.forEachIndexed { i, chunk ->
            val prev = if (i > 0) list[i - 1].state else null
            val cap = if (chunk.duration > ThumbnailState.DEFAULT_SCALE * 2) ThumbnailState.DEFAULT_SCALE else chunk.duration / 2f
            val s = chunk.state
            if (s.startIndex == -1 &&
                s.selectedIndex == -1 &&
                s.endIndex == -1) {
                // The incoming type repeats the previous thumbnail's outgoing type, which is
                // already set because the list is walked in order; a random type is drawn only for
                // the first entry.
                val prevSelected = prev?.selectedIndex ?: randomSpacerType()
                // The first clip after the leading separator gets no incoming transition, and a
                // previous type of 0 is turned into 7.
                s.startIndex = if (list.indexOf(chunk) == 1) {
                    0
                } else if (prevSelected == 0) 7 else prevSelected
                s.scaleX = if (list.indexOf(chunk) == 1) 0f else cap

                // Positions that are 0 or 1 mod 3 get end style 8 or 10; the others get 11 when
                // the image's aspect ratio differs from the preview's by more than 35 percent,
                // else 10.
                s.endIndex = when (list.indexOf(chunk) % 3) {
                    0 -> 8
                    1 -> 10
                    else -> {
                        val chunkRatio = chunk.imageSize.x / (chunk.imageSize.y * 1.0f)
                        val dstRatio = previewRect.width() / previewRect.height()
                        // For a 1920x1080 image in a 1080x1920 preview, the difference is (1.778 -
                        // 0.5625) / 0.5625, about 2.16, so 11 is chosen.
                        val diff = Math.abs(chunkRatio - dstRatio) / Math.min(chunkRatio, dstRatio)
                        if (diff > 0.35f) 11 else 10
                    }
                }
                // A saved marginLeft/rowIndex pair is kept; otherwise the anchor is the image's
                // centre.
                val position = if (s.marginLeft != -1 && s.rowIndex != -1) {
                    Point(s.marginLeft, s.rowIndex)
                } else {
                    Point(chunk.imageSize.x / 2, chunk.imageSize.y / 2)
                }
                s.marginLeft = position.x
                s.rowIndex = position.y

                // The last thumbnail before the trailing separator gets no outgoing transition
                if (list.indexOf(chunk) == list.lastIndex - 1) {
                    s.selectedIndex = 0
                    s.scaleY = 0f
                }
                else {
                    // Any outgoing type is allowed here, but 3 and 7 are stored as 1 while the cap
                    // still applies.
                    val sType = randomSpacerType()
                    s.selectedIndex = sType
                    s.scaleY =
                        if (sType == 0) 0f else if (sType == 3 || sType == 7) {
                            s.selectedIndex = 1;
                            cap
                        } else cap
                }
            }
        }
    }

    /** Passes the current trims of each selected reel to its host. */
    fun refreshTrackSongs() {
        // -1 means that reel has no selection or no host, and it is then skipped.
        val voiceIndex = voiceSelection?.host?.index ?: -1
        val musicIndex = musicSelection?.host?.index ?: -1
        // If no trims are stored for that index, setSegments receives null.
        if (voiceIndex != -1) voiceSelection!!.host!!.setSegments(videoTrims[voiceIndex])
        if (musicIndex != -1) musicSelection!!.host!!.setSegments(videoTrims[musicIndex])
    }

    /** Processes the given songs on a background dispatcher and returns the value it produced. */
    suspend fun processSongs(list: List<AudioItem>): Int {
        // The copy coroutine writes its result into this ref; if it never sets the ref, 0 is
        // returned.
        val r = Ref.IntRef()
        withContext(Dispatchers.Default) {
            CopyMediaFilesCoroutine(this@VideoEditorViewModel, list, r, null).invokeSuspend(Unit)
        }
        return r.element
    }

    fun rebuildTracks() {
        // Every sound task is disposed before the filter lists are rebuilt.
        disposeAll(busyTasks)
        disposeAll(idleTasks)
        // Each group's end is set to its start plus its total span before the links are cleared
        // below.
        voiceTrack.allFilters.filterIsInstance<GroupSegment>().forEach { gs -> gs.end = gs.start + GroupSegment.totalSpan(gs) }
        musicTrack.allFilters.filterIsInstance<GroupSegment>().forEach { gs -> gs.end = gs.start + GroupSegment.totalSpan(gs) }
        val bgVoiceAll = voiceTrack.allFilters
        // Every filter in the old list loses its sibling, child and parent links, including those
        // that the next step drops; any filter that is not a Segment makes the cast throw.
        bgVoiceAll.forEach { val s = it as Segment; s.prevSibling = null; s.nextSibling = null; s.firstChild = null; s.parent = null; s.children?.clear() }
        val bgMusicAll = musicTrack.allFilters
        bgMusicAll.forEach { val s = it as Segment; s.prevSibling = null; s.nextSibling = null; s.firstChild = null; s.parent = null; s.children?.clear() }
        // The full lists are then replaced by the tracks' active filters.
        bgVoiceAll.clear(); bgVoiceAll.addAll(voiceTrack.activeFilters)
        bgMusicAll.clear(); bgMusicAll.addAll(musicTrack.activeFilters)
    }

    /**
     * Gives the first imported item, or null when the import produced nothing.
     */
    suspend fun loadVideoItem(uri: Uri): AudioInfo? = resolveUris(arrayListOf(uri)).getOrNull(0)

    /**
     * The import runs on the Default dispatcher and fills the list, which is returned once it
     * finishes.
     */
    suspend fun resolveUris(uris: ArrayList<Uri>): java.util.ArrayList<AudioInfo> {
        val out = java.util.ArrayList<AudioInfo>()
        withContext(Dispatchers.Default) { importUris(uris, out, this@VideoEditorViewModel) }
        return out
    }

    /** Local file paths for the picked URIs, copying those that cannot be read in place. */
    suspend fun loadSoundFiles(list: List<*>): List<String> {
        val out = java.util.ArrayList<String>()
        // The collector runs on the Default dispatcher and writes the paths into out, which is
        // copied into a read-only list.
        withContext(Dispatchers.Default) { CollectUrisCoroutine(list, out, this@VideoEditorViewModel, null).invokeSuspend(Unit) }
        return out.toList()
    }

    /** Writes each clip's gain points to its text file, as the session saved next refers to them. */
    fun processTracks(clips: List<AudioClip>) {
        // Runs each action in turn on the caller's thread, unlike prepareSound, which launches it
        // on the Default dispatcher.
        clips.forEach { UiAction(it, 0, this).invoke() }
    }

    /** True when the voice or music track has audio. */
    fun hasSoundTracks(): Boolean = voiceTrack.hasAudio() || musicTrack.hasAudio()

    /**
     * Returns the end of the last entry that is not a separator, skipping trailing separators.
     */
    fun getTotalLength(): Float {
        if (vidThumbnails.isEmpty()) return 0f
        for (chunk in vidThumbnails.asReversed()) {
            if (!chunk.sizeKnown) return chunk.progress + chunk.duration
        }
        // Reached only when the list holds nothing but separators.
        throw NoSuchElementException("List contains no element matching the predicate.")
    }

    /**
     * Uses the index of the first indexed video thumbnail; if there is none, a new id is taken
     * from nextChunkId.
     */
    fun getFgChunkId(): Int {
        for (chunk in vidThumbnails) {
            if (chunk.hasIndex()) return chunk.index
        }
        return nextChunkId()
    }

    /**
     * Turns URIs into song items and leaves out any item whose path is missing or not an existing
     * file.
     */
    suspend fun toSongItems(uris: ArrayList<Uri>): java.util.ArrayList<AudioItem> {
        val infos = resolveUris(uris)
        val out = java.util.ArrayList<AudioItem>()
        for (info in infos) {
            out.add(run {
                val p = info.path
                if (p != null && File(p).exists()) {
                    val name = info.title ?: run {
                        // With no title, the name is the file name without its last extension, so
                        // "/a/b/song.mp3" becomes name "song" with type "mp3".
                        val name = p.drop(p.lastIndexOf("/") + 1).let { it.take(it.lastIndexOf(".").takeIf { it != -1 } ?: it.length) }
                        name
                    }
                    AudioItem(
                        name, p.drop(p.lastIndexOf(".") + 1), p, -1L, true
                    )
                } else null
            } ?: continue)
        }
        return out
    }

    /** Returns the next available unique chunk group ID. */
    fun nextChunkId(): Int {
        var max = 0
        vidThumbnails.forEach { if (it.hasIndex()) max = maxOf(max, it.index) }
        bgThumbnails.forEach { if (it.hasIndex()) max = maxOf(max, it.index) }
        return max + 1
    }

    /**
     * Fills the list with thumbnail entries for a video, applies its trims, then sets starts and
     * pixel widths; only file paths are set here, and no image is written.
     */
    fun buildThumbnails(w: VideoInfo, outThumbnails: ArrayList<MediaClip>) {
        outThumbnails.clear()
        val context = getApplication<Application>()
        val videoPath = w.path
        val lastModified = File(videoPath).lastModified().toString()
        // Thumbnails go in a folder named after the video's modification time, so a changed file
        // gets a new folder.
        val thumbDir = File(context.filesDir, "currProj/thumbnails/").apply { if (!exists()) mkdirs() }
        val folder = File(thumbDir, lastModified).apply { if (!exists()) mkdirs() }
        val originalName = File(w.path).name
        // About one thumbnail per 5 s, at least 1 and at most 50: 123 s gives 24 thumbnails of
        // 5.125 s, 7 s gives one of 7 s, and 600 s gives 50 of 12 s.
        val numThumbnails = (w.duration / 5f).toInt().coerceIn(1, 50)
        val stepSeconds = w.duration / numThumbnails
        for (i in 0 until numThumbnails) {
            val path = File(folder, "t$i.webp").absolutePath
            val chunk = MediaClip(path, stepSeconds).apply {
                imageSize.set(w.width, w.height)
                label = originalName
                index = w.videoChunkId
                scale = w.duration
            }
            outThumbnails.add(chunk)
        }
        val duration = w.duration
        if (outThumbnails.isNotEmpty()) {
            // Only the chunks after the last muted one get their duration redistributed
            var lastMutedIndex = -1
            for (i in outThumbnails.indices) {
                if (outThumbnails[i].muted) lastMutedIndex = i
            }
            var startIdx = lastMutedIndex + 1
            if (startIdx >= outThumbnails.size) startIdx = outThumbnails.lastIndex

            // The loop moves the start back one entry at a time until the time left after the
            // entries before it gives each remaining entry at least 2 s. If it reaches 0, every
            // entry gets the plain average.
            var avgDuration = duration / outThumbnails.size
            // Move the start back until every redistributed chunk lasts at least 2 seconds
            while (startIdx > 0) {
                var mutedDuration = 0f
                for (j in 0 until startIdx) {
                    mutedDuration += outThumbnails[j].duration
                }
                avgDuration = (duration - mutedDuration) / (outThumbnails.size - startIdx)
                if (avgDuration >= 2f) break
                startIdx--
                if (startIdx == 0) avgDuration = duration / outThumbnails.size
            }
            // Durations change under the render lock, and each redistributed entry is unmuted.
            synchronized(RenderState.lock) {
                for (k in startIdx until outThumbnails.size) {
                    outThumbnails[k].duration = avgDuration
                    outThumbnails[k].muted = false
                }
            }
        }
        // Starts are computed after the separators are added, so the first clip starts at 0 behind
        // the leading one.
        addSeparators(outThumbnails)
        var s = 0f
        outThumbnails.forEach {
            it.progress = s; s += it.duration
        }
        // Building thumbnails marks the project as changed.
        saveChanges = true
        val trims = w.trims
        // Trim bounds are microseconds and are compared with each clip's span in seconds;
        // separators are not changed.
        if (!trims.isNullOrEmpty()) {
            for (chunk in outThumbnails) {
                if (!chunk.sizeKnown) {
                    val ti = chunk.progress
                    val tf = ti + chunk.duration
                    var trimmedDuration = chunk.duration
                    // A trim that covers the whole clip leaves it at 0. Otherwise each overlap is
                    // subtracted: a clip spanning 10 to 15 s with a trim from 12 to 20 s loses 3
                    // s, which leaves 2 s.
                    for (t in trims) {
                        val tii = (t.start / 1000000.0).toFloat()
                        val tff = (t.end / 1000000.0).toFloat()
                        if (ti >= tii && tf <= tff) {
                            trimmedDuration = 0f
                            break
                        }
                        // In order, the cases are a trim lying inside the clip, a trim covering
                        // the clip's start, and a trim covering its end; a trim that does not
                        // overlap is skipped.
                        trimmedDuration -= when {
                            ti <= tii && tf >= tff -> abs(tff - tii)
                            ti >= tii && ti < tff -> abs(tff - ti)
                            tf > tii && tf <= tff -> abs(tf - tii)
                            else -> continue
                        }
                    }
                    chunk.duration = trimmedDuration
                }
            }
            // Clips trimmed to nothing are removed and the starts are laid out again, so the
            // remaining clips sit end to end.
            outThumbnails.removeAll { !it.sizeKnown && it.duration <= 0f }
            s = 0f
            outThumbnails.forEach {
                it.progress = s; s += it.duration
            }
        }
        // Same carried-fraction width calculation as updateThumbnailPixels, applied to the list
        // just built.
        var thumbnailPixelsSum = 0f
        outThumbnails.forEach {
            val chunkDurationPx = timeToPx(it.duration)
            val chunkDurationPxTruncated = chunkDurationPx.toInt()
            thumbnailPixelsSum += chunkDurationPx - chunkDurationPxTruncated
            it.defaultDuration = chunkDurationPxTruncated + thumbnailPixelsSum.toInt()
            if (thumbnailPixelsSum >= 1f) thumbnailPixelsSum -= 1f
        }
    }

    /** Pixel positions of the trim starts of each reel (0 = video thumbnails, else background). */
    fun getReelOffsets(i: Int): IntArray? {
        // Only the first thumbnail of each run that shares a group id adds offsets, measured from
        // that thumbnail's start.
        val chunks = if (i == 0) vidThumbnails else bgThumbnails
        val offsets = ArrayList<Int>()
        var lastGroupId = -1
        for (chunk in chunks) {
            if (chunk.hasIndex()) {
                val groupId = chunk.index
                if (groupId != lastGroupId) {
                    val groupStart = chunk.progress
                    val ranges = videoTrims[groupId]
                    if (ranges != null) {
                        var elapsed = 0f
                        for (t in ranges) {
                            // Each range start is shifted back by the length of the ranges before
                            // it. For a group starting at 10 s with ranges 2 to 4 s and 6 to 9 s,
                            // the offsets are at 12 s and 14 s, converted to pixels.
                            val relStart = t.start / 1_000_000f
                            val relEnd = t.end / 1_000_000f
                            offsets.add(timeToPx(relStart - elapsed + groupStart).toInt())
                            elapsed += relEnd - relStart
                        }
                    }
                    lastGroupId = chunk.index
                }
            }
        }
        // null when no indexed group has trims, rather than an empty array.
        return if (offsets.isNotEmpty()) offsets.toIntArray() else null
    }

    init {
        // viewModelScope runs this on the main dispatcher, and it is cancelled when the view model
        // is cleared.
        viewModelScope.launch {
            startup(this@VideoEditorViewModel)
        }
    }

}
