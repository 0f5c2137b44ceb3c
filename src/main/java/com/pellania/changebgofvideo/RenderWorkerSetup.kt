/*
 * Runs one background render for the worker, but only while the "key_rr" preference is set. It
 * resets progress state, makes the worker a foreground service with a notification and takes a
 * wake lock. It then restores the saved session into the worker and into shared static fields, and
 * calls VideoRendererWorker.muxOutput. The "rs" preference is 1 during the run and holds the
 * outcome afterwards.
 */
package com.pellania.changebgofvideo

import android.content.pm.ServiceInfo
import android.os.Build
import android.os.PowerManager
import androidx.recyclerview.widget.PixelSize
import androidx.work.ForegroundInfo
import androidx.work.await
import app.media.Globals
import app.media.RenderState
import app.media.MediaUtils
import app.ui.ExportSettings
import app.ui.PathCodec
import app.ui.getPrefBoolean
import app.ui.putPrefBoolean
import app.ui.putPrefInt

class RenderWorkerSetup(private val worker: VideoRendererWorker) {

    suspend fun run() {
        val context = worker.applicationContext
        // When the flag is unset nothing is reset or rendered; it is cleared at the end, so a
        // repeat call after a finished run returns here.
        if (!getPrefBoolean(context, "key_rr", false)) {
            return
        }

        worker.frameCount = 0
        // The static cancel flag is read after muxOutput to choose the final "rs" value, so a
        // stale true here would record this run as cancelled.
        VideoRendererWorker.cancelled = false
        VideoRendererWorker.resultUri = null
        worker.lastProgress = -1

        // Typed as the companion, JNI.Companion reads the static field rather than the nested
        // class.
        val jni: JNI.Companion = JNI.Companion
        jni.stopIt(false)
        Globals.renderActive = true
        putPrefInt(context, 1, "rs")

        worker.createNotification()

        // From API 34 the special-use service type is declared, and older versions pass 0; both
        // need the builder that createNotification has just made.
        val foregroundInfo = if (Build.VERSION.SDK_INT >= 34) {
            ForegroundInfo(51423, worker.notificationBuilder!!.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            ForegroundInfo(51423, worker.notificationBuilder!!.build(), 0)
        }

        val resultFuture = worker.setForegroundAsync(foregroundInfo)
        // Awaiting means the worker is in the foreground before the wake lock and the long render
        // start.
        resultFuture.await()

        val powerManager = worker.applicationContext.getSystemService("power") as PowerManager
        worker.wakeLock = powerManager.newWakeLock(1, "ChangeBackgroundOfVideo:RenderWorker")
        // 59 × 60 × 1000 = 3,540,000 ms, so the lock lapses by itself after 59 minutes if the
        // release below is not reached.
        worker.wakeLock?.acquire(59L * 60 * 1000)

        val ctx = worker.applicationContext
        val sessionFile = MediaUtils.getSessionFile(ctx)
        val bundle = MediaUtils.readBundleFromFile(sessionFile)
        // With no readable bundle the restore is skipped, and the render runs with the shared
        // state as it already stands.
        if (bundle != null) {
            val editorBgColor = VideoEditorViewModel.bgColor
            val projectData = AmplitudeScale.restoreSessionData(
                null,
                worker.applicationContext,
                bundle,
                false,
                true
            )
            worker.projectData = projectData

            VideoEditorViewModel.bgColor = projectData.bgColor
            VideoEditorViewModel.useSmartBg = projectData.useSmartBg
            VideoEditorViewModel.autoEraserEnabled = projectData.autoEraserEnabled
            VideoEditorViewModel.accurateSegmentation = projectData.accurateSegmentation
            VideoEditorViewModel.fgHasEdgeFade = projectData.fgVideoHasEdgeFade
            @Suppress("UNCHECKED_CAST") VideoEditorViewModel.videoTrims = projectData.videoTrims as HashMap<Int, List<app.media.TrackRange>>

            worker.projectId = projectData.fgVideoChunkId

            Globals.videoFramesRect.set(projectData.videoFramesRectF)
            RenderState.unitRect.set(projectData.normSubjectsAreaRectF)
            Globals.cropRect.setEmpty()

            VideoEditorViewModel.track1Volume = projectData.track1Volume
            VideoEditorViewModel.track2Volume = projectData.track2Volume
            
            projectData.normFactors?.let { VideoEditorViewModel.normFactors = it }
            projectData.reelOffsets?.let { VideoEditorViewModel.reelOffsets = it }
            // The native sources were cleared when the render was queued, so the saved sound
            // files and tracks are registered again for the audio mix.
            AmplitudeScale.applyAudioState(projectData.soundFiles, projectData.voiceTrack, projectData.musicTrack)

            val savedPathsStr: String = bundle.getString("paths", "")
            // Overlays are rebuilt only from a non-empty "paths" string; otherwise the worker's
            // overlay list is left untouched.
            if (savedPathsStr.length > 0) {
                val overlays = worker.overlays
                overlays.clear()
                val ctxPath = worker.applicationContext
                PathCodec.decodeInto(ctxPath, overlays, savedPathsStr)
            }

            val segments = worker.segments
            segments.clear()
            @Suppress("UNCHECKED_CAST") segments.addAll(projectData.bgThumbnails as ArrayList<app.media.MediaClip>)

            // Each segment starts where the previous one ends
            var tVal = 0f
            // For durations 2, 3 and 4 the segments get progress 0, 2 and 5.
            for (segment in segments) {
                segment.progress = tVal
                tVal += segment.duration
            }
        }
        val videoWidth = ExportSettings.width
        val videoHeight = ExportSettings.height
        worker.videoSize = PixelSize(videoWidth, videoHeight)
        worker.dstRect.set(0f, 0f, videoWidth.toFloat(), videoHeight.toFloat())
        VideoEditorViewModel.previewRect.set(0f, 0f, (worker.videoSize.a).toFloat(), (worker.videoSize.b).toFloat())
        worker.totalFrames = ExportSettings.frameCount
        VideoRendererWorker.muxOutput(worker)

        // A cancel flagged during muxOutput records 3 and a completed run records 2, replacing the
        // 1 written at the start.
        if (VideoRendererWorker.cancelled) {
            putPrefInt(context, 3, "rs")
        } else {
            putPrefInt(context, 2, "rs")
        }
        putPrefBoolean(context, "key_rr", false)
        worker.wakeLock?.release()
    }
}
