/*
 * Binds the editor's main layout, then routes every tap, drag and menu choice to small numbered
 * helper objects (MainFragmentCallback n, MainClickListener n, ThumbnailCallbacks n and others),
 * handing them this fragment. Those helpers read and write the public state fields declared below.
 * The two thumbnail reels show the view model's vidThumbnails and bgThumbnails lists through one
 * adapter each. Playback time lives in the static PlaybackController.playbackTime, and the clip
 * lookups and seeks all read it. A shape chosen on the preview goes through selectedShape and
 * onShapeSelected, which set up its resize state and the text panel. The calls must run in order:
 * onCreate registers the picker launcher, onCreateView fills binding and panel, and onViewCreated
 * builds the controller before anything that writes into it.
 */
package com.pellania.fragments

import adapters.ThumbnailsAdapter
import android.content.Intent
import android.media.MediaPlayer
import android.graphics.Bitmap
import android.graphics.Canvas
import app.ads.ui.RadioChoiceFragment2
import app.media.ClickAction
import app.picker.ClickHandler
import app.media2.ThumbnailCreationCallback
import app.media2.ThumbnailsCreatedCallback
import app.render.BackgroundWorker
import app.render.SampleSeekTask
import app.ui.dpToPxInt
import java.io.File
import kotlin.jvm.internal.Ref
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.editor.AudioSetupTask
import app.audio.editor.SoundTrack
import app.media.AudioItem
import app.media.MediaClip
import app.media.MyAction
import app.media.PlaybackController
import app.media.TrackRange
import app.media.ThumbnailAdapter
import app.media2.BaseFragment
import app.media2.FragmentCallbacks
import app.scheduler.CallbackAdapter
import app.media2.LoadProjectStateTask
import app.media2.MainClickListener
import app.media2.MainFragmentAction
import app.media2.MainFragmentCallback
import app.media2.MainFragmentCallback2
import app.media2.MainFragmentPlaybackListener
import app.media2.MenuClickListener
import app.media2.ThumbnailClickListener
import app.ads.ui.OptionsFragment
import app.picker.FontEntry
import app.picker.OptionsAdapterHolder
import android.widget.ImageButton
import app.media2.ProgressPutAction
import app.media2.RulerChangeHandler
import app.media2.RulerZoomHandler
import app.media2.CheckedChangeListener
import android.widget.RadioGroup
import com.pellania.myviews.RulerDecimal
import app.media2.ThumbnailCallbacks
import app.shape.EditablePath
import app.shape.EllipseShape
import app.shape.RectShape
import app.shape.SelectionManager
import app.shape.SelectorState
import android.graphics.PointF
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import app.media.MediaUtils
import app.media2.LyricsEditWatcher
import app.soundtrack.coroutines.TextEditLayout
import app.shape.TextElement
import app.soundtrack.coroutines.ZoomPanelLayout
import app.ui.hideView
import L2.showView as showViewOf
import app.ui.AppUtilsKt
import com.google.android.gms.internal.ads.Oh
import com.pellania.changebgofvideo.EditAudioFragment
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.ThumbnailsRecyclerView
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.changebgofvideo.VideoPlayerScreen
import com.pellania.myviews.MainPanel
import com.pellania.myviews.SoundTrackLayout

/**
 * The editor's home screen: the video preview with its play button, seek bar and time label, the
 * foreground and background thumbnail reels, the video's own sound track and the added music
 * track. Every other screen is reached from here through the navigation actions.
 */
class MainFragment : BaseFragment() {

    /** View holder of fragment_main; null between onDestroyView and the next onCreateView. */
    @JvmField
    var binding: Oh? = null

    /** Reels, sound tracks and their option buttons (main_panel). */
    lateinit var panel: MainPanel

    /** Created in onViewCreated, once the preview screen, play button and seek bar exist. */
    lateinit var controller: PlaybackController

    /**
     * Built over the view model's vidThumbnails in initAdapter and null before that, so the safe
     * calls in refreshThumbnails and updateSpacingAt do nothing until the view is set up.
     */
    @JvmField
    var fgThumbnailsAdapter: ThumbnailsAdapter? = null

    /**
     * Built over bgThumbnails in initAdapter; setSelectionMode also switches its selection and
     * resize flags and rebinds it.
     */
    @JvmField
    var bgThumbnailsAdapter: ThumbnailsAdapter? = null

    /**
     * Main-looper handler; onDestroyView drops all of its pending callbacks and messages so none
     * of them runs after binding has been cleared.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Receives the documents picked with buildPickIntent; requestCode says what was asked for. */
    lateinit var arl: ActivityResultLauncher<Intent>

    /** What a picked document is used for: 0 a font, 1 a project to delete, 2 a project to open. */
    @JvmField
    var pickerMode = 0

    /** The request the picker was launched for; the same value as pickerMode. */
    var requestCode: Int
        get() = pickerMode
        set(value) {
            // Both property names share this one storage, so importFont's two assignments write
            // the same field twice.
            pickerMode = value
        }

    // Screen state read and written by the split-out callbacks. onStart: a zoom change is waiting
    // for the edit to finish; onPause: playback was paused for an edit and resumes after it.
    @JvmField var mode = 0
    /**
     * 0 means no edit, 1 is set by setEditMode(true), and 2 is set by editTextPath right after
     * that; isLocked is true for any nonzero value.
     */
    @JvmField var editMode = 0
    /**
     * The page last passed to showTextStylePanel (0 outline, 3 shadow).
     */
    var pageMode = 0
    /**
     * Mirrors the flag last passed to setEditMode.
     */
    @JvmField var editing = false
    /**
     * isBusy combines this with the view model's isLoading, and isLocked combines it with
     * editMode.
     */
    @JvmField var busy = false
    /**
     * Read back only through isSaving.
     */
    var saving = false
    @JvmField var onStart = false
    @JvmField var onPause = false
    /**
     * Set by finishSetup before it refreshes the reels and the tracks.
     */
    @JvmField var thumbsReady = false
    /**
     * finishSetup sets it; the static hideOverlay clears it and redraws the preview.
     */
    @JvmField var overlayVisible = false
    /**
     * True after showAnimationPanel or showTextStylePanel, false after closePanel.
     */
    var panelVisible = false
    @JvmField var wasSeeking = false
    /**
     * handleDragStart stores whether playback was running when a track drag began, and onPause
     * copies it.
     */
    @JvmField var wasPlaying = false
    @JvmField var dragStartOffset = 0
    /**
     * Cleared by stopPreview together with the controller's pause.
     */
    @JvmField var previewActive = false
    @JvmField var playbackActive = false
    /**
     * stopPlaybackUi clears this flag and stopPending before pausing.
     */
    @JvmField var uiPlaying = false
    /**
     * Also cleared by resetPlayback before it seeks to 0.
     */
    @JvmField var stopPending = false
    @JvmField var stopPosition = 0f
    /**
     * prepareForPlayback stores the background clip index at playbackTime here, which is -1 before
     * the first clip.
     */
    @JvmField var currentSegment = -1
    /**
     * Pixel width of the controller's whole duration, from VideoEditorViewModel.timeToPx in
     * prepareForPlayback.
     */
    @JvmField var trackWidth = 0f
    @JvmField var scrollSyncEnabled = true
    var autoScrollEnabled = true
    var autoScrolling = false
    var scrollingInProgress = false
    // Set through setToolbarEnabled/setSelectionMode/setFullFrame, which also refresh the views.
    var toolbarEnabled = true
        /**
         * While it is false, selectMenuItem returns true without acting, so toolbar and drawer
         * taps are consumed and not passed on.
         */
        private set
    /**
     * Index of the clip the clip actions apply to, written by selectTrack; -1 means none.
     */
    var selectedIndex = -1
    var selectionMode = false
        /**
         * setSelectionMode also puts the background adapter into or out of its resize mode.
         */
        private set
    var fullFrame = false
        /**
         * setFullFrame also asks the preview to refresh its overlay.
         */
        private set
    /** The frame of the photo being placed, in units of the preview (set from RenderState). */
    @JvmField val currentState = RectF()
    /**
     * setTab stores it, and setupTabs and restorePreviousTab apply it again; the activity's
     * audioEnabled is true only when it equals tabDrawSound.
     */
    var lastTab = 0

    // The element being edited on the preview.
    @JvmField var selectedShape: EditablePath? = null
    /**
     * Copied from selectedShape in onShapeSelected and cleared by clearSelection; the text style
     * methods and getSelectedLayer act on it first.
     */
    @JvmField var selectedElement: EditablePath? = null
    /**
     * Also copied from selectedShape in onShapeSelected, but clearSelection leaves it set;
     * setBlurAmount writes into it.
     */
    @JvmField var selectedPath: EditablePath? = null
    /** True while a group of shapes is selected for resizing (SelectionManager.beginResize). */
    @JvmField var selecting = false
    /** The start and current rect and the rotation of the group being resized. */
    @JvmField val selectorState = SelectorState()
    /** The selected shape's frame during a rotate drag, and its copy taken when the drag starts. */
    @JvmField val frameHolder = FrameRects()
    @JvmField var editingTextPath: TextElement? = null
    /**
     * The text the text panel acts on, set by selectPath for a TextElement and by selectTextPath.
     */
    var textPath: TextElement? = null
    /**
     * selectionStart and selectionEnd hold the video strip's left and right marker positions,
     * written by onMarkersMoved.
     */
    @JvmField var selectionStart = 0f
    @JvmField var selectionEnd = 0f
    /**
     * addPhotoAt sets it to a zero-size rect at the long-pressed point.
     */
    @JvmField val frameRect = RectF()
    val tempRect = Rect()

    // Text style being chosen in the style panels.
    var fontName: String? = null
    /**
     * Shadow colour chosen in the style panels.
     */
    var shadowColor = 0
    /**
     * Kept as a fraction; showTextStylePanel multiplies it by 100 for the blur ruler, so 0.25
     * shows as 25.
     */
    var blurRadius = 0f
    /**
     * Blur count chosen with the blur radius.
     */
    var blurCount = 0

    /** The voice track saved while a volume ruler slides, restored when it stops. */
    var savedVoiceTrack: SoundTrack? = null

    /** Trims chosen while the track was busy, stored under pendingSongsKey when it frees up. */
    var pendingSongs: List<TrackRange>? = null
    var pendingSongsKey = 0

    /** The songs listed in the text style panel, with their font previews. */
    val songs = ArrayList<AudioItem>()

    /** The shapes on the preview and the frame they started from, for undoing a handle edit. */
    @JvmField val paths = ArrayList<EditablePath>()
    /**
     * onShapeSelected fills it from the selected shape's outRect, the frame in emptyRect and the
     * shape's newStrokeScale.
     */
    @JvmField val initialState = EditState()

    /**
     * Handed out through previewState.
     */
    private val previewEnabled = MutableLiveData<Boolean>()

    /** Rect, frame and scale of the selected shape when a handle edit began. */
    class EditState {
        @JvmField val rect = RectF()
        @JvmField val frame = RectF()
        // Stays 1 until onShapeSelected copies the selected shape's stroke scale into it.
        @JvmField var scale = 1f
    }

    // ---- views -----------------------------------------------------------------------------

    fun getBinding(): Oh = binding!!

    /**
     * Function form of getMainActivity; the rest of the class reads the mainActivity property.
     */
    fun mainActivity(): MainActivity = getMainActivity()

    /** The preview screen the video, background and shapes are drawn on. */
    private fun screen(): VideoPlayerScreen = binding!!.h as VideoPlayerScreen

    /** The preview's controller: play button, seek bar, time label and the frame shown. */
    fun getPreview(): PlaybackController = controller

    /**
     * This and getSlider return the same controller instance as getPreview.
     */
    fun getEditorView(): PlaybackController = controller

    fun getSlider(): PlaybackController = controller

    /**
     * getOptionsLayout and listBinding both return the one main_panel view.
     */
    fun getOptionsLayout(): MainPanel = panel

    fun listBinding(): MainPanel = panel

    /** Video thumbnails (foreground) and background thumbnails. */
    fun getFgThumbsView(): ThumbnailsRecyclerView = panel.rvFgThumbnails

    /**
     * The background reel.
     */
    fun getBgThumbsView(): ThumbnailsRecyclerView = panel.rvBgThumbnails

    /**
     * Property form of the video (foreground) reel.
     */
    val thumbnailsRecyclerView: ThumbnailsRecyclerView
        get() = panel.rvFgThumbnails

    /** The video's own sound. */
    val voiceTrack: SoundTrackLayout
        get() = panel.voiceTrackLayout

    /** The added music. */
    val musicTrack: SoundTrackLayout
        get() = panel.musicTrackLayout

    /**
     * Every one of these names returns the voice track's layout, whatever the name says.
     */
    fun getVoiceTrackLayout(): SoundTrackLayout = voiceTrack
    fun getVoiceLayout(): SoundTrackLayout = voiceTrack
    fun voiceTrackView(): SoundTrackLayout = voiceTrack
    fun getVideoSoundLayout(): SoundTrackLayout = voiceTrack
    fun getVideoTimeline(): SoundTrackLayout = voiceTrack
    fun getFgTimeline(): SoundTrackLayout = voiceTrack
    fun getWaveformView(): SoundTrackLayout = voiceTrack

    /**
     * Returns the foreground thumbnail reel, the same view as thumbnailsRecyclerView.
     */
    val waveformThumbnails: ThumbnailsRecyclerView
        get() = panel.rvFgThumbnails

    /**
     * Every one of these names, getBgTimeline included, returns the music track's layout.
     */
    fun getMusicTrackLayout(): SoundTrackLayout = musicTrack
    fun getMusicLayout(): SoundTrackLayout = musicTrack
    fun soundTrackView(): SoundTrackLayout = musicTrack
    fun getSoundTrackView(): SoundTrackLayout = musicTrack
    fun getBgTimeline(): SoundTrackLayout = musicTrack
    fun getTimelineView(): SoundTrackLayout = musicTrack
    fun timelineView(): SoundTrackLayout = musicTrack

    val soundTrackLayout: SoundTrackLayout
        /**
         * The property's default getter would compile to getSoundTrackLayout() and clash with the
         * function of that name below; the JvmName gives the getter a different JVM name.
         */
        @JvmName("soundTrackLayoutRef")
        get() = musicTrack

    fun getSoundTrackLayout(): SoundTrackLayout = musicTrack

    /**
     * Returns the background thumbnail reel.
     */
    val soundThumbnails: ThumbnailsRecyclerView
        get() = panel.rvBgThumbnails

    /** The panel with the zoom and animation controls of the selected clip. */
    fun getZoomPanel(): ZoomPanelLayout? = binding?.j as? ZoomPanelLayout

    /** The zoom panel, added at the bottom of mainLayout the first time it is asked for. */
    fun getZoomPanelLayout(): ZoomPanelLayout {
        // Once the panel is stored in the binding it is returned from there, so it is built only
        // once per binding.
        getZoomPanel()?.let { return it }
        // Starts hidden; showAnimationPanel shows it and closePanel hides it again.
        val panel = ZoomPanelLayout(mainActivity)
        panel.visibility = View.GONE
        // Its controls come from zoom_panel; ClickHandler's main-fragment kind acts on each tap.
        val controls = LayoutInflater.from(mainActivity).inflate(R.layout.zoom_panel, panel, true)
        // Each field is bound to its view in zoom_panel, so every one of these ids must exist in
        // that layout.
        panel.tvStartAnimation = controls.findViewById(R.id.clip_mode_first)
        panel.tvDuringAnimation = controls.findViewById(R.id.clip_mode_second)
        panel.tvEndAnimation = controls.findViewById(R.id.clip_mode_third)
        panel.tvZoomLabel = controls.findViewById(R.id.zoom_panel_button)
        panel.imgZoomArrow = controls.findViewById(R.id.zoom_arrow)
        panel.tvZoom = controls.findViewById(R.id.zoom_button)
        panel.btnCenterFocus = controls.findViewById(R.id.center_clip_button)
        panel.btnPlayInterval = controls.findViewById(R.id.remove_clip_button)
        panel.chkApplyToAll = controls.findViewById(R.id.apply_to_all)
        // One ClickHandler instance of kind 7 serves all eight controls registered in the loop
        // below.
        val onTap = ClickHandler(this, 7, panel)
        for (id in intArrayOf(R.id.clip_mode_first, R.id.clip_mode_second, R.id.clip_mode_third, R.id.zoom_panel_button,
                R.id.zoom_button, R.id.center_clip_button, R.id.remove_clip_button, R.id.apply_to_all)) {
            controls.findViewById<View>(id).setOnClickListener(onTap)
        }
        // Full width, and only as tall as the inflated controls.
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Between the player's controls and the tracks, so that it covers neither.
        panel.id = View.generateViewId()
        // The panel's bottom is held to the top of mainPanel; the next line puts the bottom of the
        // view the binding holds under l on top of the panel.
        params.bottomToTop = R.id.mainPanel
        (binding!!.l.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = panel.id
        (binding!!.b as ConstraintLayout).addView(panel, params)
        // Stored only after it has been added, so the next getZoomPanel call finds this instance.
        binding!!.j = panel
        return panel
    }

    /**
     * The same panel under another name.
     */
    fun getAnimationPanel(): ZoomPanelLayout = getZoomPanelLayout()

    /**
     * Reading the lateinit controller before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getPlaybackController(): PlaybackController = controller
    /**
     * getPlayerController, playbackController and getPlayer all return the same controller.
     */
    fun getPlayerController(): PlaybackController = controller
    fun playbackController(): PlaybackController = controller
    fun getPlayer(): PlaybackController = controller

    val player: PlaybackController
        /**
         * Renamed on the JVM for the same reason as soundTrackLayoutRef: the default getPlayer()
         * would clash with the function above.
         */
        @JvmName("playerRef")
        get() = controller

    /** Players of the sound previews of the foreground and background clips. */
    private val fgPlayerHolder = lazy { MediaPlayer() }
    /**
     * The lazy holders create a MediaPlayer only on first access to fgPlayer or bgPlayer.
     */
    private val bgPlayerHolder = lazy { MediaPlayer() }
    /**
     * These properties delegate to the lazy holders, so onDestroy can test isInitialized on them
     * without creating a player just to release it.
     */
    val fgPlayer: MediaPlayer by fgPlayerHolder
    val bgPlayer: MediaPlayer by bgPlayerHolder

    // ---- lifecycle -------------------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        // A result launcher has to be registered before the fragment is started, which is why this
        // happens in onCreate and not when a picker is opened; the unchecked cast adapts
        // CallbackAdapter to the callback type.
        super.onCreate(savedInstanceState)
        // CallbackAdapter 6 starts the job for pickerMode with the first picked uri.
        arl = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CallbackAdapter(this, 6) as ActivityResultCallback<ActivityResult>
        )
    }

    /**
     * Called again for each new view, for example on the way back from another screen, so all view
     * references are rebuilt here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_main, container, false)
        val holder = Oh(0)
        holder.root = root
        holder.a = root
        // Each field of the holder receives one view by id; the rest of this class uses b as the
        // parent of the zoom panel, d as the toolbar, e as the text times panel, h as the preview
        // screen, k as the preview container and l as the controls layout.
        holder.b = root.findViewById(R.id.mainLayout)
        holder.c = root.findViewById(R.id.mainPanel)
        holder.d = root.findViewById(R.id.video_toolbar)
        holder.e = root.findViewById(R.id.textTimesPanel)
        holder.f = root.findViewById(R.id.current_time_text)
        holder.g = root.findViewById(R.id.play_button)
        holder.h = root.findViewById(R.id.videoPlayerScreen)
        holder.i = root.findViewById(R.id.playbackSeekBar)
        holder.k = root.findViewById(R.id.previewContainer)
        holder.l = root.findViewById(R.id.controlsLayout)
        // The holder replaces the one onDestroyView set to null.
        binding = holder
        // The cast throws ClassCastException if mainPanel is not a MainPanel in fragment_main.
        panel = holder.c as MainPanel
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The controller comes first because initAdapter and loadEditorLayouts write its listener
        // and its sound track layout.
        super.onViewCreated(view, savedInstanceState)
        // The controller starts with the music row as its track; loadEditorLayouts switches it to
        // the voice row when only the voice has audio.
        controller = PlaybackController(this, musicTrack)
        // Every new view shows the view model's reels, also when no saved session runs the init job.
        initLayout()
        // The adapters need the controller for its listener and the reels from initLayout.
        initAdapter()
        // The listeners belong to the views, so a view made on the way back needs them again.
        initListeners()
        // The tracks' rows get their SoundTracks before the toolbar items and the handle icons are
        // set up.
        loadEditorLayouts()
        addToolbarItems()
        // The handle and marker bitmaps are static fields of VideoEditorViewModel, loaded again
        // for each new view.
        loadHandleIcons()
        // Overlays read back meanwhile (an opened project) are new ones: a selection of the old ends.
        if (selectedShape != null && selectedShape !in mainActivity.viewModel.globalPaths) clearSelection()
        // A new session loads the project; otherwise only a pending intent is handled.
        MainFragmentAction(0, this).invoke()
        // Runs after action 0 has handled the session or a pending intent.
        openVideo()
    }

    /**
     * A video picked for the editor and not open yet goes to the player once the preview is laid
     * out; MainFragmentCallback 11 takes the opened video as the editor's voiceSelection. On the
     * way back from another screen the new player runs for the open video's length and, as the
     * background clips may have changed there, loads the frame of the clip at the current time.
     */
    fun openVideo() {
        // Nothing is done while the view model has no video path.
        val path = mainActivity.viewModel.videoPath ?: return
        // A null voiceSelection means the video has not been opened in the editor yet.
        val opened = mainActivity.viewModel.voiceSelection
        if (opened == null) {
            // View.post queues the task on the view's handler, and a view that is not attached yet
            // keeps it until it is.
            screen().post(AudioSetupTask(this, path, 0, MainFragmentCallback(11, this), 1))
        } else {
            // Microseconds to seconds: 12,500,000 µs gives 12.5 s. The assertion throws if the
            // opened selection has no host.
            controller.duration = opened.host!!.durationUs / 1000000f
            // The shared clip index goes back to -1 before the seek below.
            PlaybackController.currentIndex = -1
            // The same seek that resetPlayer and applySeek make, at the stored playback time.
            controller.seekTo(PlaybackController.playbackTime, true, false)
        }
    }

    /**
     * The isInitialized check covers a pause that comes before onViewCreated has built the
     * controller.
     */
    override fun onPause() {
        super.onPause()
        if (this::controller.isInitialized && controller.isPlaying) {
            controller.pause()
        }
    }

    /**
     * The players are released in onDestroy, not onDestroyView, so they live on while the view is
     * rebuilt.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A player that was never used was never created, and is skipped.
        if (fgPlayerHolder.isInitialized()) fgPlayer.release()
        if (bgPlayerHolder.isInitialized()) bgPlayer.release()
    }

    /**
     * The text panel and the font list belong to the old view hierarchy; clearing them makes
     * showTextEditor and showFontPicker build new ones the next time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Posts that are still queued would otherwise run against the cleared binding.
        handler.removeCallbacksAndMessages(null)
        textEditLayout = null
        fontsAdapter = null
        binding = null
    }

    /**
     * A shared file arrives. A video goes to the video chooser, which opens it in the editor as a
     * picked one. For a sound the user picks the video's sound track (0) or the music track (1),
     * and ClickAction 5 hands it on to the clip list of that track.
     */
    override fun onNewIntent(intent: Intent) {
        // A video is handed to the chooser screen through the activity's pendingIntent, with the
        // flag set first.
        if (MainActivity.isVideoIntent(intent)) {
            mainActivity.pendingIntent = intent
            mainActivity.hasPendingNavigation = true
            // launchWhenStarted holds the navigation until the lifecycle reaches STARTED, so an
            // intent that arrives while the screen is stopped still navigates once it is shown.
            lifecycleScope.launchWhenStarted { navigate(R.id.action_to_choose_video) }
            return
        }
        // Any other intent is treated as a sound and goes through the track choice dialog.
        val dialog = RadioChoiceFragment2()
        dialog.onSelect = ClickAction(5, intent, this, false)
        dialog.show(childFragmentManager, "TrackChoice")
    }

    /**
     * Toolbar taps go through the same dispatcher as the drawer, so toolbarEnabled gates both.
     */
    override fun onToolbarItemSelected(item: MenuItem): Boolean = selectMenuItem(item.itemId)

    /** The toolbar's menu button opens the drawer. */
    override fun onHostStop() {
        // The drawer opens through the activity.
        mainActivity.openSidebar(true)
    }

    /** The back key leaves the subject area that the auto eraser's dialog opened, back to the clip's frame. */
    override fun onBackPressed() {
        // Back does nothing unless the subject area is showing, that is, while
        // MainActivity.mediaLoaded is true.
        if (MainActivity.mediaLoaded) {
            restoreClipFrame()
            refreshToolbar()
        }
    }

    /**
     * A permission that MainFragmentCallback2 asked for on the way to a screen was granted: the
     * screen opens now, under the request code it was asked with.
     */
    override fun onPermissionResult(requestCode: Int) {
        // Each request code opens its destination through showMessage, which stops playback first;
        // a code that is not listed is ignored.
        when (requestCode) {
            50 -> showMessage(R.id.dest_choose_song)
            60 -> showMessage(R.id.dest_choose_video)
            70 -> showMessage(R.id.dest_render)
            30 -> showMessage(R.id.dest_my_videos)
            40 -> showMessage(R.id.dest_sound_files)
            180 -> showMessage(R.id.dest_image_picker)
        }
    }

    /** The activity reports a tapped toolbar item (either toolbar) under this name. */
    override fun onMenuItemSelected(itemId: Int) {
        // The handled flag from selectMenuItem is dropped here.
        selectMenuItem(itemId)
    }

    /**
     * The items this screen puts in the activity's toolbar: save, export, record, add, auto
     * eraser, the tools menu's video ratio and the overflow.
     */
    private fun addToolbarItems() {
        // Each invoke registers one toolbar item by its id, icon and label, and all of them use
        // this one action object.
        val put = ProgressPutAction(this)
        put.invoke(R.id.actionSaveAs, R.drawable.ic_save, R.string.save)
        // Export is registered under the RENDER constant, which selectMenuItem sends to the
        // export's name step.
        put.invoke(RENDER, R.drawable.ic_export, R.string.export_video)
        put.invoke(R.id.actionRecord, R.drawable.ic_record, R.string.record_voice)
        put.invoke(R.id.menu_add, R.drawable.ic_add, R.string.add_overlay)
        put.invoke(R.id.action_auto_eraser, R.drawable.ic_eraser, R.string.auto_eraser)
        put.invoke(R.id.tools_menu_video_ratio, R.drawable.ic_ratio, R.string.video_ratio)
        put.invoke(R.id.action_more, R.drawable.ic_more, R.string.more)
        // The home screen's title, also on the way back from another screen (e.g. My projects).
        mainActivity.setToolbarTitleRes(R.string.app_name)
        // The activity's horizontal toolbar is rebuilt after the items change.
        mainActivity.updateToolbarHor(1)
    }

    /** Handles a toolbar or drawer item; returns false for ids this screen does not know. */
    fun selectMenuItem(id: Int): Boolean {
        // It returns true, not false, while disabled, so the caller counts the tap as handled.
        if (!toolbarEnabled) return true
        when (id) {
            // Action 9 carries out Save as.
            R.id.actionSaveAs -> MainFragmentAction(9, this).invoke()
            R.id.actionRecord -> navigate(R.id.chooseRecordingFragment)
            // Opens the text, rectangle or ellipse chooser.
            R.id.menu_add -> showAddOverlayMenu()
            R.id.action_auto_eraser -> showSegmenter()
            // OK applies the auto eraser's subject area.
            R.id.action_ok -> applySubjectsArea()
            // The map button beside the seek bar sets trackToUpdate before it comes here.
            R.id.map -> showMessage(SONG_PICKER)
            // The ratio tool goes through MenuClickListener with no point and no shape.
            R.id.tools_menu_video_ratio -> MenuClickListener(this, 0f, 0f, null).invoke(id)
            // Toggles the vertical toolbar's visibility.
            R.id.action_more -> mainActivity.showToolbarVer(!mainActivity.isToolbarVerVisible())
            // The saved projects go into a zip document (5) or come back from one (6).
            R.id.action_export_projects -> MainFragmentAction(5, this).invoke()
            // Action 6 is the import.
            R.id.action_import_projects -> MainFragmentAction(6, this).invoke()
            // The render screen is reached through the export's name step, which fills the
            // export settings before it opens that screen.
            RENDER -> showExportDialog()
            else -> {
                // RENDER is also listed in DRAWER_DESTINATIONS, but `when` takes its own branch
                // above first, so export always passes through showExportDialog.
                if (id in DRAWER_DESTINATIONS) {
                    showMessage(id)
                } else {
                    // Unknown ids return false, and onToolbarItemSelected passes that on to the
                    // activity.
                    return false
                }
            }
        }
        // Every branch that acted ends up here.
        return true
    }

    // ---- navigation ------------------------------------------------------------------------

    /** Stops playback and opens the screen the given menu id stands for. */
    fun showMessage(id: Int) {
        // Playback is stopped first; MainFragmentCallback2 then opens the destination for the id.
        controller.stopPlayback(true, MainFragmentCallback2(this, id, 0))
    }

    /**
     * The same as showMessage.
     */
    fun updateViewById(id: Int) = showMessage(id)

    /**
     * The export's name step: the name typed there (at first the last export's, see
     * ExportSettings.format) goes to MainFragmentCallback 1, which takes the editor's choices into
     * the export settings and opens the render screen.
     */
    fun showExportDialog() {
        // The dialog that asks for the export's name.
        val dialog = app.ads.ui.TitleEditFragment()
        // A saved name that is empty is passed as null, not as empty text.
        dialog.title = app.ui.ExportSettings.format.ifEmpty { null }
        // Callback 1 receives the typed name.
        dialog.listener = MainFragmentCallback(1, this)
        // Shown by tag through the activity's dialog helper.
        AppUtilsKt.showDialogByTag(mainActivity, dialog, "SaveAsDialog")
    }

    /** Follows one navigation action from this screen. */
    fun navigate(actionId: Int) {
        // NavController.navigate throws when the action is not valid from the current destination,
        // for example after a quick second tap; the exception is printed and the screen stays as
        // it is.
        try {
            // The action is followed with an empty Bundle and no NavOptions.
            NavHostFragment.findNavController(this).navigate(actionId, Bundle(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun goBack() {
        // Finishes the whole activity, not just this screen.
        mainActivity.finish()
    }

    /**
     * The document picker for a pickerMode: 0 any file to take a font from (CopyFontJob checks
     * the extension), 1 a new zip to export the projects into, 2 a zip of projects to import.
     */
    fun buildPickIntent(kind: Int): Intent {
        // Kind 1 creates a new document, and any other kind opens an existing one.
        val intent = Intent(if (kind == 1) Intent.ACTION_CREATE_DOCUMENT else Intent.ACTION_OPEN_DOCUMENT)
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Kind 0 accepts any MIME type, and the other kinds only zip: kind 2 gives
        // ACTION_OPEN_DOCUMENT with application/zip.
        intent.type = if (kind == 0) "*/*" else "application/zip"
        return intent
    }

    // ---- setup (run by initMainFragmentJob) ------------------------------------------------

    fun stopLoopers() {
        // Releases the activity's loopers.
        mainActivity.releaseLoopers()
    }

    /** Reads the saved project state; runs on the IO dispatcher. */
    suspend fun loadProjectStateTask() {
        // The suspend body of the task is called directly, in the caller's coroutine.
        LoadProjectStateTask(this, null).invokeSuspend(Unit)
    }

    fun initLayout() {
        // The video toolbar starts hidden; showToolbar shows it again.
        hideView(binding!!.d as View)
        // Each new view gets new horizontal layout managers, as a RecyclerView's manager cannot be
        // shared.
        panel.rvFgThumbnails.layoutManager = LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false)
        panel.rvBgThumbnails.layoutManager = LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false)
        // Both reels are initialised with the same view model lists that their adapters show.
        panel.rvFgThumbnails.init(mainActivity, mainActivity.viewModel.vidThumbnails)
        panel.rvBgThumbnails.init(mainActivity, mainActivity.viewModel.bgThumbnails)
    }

    fun clearPreviews() {
        // Drops the activity's preview and blur bitmaps.
        mainActivity.previewBitmap = null
        mainActivity.blurBitmap = null
    }

    fun initListeners() {
        // A tap on the preview goes to RulerChangeHandler 0 (pause, then touch at the point).
        val tap = RulerChangeHandler(0, this)
        // The screen's tap lambda passes the coordinates unchanged to the handler.
        screen().onScreenTapped = { x, y -> tap.invoke(x, y) }
        // Sound-track events: the video's sound and the music each have their own listener.
        voiceTrack.setCommonEventsListener(MainFragmentPlaybackListener(this))
        musicTrack.setCommonEventsListener(FragmentCallbacks(this))
        // Variant 0 of ThumbnailCallbacks serves the voice track's playback and playing events,
        // and variant 1 serves the music track's.
        voiceTrack.setPlaybackListener(ThumbnailCallbacks(0, this))
        musicTrack.setPlaybackListener(ThumbnailCallbacks(1, this))
        voiceTrack.setPlayingEventsListener(ThumbnailCallbacks(0, this))
        musicTrack.setPlayingEventsListener(ThumbnailCallbacks(1, this))
        // Thumbnail reels: variant 3 is the background reel, any other the video reel.
        panel.rvFgThumbnails.myRecyclerViewListener = ThumbnailCallbacks(0, this)
        panel.rvBgThumbnails.myRecyclerViewListener = ThumbnailCallbacks(3, this)
        // Beside the seek bar: pick a song for the music, record a new voice.
        requireView().findViewById<View>(R.id.map).setOnClickListener {
            // The picked songs go to the music track.
            VideoEditorViewModel.trackToUpdate = 1
            // Goes through selectMenuItem, so a disabled toolbar blocks this button too.
            selectMenuItem(R.id.map)
        }
        requireView().findViewById<View>(R.id.mic).setOnClickListener {
            // The take goes to the voice track, so the recorder is told to update the tracks.
            VideoEditorViewModel.trackToUpdate = 0
            // The recorder destination is opened by id, with the updateSoundFiles flag in its
            // arguments.
            NavHostFragment.findNavController(this)
                .navigate(R.id.dest_record_voice, Bundle().apply { putBoolean("updateSoundFiles", true) })
        }
        // A tap on a track's row icon opens that track (0 voice, 1 music) in the audio editor.
        panel.voicePlaceholder.setOnClickListener { MainFragmentCallback(5, this).invoke(0) }
        panel.musicPlaceholder.setOnClickListener { MainFragmentCallback(5, this).invoke(1) }
        // The four option buttons use MainClickListener variants 3, 4, 6 and 7.
        panel.qmFgThumbnailsOptions.setOnClickListener(MainClickListener(3, this))
        panel.qmBgThumbnailsOptions.setOnClickListener(MainClickListener(4, this))
        panel.qmVoiceOptions.setOnClickListener(MainClickListener(6, this))
        panel.qmMusicOptions.setOnClickListener(MainClickListener(7, this))
        // The done button of the frame editing clears the selection and ends the editing.
        requireView().findViewById<View>(R.id.edit_done).setOnClickListener(MainClickListener(2, this))
        // The selected text's panel: MainClickListener's text branch tells its buttons apart.
        val textPanel = MainClickListener(9, this)
        // All ten buttons share one listener instance.
        for (id in intArrayOf(R.id.textStyleButton, R.id.textShadowButton, R.id.alignStart, R.id.alignCenter,
                R.id.alignEnd, R.id.textSizeAdd, R.id.textSizeSub, R.id.minX, R.id.stopSound, R.id.minY)) {
            requireView().findViewById<View>(id).setOnClickListener(textPanel)
        }
        // Its duplicate button: a copy of the text, over the same time, goes onto the video, and
        // MenuClickListener selects the copy.
        requireView().findViewById<View>(R.id.shape_duplicate).setOnClickListener {
            // The button lives on the text panel, so a TextElement must be selected; the cast
            // throws otherwise.
            val text = selectedShape as TextElement
            // The copy is made through the text's createCopy with false.
            val copy = text.createCopy(false) as TextElement
            // addOverlay stores the start time in minX and the end in minY, so copying both gives
            // the copy the same time span.
            copy.minX = text.minX
            copy.minY = text.minY
            // The copy goes onto the shared globalPaths list before it is selected.
            mainActivity.viewModel.globalPaths.add(copy)
            // Raises the shared saveChanges flag.
            VideoEditorViewModel.saveChanges = true
            // MenuClickListener gets the copy as its shape.
            MenuClickListener(this, 0f, 0f, copy).invoke(R.id.shape_duplicate)
        }
        // Its shadow page: the blur ruler (RulerZoomHandler's mode 3) and the solid or blurred modes.
        val blurRuler = requireView().findViewById<RulerDecimal>(R.id.blurRuler)
        // The blur ruler covers 0 to 50, in steps of 5.
        blurRuler.setValueRange(0f, 50f, 5f)
        blurRuler.onVisibleValueChanged = RulerZoomHandler(3, this)
        // The solid and blurred shadow modes report through CheckedChangeListener.
        requireView().findViewById<RadioGroup>(R.id.shadowModes).setOnCheckedChangeListener(CheckedChangeListener(this))
    }

    /**
     * Exposes the MutableLiveData behind previewEnabled.
     */
    fun previewState(): MutableLiveData<Boolean> = previewEnabled

    /**
     * True once the view model holds a voiceSelection, that is, once a video has been opened.
     */
    fun isPreviewEnabled(): Boolean = mainActivity.viewModel.voiceSelection != null

    fun initAdapter() {
        // A tap on the foreground adapter goes to callback 4, and one on the background adapter to
        // callback 14.
        val fg = ThumbnailsAdapter(mainActivity, mainActivity.viewModel.vidThumbnails)
        fg.clickListener = MainFragmentCallback(4, this)
        val bg = ThumbnailsAdapter(mainActivity, mainActivity.viewModel.bgThumbnails)
        bg.clickListener = MainFragmentCallback(14, this)
        fgThumbnailsAdapter = fg
        bgThumbnailsAdapter = bg
        // The reels get new adapters for each new view.
        panel.rvFgThumbnails.adapter = fg
        panel.rvBgThumbnails.adapter = bg
        // The controller's listener is the same variant 0 used for the voice track; this needs the
        // controller built in onViewCreated.
        controller.listener = ThumbnailCallbacks(0, this)
    }

    fun configureStyles() {
        // The preview's selector is drawn in the waveform playhead colour.
        screen().selectorColor = mainActivity.getColor(R.color.waveform_playhead)
    }

    fun finishSetup() {
        // The flags are set before the refreshes, so the reels and tracks draw with them already
        // in place.
        thumbsReady = true
        overlayVisible = true
        refreshThumbnails()
        updateTimeline()
        refreshMenu()
    }

    // ---- playback --------------------------------------------------------------------------

    fun isPlaying(): Boolean = controller.isPlaying

    /**
     * Pauses without the stop callback that stopPlayback runs.
     */
    fun pausePlayback() = controller.pause()

    fun stopPlayback() {
        // Action 15 runs once the controller has stopped.
        controller.stopPlayback(false) { MainFragmentAction(15, this).invoke() }
    }

    fun stopPlaybackUi() {
        // Clears both UI flags, then pauses.
        uiPlaying = false
        stopPending = false
        controller.pause()
    }

    fun stopPreview() {
        // Clears previewActive, then pauses.
        previewActive = false
        controller.pause()
    }

    fun resetPlayer() {
        // Seeks to the stored playback time; applySeek makes the identical call.
        controller.seekTo(PlaybackController.playbackTime, true, false)
    }

    fun restartPreview() {
        // The same seek with true as the last argument, as startProcessing makes.
        controller.seekTo(PlaybackController.playbackTime, true, true)
    }

    fun refreshPreview() {
        // Asks the controller to clear the frame it shows.
        controller.clearFrame(false)
    }

    fun prepareForPlayback() {
        // Stores the pixel width of the full duration and the background clip index at the current
        // time.
        trackWidth = VideoEditorViewModel.timeToPx(controller.duration)
        currentSegment = findCurrentIndex(mainActivity.viewModel.bgThumbnails)
    }

    /** Moves the sound cursor of both tracks to the given pixel. */
    fun setCursorPosition(cursor: Float) {
        // toInt truncates, so a cursor at 12.9 px puts both tracks at 12.
        voiceTrack.setPlaybackPixel(cursor.toInt())
        musicTrack.setPlaybackPixel(cursor.toInt())
    }

    fun applySeek() {
        controller.seekTo(PlaybackController.playbackTime, true, false)
    }

    /**
     * The same as setCursorPosition.
     */
    fun scrollToPosition(pixel: Float) {
        voiceTrack.setPlaybackPixel(pixel.toInt())
        musicTrack.setPlaybackPixel(pixel.toInt())
    }

    fun updateScroll(pixel: Int) {
        // Converts the pixel to Float for scrollToPosition.
        scrollToPosition(pixel.toFloat())
    }

    /** Scrolls the tracks' rows; a playing track scrolls itself, and its ticks come here. */
    fun setScrollOffset(offset: Int) {
        // `!= true` is also true when the row has no soundTrack, so an empty row is scrolled too;
        // a row whose track is playing is left to scroll itself.
        if (voiceTrack.soundTrack?.playing != true) voiceTrack.setOffset(offset)
        if (musicTrack.soundTrack?.playing != true) musicTrack.setOffset(offset)
    }

    fun stepBy(frames: Int) {
        // Falls back to 30 fps when there is no selection, host or frame rate.
        val fps = mainActivity.viewModel.voiceSelection?.host?.frameRate ?: 30f
        // Three frames at 30 fps move the time by 0.1 s, and negative frames step back; nothing
        // here clamps the result.
        controller.seekTo(PlaybackController.playbackTime + frames / fps, true, false)
    }

    fun updateZoomPanel(panel: ZoomPanelLayout) {
        // Does nothing when playback is before the first background clip.
        val clip = selectedClip(mainActivity.viewModel.bgThumbnails) ?: return
        // A scale of 1.5 shows "1.5x"; String.format follows the default locale, so the decimal
        // mark can be a comma.
        panel.tvZoom.text = String.format("%.1fx", clip.scale)
    }

    // ---- thumbnails ------------------------------------------------------------------------

    fun refreshThumbnails() {
        // Both adapters show the view model's own lists, so a full rebind shows their changes.
        fgThumbnailsAdapter?.notifyDataSetChanged()
        // Both adapters are null-checked, so a call before initAdapter does nothing.
        bgThumbnailsAdapter?.notifyDataSetChanged()
    }

    fun updateTimeline() {
        // Rebinds both reels, then redraws both tracks.
        refreshThumbnails()
        voiceTrack.invalidate()
        musicTrack.invalidate()
    }

    fun refreshTimeline() = updateTimeline()

    fun refreshViews() = updateTimeline()

    /**
     * Always scrolls the rows; any nonzero refresh also redraws the reels and tracks.
     */
    fun refreshTrackViews(scrollX: Int, refresh: Int) {
        setScrollOffset(scrollX)
        if (refresh != 0) updateTimeline()
    }

    /** With no background clips left, the reel's placeholder and the preview's hint show. */
    fun updateEmptyState() {
        // The placeholder and the hint follow the same emptiness test.
        val empty = mainActivity.viewModel.bgThumbnails.isEmpty()
        if (empty) showViewOf(panel.bgImagesPlaceholder) else hideView(panel.bgImagesPlaceholder)
        setViewVisible(R.id.empty_background_hint, empty)
    }

    /**
     * smoothScrollToPosition animates; scrollToPosition jumps.
     */
    fun scrollView(view: RecyclerView, position: Int, smooth: Boolean) {
        if (smooth) view.smoothScrollToPosition(position) else view.scrollToPosition(position)
    }

    fun scrollToItem(position: Int, reel: Int, smooth: Boolean) {
        // Reel 0 is the video strip, and any other value the background strip.
        scrollView(if (reel == 0) getFgThumbsView() else getBgThumbsView(), position, smooth)
    }

    fun clearHighlights() {
        // Both reels drop their highlighted item.
        getBgThumbsView().clearSelection()
        getFgThumbsView().clearSelection()
    }

    /** Marks the clip at index as the one the clip actions apply to. */
    fun selectTrack(index: Int) {
        // The toolbar is refreshed so that it reflects the new clip.
        selectedIndex = index
        refreshToolbar()
    }

    fun selectClip(index: Int, type: Int, scroll: Boolean) {
        selectTrack(index)
        // The scroll is always smooth.
        if (scroll) scrollToItem(index, type, true)
    }

    /**
     * Rebinds one item; it does nothing when the reel's adapter is not built yet.
     */
    fun updateSpacingAt(reel: Int, index: Int) {
        val adapter = if (reel == 0) fgThumbnailsAdapter else bgThumbnailsAdapter
        adapter?.notifyItemChanged(index)
    }

    /** Called with true once the opened video's thumbnails are there: the wait screen goes. */
    fun setLoadingState(loaded: Boolean) {
        // isLoading is the inverse of loaded, and isBusy reads it.
        mainActivity.viewModel.isLoading = !loaded
        if (loaded) mainActivity.hidePleaseWait() else mainActivity.showPleaseWait()
    }

    /**
     * Decodes one thumbnail per step of the worker's video into dir (t0.webp, t1.webp, ...), one
     * frame at a time through ThumbnailCreationCallback, and fills clips when done; thumbnails
     * already in dir are reused. onDone runs on the main thread afterwards, when the worker's
     * frames go to its frame handler again.
     */
    fun loadThumbnails(worker: BackgroundWorker, clips: ArrayList<*>, dir: File, onDone: () -> Any?) {
        // The worker must already have a host; the assertion throws otherwise.
        val host = worker.host!!
        val durationSec = host.durationUs / 1_000_000f
        // The same count the view model gives the clips: one per 5 s, 1 to 50.
        val frameCount = (durationSec / 5f).toInt().coerceIn(1, 50)
        // A Kotlin Ref box lets the callbacks below read and change one shared flag.
        val stop = Ref.BooleanRef()
        // listFiles returns null when dir does not exist, which counts as 0; every file in dir is
        // counted.
        val existing = dir.listFiles()?.size ?: 0
        // With no sound track to set the timeline's scale, one slot of the strip is one
        // thumbnail wide.
        if (VideoEditorViewModel.slotPx == 0f) {
            val h = dpToPxInt(THUMB_HEIGHT_DP, mainActivity)
            // Example: a 60 dp height of 120 px and a 1920×1080 video give a slot of about 213 px;
            // a video with no height gets a square slot.
            VideoEditorViewModel.slotPx = (if (host.height > 0) h * host.width / host.height else h).toFloat()
        }
        // When enough files are already in dir, no frame is decoded and the clips are filled
        // straight away.
        if (existing >= frameCount) {
            ThumbnailsCreatedCallback(this, worker, clips as ArrayList<Any?>, stop, onDone).invoke()
            return
        }
        // The wait screen covers the decoding.
        mainActivity.showPleaseWait()
        val height = dpToPxInt(THUMB_HEIGHT_DP, mainActivity)
        // Thumbnail width keeps the video's aspect ratio at the fixed height.
        val width = if (host.height > 0) height * host.width / host.height else height
        // Bitmap.createBitmap throws for a zero width, hence the minimum of 1.
        val thumb = Bitmap.createBitmap(width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888)
        val created = Ref.IntRef()
        // Numbering continues after the files already there: with 3 files the next thumbnail is
        // t3.webp.
        created.element = existing
        val usecs = Ref.LongRef()
        // Seconds between thumbnails.
        val step = durationSec / frameCount
        // The first seek time in microseconds: a 50 s video has 10 thumbnails 5 s apart, so with 3
        // files present decoding starts at 15,000,000 µs.
        usecs.element = (existing * step * 1_000_000).toLong()
        // The worker's frames go to the thumbnails while they are made, then back where they went.
        val frameHandler = worker.onSelect
        // The completion lambda restores the saved handler before it calls onDone.
        worker.onSelect = ThumbnailCreationCallback(
            Canvas(thumb), Rect(0, 0, thumb.width, height), Paint(Paint.FILTER_BITMAP_FLAG), dir,
            created, thumb, usecs, step, this, frameCount, stop, worker, clips as ArrayList<Any?>,
            { worker.onSelect = frameHandler; onDone() }
        )
        // The first seek is posted to the worker's own handler; ThumbnailCreationCallback then
        // receives the frames.
        worker.workerHandler.post(SampleSeekTask(worker, usecs.element, 0))
    }

    /**
     * The same as loadThumbnails.
     */
    fun generateThumbnails(worker: BackgroundWorker, clips: ArrayList<*>, dir: File, onDone: () -> Any?) =
        loadThumbnails(worker, clips, dir, onDone)

    fun onBgDragStart() {
        // Playback pauses when a background drag starts.
        controller.pause()
    }

    fun resetTouch() {
        // Only the background reel's selection is cleared.
        getBgThumbsView().clearSelection()
    }

    /**
     * True while this screen is busy or the view model is loading.
     */
    fun isBusy(): Boolean = busy || mainActivity.viewModel.isLoading

    fun setBusy(b: Boolean) {
        busy = b
    }

    fun isSaving(): Boolean = saving

    /**
     * A running edit of any kind also counts as locked.
     */
    fun isLocked(): Boolean = busy || editMode != 0

    /**
     * Returns the controller's seeking flag.
     */
    fun isAnimating(): Boolean = controller.seeking

    /**
     * True when either track row is visible.
     */
    fun isRangeVisible(): Boolean = voiceTrack.visibility == View.VISIBLE || musicTrack.visibility == View.VISIBLE

    /**
     * RectF.isEmpty is true when the width or height is not positive.
     */
    fun isFrameFitted(): Boolean = VideoEditorViewModel.emptyRect.isEmpty

    // ---- toolbar and panels ----------------------------------------------------------------

    fun getMainToolbar(): View = binding!!.d as View

    fun setToolbarEnabled(enabled: Boolean) {
        // selectMenuItem reads this flag on every tap.
        toolbarEnabled = enabled
    }

    /** While the auto eraser's subject area shows, OK (which applies it) stands in for the other items. */
    fun updateToolbar() {
        // The activity's items keyed by id, from which OK can be removed.
        val items = mainActivity.toolbarItems
        // OK is added while the subject area is showing and removed otherwise.
        if (MainActivity.mediaLoaded) ProgressPutAction(this).invoke(R.id.action_ok, R.drawable.media_ok, R.string.ok) else items.remove(R.id.action_ok)
        // Only items on the same side as mediaLoaded show: with mediaLoaded true only OK is
        // visible, and with it false every item except OK.
        for (item in items.values) item.visible = (item.id == R.id.action_ok) == MainActivity.mediaLoaded
        // The horizontal toolbar is rebuilt with the new visibility.
        mainActivity.updateToolbarHor(1)
    }

    /**
     * refreshToolbar, refreshMenu and updateMenus all run updateToolbar.
     */
    fun refreshToolbar() = updateToolbar()

    fun refreshMenu() = updateToolbar()

    fun updateMenus() = updateToolbar()

    fun showToolbar() {
        // Shows the toolbar that initLayout hid.
        showViewOf(binding!!.d as View)
    }

    fun setViewVisible(id: Int, visible: Boolean) {
        // requireView throws when there is no view; an id that is not in the layout is ignored.
        val view = requireView().findViewById<View>(id) ?: return
        if (visible) showViewOf(view) else hideView(view)
    }

    /**
     * The same as setViewVisible.
     */
    fun showView(id: Int, visible: Boolean) = setViewVisible(id, visible)

    /**
     * Applies the stored tab without redrawing the track borders.
     */
    fun setupTabs() = setupTabs(false)

    fun setupTabs(refresh: Boolean) {
        setTab(lastTab)
        // Only a refresh redraws the borders.
        if (refresh) updateTrackBorders()
    }

    fun setTab(tab: Int) {
        lastTab = tab
        // Audio is enabled only on the draw sound tab.
        mainActivity.audioEnabled = tab == R.id.tabDrawSound
    }

    /**
     * Applies the stored tab again.
     */
    fun restorePreviousTab() = setTab(lastTab)

    fun updateTrackBorders() {
        // Both rows redraw.
        voiceTrack.invalidate()
        musicTrack.invalidate()
    }

    fun setActiveTrack(id: Int, active: Boolean) {
        // Shows or hides the view with that id.
        setViewVisible(id, active)
    }

    fun closePanel(animate: Boolean) {
        // Hides the zoom panel only if one exists; none is created here.
        panelVisible = false
        getZoomPanel()?.let { hideView(it) }
    }

    /**
     * closePanels and hidePanels both call closePanel(false).
     */
    fun closePanels() = closePanel(false)

    fun hidePanels() = closePanel(false)

    /** Shows the clip panel with the selected background clip's animations and zoom. */
    fun showAnimationPanel(panel: ZoomPanelLayout) {
        // The flag is set even when no clip is under the playhead, in which case the labels keep
        // their old text.
        panelVisible = true
        selectedClip(mainActivity.viewModel.bgThumbnails)?.let { clip ->
            panel.tvStartAnimation.text = clipChoiceLabel(R.id.clip_mode_first, clip.state.startIndex)
            panel.tvDuringAnimation.text = clipChoiceLabel(R.id.clip_mode_second, clip.state.endIndex)
            panel.tvEndAnimation.text = clipChoiceLabel(R.id.clip_mode_third, clip.state.selectedIndex)
            // The zoom is matched in tenths: 1.5 becomes 15 and shows its zoom label, while 1.3
            // becomes 13, matches no choice and shows an empty label.
            panel.tvZoom.text = clipChoiceLabel(R.id.zoom_button, Math.round(clip.state.zoom * 10))
        }
        showViewOf(panel)
    }

    /** The word of the clip panel button's choice [value], or none when it offers no such choice. */
    private fun clipChoiceLabel(buttonId: Int, value: Int): String =
        optionActions(buttonId)?.firstOrNull { it.id == value }?.let { getString(it.textId) } ?: ""

    /**
     * A clip panel button opens its choices (the animation codes RenderState draws, or zoom in
     * tenths) in the contextual menu; the one tapped goes to onOptionTapped.
     */
    fun showClipMenu(view: View, onOptionTapped: (Any?) -> Any?) {
        // The activity's menu is set up, filled with the button's choices, then shown beside the
        // button.
        mainActivity.setupContextualMenu()
        mainActivity.updateContextualMenu(optionActions(view.id))
        onButtonAction(view, onOptionTapped)
    }

    /**
     * The same as updateZoomPanel.
     */
    fun updateAnimationPanel(panel: ZoomPanelLayout) = updateZoomPanel(panel)

    /**
     * The thumbnail menu's show/hide resizer buttons: the background strip's resize mode, the
     * state the menu reads back from the strip's adapter.
     */
    fun setDrawerOpen(open: Boolean) = setSelectionMode(open)

    fun showConfirmDialog(titleId: Int, messageId: Int, iconId: Int, onConfirm: MainFragmentAction) {
        // onConfirm runs only if the dialog is confirmed.
        AppUtilsKt.showConfirmationDialog(mainActivity, titleId, messageId, iconId, onConfirm)
    }

    fun hideTimeline() {
        // Hides only the music row.
        hideView(musicTrack)
    }

    // ---- editing -----------------------------------------------------------------------------

    fun setEditMode(on: Boolean) {
        // Always writes 1 or 0; editTextPath raises it to 2 afterwards.
        editMode = if (on) 1 else 0
        editing = on
        setViewVisible(R.id.edit_done, on)
        // The toolbar is refreshed after the done button's visibility changes.
        refreshToolbar()
    }

    /**
     * True while a shape is selected.
     */
    fun hasSelection(): Boolean = selectedShape != null

    fun clearSelection() {
        // selectedPath and textPath keep their values.
        selectedShape = null
        selectedElement = null
        // The text times panel in the binding is hidden and the preview is redrawn without
        // handles.
        hideView(binding!!.e as View)
        screen().invalidate()
    }

    fun commitChanges() {
        // Raises saveChanges, then asks the screen to commit its edits.
        VideoEditorViewModel.saveChanges = true
        screen().commitEdits()
    }

    fun applyEdits() {
        // Raises saveChanges and redraws.
        VideoEditorViewModel.saveChanges = true
        onElementChanged()
    }

    fun onElementChanged() {
        // Every element change is a full redraw of the preview.
        screen().invalidate()
    }

    /** A handle of the subjects area was dragged: the preview redraws. */
    fun onHandleMoved() = onElementChanged()

    fun onShapeSelected() {
        // All three selection fields point to the same shape afterwards.
        selectedElement = selectedShape
        selectedPath = selectedShape
        // The selected shape becomes the group the handles resize: its backShape is the baseline
        // the drags start from, and its frame the rect they change.
        selectedShape?.let { shape ->
            val rect = RectF(shape.outRect)
            // The same rect is passed as the start and the end, so the shape stays where it is.
            SelectionManager.resizePaths(listOf(shape), rect, rect, shape.rotation)
            // initialState keeps the start of the handle edit, for undoing it.
            initialState.rect.set(rect)
            initialState.frame.set(VideoEditorViewModel.emptyRect)
            initialState.scale = shape.newStrokeScale
            // The screen gets the same group, rect and rotation.
            screen().ca.beginResize(listOf(shape), rect, rect, shape.rotation)
        }
        // Outside edit mode the selected shape shows its own handles: its centre moves it, its
        // points reshape it and its rotator turns it (VideoGestureHandler).
        EditablePath.showRotator = selectedShape != null
        // The text panel shows while a text is selected.
        setViewVisible(R.id.textTimesPanel, selectedShape is TextElement)
        // The toolbar is refreshed after each selection.
        refreshToolbar()
    }

    /**
     * selectedElement is preferred over selectedShape.
     */
    fun getSelectedLayer(): EditablePath? = selectedElement ?: selectedShape

    /**
     * The whole preview is redrawn, not only the given layer.
     */
    fun refreshLayer(layer: EditablePath) {
        screen().invalidate()
    }

    /**
     * The clip under the playhead.
     */
    fun findActiveClip(clips: ArrayList<MediaClip>): MediaClip? = selectedClip(clips)

    /** A tap on the empty part of the preview adds a photo there (MenuClickListener). */
    fun handleTouch(event: MotionEvent?, x: Float, y: Float) {
        // The event is ignored and only the point is passed on.
        MenuClickListener(this, x, y, null).invoke(R.id.fg_menu_add_photo)
    }

    /**
     * Returns -1 when no subject is at the point or when it is not in paths, as indexOf gives -1.
     */
    fun findElementAt(x: Float, y: Float): Int {
        val found = screen().findSubjectAt(x, y) ?: return -1
        return paths.indexOf(found)
    }

    fun selectElementAt(x: Float, y: Float) {
        // A miss leaves selectedShape null, and onShapeSelected then hides the text panel and the
        // rotator.
        selectedShape = screen().findSubjectAt(x, y)
        onShapeSelected()
    }

    /**
     * The alignment changes only when the selected element is a text.
     */
    fun setTextAlign(align: Paint.Align) {
        (selectedElement as? TextElement)?.labelStyle?.align = align
        onElementChanged()
    }

    /**
     * fontName keeps the name as given, null included.
     */
    fun applyFont(name: String?) {
        fontName = name
        (selectedElement as? TextElement)?.labelStyle?.fontName = name ?: "default.ttf"
        (selectedElement as? TextElement)?.labelStyle?.let { style ->
            style.typeface = MediaUtils.loadFont(mainActivity, style.fontName)
        }
        // Redraws with the new font.
        onElementChanged()
    }

    /**
     * The list is refilled with the built-in and imported fonts, for example after an import.
     */
    fun reloadFonts() {
        fontsAdapter?.let { fonts ->
            fonts.setOptions(fontEntries())
            fonts.notifyDataSetChanged()
        }
        // Redraws even when there is no font list.
        onElementChanged()
    }

    /**
     * An options button of a reel or track opens its actions in the activity's contextual menu
     * (the background menu's items are MenuClickListener's, the others MainFragmentCallback 6's);
     * any other tool is a menu item.
     */
    fun onToolClick(view: View) {
        // Options buttons have a list of actions; for any other view, its id is handled as a menu
        // item.
        val actions = optionActions(view.id)
        if (actions == null) {
            selectMenuItem(view.id)
            return
        }
        mainActivity.setupContextualMenu()
        mainActivity.updateContextualMenu(actions)
        onButtonAction(view) { action ->
            val id = (action as MyAction).id
            // Background colour and apply effect to all go to MenuClickListener; every other
            // action goes to callback 6.
            if (id == R.id.bg_menu_color || id == R.id.bg_menu_apply_effect_to_all) {
                MenuClickListener(this, 0f, 0f, null).invoke(id)
            } else {
                MainFragmentCallback(6, this).invoke(action)
            }
        }
    }

    /** The actions behind each options button, or null for other views. */
    private fun optionActions(viewId: Int): List<MyAction>? = when (viewId) {
        // Each MyAction pairs an action id with an icon and a label.
        R.id.qmVidOptions -> listOf(
            MyAction(R.id.action_use_this_voice, R.drawable.ic_select, R.string.select),
            MyAction(R.id.action_add_sub1_fade_out, R.drawable.ic_bg, R.string.edge_fade_on),
            MyAction(R.id.action_add_sub1_fade_in, R.drawable.ic_bg, R.string.edge_fade_off),
            MyAction(R.id.action_enlarge_video, R.drawable.ic_touch, R.string.media_properties),
            MyAction(R.id.action_add_sub1, R.drawable.ic_remove, R.string.remove)
        )
        R.id.qmBgVideosOptions -> listOf(
            MyAction(R.id.action_change_sub2, R.drawable.ic_select, R.string.select),
            MyAction(R.id.action_use_photo, R.drawable.ic_touch, R.string.media_properties),
            MyAction(R.id.bg_menu_color, R.drawable.ic_color, R.string.background_color),
            MyAction(R.id.bg_menu_apply_effect_to_all, R.drawable.ic_bg, R.string.apply_effect_to_all),
            MyAction(R.id.action_add_sub2, R.drawable.ic_remove, R.string.remove)
        )
        R.id.qmVoiceOptions -> listOf(
            MyAction(R.id.action_use_voice1, R.drawable.ic_sound_play, R.string.voice_track),
            MyAction(R.id.action_use_voice2, R.drawable.ic_sound_play, R.string.video_sound),
            MyAction(R.id.action_tip_second, R.drawable.ic_remove, R.string.remove)
        )
        R.id.qmMusicOptions -> listOf(
            MyAction(R.id.action_add_media, R.drawable.ic_audio_file, R.string.add_as_layer),
            MyAction(R.id.action_tip_first, R.drawable.ic_remove, R.string.remove)
        )
        // A clip's way in and out: 0 none, then the transitions RenderState draws.
        R.id.clip_mode_first, R.id.clip_mode_third -> listOf(
            MyAction(0, R.drawable.ic_close, R.string.anim_none),
            MyAction(1, R.drawable.ic_bg, R.string.anim_open_across),
            MyAction(2, R.drawable.ic_bg, R.string.anim_open_down),
            MyAction(3, R.drawable.ic_bg, R.string.fade),
            MyAction(4, R.drawable.ic_bg, R.string.anim_slide),
            MyAction(5, R.drawable.ic_bg, R.string.anim_grow),
            MyAction(6, R.drawable.ic_bg, R.string.anim_spin),
            MyAction(7, R.drawable.ic_bg, R.string.anim_dissolve)
        )
        // What the clip does while it shows; 12 fills the frame.
        R.id.clip_mode_second -> listOf(
            MyAction(8, R.drawable.ic_selection, R.string.anim_zoom_in),
            MyAction(9, R.drawable.ic_selection, R.string.anim_zoom_out),
            MyAction(10, R.drawable.ic_selection, R.string.anim_zoom_out_filled),
            MyAction(11, R.drawable.ic_selection, R.string.anim_pan),
            MyAction(12, R.drawable.ic_selection, R.string.fill_mode)
        )
        // The zoom of the clip's zoom animations, in tenths (ZoomActionHandler).
        R.id.zoom_button, R.id.zoom_panel_button -> listOf(
            MyAction(12, R.drawable.ic_selection, R.string.zoom_12),
            MyAction(15, R.drawable.ic_selection, R.string.zoom_15),
            MyAction(20, R.drawable.ic_selection, R.string.zoom_20)
        )
        else -> null
    }

    /**
     * A removed view triggers a refresh of the reels and tracks.
     */
    override fun onViewRemoved() {
        updateTimeline()
    }

    /**
     * The contents are replaced, not the reference, so code holding songs sees the new entries.
     */
    fun updateSongs(list: ArrayList<AudioItem>) {
        songs.clear()
        songs.addAll(list)
        refreshMenu()
    }

    fun syncTrackState() {
        // Both rows recompute their splits.
        voiceTrack.refreshSplits()
        musicTrack.refreshSplits()
    }

    fun updateRuler() {
        // Only the voice row redraws.
        voiceTrack.invalidate()
    }

    /**
     * Shows the start and end markers on the video strip over the whole video, from 0 to its
     * length, and takes their range as the trimmed range.
     */
    fun showTrimMarkers() {
        // Markers can move between 0 and the project's total length.
        val strip = getFgThumbsView()
        strip.minMarkerPosSecs = 0f
        strip.maxMarkerPosSecs = mainActivity.viewModel.getTotalLength()
        strip.showMarkers = true
        strip.setMarkerPositions(0f, strip.maxMarkerPosSecs)
        // The initial full range is taken at once, as if the markers had been moved.
        onMarkersMoved(strip)
    }

    /** The strip's markers were moved: their pixels become the trimmed range. */
    fun onMarkersMoved(strip: ThumbnailsRecyclerView) {
        // The strip's current marker pixels.
        selectionStart = strip.leftMarkerPos
        selectionEnd = strip.rightMarkerPos
        VideoEditorViewModel.saveChanges = true
    }

    fun hideMarkers() {
        // Both tracks bring their markers back to their selections.
        voiceTrack.resetMarkersToSelection()
        musicTrack.resetMarkersToSelection()
    }

    fun onTrackChanged(layout: SoundTrackLayout, fromUser: Boolean) {
        // saveChanges is never cleared here: a change that does not come from the user keeps the
        // flag's previous value.
        VideoEditorViewModel.saveChanges = fromUser || VideoEditorViewModel.saveChanges
        updateTrackBorders()
    }

    fun updateSelection(fromUser: Boolean) {
        // Only a change from the user raises saveChanges.
        if (fromUser) VideoEditorViewModel.saveChanges = true
        updateTrackBorders()
        refreshToolbar()
    }

    /** Puts the track's clips and filters into effect on its layout. */
    fun applySoundTrack(track: SoundTrack, checkSilence: Boolean) {
        // The voice track is matched by identity; any other track goes to the music row.
        val layout = if (track === voiceTrack.soundTrack) voiceTrack else musicTrack
        // A silent track under the check only has its waveform cleared, and onTrackChanged is not
        // called.
        if (checkSilence && !track.hasAudio()) {
            layout.clearWaveform()
            return
        }
        // Filters are applied before the waveform is drawn.
        layout.applyAllFilters()
        layout.showWaveform(false, false)
        onTrackChanged(layout, false)
    }

    fun applyMusicTrack() {
        // Nothing happens when the music row has no track.
        musicTrack.soundTrack?.let { applySoundTrack(it, true) }
    }

    /** Starts playing both tracks from the given pixel of the timeline. */
    fun startProcessing(markerPos: Float) {
        // Both rows move to the pixel before the seek.
        scrollToPosition(markerPos)
        controller.seekTo(PlaybackController.playbackTime, true, true)
    }

    /**
     * The tracks' rows get their tracks when these have audio, the engine's sources registered
     * first, so that they draw the clips and Play plays them.
     */
    fun loadEditorLayouts() {
        // The sources must be registered before the rows get tracks.
        EditAudioFragment.loadSources(this)
        val viewModel = mainActivity.viewModel
        // A track without audio is not attached, so that row keeps whatever track it had.
        if (viewModel.voiceTrack.hasAudio()) {
            voiceTrack.soundTrack = viewModel.voiceTrack
            EditAudioFragment.loadHeights(voiceTrack)
        }
        if (viewModel.musicTrack.hasAudio()) {
            musicTrack.soundTrack = viewModel.musicTrack
            EditAudioFragment.loadHeights(musicTrack)
        }
        // Play runs the music row, or the voice row when only the voice has audio.
        if (!viewModel.musicTrack.hasAudio() && viewModel.voiceTrack.hasAudio()) controller.soundTrackLayout = voiceTrack
        // Both rows are shown, whether or not they have audio.
        showViewOf(voiceTrack)
        showViewOf(musicTrack)
    }

    fun setupMarkerTrackMode(track: Int, showMarkers: Boolean, animate: Boolean) {
        // Here track 0 is the music row and any other value the voice row.
        val layout = if (track == 0) musicTrack else voiceTrack
        if (showMarkers) layout.resetMarkersToSelection()
        layout.invalidate()
    }

    fun restoreTrackForEditing(showMarkers: Boolean, key: Int) {
        // The key is used as the track number in setupMarkerTrackMode.
        setupMarkerTrackMode(key, showMarkers, false)
        refreshMenu()
    }

    /**
     * The literal id is one of DRAWER_DESTINATIONS, opened through showMessage.
     */
    fun showBackgroundPicker() = showMessage(2131362153)

    /**
     * Opens the activity's contextual menu next to view; the action tapped there closes the menu
     * and goes to onOptionTapped (ClickAction 3).
     */
    fun onButtonAction(view: View, onOptionTapped: (Any?) -> Any?) {
        // The menu tap is wrapped in ClickAction 3, which closes the menu before passing the
        // action on.
        val tapped = ClickAction(3, onOptionTapped, this, false)
        // The activity's pending callback is set before the menu shows, so the tap has somewhere
        // to go.
        mainActivity.pendingVideoCallback = { tapped.invoke(it) }
        // The item count of the RecyclerView that the activity binding holds under l, or 0 when it
        // has no adapter.
        val count = (mainActivity.binding.l as RecyclerView).adapter?.itemCount ?: 0
        val position = mainActivity.getContextualMenuPosition(requireView(), view, count)
        // The position's three values are passed on unchanged.
        mainActivity.showContextualMenu(position.first, position.second, position.third)
    }

    /** The editor state of the project (the activity's view model). */
    /** Adds a photo clip where the preview was long-pressed. */
    fun addPhotoAt(x: Float, y: Float) {
        // A zero-size rect at the pressed point.
        frameRect.set(x, y, x, y)
        // Another literal from DRAWER_DESTINATIONS, opened through showMessage.
        showMessage(2131362157)
    }

    /**
     * Copies the clips of the video group [index] (the chunks of one video, on the video or the
     * background strip) as a new group right after it, with the group's trims.
     */
    fun duplicateClip(index: Int) {
        val viewModel = mainActivity.viewModel
        // The video strip is searched first; if no clip there has the index, the background list
        // is used.
        val clips = if (viewModel.vidThumbnails.any { it.index == index }) viewModel.vidThumbnails else viewModel.bgThumbnails
        val group = clips.filter { it.index == index }
        // A negative index or one that matches no clip changes nothing.
        if (index < 0 || group.isEmpty()) return
        // The copies share one new group id from the view model.
        val copyIndex = viewModel.nextChunkId()
        val copies = group.map { clip ->
            MediaClip(clip.path, clip.duration).also { copy ->
                copy.label = clip.label
                copy.index = copyIndex
                copy.scale = clip.scale
                copy.imageSize.set(clip.imageSize.x, clip.imageSize.y)
            }
        }
        // Example: a group at positions 2 and 3 gets its copies inserted from position 4, so the
        // groups after it move right.
        clips.addAll(clips.indexOf(group.last()) + 1, copies)
        // Trims are copied only when the original group has them.
        VideoEditorViewModel.videoTrims[index]?.let { VideoEditorViewModel.videoTrims[copyIndex] = it }
        // Start times and pixel positions are recomputed after the insert.
        viewModel.updateThumbnailStarts()
        viewModel.updateThumbnailPixels()
        VideoEditorViewModel.saveChanges = true
        // Both reels rebind to show the copies.
        refreshThumbnails()
    }

    /**
     * The menu of a video's thumbnail at [position] on the video strip (type 0) or the background
     * strip: on the video strip move, resize and rotate the video's frame (until Done), duplicate
     * the video or delete it (ThumbnailClickListener).
     */
    fun showThumbnailMenu(type: Int, position: Int) {
        val strip = if (type == 0) getFgThumbsView() else getBgThumbsView()
        // An item that is not laid out, such as one scrolled off screen, gets no menu.
        val view = strip.layoutManager?.findViewByPosition(position) ?: return
        // The clip is looked up in the list that matches the strip.
        val clip = VideoEditorViewModel.thumbnailAt(position,
            if (type == 0) mainActivity.viewModel.vidThumbnails else mainActivity.viewModel.bgThumbnails)
        mainActivity.setupContextualMenu()
        mainActivity.updateContextualMenu(listOf(
            MyAction(R.id.fg_menu_add_photo, R.drawable.ic_image_placeholder, if (type == 0) R.string.transform else R.string.add_photo),
            MyAction(R.id.duplicate, R.drawable.ic_duplicate, R.string.duplicate),
            MyAction(R.id.delete, R.drawable.ic_delete, R.string.delete)
        ))
        // The listener gets the strip type, position and clip, and receives the tapped action's
        // id.
        val onItem = ThumbnailClickListener(type, this, position, clip)
        onButtonAction(view) { onItem.invoke((it as MyAction).id) }
    }

    fun setFullFrame(full: Boolean) {
        // The overlay is refreshed after the flag changes.
        fullFrame = full
        updateOverlay()
    }

    fun updateOverlay() {
        // The preview refreshes its overlay.
        screen().refreshOverlay()
    }

    fun restoreClipFrame() {
        // The preview puts back its saved frame.
        screen().restoreSavedFrame()
    }

    /** OK on the subject area: the eraser takes the drawn area, the mode ends as Back ends it and the frame is drawn again. */
    private fun applySubjectsArea() {
        // The screen applies the area, the toolbar drops OK, and the frame is sought again.
        screen().applySubjectsArea()
        refreshToolbar()
        controller.seekTo(PlaybackController.playbackTime, false, false)
    }

    /** Gives every clip of the clip's group the clip's animation state. */
    fun syncGroupAnimation(clip: MediaClip, kind: Int) {
        // Only other clips of the same group on the background list are changed.
        for (other in mainActivity.viewModel.bgThumbnails) {
            if (other !== clip && other.index == clip.index) {
                // Kind 0 copies the start animation and kind 2 the selected one; the scale is
                // copied for every kind, so kind 1 copies only the scale.
                if (kind == 0) other.state.startIndex = clip.state.startIndex
                if (kind == 2) other.state.selectedIndex = clip.state.selectedIndex
                other.scale = clip.scale
            }
        }
    }

    fun setBlurAmount(value: Float, count: Int) {
        // Nothing happens without a selected path.
        val path = selectedPath ?: return
        // The ruler's value is divided by 100: 25 is stored as 0.25.
        path.blurRadius = value / 100f
        path.blurCount = count
        onElementChanged()
    }

    /**
     * Calls setBlurAmount with the same two values.
     */
    fun applyRotation(blurRadius: Float, mode: Int) = setBlurAmount(blurRadius, mode)

    fun setSelectionMode(on: Boolean) {
        // The flag changes before the adapter is updated.
        selectionMode = on
        // In the resize mode a tap on a background clip selects it and its edges show handles.
        bgThumbnailsAdapter?.let {
            it.selectionMode = on
            it.resizable = on
            // Leaving the mode also drops the selected background clip.
            if (!on) it.selectedPosition = -1
            it.notifyDataSetChanged()
        }
        // The toolbar follows the mode.
        refreshToolbar()
    }

    fun editTextPath() {
        // setEditMode sets editMode to 1, so the assignment to 2 must come after it.
        setEditMode(true)
        editMode = 2
        (selectedElement as? TextElement)?.let { showTextEditor(it) }
    }

    // ---- text and shape overlays -------------------------------------------------------------

    /** The panel whose edit box types into the selected text; made the first time one is edited. */
    var textEditLayout: TextEditLayout? = null

    /** Shows the edit box with the text's lines; what is typed there goes into the text. */
    fun showTextEditor(text: TextElement) {
        // The panel is built once and kept until onDestroyView clears it.
        val layout = textEditLayout ?: TextEditLayout(mainActivity).also { panel ->
            val input = AppCompatEditText(mainActivity)
            // panelButton constrains its buttons below input_text, so the edit box needs this id.
            input.id = R.id.input_text
            panel.inputText = input
            panel.addView(input, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Typing goes through LyricsEditWatcher.
            input.addTextChangedListener(LyricsEditWatcher(this, input))
            // The font button opens the font list (MainClickListener's text branch), the enter key
            // closes the text (MainClickListener 2).
            panel.editFont = panelButton(panel, R.id.backgroundColorButton, ConstraintLayout.LayoutParams.PARENT_ID,
                R.drawable.ic_font, MainClickListener(9, this))
            // The enter key is placed after the font button.
            panel.enterKey = panelButton(panel, R.id.text_done, R.id.backgroundColorButton, R.drawable.ic_text_done, MainClickListener(2, this))
            (binding!!.k as FrameLayout).addView(panel, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            // Stored so that the next call reuses the panel.
            textEditLayout = panel
        }
        // The text's lines are joined with newlines for the edit box.
        layout.inputText.setText(text.labelStyle.lines.joinToString("\n"))
        // The panel is shown on each call.
        showViewOf(layout)
    }

    /**
     * Adds an empty text in the middle of the frame, shown over the whole video, and opens it for
     * typing.
     */
    fun addText(): TextElement {
        // The new text's typeface is loaded from its style's font name.
        val text = TextElement(mainActivity)
        text.labelStyle.typeface = MediaUtils.loadFont(mainActivity, text.labelStyle.fontName)
        // The text gets a box 0.6 wide and 0.15 tall, in frame units.
        addOverlay(text, 0.6f, 0.15f)
        // The text goes straight into typing.
        editTextPath()
        return text
    }

    /** Adds a rectangle (type 3) or an ellipse (type 4), as PathCodec numbers them. */
    fun addShape(type: Int): EditablePath {
        // Type 4 makes an ellipse, and any other value a rectangle.
        val shape: EditablePath = if (type == 4) EllipseShape(mainActivity) else RectShape(mainActivity)
        // Shapes get a 0.3 by 0.3 box.
        addOverlay(shape, 0.3f, 0.3f)
        return shape
    }

    /**
     * Puts the overlay in the middle of the frame (points are in units of the frame's shorter
     * side), shows it from the video's start to its end, and selects it.
     */
    private fun addOverlay(path: EditablePath, width: Float, height: Float) {
        // The overlay is placed in the current frame rect.
        val frame = VideoEditorViewModel.emptyRect
        val side = minOf(frame.width(), frame.height())
        // Example: a 1080×1920 frame has a side of 1080, so the centre is (0.5, 0.889), and a
        // 0.6×0.15 text spans from (0.2, 0.814) to (0.8, 0.964).
        val cx = frame.width() / side / 2f
        val cy = frame.height() / side / 2f
        path.points.add(PointF(cx - width / 2f, cy - height / 2f))
        path.points.add(PointF(cx + width / 2f, cy + height / 2f))
        // minX holds the start time and minY the end, here the project's total length.
        path.minX = 0f
        path.minY = mainActivity.viewModel.getTotalLength()
        // The outline is rebuilt from the two points before the path is updated.
        path.rebuildOutline()
        path.updatePath(path.path, true, path.relative)
        // The overlay joins the shared globalPaths.
        mainActivity.viewModel.globalPaths.add(path)
        VideoEditorViewModel.saveChanges = true
        // Selecting the new overlay shows its handles at once.
        selectPath(path)
    }

    /** The icons a selected overlay's handles show: move at its centre, rotate and resize at its corners. */
    private fun loadHandleIcons() {
        // getDrawable's result is asserted non-null and converted to a bitmap.
        fun icon(id: Int) = MediaUtils.drawableToBitmap(androidx.core.content.res.ResourcesCompat.getDrawable(resources, id, null)!!)
        VideoEditorViewModel.moveBmp = icon(R.drawable.ic_touch)
        VideoEditorViewModel.resizeBmp = icon(R.drawable.ic_selection)
        VideoEditorViewModel.rotatorBmp = icon(R.drawable.ic_arrow_forward)
        // The black rotator uses the same bitmap as the normal one.
        VideoEditorViewModel.rotatorBmpBlack = VideoEditorViewModel.rotatorBmp
        // The video strip's trim markers: the start one above the strip, the end one below it.
        VideoEditorViewModel.topMarkerBmp = icon(R.drawable.ic_move_down)
        VideoEditorViewModel.bottomMarkerBmp = icon(R.drawable.ic_move_up)
    }

    /** Selects an overlay: its handles show, and dragging them moves or resizes it. */
    fun selectPath(path: EditablePath) {
        // The shape is selected first, then its handles are set up.
        selectedShape = path
        // A text selected here is also the one its panel's play button plays (MainFragmentAction 2).
        if (path is TextElement) textPath = path
        // onShapeSelected sets up the handles and the text panel.
        onShapeSelected()
        // The preview redraws with the new selection.
        screen().invalidate()
    }

    /**
     * Unlike selectPath, this does not redraw the preview afterwards.
     */
    fun selectTextPath(textPath: TextElement, x: Float, y: Float) {
        this.textPath = textPath
        selectedShape = textPath
        onShapeSelected()
    }

    /**
     * The foreground reel under another name.
     */
    fun getForegroundTrack(): ThumbnailsRecyclerView = getFgThumbsView()

    /**
     * The background reel under another name.
     */
    fun getBackgroundTrack(): ThumbnailsRecyclerView = getBgThumbsView()

    fun refresh(reload: Boolean) {
        // A reload runs action 0, which handles a pending intent itself; otherwise only the views
        // refresh.
        if (reload) MainFragmentAction(0, this).invoke() else updateTimeline()
        val intent = mainActivity.pendingIntent
        // A pending intent is cleared before it is replayed, so it is handled only once.
        if (intent != null && !reload) {
            mainActivity.pendingIntent = null
            onNewIntent(intent)
        }
    }

    /** A button in the row under the text panel's edit box, after the view `after`. */
    private fun panelButton(panel: TextEditLayout, id: Int, after: Int, icon: Int, listener: View.OnClickListener): ImageButton {
        // The button is given an id so that later buttons can sit after it.
        val button = ImageButton(mainActivity)
        button.id = id
        button.setImageResource(icon)
        button.setOnClickListener(listener)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topToBottom = R.id.input_text
        // PARENT_ID starts the button at the panel's edge; any other id puts it after that view.
        if (after == ConstraintLayout.LayoutParams.PARENT_ID) params.startToStart = after else params.startToEnd = after
        // Each call adds a new button to the panel.
        panel.addView(button, params)
        return button
    }

    /** The toolbar's add item: a text, a rectangle or an ellipse goes onto the video. */
    fun showAddOverlayMenu() {
        // The add menu offers three overlay kinds.
        val menu = OptionsFragment()
        // The ids, labels and icons go in as triples (id, label, icon) from index 0; copyInto
        // throws if optionIds has fewer than nine slots.
        intArrayOf(R.id.add_text, R.string.text, R.drawable.ic_color, R.id.add_rectangle, R.string.rectangle,
            R.drawable.ic_selection, R.id.add_ellipse, R.string.ellipse, R.drawable.round_background).copyInto(menu.optionIds)
        // Unknown ids are ignored, and the listener returns Unit.
        menu.listener = { id: Any? ->
            when (id) {
                R.id.add_text -> addText()
                R.id.add_rectangle -> addShape(3)
                R.id.add_ellipse -> addShape(4)
            }
            Unit
        }
        // Shown by tag through the activity's dialog helper.
        AppUtilsKt.showDialogByTag(mainActivity, menu, "AddOverlay")
    }

    /**
     * The auto-eraser dialog, opened on the current modes: its buttons pick the subject area, fast
     * or accurate segmentation, or turn the eraser off (greenscreen) or on (MainFragmentCallback 15).
     */
    fun showSegmenter() {
        // The dialog opens on the current segmentation and eraser settings.
        val dialog = app.ads.ui.SegmenterFragment()
        // Fast is checked when accurate segmentation is off.
        dialog.checkFast = !VideoEditorViewModel.accurateSegmentation
        dialog.autoSegmenterEnabled = VideoEditorViewModel.autoEraserEnabled
        dialog.listener = MainFragmentCallback(15, this)
        AppUtilsKt.showDialogByTag(mainActivity, dialog, "Segmenter")
    }

    /** The font list under the text panel: the built-in fonts, then the imported ones. */
    var fontsAdapter: OptionsAdapterHolder? = null

    private fun fontEntries(): List<FontEntry> {
        // A fonts directory that does not exist gives an empty list; the imported names are
        // sorted.
        val imported = File(mainActivity.filesDir, "fonts").list()?.sorted() ?: emptyList()
        // Built-in fonts come first, each marked as not imported.
        return MainActivity.fontFiles.map { FontEntry(it, false) } + imported.map { FontEntry(it, true) }
    }

    /** Shows the font list with fontName selected; a row applies its font (ClickAction 6). */
    fun showFontPicker() {
        // Nothing happens before the text panel exists.
        val panel = textEditLayout ?: return
        // The list, its import button and the adapter are built once, then reused.
        val adapter = fontsAdapter ?: OptionsAdapterHolder(this, fontEntries()).also { fonts ->
            fonts.progressListener = ClickAction(6, this, fonts, false)
            val list = RecyclerView(mainActivity)
            list.id = R.id.list_recycler
            list.layoutManager = LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false)
            list.adapter = fonts
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topToBottom = R.id.backgroundColorButton
            panel.addView(list, params)
            // The import button is placed after the text done button.
            panelButton(panel, R.id.import_font, R.id.text_done, R.drawable.ic_import_font) { importFont() }
            fontsAdapter = fonts
        }
        // A fontName not found in the list gives -1, so no row is selected.
        adapter.selectedPosition = adapter.options.indexOfFirst { (it as FontEntry).name == fontName }
        // The previous position matches the new one.
        adapter.previousPosition = adapter.selectedPosition
        // The whole list rebinds with the new selection.
        adapter.notifyDataSetChanged()
    }

    /** The document picker for a font file to import (CopyFontJob checks it). */
    fun importFont() {
        // Both assignments write pickerMode; 0 is the font mode.
        pickerMode = 0
        requestCode = 0
        // The launcher registered in onCreate receives the result.
        arl.launch(buildPickIntent(0))
    }

    /** The selected text's style page: 0 its outline colour, 3 its shadow colour (showColorPicker). */
    fun showTextStylePanel(page: Int) {
        // The page is stored before the picker opens.
        pageMode = page
        panelVisible = true
        refreshToolbar()
        // The shadow page opens on the selected text's blur.
        if (page == 3) requireView().findViewById<RulerDecimal>(R.id.blurRuler).setCurrentValue(blurRadius * 100)
        // The shadow page is visible only for page 3.
        setViewVisible(R.id.textShadowPage, page == 3)
        // The colour picker opens for the same page number.
        showColorPicker(page)
    }

    fun showColorPanel(page: Int) = showTextStylePanel(page)

    /**
     * The colour picker for [target] as SelectionCallback reads it (0 the selected shape's stroke,
     * 2 the background fill, any other its shadow); it opens on the current colour, with the
     * activity's recent picks in its strip.
     */
    fun showColorPicker(target: Int) {
        // A new picker is made on each call.
        val picker = app.ads.ui.ColorPickerFragment()
        // The starting colour is 0 when no shape is selected.
        picker.savedColor = when (target) {
            0 -> selectedShape?.borderColor ?: 0
            2 -> VideoEditorViewModel.bgColor
            else -> selectedShape?.shadowColor ?: 0
        }
        // The activity's lazy repository value is handed over as the recent colours.
        picker.recentColors = mainActivity.lazyRepo.value as ArrayList<*>
        // SelectionCallback gets the target and runs when the picker closes.
        picker.onDismiss = app.media2.SelectionCallback(this, target, 0)
        AppUtilsKt.showDialogByTag(mainActivity, picker, "ColorPicker")
    }

    /**
     * The video clip under the playhead.
     */
    fun currentFrameSource(): MediaClip? = selectedClip(mainActivity.viewModel.vidThumbnails)

    companion object {
        // Height of a thumbnail in dp, converted to pixels with dpToPxInt in loadThumbnails.
        private const val THUMB_HEIGHT_DP = 60

        /** The id that opens the render screen (MainFragmentCallback2), after the name step. */
        private const val RENDER = 2131362162

        /** The drawer id that opens the song picker (MainFragmentCallback2). */
        private const val SONG_PICKER = 2131362152

        /** Drawer and menu ids that open another screen (see MainFragmentCallback2). */
        private val DRAWER_DESTINATIONS = intArrayOf(
            2131362152, 2131362153, 2131362154, 2131362155, 2131362157,
            2131362158, 2131362159, 2131362160, 2131362162, 2131362163
        )

        /** Index of the clip playing now, -1 before the first one. */
        @JvmStatic
        fun findCurrentIndex(clips: ArrayList<MediaClip>): Int =
            VideoEditorViewModel.indexAtPosition(PlaybackController.playbackTime, clips)

        // selectedIndexOf and findSelectedIndex are the same lookup as findCurrentIndex.
        @JvmStatic
        fun selectedIndexOf(clips: ArrayList<MediaClip>): Int = findCurrentIndex(clips)

        @JvmStatic
        fun findSelectedIndex(clips: ArrayList<MediaClip>): Int = findCurrentIndex(clips)

        /** The clip playing now, or null when playback is before the first clip. */
        @JvmStatic
        fun selectedClip(clips: List<MediaClip>): MediaClip? {
            // The list is copied into an ArrayList because indexAtPosition takes one.
            val index = VideoEditorViewModel.indexAtPosition(PlaybackController.playbackTime, ArrayList(clips))
            // A negative index, before the first clip, gives null.
            return if (index < 0) null else clips[index]
        }

        // The same as selectedClip.
        @JvmStatic
        fun getSelectedClip(clips: List<MediaClip>): MediaClip? = selectedClip(clips)

        @JvmStatic
        fun hideOverlay(fragment: MainFragment) {
            // The flag is cleared before the preview redraws.
            fragment.overlayVisible = false
            fragment.screen().invalidate()
        }

        @JvmStatic
        fun refreshView(fragment: MainFragment) {
            // Refreshes the reels and tracks.
            fragment.updateTimeline()
        }

        @JvmStatic
        fun resetPlayback(kind: Int, fragment: MainFragment) {
            // Clears the pending stop, then seeks to 0; a nonzero kind passes true as the last
            // argument.
            fragment.stopPending = false
            fragment.controller.seekTo(0f, true, kind != 0)
        }

        /** The import runs on the IO dispatcher; the wait screen and the alert are on the main thread. */
        @JvmStatic
        fun showFailure(fragment: MainFragment, startTime: Long) {
            // The wait screen is hidden and the import failure alert is shown on the UI thread.
            fragment.mainActivity.runOnUiThread {
                fragment.mainActivity.hidePleaseWait()
                AppUtilsKt.showFinalAlertByResId(fragment.mainActivity, null, R.string.import_failed, null, 1)
            }
        }

        @JvmStatic
        fun selectTrack(fragment: MainFragment, layout: SoundTrackLayout) {
            // Play runs the given row from now on.
            fragment.controller.soundTrackLayout = layout
        }

        /** Pauses playback while a track is dragged; onPause tells the listeners to resume it. */
        @JvmStatic
        fun handleDragStart(fragment: MainFragment) {
            // The playing state is recorded before the pause, and onPause copies it.
            fragment.wasPlaying = fragment.isPlaying()
            fragment.onPause = fragment.wasPlaying
            // Playback is paused only if it was running.
            if (fragment.wasPlaying) fragment.controller.pause()
        }

        @JvmStatic
        fun updateSelection(fragment: MainFragment) {
            // Redraws the borders of both track rows.
            fragment.updateTrackBorders()
        }
    }

    /** A frame being dragged and its copy at the start of the drag. */
    class FrameRects {
        /**
         * The frame as it changes during the drag.
         */
        @JvmField val current = RectF()
        /**
         * The copy taken when the drag starts.
         */
        @JvmField val saved = RectF()
    }
}
