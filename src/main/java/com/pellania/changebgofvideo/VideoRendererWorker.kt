/*
 * Control runs from muxOutput to renderVideo and then runEncoder, whose loop calls
 * getCompositedFrame for each frame; that chains getFrameAt, segmentPerson and compositeFrame and
 * returns the one reused frame bitmap. renderVideo creates the retriever, RenderState and frame
 * canvas that those per-frame steps dereference, and its finally block releases them, so those
 * steps work only while it runs. videoSize, segments, overlays, dstRect, totalFrames and
 * projectData must be filled before renderVideo. Progress reaches the notification only after
 * createNotification has run. The companion flags are written from outside and read by the loop
 * between frames.
 */
package com.pellania.changebgofvideo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.PixelSize
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.media.EglFrameRenderer
import app.media.FrameEncoder
import app.media.MappingCallback
import app.media.MediaClip
import app.media.MediaUtils
import app.media.ProgressCallback
import app.media.RenderState
import app.media.SessionData
import app.media.setWorkProgressCoroutine
import app.shape.EditablePath
import app.soundtrack.coroutines.ProgressListener
import app.ui.ExportSettings
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.Segmenter
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenter
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions
import com.pellania.fragments.VideoRendererFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Renders the saved project into a video in the background: each frame is the background clip at
 * that time with the segmented foreground video frame and the drawn paths on top, encoded to a
 * video stream, then joined with the rendered audio into the output file.
 *
 * Progress goes to WorkManager as "work_progress_type" (0 frames rendered, 1 effects percent,
 * 2 saving percent) and "work_progress", and to the foreground notification.
 */
class VideoRendererWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * These flags are process-wide and nothing here resets cancelled, so a value left true makes
     * the next render's frame loop end before its first frame.
     */
    companion object {
        /** Set to stop the render; checked between frames and stages. */
        @JvmField
        @Volatile
        var cancelled = false

        /** While set, the render waits between frames and progress steps. */
        @JvmField
        @Volatile
        var paused = false

        /** The finished video, or null when the last render did not produce one. */
        @JvmField
        @Volatile
        var resultUri: Uri? = null

        /**
         * Every notify uses this one id, so each progress update replaces the same notification
         * instead of adding one.
         */
        private const val NOTIFICATION_ID = 51423
        /**
         * Used both to create the channel and by the builder; once the channel exists, later calls
         * skip creating it.
         */
        private const val CHANNEL_ID = "video_render"

        /**
         * Renders the video stream, then joins it with the project audio into the export path.
         * Returns when the output is written or the render was cancelled; resultUri is set only in
         * the first case.
         */
        @JvmStatic
        suspend fun muxOutput(worker: VideoRendererWorker) {
            val context = worker.applicationContext
            // This writes the silent video stream to the fixed cache file; a cancelled render can
            // leave that file partly written.
            worker.renderVideo()
            val videoStream = worker.videoStreamFile()
            // After a cancelled render the partial stream is removed and resultUri is left as it
            // was.
            if (cancelled) {
                videoStream.delete()
                return
            }
            // The export step keeps the free file name it found in the videos folder.
            val output = File(MediaUtils.getVideoDirectory(context), ExportSettings.filePath)
            // The videos folder may not exist yet; the result of mkdirs is not checked.
            output.parentFile?.mkdirs()
            if (ExportSettings.hasAudio) {
                val m4aDir = File(context.filesDir, "m4a")
                if (!m4aDir.exists()) {
                    m4aDir.mkdirs()
                }
                // The fixed name means each render overwrites the previous mix, and the file is
                // removed once the join returns.
                val audioFile = File(m4aDir, "render_audio.m4a")
                // Stage 2: the audio tracks are mixed with their effects; native progress arrives
                // in per-mille.
                val jni: JNI.Companion = JNI.Companion
                jni.createSongSync(audioFile.absolutePath, worker.progressListener(ProgressCallback(worker, 1)))
                if (cancelled) {
                    videoStream.delete()
                    return
                }
                // Stage 3: audio and video streams are joined into the output file.
                val joined = jni.joinAudioVideoStreams(
                    audioFile.absolutePath,
                    videoStream.absolutePath,
                    output.absolutePath,
                    worker.progressListener(ProgressCallback(worker, 0))
                )
                // The mixed audio is removed whether or not the join succeeded.
                audioFile.delete()
                // A failed join leaves no video to offer.
                if (joined != 0) {
                    // With the output deleted, the exists check below leaves resultUri unset.
                    output.delete()
                }
            } else {
                // Without sound tracks the video stream is the output.
                MediaUtils.moveFile(videoStream, output)
                // No join runs here to report progress, so the saving stage is marked complete
                // directly.
                worker.dispatchProgress(2, 100)
            }
            // Both branches have finished with the stream file at this point, so it is removed in
            // either case.
            videoStream.delete()
            // A cancel that arrived while the audio was being joined is caught here.
            if (!cancelled && output.exists()) {
                resultUri = Uri.fromFile(output)
            }
        }
    }

    /**
     * Frames encoded so far, which is also the index of the next frame; each frame's time is
     * derived from it.
     */
    @JvmField
    var frameCount = 0

    /**
     * The last percent published. It starts at -1 so the first value always passes the repeat
     * check, and both the render and effects stages use it.
     */
    @JvmField
    var lastProgress = -1

    /**
     * The frame loop stops at this count. When it is 0, no frames are drawn and the reported
     * percent stays 0.
     */
    @JvmField
    var totalFrames = 0

    @JvmField
    var projectId = -1

    /**
     * The foreground video path is taken from here when it is set.
     */
    @JvmField
    var projectData: SessionData? = null

    /**
     * Null until createNotification runs, and until then showProgress does nothing.
     */
    @JvmField
    var notificationBuilder: NotificationCompat.Builder? = null

    @JvmField
    var wakeLock: PowerManager.WakeLock? = null

    /** Paths drawn over every frame, restored from the session. */
    @JvmField
    val overlays = ArrayList<EditablePath>()

    /** Background clips in order; each clip's progress is its start time in seconds. */
    @JvmField
    val segments = ArrayList<MediaClip>()

    /** Size of the composed frame, the preview size of the editor. */
    @JvmField
    var videoSize = PixelSize()

    /** The composed frame's bounds, the area the paths are scaled to. */
    @JvmField
    val dstRect = RectF()

    /**
     * Created in renderVideo; segmentPerson and compositeFrame use it with !!, so they may run
     * only after that setup.
     */
    private var renderState: RenderState? = null
    /**
     * The preview-sized frame that is reused for every frame, so each getCompositedFrame call
     * overwrites the bitmap returned by the previous call.
     */
    private var frameBitmap: Bitmap? = null
    private var frameCanvas: Canvas? = null
    /**
     * Null outside renderVideo, which makes getFrameAt return null.
     */
    private var retriever: MediaMetadataRetriever? = null
    /**
     * The index of the clip whose bitmap is cached; -1 means none, so the first frame always
     * decodes its clip.
     */
    private var bgIndex = -1
    private var bgBitmap: Bitmap? = null
    /**
     * Bitmap filtering smooths the scaling from the preview size to the encoder size.
     */
    private val scalePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Reused on every frame so the loop allocates no new rect.
     */
    private val scaleRect = RectF()
    /**
     * The segmenters are created on first use, kept across frames and closed when renderVideo
     * ends.
     */
    private var subjectSegmenter: SubjectSegmenter? = null
    private var selfieSegmenter: Segmenter? = null

    /**
     * Success is returned whenever run returns without throwing; whether a video was written is
     * known through resultUri.
     */
    override suspend fun doWork(): Result {
        RenderWorkerSetup(this).run()
        return Result.success()
    }

    /**
     * A fixed path: renderVideo writes it, and muxOutput reads it and deletes it.
     */
    fun videoStreamFile(): File = File(applicationContext.cacheDir, "render_video.mp4")

    /**
     * Builds the ongoing notification shown while the worker runs in the foreground.
     */
    fun createNotification() {
        val context = applicationContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8; before that the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // Low importance shows the notification without sound.
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }
        // setOnlyAlertOnce keeps frequent progress updates from alerting again, and the
        // determinate bar starts empty out of 100.
        notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.rendering))
            .setContentText(context.getString(R.string.rendering_app))
            .setSmallIcon(R.drawable.ic_play)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, 0, false)
    }

    /**
     * Shows progress (0..100) and text in the foreground notification.
     */
    fun showProgress(progress: Int, text: String) {
        val builder = notificationBuilder ?: return
        builder.setProgress(100, progress, false)
        builder.setContentText(text)
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * Publishes one progress value of the given type and waits until WorkManager has stored it.
     * Called from native progress callbacks, so it blocks instead of suspending.
     */
    fun dispatchProgress(type: Int, progress: Int) {
        // muxOutput also calls this from a coroutine, and there it blocks that thread until the
        // value is stored.
        runBlocking { setWorkProgressCoroutine(this@VideoRendererWorker, type, progress) }
    }

    /**
     * Progress of the effects stage, in percent; repeated values are dropped.
     */
    fun setProgress(progress: Int) {
        // For example, two calls with 42 in a row publish only once.
        if (progress == lastProgress) {
            return
        }
        lastProgress = progress
        // WorkManager only receives progress while the render screen is resumed; the notification
        // does not depend on this.
        if (VideoRendererFragment.isResumed) {
            dispatchProgress(1, progress)
        }
        val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // While the screen is off the notification is not updated, but lastProgress has already
        // changed, so the same value is not shown later; for example, "2/3: <label> 42%".
        if (pm.isInteractive) {
            val label = applicationContext.getString(R.string.applying_effects)
            showProgress(progress, String.format(Locale.getDefault(), "2/3: %s %d%%", label, progress))
        }
    }

    /**
     * Only onProgress's index reaches the callback; total, onReady and onCancelled are ignored.
     */
    private fun progressListener(callback: (Int) -> Unit): ProgressListener = object : ProgressListener {
        override fun onReady() {
        }

        override fun onProgress(index: Int, total: Int) {
            callback(index)
        }

        override fun onCancelled() {
        }
    }

    /**
     * Sets up the frame canvas, the compositor and the encoder, encodes every frame and releases
     * the decoder afterwards.
     */
    suspend fun renderVideo() {
        // videoSize.a is used as the width and b as the height; a size of zero or less makes
        // createBitmap throw.
        val width = videoSize.a
        val height = videoSize.b
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        frameBitmap = frame
        frameCanvas = canvas
        // RenderState draws into the canvas it is given here, so its output lands in frameBitmap.
        renderState = RenderState(applicationContext, segments, canvas)
        // The foreground is drawn where the editor showed it: the normalised frame rect is scaled
        // to pixels when each frame is composed.
        RenderState.scratchRect.set(app.media.Globals.videoFramesRect)
        val mmr = MediaMetadataRetriever()
        // The restored session names the foreground video; without one the export settings do.
        mmr.setDataSource(projectData?.videoPath ?: ExportSettings.videoPath)
        // Stored so that getFrameAt can decode frames from it during the loop.
        retriever = mmr
        // Encoders need even sizes; the scaled export size is used when it was chosen.
        val outWidth = evenSize(if (ExportSettings.scaledWidth > 0) ExportSettings.scaledWidth else width)
        val outHeight = evenSize(if (ExportSettings.scaledHeight > 0) ExportSettings.scaledHeight else height)
        val encoderFrame = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        // When no frame rate is set, 30 fps is used.
        val fps = if (ExportSettings.fps > 0) ExportSettings.fps else 30
        // About 0.2 bits per pixel per frame, a common quality for H.264.
        val bitRate = (outWidth * outHeight * fps * 0.2f).toInt()
        val encoder = FrameEncoder(encoderFrame, outWidth, outHeight, fps, bitRate, videoStreamFile().absolutePath)
        // The finally block runs after a cancel or an exception as well, so the retriever and
        // segmenters are always released.
        try {
            runEncoder(encoder)
        } finally {
            mmr.release()
            retriever = null
            renderState?.recycleBitmaps()
            bgBitmap = null
            // Resetting this makes the next render decode its first background again instead of
            // reusing a dropped bitmap.
            bgIndex = -1
            subjectSegmenter?.close()
            subjectSegmenter = null
            selfieSegmenter?.close()
            selfieSegmenter = null
        }
    }

    /**
     * An odd size is rounded down: 1081 becomes 1080, and 1080 stays 1080.
     */
    private fun evenSize(size: Int): Int = if (size % 2 == 0) size else size - 1

    /**
     * Starts the encoder, muxer and GL surface, then composes and encodes frame after frame until
     * all are done or the render is cancelled.
     */
    suspend fun runEncoder(encoder: FrameEncoder) {
        // Surface colour format means the encoder takes its frames from the input surface, not
        // from byte buffers.
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encoder.width, encoder.height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger(MediaFormat.KEY_BIT_RATE, encoder.bitRate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, encoder.frameRate)
        // Requests a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        // MediaCodec requires the input surface to be created after configure and before start.
        val inputSurface = codec.createInputSurface()
        codec.start()
        encoder.encoder = codec
        encoder.bufferInfo = MediaCodec.BufferInfo()
        encoder.muxer = MediaMuxer(encoder.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        // The finally block reads this flag to decide whether the muxer may be stopped.
        encoder.muxerStarted = false
        val renderer = EglFrameRenderer(inputSurface, encoder.frameBuffer, encoder.width, encoder.height, encoder.frameRate)
        encoder.textureRenderer = renderer
        // This canvas draws into encoder.frameBuffer, the buffer the renderer was built with.
        val outCanvas = Canvas(encoder.frameBuffer)
        // Frame times count from 0, and the loop continues from the current frameCount.
        val total = totalFrames
        try {
            while (frameCount < total && !cancelled) {
                // A pause is polled every 50 ms, and a cancel ends the wait.
                while (paused && !cancelled) {
                    delay(50L)
                }
                // For example, frame 45 at 30 fps has time 1.5 s.
                val time = frameCount / encoder.frameRate.toFloat()
                val composed = getCompositedFrame(time)
                // The composed frame has the preview size; it is scaled to the encoder size.
                scaleRect.set(0f, 0f, encoder.width.toFloat(), encoder.height.toFloat())
                // Opaque black replaces the previous frame, so transparent areas of the composed
                // frame are encoded as black.
                outCanvas.drawColor(Color.BLACK)
                // A null source rect takes the whole bitmap and stretches it to the encoder size,
                // so the aspect ratio changes when the two sizes differ in ratio.
                outCanvas.drawBitmap(composed, null as Rect?, scaleRect, scalePaint)
                encoder.drawFrame(-1L)
                frameCount++
                reportFrame(total)
            }
            // A cancelled render's stream is thrown away, so the encoder is not drained to its end.
            if (!cancelled) {
                encoder.drainEncoder(true)
            }
        } finally {
            renderer.release()
            codec.stop()
            codec.release()
            // The codec may give no input surface, and then there is none to release.
            inputSurface?.release()
            val muxer = encoder.muxer
            // A muxer that never got a track cannot be stopped.
            if (encoder.muxerStarted) {
                muxer.stop()
            }
            muxer.release()
        }
    }

    /**
     * Type 0 carries the raw frame count, not a percent; this publishes by suspending instead of
     * blocking like dispatchProgress.
     */
    private suspend fun reportFrame(total: Int) {
        if (VideoRendererFragment.isResumed) {
            setWorkProgressCoroutine(this, 0, frameCount)
        }
        // For example, 150 of 600 frames gives 25; a total of 0 gives 0 instead of dividing by
        // zero.
        val percent = if (total > 0) frameCount * 100 / total else 0
        if (percent != lastProgress) {
            lastProgress = percent
            val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (pm.isInteractive) {
                val label = applicationContext.getString(R.string.rendering)
                showProgress(percent, String.format(Locale.getDefault(), "1/3: %s %d%%", label, percent))
            }
        }
    }

    /**
     * Composes the frame at time seconds: the background clip, the foreground video frame with its
     * background erased, and the paths.
     */
    suspend fun getCompositedFrame(time: Float): Bitmap {
        val frame = getFrameAt(time)
        val foreground = if (frame != null) segmentPerson(frame) else null
        // compositeFrame reads currentTime, so it must be set before that call.
        currentTime = time
        compositeFrame(foreground)
        // This is the shared frame bitmap, which is overwritten by the next call.
        return frameBitmap!!
    }

    private var currentTime = 0f

    /**
     * Decodes the foreground video frame closest to time seconds, or null past the video's end.
     */
    suspend fun getFrameAt(time: Float): Bitmap? {
        val mmr = retriever ?: return null
        // For example, 1.5 s becomes 1,500,000 µs.
        val timeUs = (time * 1000000L).toLong()
        // OPTION_CLOSEST decodes the frame nearest the time rather than the nearest sync frame,
        // which costs more per call.
        return mmr.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
    }

    /**
     * Erases the background of frame with the segmentation mask. With the auto eraser off the
     * frame is used as it is.
     */
    suspend fun segmentPerson(frame: Bitmap): Bitmap {
        if (!VideoEditorViewModel.autoEraserEnabled) {
            return frame
        }
        val mask = segmentationMask(frame) ?: return frame
        // A mutable copy is masked, so the decoded frame itself is left unchanged.
        val person = frame.copy(Bitmap.Config.ARGB_8888, true)
        RenderState.scratchClipRect.set(0, 0, person.width, person.height)
        // The !! requires the RenderState that renderVideo creates.
        renderState!!.applyMaskToCanvas(mask, Canvas(person))
        return person
    }

    /**
     * Mask whose alpha is the background confidence, so applying it erases the background; null
     * when segmentation failed.
     */
    private suspend fun segmentationMask(frame: Bitmap): Bitmap? = suspendCancellableCoroutine { cont ->
        val image = InputImage.fromBitmap(frame)
        // The subject segmenter needs API 24 and is used in the very accurate mode.
        if (Build.VERSION.SDK_INT >= 24 && VideoEditorViewModel.accurateSegmentation) {
            val options = SubjectSegmenterOptions.Builder()
                .enableMultipleSubjects()
                .enableSubjectConfidenceMasks()
                .build()
            // The client is built once and reused for later frames.
            val segmenter = subjectSegmenter ?: SubjectSegmentation.getClient(options).also { subjectSegmenter = it }
            segmenter.process(image)
                .addOnSuccessListener { result ->
                    val width = frame.width
                    // Everything starts as background; each subject's confidence lowers the mask
                    // alpha inside its box, the most confident subject winning where boxes overlap.
                    val pixels = IntArray(width * frame.height) { Color.argb(255, 0, 0, 0) }
                    for (subject in result.subjects) {
                        val confidence = subject.mask
                        for (y in 0 until subject.height) {
                            for (x in 0 until subject.width) {
                                // get() reads the subject-sized buffer in order, so the y-then-x
                                // loop must stay row by row to match it.
                                val alpha = 255 - (confidence.get() * 255).toInt()
                                val index = (subject.offsetY + y) * width + subject.offsetX + x
                                // Pixels of a subject box that fall outside the frame are skipped.
                                if (index in pixels.indices && alpha < Color.alpha(pixels[index])) {
                                    pixels[index] = Color.argb(alpha, 0, 0, 0)
                                }
                            }
                        }
                    }
                    // ALPHA_8 keeps only the alpha of each pixel.
                    val bitmap = Bitmap.createBitmap(width, frame.height, Bitmap.Config.ALPHA_8)
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, frame.height)
                    cont.resume(bitmap)
                }
                .addOnFailureListener { cont.resume(null) }
        } else {
            // Stream mode suits consecutive video frames.
            val options = SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                .build()
            val segmenter = selfieSegmenter ?: Segmentation.getClient(options).also { selfieSegmenter = it }
            segmenter.process(image)
                .addOnSuccessListener { mask: SegmentationMask ->
                    MappingCallback(0) { bitmap ->
                        cont.resume(bitmap as Bitmap)
                    }.invoke(mask)
                }
                .addOnFailureListener { cont.resume(null) }
        }
    }

    /**
     * Draws the background clip playing at the current time with foreground on top, then the
     * paths visible at that time.
     */
    suspend fun compositeFrame(foreground: Bitmap?) {
        // This relies on getCompositedFrame having set currentTime.
        val time = currentTime
        val index = segmentIndexAt(time)
        // A new clip bitmap is decoded only when the clip changes, so frames within one clip reuse
        // it.
        if (index != bgIndex) {
            bgIndex = index
            // With no clips the index is -1 and no background bitmap is drawn.
            bgBitmap = if (index >= 0) MediaUtils.decodeRotatedBitmap(1, segments[index].path) else null
        }
        // For example, 300 frames at 30 fps give 10 s; an unset fps gives 0 here, even though the
        // encoder falls back to 30.
        val duration = if (totalFrames > 0 && ExportSettings.fps > 0) totalFrames / ExportSettings.fps.toFloat() else 0f
        renderState!!.drawBackgroundFrame(bgBitmap, foreground, time, index, duration, VideoEditorViewModel.fgHasEdgeFade)
        // The paths are drawn last, so they appear above both the background and the foreground.
        RenderState.drawPathLayers(frameCanvas!!, overlays, dstRect, time)
    }

    private fun segmentIndexAt(time: Float): Int {
        // Intervals are half-open: for clips at 0 s (4 s long) and 4 s (3 s long), time 4.0 picks
        // index 1, and 8.0 matches none and also returns 1; a time in a gap between clips also
        // gets the last clip, and an empty list gives -1.
        for (i in segments.indices) {
            val clip = segments[i]
            if (time >= clip.progress && time < clip.progress + clip.duration) {
                return i
            }
        }
        // Past the last clip the last one keeps showing.
        return segments.size - 1
    }
}
