/*
 * Dispatches many unrelated editor events through one function object: the integer id fixed at
 * construction picks a branch of invoke, and the untyped value is cast to what that branch
 * expects. Instances are handed to players, views, dialogs and media workers as callbacks, and
 * some branches create further instances. Case 7 attaches an id-10 instance to the music worker,
 * and case 11 attaches an id-9 instance to the voice worker, so decoded frames come back into this
 * same class. Branches mostly read and write static state in VideoEditorViewModel, RenderState,
 * PlaybackController and ExportSettings, and the activity's view model. Case 1 dereferences
 * voiceSelection and its host with !!, so it needs case 11 to have stored a selection first.
 */
package app.media2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.media.MappingCallback
import app.media.MediaUtils
import app.media.MyAction
import app.media.PlaybackController
import app.media.RenderState
import app.media.ClickAction
import app.media.TaskResultListener
import app.render.BackgroundWorker
import app.render.DispatchTask
import app.ui.BitmapBufferHelper
import app.ui.ExportSettings
import app.ui.fadeInView
import app.ui.getPrefBoolean
import app.ui.putPrefBoolean
import app.ui.putPrefString
import app.ui.showConfirmationDialog
import app.ui.showFinalAlert
import app.ui.showMessageDialog
import app.nav2.makeToast
import app.nav2.showToastAt
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions
import com.pellania.changebgofvideo.CacheDirs
import com.pellania.changebgofvideo.JNI
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.changebgofvideo.VideoPlayerScreen
import com.pellania.changebgofvideo.VideoRendererWorker
import com.pellania.fragments.MainFragment
import com.pellania.myviews.RulerDecimal
import com.pellania.myviews.ThumbnailBgConstraintLayout
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The id never changes after construction. Each call must pass a value of the runtime type its
 * branch casts to, or invoke throws ClassCastException. Ids 0, 4, 5, 13, 14 and 17 take an Int, 3
 * and 8 take a Boolean, and 9 and 10 take a Bitmap.
 */
class MainFragmentCallback(
    @JvmField val id: Int,
    @JvmField val fragment: MainFragment
) :
    Function1<Any?, Unit> {
    /**
     * Every branch ends with an explicit return, so the when is never used as an expression value.
     */
    override fun invoke(value: Any?): Unit {
        when (id) {
            // The value is an index into the background thumbnails. thumbnailAt resolves it to a
            // clip, and a ThumbnailRemovalAction for that clip (mode 1) is handed to stopPlayback.
            // The timeline is then refreshed and the project is flagged as changed.
            0 -> {
                val index = value as Int
                val clip = VideoEditorViewModel.thumbnailAt(
                    index,
                    fragment.mainActivity().viewModel.bgThumbnails
                )
                fragment.playbackController().stopPlayback(true, ThumbnailRemovalAction(fragment, clip, 1))
                fragment.updateTimeline()
                VideoEditorViewModel.saveChanges = true
                return Unit
            }

            // Export request: the value is the user's chosen video name. All ExportSettings fields
            // are filled from the current project before the render state is reset.
            1 -> {
                val videoName = value as String

                // The soft keyboard is toggled only while the view model records it as shown, so
                // that it is closed rather than opened by the toggle.
                if (VideoEditorViewModel.keyboardShown) {
                    val imm: InputMethodManager =
                        fragment.mainActivity().getSystemService("input_method") as InputMethodManager
                    imm.toggleSoftInput(1, 0)
                }

                // Without a loaded video nothing is exported and a toast is shown instead.
                if (fragment.mainActivity().hasVideo()) {
                    // The sound track's extra offset in samples is stored through setSharedPair
                    // only when a sound track exists; otherwise the earlier shared value is left
                    // as it was.
                    if (fragment.soundTrackView().soundTrack != null) {
                        MediaUtils.setSharedPair(fragment.soundTrackView().extraOffsetInSamples)
                    }
                    val activity: MainActivity = fragment.mainActivity()
                    ExportSettings.fileName = videoName
                    // The output path lies in the app's video directory with an mp4 extension;
                    // buildUniqueFileName is given the directory, the name and the extension to
                    // build it.
                    ExportSettings.filePath = MediaUtils.buildUniqueFileName(
                        MediaUtils.getVideoDirectory(activity).absolutePath, videoName, "mp4"
                    )
                    // The export sample rate follows the voice track's audio info and falls back
                    // to 44100 when that info is null.
                    ExportSettings.sampleRate =
                        activity.viewModel.voiceTrack.audioInfo?.sampleRate ?: 44100
                    // Width and height are truncated by toInt, so a preview rect 1279.6 wide
                    // exports as 1279.
                    ExportSettings.width = VideoEditorViewModel.previewRect.width().toInt()
                    ExportSettings.height = VideoEditorViewModel.previewRect.height().toInt()
                    // getOutputSize returns a pair for the current scale type; its a and b become
                    // the scaled output width and height.
                    val thumbSize = activity.getOutputSize(VideoEditorViewModel.scaleType)
                    ExportSettings.scaledWidth = thumbSize.a
                    ExportSettings.scaledHeight = thumbSize.b
                    // Both the voice selection and its host must be non-null here, or the !!
                    // throws; case 11 is what stores the selection.
                    val worker = activity.viewModel.voiceSelection!!
                    val audioFrameSource = worker.host!!
                    // The source frame rate is rounded to a whole number, so 29.97 becomes an fps
                    // of 30.
                    ExportSettings.fps = audioFrameSource.frameRate.roundToInt()
                    ExportSettings.hasAudio = activity.viewModel.hasSoundTracks()
                    ExportSettings.videoPath = activity.viewModel.videoPath!!
                    ExportSettings.hasAudio = activity.viewModel.hasSoundTracks()
                    // Both counts are the clip length times a rate, rounded with roundToInt. For
                    // example, a length of 2.5 at 30 fps gives 75 before conversion, and at 44100
                    // Hz gives 110250.
                    ExportSettings.frameCount = (
                        activity.viewModel.videoLength * ExportSettings.fps
                    ).roundToInt()
                    ExportSettings.sampleCount = (
                        activity.viewModel.videoLength * ExportSettings.sampleRate
                    ).roundToInt()

                    // launch returns at once, so hidePleaseWait runs right after showPleaseWait
                    // and the sync coroutine continues on the IO dispatcher while the following
                    // cleanup runs.
                    fragment.mainActivity().showPleaseWait()
                    fragment.lifecycleScope.launch(Dispatchers.IO) { arsSyncCoroutine(fragment) }
                    fragment.mainActivity().hidePleaseWait()

                    val context = fragment.mainActivity().applicationContext
                    // Chunk files from an earlier render are removed from the cache before the new
                    // export starts.
                    MediaUtils.deleteRecursively(CacheDirs.getChunksDir(context))

                    val filesDir = context.filesDir
                    // The m4a directory under filesDir is created if absent and then passed to
                    // deleteRecursively.
                    val m4a = File(filesDir, "m4a")
                    if (!m4a.exists()) {
                        m4a.mkdir()
                    }
                    MediaUtils.deleteRecursively(m4a)
                    val workerActivity = fragment.mainActivity()
                    // Any render already in progress is stopped in three ways: the worker's static
                    // cancelled flag, the native stopIt call, and cancelling the unique work named
                    // videoRenderedWorker. The key_rr preference is also cleared.
                    VideoRendererWorker.cancelled = true
                    val jni: JNI.Companion = JNI.Companion
                    jni.stopIt(true)
                    putPrefBoolean(workerActivity, "key_rr", false)
                    WorkManager.getInstance(workerActivity).cancelUniqueWork("videoRenderedWorker")
                    // Conversion preferences are reset, and the export name is stored under cvt so
                    // that later code reading the preferences finds the current file name.
                    putPrefString(context, "ccf", null)
                    putPrefBoolean(context, "mc", false)
                    putPrefBoolean(context, "mcf", false)
                    putPrefString(context, "cvt", ExportSettings.fileName)
                    putPrefBoolean(context, "audio_already_converted", false)
                    // The last video URI is cleared before the next message is shown.
                    MainActivity.lastVideoUri = null
                    fragment.showMessage(2131362162)
                } else {
                    val activity = fragment.mainActivity()
                    showToastAt(
                        64,
                        activity, makeToast(activity, 2132017800, "getString(...)", activity, 0), 48, 0
                    )
                }
                return Unit
            }

            // The value is the id of the selected tab. Only the draw-sound tab enables audio,
            // shows the toolbar and turns on auto-scrolling in both the fragment and its timeline;
            // any other tab only disables audio.
            2 -> {
                val pos = value as Int
                when (pos) {
                    R.id.tabDrawSound -> {
                        fragment.mainActivity().audioEnabled = true
                        fragment.showToolbar()
                        fragment.autoScrolling = true
                        fragment.timelineView().autoScrolling = true
                        fragment.timelineView().invalidate()
                        return Unit
                    }

                    else -> {
                        fragment.mainActivity().audioEnabled = false
                        return Unit
                    }
                }
            }

            // Only true refreshes the preview; false does nothing.
            3 -> {
                if (value as Boolean) {
                    fragment.refreshPreview()
                }
                return Unit
            }

            // The value is a video thumbnail position. The request is ignored while the fragment
            // is busy, for position 0, for any position past the list end, and for entries whose
            // size is already known. With 10 thumbnails, position 9 passes and position 10 is
            // rejected.
            4 -> {
                val pos = value as Int
                if (!fragment.isBusy() && pos > 0 &&
                    pos < fragment.mainActivity().viewModel.vidThumbnails.size &&
                    !fragment.mainActivity().viewModel.vidThumbnails[pos].sizeKnown
                ) {
                    // A seeking player is stopped with false and MainFragmentCallback2 mode 4;
                    // otherwise the call uses true and mode 5.
                    if (fragment.playbackController().seeking) {
                        fragment.playbackController()
                            .stopPlayback(false, MainFragmentCallback2(fragment, pos, 4))
                    } else {
                        fragment.playbackController()
                            .stopPlayback(true, MainFragmentCallback2(fragment, pos, 5))
                    }
                }
                return Unit
            }

            // When idle, the position is stored as the track to update and a message is shown.
            // When busy, the same position goes to a confirmation dialog through
            // MainFragmentCallback2 mode 1.
            5 -> {
                val pos = value as Int
                if (!fragment.isBusy()) {
                    VideoEditorViewModel.trackToUpdate = pos
                    fragment.showMessage(2131362163)
                } else {
                    showConfirmationDialog(
                        fragment.mainActivity(),
                        2132017426,
                        MainFragmentCallback2(fragment, pos, 1)
                    )
                }
                return Unit
            }

            // The value is a contextual menu action. The menu is hidden before any action runs,
            // and ids that match no branch do nothing more.
            6 -> {
                val action = value as MyAction
                fragment.mainActivity().hideContextualMenu()
                when (action.id) {
                    R.id.action_enlarge_video, R.id.action_use_photo -> {
                        fragment.pageMode = 2
                        fragment.mainActivity().maxWidth = VideoEditorViewModel.track1Volume
                        fragment.mainActivity().maxHeight = VideoEditorViewModel.track2Volume
                        val mainLayout = (fragment.binding!!.b as ConstraintLayout)
                        // The controls layout's offset inside the main layout is the difference of
                        // their screen positions. For example, main at (0, 120) and controls at
                        // (16, 900) give dx 16 and dy 780, which become the resize frame's margins
                        // below.
                        val loc = IntArray(2)
                        mainLayout.getLocationOnScreen(loc)
                        val left = loc[0]
                        val top = loc[1]
                        fragment.requireView().findViewById<ConstraintLayout>(
                            R.id.controlsLayout
                        ).getLocationOnScreen(loc)
                        val dx = loc[0] - left
                        val dy = loc[1] - top
                        // The panel layout is inflated with mainLayout as its root, so it is added
                        // to mainLayout and then looked up there by id.
                        fragment.layoutInflater.inflate(2131558512, mainLayout)
                        val enlargePanel = mainLayout.findViewById<FrameLayout>(R.id.enlargePanel)
                        fragment.panelVisible = false
                        // A single RulerChangeHandler instance serves both rulers' value changes.
                        val callback0 = RulerChangeHandler(1, fragment)
                        val activity = fragment.mainActivity()
                        // On API 23 and above the two-argument getColor is used with a null theme;
                        // older versions use the single-argument form.
                        val rulerColor =
                            if (Build.VERSION.SDK_INT >= 23) {
                                activity.resources.getColor(2131100548, null)
                            } else {
                                activity.resources.getColor(2131100548)
                            }
                        // The video ruler responds only once the voice track's waveform is ready.
                        // Its range is 0 to 200 in steps of 10, it starts at track1Volume, and
                        // sliding starts action 22.
                        val videoRuler = enlargePanel
                            .findViewById<RulerDecimal>(R.id.ruler1)
                        videoRuler.active = fragment.voiceTrackView().waveformReady
                        videoRuler.bgColor = rulerColor
                        videoRuler.setValueRange(0f, 200f, 10f)
                        videoRuler.alpha = 0.8f
                        videoRuler.setCurrentValue(VideoEditorViewModel.track1Volume.toFloat())
                        videoRuler.onVisibleValueChanged = callback0
                        videoRuler.onSlideStart = MainFragmentAction(22, fragment)
                        // The audio ruler mirrors the video ruler, but it depends on the sound
                        // track's waveform, starts at track2Volume and uses action 23.
                        val audioRuler = enlargePanel
                            .findViewById<RulerDecimal>(R.id.ruler2)
                        audioRuler.active = fragment.soundTrackView().waveformReady
                        audioRuler.bgColor = rulerColor
                        audioRuler.setValueRange(0f, 200f, 10f)
                        audioRuler.alpha = 0.8f
                        audioRuler.setCurrentValue(VideoEditorViewModel.track2Volume.toFloat())
                        audioRuler.onVisibleValueChanged = callback0
                        audioRuler.onSlideStart = MainFragmentAction(23, fragment)
                        val resizeFrame = enlargePanel.findViewById<FrameLayout>(R.id.resizeFrame)
                        val lp = resizeFrame.layoutParams as FrameLayout.LayoutParams
                        lp.topMargin = dy
                        lp.leftMargin = dx
                        resizeFrame.layoutParams = lp
                        // A click on the panel itself goes to MainClickListener mode 8.
                        enlargePanel.setOnClickListener(MainClickListener(8, fragment))
                        fadeInView(enlargePanel)
                        fragment.refreshToolbar()
                    }

                    2131361871, 2131361870 -> {
                        fragment.showMessage(2131362154)
                    }

                    // This confirmation dialog runs action 19 on confirm, and the next one runs
                    // action 20.
                    2131361909 -> {
                        showMessageDialog(
                            fragment.mainActivity(),
                            messageId = 2132017742,
                            onConfirm = MainFragmentAction(19, fragment)
                        )
                    }

                    2131361911 -> {
                        showMessageDialog(
                            fragment.mainActivity(),
                            messageId = 2132017738,
                            onConfirm = MainFragmentAction(20, fragment)
                        )
                    }

                    R.id.action_use_this_voice -> {
                        // As the background reel's select: with no video clip there is nothing to
                        // select.
                        val clip = fragment.currentFrameSource()
                        if (clip != null) {
                            fragment.selectTrack(clip.index)
                            fragment.scrollToItem(clip.index, 0, true)
                            fragment.refreshToolbar()
                            fragment.showTrimMarkers()
                        }
                    }

                    // A background clip is selected only when one is selected in the list and its
                    // index is not -1. The scroll passes 1 as the second argument, where the video
                    // clip case passes 0.
                    R.id.action_change_sub2 -> {
                        val selectedClip1 = MainFragment.selectedClip(
                            fragment.mainActivity().viewModel.bgThumbnails
                        )
                        if (selectedClip1 != null && selectedClip1.index != -1) {
                            fragment.selectTrack(selectedClip1.index)
                            fragment.scrollToItem(selectedClip1.index, 1, true)
                            fragment.refreshToolbar()
                        }
                    }

                    R.id.action_add_sub1 -> {
                        // As the background reel's remove: with no video clip nothing is removed.
                        val clip = fragment.currentFrameSource()
                        if (clip != null) {
                            showConfirmationDialog(
                                fragment.mainActivity(),
                                2132017745,
                                MainFragmentTask(fragment, clip.index, 0)
                            )
                        }
                    }

                    // Removing the selected background clip needs the same non-null, non -1 checks
                    // and goes through a confirmation dialog with MainFragmentTask mode 1; the
                    // video clip uses mode 0.
                    R.id.action_add_sub2 -> {
                        val selectedClip = MainFragment.selectedClip(
                            fragment.mainActivity().viewModel.bgThumbnails
                        )
                        if (selectedClip != null) {
                            val index = selectedClip.index
                            if (index != -1) {
                                showConfirmationDialog(
                                    fragment.mainActivity(),
                                    2132017745,
                                    MainFragmentTask(fragment, index, 1)
                                )
                            }
                        }
                    }

                    // Fade out sets fgHasEdgeFade to true and fade in sets it to false. Each then
                    // seeks to the current time with both flags true, so the frame is drawn again
                    // before the toast appears.
                    R.id.action_add_sub1_fade_out -> {
                        VideoEditorViewModel.fgHasEdgeFade = true
                        fragment.playbackController().seekTo(
                            PlaybackController.playbackTime, true,
                            true
                        )
                        val activity = fragment.mainActivity()
                        showToastAt(
                            64,
                            activity,
                            makeToast(activity, 2132017413, "getString(...)", activity, 0), 48, 0
                        )
                    }

                    R.id.action_add_sub1_fade_in -> {
                        VideoEditorViewModel.fgHasEdgeFade = false
                        fragment.playbackController().seekTo(
                            PlaybackController.playbackTime, true,
                            true
                        )
                        val activity = fragment.mainActivity()
                        showToastAt(
                            64,
                            activity,
                            makeToast(activity, 2132017414, "getString(...)", activity, 0), 48, 0
                        )
                    }

                    // These two actions only switch audioBelongsToVideo (false for voice1, true
                    // for voice2) and redraw the voice waveform.
                    R.id.action_use_voice1 -> {
                        VideoEditorViewModel.audioBelongsToVideo = false
                        fragment.voiceTrackView().waveform.invalidate()
                    }

                    R.id.action_use_voice2 -> {
                        VideoEditorViewModel.audioBelongsToVideo = true
                        fragment.voiceTrackView().waveform.invalidate()
                    }
                }
                return Unit
            }

            // The value is the loaded music worker, or null. Loading ends in both cases, but only
            // a non-null worker is stored and receives the id-10 frame callback.
            7 -> {
                val worker = (value as BackgroundWorker?)
                fragment.mainActivity().viewModel.isLoading = false
                if (worker != null) {
                    fragment.mainActivity().viewModel.musicSelection = worker
                    fragment.mainActivity().viewModel.musicSelection!!.onSelect =
                        MainFragmentCallback(10, fragment)
                    // The time is relative to the group start; for example, playback at 12.0 s
                    // with the group at 10.0 s gives 2.0 s, and the host then adjusts it.
                    // computeSegments takes microseconds, so 1.5 s becomes 1500000, and the looper
                    // then seeks to that time.
                    val adjustedTime = PlaybackController.playbackTime - PlaybackController.groupStart
                    val worker1 = fragment.mainActivity().viewModel.musicSelection!!
                    val audioFrameSource = worker1.host!!
                    val time = audioFrameSource.adjustTime(adjustedTime)
                    val worker2 = fragment.mainActivity().viewModel.musicSelection!!
                    val audioFrameSource1 = worker2.host!!
                    audioFrameSource1.computeSegments((1000000L * time).toLong())
                    MainActivity.seekLooper(
                        fragment.mainActivity().viewModel.musicSelection!!, time, true, false
                    )
                }
                return Unit
            }

            // true restarts the preview; false shows a final alert built from two string
            // resources.
            8 -> {
                if (value as Boolean) {
                    fragment.restartPreview()
                } else {
                    val activity = fragment.mainActivity()
                    val message = fragment.getString(2132017321)
                    showFinalAlert(
                        activity,
                        activity.getString(2132017801),
                        message
                    )
                }
                return Unit
            }

            // The value is a decoded video frame. It is used only while the editor is not yet
            // ready and the bitmap has not been recycled, and it is dropped if the fragment is no
            // longer attached.
            9 -> {
                val bitmap = value as Bitmap
                if (!VideoEditorViewModel.ready && !bitmap.isRecycled) {
                    if (!fragment.isAdded) return Unit
                    // The scratch bitmap is reallocated only when missing or when its width or
                    // height differ from the frame's. The old one is recycled and the canvas is
                    // rebuilt around the new bitmap, so a same-size frame reuses both.
                    if (fragment.mainActivity().scratchBitmap == null || fragment.mainActivity().scratchBitmap!!.width != bitmap.width || fragment.mainActivity().scratchBitmap!!.height != bitmap.height) {
                        val oldBitmap = fragment.mainActivity().scratchBitmap
                        if (oldBitmap != null) {
                            oldBitmap.recycle()
                        }
                        fragment.mainActivity().scratchBitmap = Bitmap.createBitmap(
                            bitmap.width,
                            bitmap.height,
                            Bitmap.Config.ARGB_8888
                        )
                        val activity = fragment.mainActivity()
                        val bitmap2 = fragment.mainActivity().scratchBitmap!!
                        activity.bitmapCanvas = Canvas(bitmap2)
                    }
                    val canvas = fragment.mainActivity().bitmapCanvas!!
                    // The frame is copied into the scratch bitmap, and that scratch bitmap also
                    // becomes the activity's blur bitmap.
                    canvas.drawBitmap(bitmap, 0f, 0f, null as Paint?)
                    val bitmapToDraw = fragment.mainActivity().scratchBitmap
                    fragment.mainActivity().blurBitmap = bitmapToDraw
                    // Frames are processed further only while mediaLoaded is false; case 15 sets
                    // it to true.
                    if (!MainActivity.mediaLoaded) {
                        if (VideoEditorViewModel.autoEraserEnabled) {
                            // ready is set before segmentation starts, so the check above drops
                            // every later frame until something resets ready.
                            VideoEditorViewModel.ready = true
                            val callback17 = MainFragmentAction(17, fragment)
                            // ensureCanvasBitmap runs first so that RenderState.sharedBitmap and
                            // sharedCanvas exist, sized from the scratch bitmap, before they are
                            // dereferenced below. An empty subject area gets no buffer; the frame
                            // is then shown whole, as one without a subject.
                            BitmapBufferHelper.ensureCanvasBitmap(
                                fragment.mainActivity().scratchBitmap!!.width,
                                fragment.mainActivity().scratchBitmap!!.height
                            )
                            if (RenderState.scratchClipRect.isEmpty) {
                                callback17()
                                return Unit
                            }
                            // The scratch bitmap's scratchClipRect area is scaled into the whole
                            // shared bitmap, through the fragment's reused tempRect as the
                            // destination.
                            val sharedWidth = RenderState.sharedBitmap!!.width
                            val sharedHeight = RenderState.sharedBitmap!!.height
                            val dstRect = fragment.tempRect
                            dstRect.set(0, 0, sharedWidth, sharedHeight)
                            val canvas3 = RenderState.sharedCanvas!!
                            canvas3.drawBitmap(
                                fragment.mainActivity().scratchBitmap!!,
                                RenderState.scratchClipRect,
                                dstRect,
                                null as Paint?
                            )

                            // Segment the shared frame; the subject segmenter needs API 24
                            if (Build.VERSION.SDK_INT >= 24 && VideoEditorViewModel.accurateSegmentation) {
                                // The subject segmenter is asked for multiple subjects and
                                // confidence masks. Success passes through ClickAction mode 2 to
                                // the mode-0 result callback, the failure listener is given the
                                // same callback, and the client is closed on completion whether
                                // the task succeeded or failed.
                                val activity = fragment.mainActivity()
                                val sharedBitmap = RenderState.sharedBitmap!!
                                val resultCallback = ThumbnailBitmapCallback(fragment, callback17, 0)
                                val image = InputImage.fromBitmap(sharedBitmap)
                                val optionsBuilder = SubjectSegmenterOptions.Builder()
                                optionsBuilder.enableMultipleSubjects()
                                optionsBuilder.enableSubjectConfidenceMasks()
                                val segmenter = SubjectSegmentation.getClient(optionsBuilder.build())
                                val task = segmenter.process(image)
                                val resultHandler = ClickAction(2, resultCallback, image, false)
                                task.addOnSuccessListener(TaskResultListener(2, resultHandler))
                                    .addOnFailureListener(com.applovin.impl.sdk.ad.ReviewTaskListener(activity, resultCallback))
                                    .addOnCompleteListener { segmenter.close() }
                            } else {
                                // The selfie segmenter runs in stream mode. Success is mapped
                                // through MappingCallback into the mode-1 result callback, failure
                                // goes to TaskResultListener mode 1, and the client is closed on
                                // completion.
                                val sharedBitmap = RenderState.sharedBitmap!!
                                val resultCallback = ThumbnailBitmapCallback(fragment, callback17, 1)
                                val optionsBuilder = SelfieSegmenterOptions.Builder()
                                optionsBuilder.setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
                                val segmenter = Segmentation.getClient(optionsBuilder.build())
                                val task = segmenter.process(InputImage.fromBitmap(sharedBitmap))
                                val mappingCallback = MappingCallback(0, resultCallback)
                                task.addOnSuccessListener(TaskResultListener(0, mappingCallback))
                                    .addOnFailureListener(TaskResultListener(1, resultCallback))
                                    .addOnCompleteListener { segmenter.close() }
                            }
                        } else {
                            // With the auto eraser off, the frame is drawn onto the canvas once
                            // more and the screen is refreshed without segmentation.
                            val canvas4 = fragment.mainActivity().bitmapCanvas!!
                            canvas4.drawBitmap(bitmap, 0f, 0f, null as Paint?)
                            fragment.playbackController().refreshScreen()
                        }
                    }
                }
                return Unit
            }

            // The value is a frame from the music worker. It becomes the preview only when the
            // background clip at the current index has a label equal to the music host's file
            // name. With no selection or host the name stays null, so only a null label would
            // match.
            10 -> {
                val bitmap5 = value as Bitmap
                var name: Any? = null
                val worker3 = fragment.mainActivity().viewModel.musicSelection
                if (worker3 != null) {
                    val audioFrameSource2 = worker3.host
                    name = audioFrameSource2?.fileName
                }

                val clip = VideoEditorViewModel.thumbnailAt(
                    PlaybackController.currentIndex,
                    fragment.mainActivity().viewModel.bgThumbnails
                )
                if (clip.label == name) {
                    fragment.mainActivity().previewBitmap = bitmap5
                    fragment.playbackController().refreshScreen()
                }
                return Unit
            }

            11 -> {
                val selection = (value as BackgroundWorker?)
                if (selection != null) {
                    fragment.mainActivity().viewModel.voiceSelection = selection
                    // The decoded frames go to the editor's frame handler (case 9).
                    selection.onSelect = MainFragmentCallback(9, fragment)
                    val frameSource = selection.host!!
                    // The player runs for the opened video's length, in seconds.
                    fragment.playbackController().duration = frameSource.durationUs / 1000000f
                    // The fit rect is computed, and the background bitmap sized to the codec
                    // output surface, only while previewRect is still empty; this covers the first
                    // opening of a video.
                    if (VideoEditorViewModel.previewRect.isEmpty) {
                        MainActivity.computeFitRect(
                            frameSource.codecOutputSurface.width,
                            frameSource.codecOutputSurface.height,
                            frameSource.width,
                            frameSource.height
                        )
                        val activity1 = fragment.mainActivity()
                        val surface3 = frameSource.codecOutputSurface
                        val surface4 = frameSource.codecOutputSurface
                        activity1.updateBackgroundBitmap(surface3.width, surface4.height)
                    }
                    // The background bitmap is also created here whenever it is still null, using
                    // the same codec surface size.
                    if (fragment.mainActivity().backgroundBitmap == null) {
                        val activity = fragment.mainActivity()
                        val surface = frameSource.codecOutputSurface
                        val surface2 = frameSource.codecOutputSurface
                        activity.updateBackgroundBitmap(surface.width, surface2.height)
                    }
                    // The output size for the current scale type is posted to a view as
                    // DispatchTask 26, so it is applied later on that view's UI thread rather than
                    // inside this call.
                    VideoEditorViewModel.emptyRect.setEmpty()
                    val st = VideoEditorViewModel.scaleType
                    val thumbSize = fragment.mainActivity().getOutputSize(st)
                    fragment.binding!!.k.post(
                        DispatchTask(
                            fragment,
                            26,
                            thumbSize
                        )
                    )
                    // Video thumbnails are loaded only when the list is empty. They are cached
                    // under filesDir/currProj/thumbnails/ in a subdirectory named after the video
                    // file's lastModified time in milliseconds, so a changed file gets a new
                    // directory. File.lastModified gives 0 for a missing file.
                    if (fragment.mainActivity().viewModel.vidThumbnails.isEmpty()) {
                        val clipsList = fragment.mainActivity().viewModel.vidThumbnails
                        val context = fragment.mainActivity()
                        val videoFileName = frameSource.videoPath
                        val versionSuffix = File(videoFileName).lastModified().toString()
                        val thumbnailsDirectory = File(
                            context.filesDir,
                            "currProj/thumbnails/"
                        )
                        if (!thumbnailsDirectory.exists()) {
                            thumbnailsDirectory.mkdirs()
                        }
                        val versionDirectory = File(thumbnailsDirectory, versionSuffix)
                        if (!versionDirectory.exists()) {
                            versionDirectory.mkdirs()
                        }
                        fragment.loadThumbnails(
                            selection, clipsList, versionDirectory,
                            MainFragmentAction(15, fragment)
                        )
                    } else {
                        // Thumbnails already exist, so only the loading state is set.
                        fragment.setLoadingState(true)
                    }
                } else {
                    // A null selection restarts the preview instead.
                    fragment.restartPreview()
                }
                return Unit
            }

            // The value is a button id. Draw-sub shows a message, OK calls updateSelection(true),
            // and any other id is ignored.
            12 -> {
                val pos = value as Int
                if (pos == R.id.btnDrawSub) {
                    fragment.showMessage(2131362157)
                } else if (pos == R.id.btnOk) {
                    fragment.updateSelection(true)
                }
                return Unit
            }

            // The value is the new scale type. The scratch rect is cleared and the new output size
            // is posted exactly as case 11 does, and the project is marked as changed.
            13 -> {
                val type = value as Int
                VideoEditorViewModel.scaleType = type
                RenderState.scratchRect.setEmpty()
                val thumbSize = fragment.mainActivity().getOutputSize(type)
                fragment.binding!!.k.post(
                    DispatchTask(
                        fragment,
                        26,
                        thumbSize
                    )
                )
                VideoEditorViewModel.saveChanges = true
                return Unit
            }

            // Positions must lie strictly between the first and last background thumbnail; with 5
            // thumbnails only 1 to 3 pass. Seeking and non-seeking players use
            // MainFragmentCallback2 modes 2 and 3.
            14 -> {
                val pos = value as Int
                if (!fragment.isBusy() && pos != 0 && pos < fragment.mainActivity().viewModel.bgThumbnails.size - 1) {
                    if (fragment.playbackController().seeking) {
                        fragment.playbackController()
                            .stopPlayback(false, MainFragmentCallback2(fragment, pos, 2))
                    } else {
                        fragment.playbackController()
                            .stopPlayback(true, MainFragmentCallback2(fragment, pos, 3))
                    }
                }
                return Unit
            }

            // Selecting the target area shows the hint dialog unless the key_sah preference is
            // false (it defaults to true). Setting mediaLoaded to true makes case 9 stop
            // processing frames.
            15 -> {
                val pos = value as Int
                if (pos == R.id.select_target_area) {
                    val showAlert = getPrefBoolean(
                        fragment.mainActivity(),
                        "key_sah",
                        true
                    )
                    if (showAlert) {
                        fragment.showConfirmDialog(
                            R.string.subject_area,
                            R.string.subject_area_hint,
                            2131231164,
                            MainFragmentAction(1, fragment)
                        )
                    }
                    // The screen's current frame, video rect, normalized subjects area and zoom
                    // are copied into its saved fields before previewRect is set to the source
                    // video's full width and height.
                    val screen = fragment.playbackController().screen
                    MainActivity.mediaLoaded = true
                    screen.strokeColor = Color.GREEN
                    screen.savedFrame.set(VideoEditorViewModel.emptyRect)
                    screen.savedVideoRect.set(VideoEditorViewModel.previewRect)
                    screen.prevNormSubjectsArea.set(RenderState.unitRect)
                    screen.savedScale = VideoEditorViewModel.zoomScale
                    val w = screen.activity.viewModel.voiceSelection!!.host!!.width
                    val h = screen.activity.viewModel.voiceSelection!!.host!!.height
                    VideoEditorViewModel.previewRect.set(0f, 0f, w.toFloat(), h.toFloat())
                    // The default subjects area is a centred square half the screen's shorter
                    // side. For a 1080 x 1920 screen: sizeHalf 540, left 270, top 690, right 810,
                    // bottom 1230. A non-empty spareRect is used instead.
                    if (RenderState.spareRect.isEmpty) {
                        val smartSize = min(screen.width, screen.height)
                        val sizeHalf = smartSize / 2
                        val l = (screen.width - sizeHalf) / 2f
                        val t = (screen.height - sizeHalf) / 2f
                        val r = sizeHalf + l
                        val b = sizeHalf + t
                        screen.subjectsArea.set(l, t, r, b)
                    } else {
                        screen.subjectsArea.set(RenderState.spareRect)
                    }
                    // The frame animation targets fitRectWithin for the area's whole-pixel size
                    // when tempRect is empty, and tempRect otherwise.
                    if (RenderState.tempRect.isEmpty) {
                        val areaWidth =
                            screen.subjectsArea.width().toInt()
                        val areaHeight =
                            screen.subjectsArea.height().toInt()
                        VideoPlayerScreen.startFrameAnimation(
                            screen,
                            screen.fitRectWithin(areaWidth, areaHeight)
                        )
                    } else {
                        VideoPlayerScreen.startFrameAnimation(screen, RenderState.tempRect)
                    }
                    screen.invalidate()
                    fragment.refreshToolbar()
                    // After the screen is redrawn and the toolbar refreshed, a seek to the current
                    // time with both flags false re-renders the frame.
                    fragment.playbackController().seekTo(
                        PlaybackController.playbackTime, false,
                        false
                    )
                } else if (pos == R.id.fast_segmentation) {
                    // The fast button turns accurate segmentation off and the accurate button
                    // turns it on. Each one seeks to the current time so the frame is redrawn with
                    // the new mode.
                    VideoEditorViewModel.accurateSegmentation = false
                    fragment.playbackController().seekTo(
                        PlaybackController.playbackTime, true,
                        true
                    )
                } else if (pos == R.id.accurate_segmentation) {
                    VideoEditorViewModel.accurateSegmentation = true
                    fragment.playbackController().seekTo(
                        PlaybackController.playbackTime, true,
                        true
                    )
                } else if (pos == R.id.disable_auto_segmenter) {
                    // Disabling and enabling the auto segmenter toggle autoEraserEnabled, which
                    // case 9 checks, and then seek to the current time with both flags false.
                    VideoEditorViewModel.autoEraserEnabled = false
                    fragment.playbackController().seekTo(
                        PlaybackController.playbackTime, false,
                        false
                    )
                } else if (pos == R.id.enable_auto_segmenter) {
                    VideoEditorViewModel.autoEraserEnabled = true
                    fragment.playbackController().seekTo(
                        PlaybackController.playbackTime, false,
                        false
                    )
                }
                return Unit
            }

            // The smart background option sets useSmartBg and clears the frame with true; any
            // other id opens the colour picker in mode 2.
            16 -> {
                val position = value as Int
                if (position == R.id.smart_terminology) {
                    VideoEditorViewModel.useSmartBg = true
                    fragment.playbackController().clearFrame(true)
                } else {
                    fragment.showColorPicker(2)
                }
                return Unit
            }

            // The value is an adapter position. Highlights are cleared first, and then only a
            // laid-out item whose background is a ThumbnailBgConstraintLayout is drawn as
            // selected; an off-screen position gives a null view and nothing is marked.
            17 -> {
                val position = value as Int
                fragment.clearHighlights()
                val manager =
                    fragment.listBinding().rvBgThumbnails.layoutManager
                val view =
                    if (manager != null) manager.findViewByPosition(position) else null
                val bg = if (view != null) view.findViewById<View>(
                    R.id.item_bg_thumbnail
                ) else null
                if (bg is ThumbnailBgConstraintLayout) {
                    bg.drawAsSelected = true
                    bg.invalidate()
                }
                return Unit
            }

            // The value is a progress amount. postValue may be called from any thread, and
            // LiveData delivers the value on the main thread.
            18 -> {
                fragment.mainActivity().viewModel.progress.postValue(value as Int)
                return Unit
            }

            else -> {
                // Every id not listed above is also treated as progress, so its value must be an
                // Int.
                fragment.mainActivity().viewModel.progress.postValue(value as Int)
                return Unit
            }
        }
    }
}
