/*
 * Connects the two SoundTrackLayouts to the activity's view model. onViewCreated sets the
 * listeners, lays out the tracks, loads sources and waveforms, and then picks the played track. An
 * edit follows a fixed path: a filter is added and selected (addNewFilter or addFilter), its
 * envelope points are dragged, and finishTrackEdit commits it, turns it into a cut, or cancels it,
 * after which the track is pushed to the native engine. Playback is paused before most edits, and
 * wasPlaying remembers whether to resume afterwards.
 */
package com.pellania.changebgofvideo

import E.PostRunnable
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.audio.editor.SoundTrack
import app.envelope.EaseSegment
import app.envelope.FadeSegment
import app.envelope.GainSegment
import app.envelope.Segment
import app.envelope.SmoothstepSegment
import app.media.AudioEditCallback
import app.media.AudioFragmentAnimatorListener
import app.media.AudioTrackListener
import app.media.DeferredAction
import app.media.LayoutChangeListener
import app.media.MyAction
import app.media.ShrinkAnimationListener
import app.media.StretchAnimationListener
import app.media.TrackController
import app.media.TrackLayoutAction
import app.media.loadWaveform
import app.media2.BaseFragment
import app.ads.ui.OptionsFragment
import app.render.CallbackDispatcher
import app.soundtrack.coroutines.EnvelopeListener
import app.soundtrack.coroutines2.CutCommand
import app.ui.AppUtilsKt
import callbacks.VoidCallback
import com.pellania.myviews.RulerDecimal
import com.pellania.myviews.SoundTrackLayout
import kotlinx.coroutines.launch
import s4.AudioBinding

/**
 * The soundtrack editor: the voice track on top, the music track below, and a play bar that plays
 * whichever track is being edited. Touches on the tracks come back through an AudioTrackListener
 * per track (mode 0 voice, 1 music); edits are recorded in the view model's history.
 */
class EditAudioFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared at the end of onDestroyView; the !! reads elsewhere assume a
     * live view.
     */
    @JvmField
    var binding: AudioBinding? = null

    /** Whether the player was running when a drag on a track began, so the drag resumes it. */
    @JvmField
    var hasChanges = false

    /** The music track's offset in samples when a drag began; the drag records the difference. */
    @JvmField
    var pendingAction = 0

    /** The toolbar's title state; 0 is the editor's own title. */
    @JvmField
    var titleState = 0

    /** Whether the player was running before a ruler or dialog paused it. */
    @JvmField
    var wasPlaying = false

    /**
     * Main-thread handler for deferred edits; onDestroyView drops everything still queued on it.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Created in onViewCreated. getAudioPlayer throws NullPointerException before that, while the
     * null-safe readers here skip their work.
     */
    private var audioPlayer: Player? = null

    fun getAudioPlayer(): Player = audioPlayer!!

    fun getPlayer(): Player = getAudioPlayer()

    /**
     * Plays the track chosen for the play bar. Starting and stopping go through the bar's
     * controller, so the play button and the time labels follow; positions are in seconds.
     */
    class Player(@JvmField val controller: TrackController) {
        val track: SoundTrack?
            get() = controller.track

        fun isPlaying(): Boolean = controller.isPlaying()

        fun setTrack(soundTrack: SoundTrack?) {
            controller.setTrack(soundTrack)
        }

        fun setDuration(seconds: Float) {
            controller.setDuration(seconds)
        }

        fun seekTo(seconds: Float) {
            controller.setPosition(seconds, true)
        }

        /** Stops playback; true when it was playing. */
        fun pause(): Boolean {
            // togglePlayPause flips the state, so it is called only while playing; a stopped
            // player stays stopped and pause reports false.
            val wasPlaying = isPlaying()
            if (wasPlaying) {
                controller.togglePlayPause()
            }
            return wasPlaying
        }

        fun resume() {
            // The same guard in the other direction, so resuming a running player does not stop
            // it.
            if (!isPlaying()) {
                controller.togglePlayPause()
            }
        }

        /** Stops playback and lets go of the track, before another track is set. */
        fun reset() {
            // Pauses through the controller before dropping the track, so the play button is left
            // showing stopped.
            pause()
            controller.setTrack(null)
        }

        /** Runs action once playback has stopped; at once when nothing is playing. */
        fun post(action: Function0<*>) {
            controller.play(VoidCallback { action.invoke() })
        }
    }

    /** The track whose filter is selected for editing; the music track when no voice filter is. */
    val selectedSoundTrack: SoundTrack
        get() {
            val viewModel = getMainActivity().viewModel
            // The voice track wins when both tracks have a filter selected.
            return if (viewModel.voiceTrack.selectedFilter != null) viewModel.voiceTrack else viewModel.musicTrack
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false: the fragment returns the root, and the fragment manager
        // attaches it to the container.
        val newBinding = AudioBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        val viewModel = getMainActivity().viewModel
        // Created before the listeners below, which may reach the player through getAudioPlayer.
        audioPlayer = Player(TrackController(this))
        b.voiceTrackLayout.setCommonEventsListener(AudioTrackListener(this, 0))
        b.musicTrackLayout.setCommonEventsListener(AudioTrackListener(this, 1))
        // Both envelopes route point drags to moveEnvelopePoint with their own layout, so one
        // handler serves both tracks.
        b.voiceTrackLayout.envolvente.listener = EnvelopeListener { point, y -> moveEnvelopePoint(b.voiceTrackLayout, point, y) }
        b.musicTrackLayout.envolvente.listener = EnvelopeListener { point, y -> moveEnvelopePoint(b.musicTrackLayout, point, y) }
        // The heights depend on the space the tracks share, known after the first layout pass;
        // each track records its height once it is laid out at it.
        b.voiceTrackLayout.addOnLayoutChangeListener(LayoutChangeListener(this, 0))
        b.musicTrackLayout.addOnLayoutChangeListener(LayoutChangeListener(this, 1))
        // Posted so layoutTracks runs after the guide's first layout, when its height is known;
        // before that, getTrackHeight would see zero.
        b.guide.post { layoutTracks() }
        // The play bar's add button: the sound files of the played track, the voice's or the music's.
        b.addSound.setOnClickListener { AudioEditCallback(this, if (activeTrackLayout() === b.voiceTrackLayout) 0 else 1).invoke() }
        // Resets the toolbar title to the editor's own on each new view.
        titleState = 0
        // Runs before the tracks are attached, so clips whose files the engine cannot load are
        // already gone from both tracks.
        loadSources(this)
        // A layout gets its track only when the track has audio; the methods here that need
        // layout.soundTrack return early for the other layout.
        if (viewModel.voiceTrack.hasAudio()) {
            b.voiceTrackLayout.soundTrack = viewModel.voiceTrack
        }
        if (viewModel.musicTrack.hasAudio()) {
            b.musicTrackLayout.soundTrack = viewModel.musicTrack
        }
        // The saved offsets are restored once the track that has audio has its waveform.
        val first = if (viewModel.voiceTrack.hasAudio()) b.voiceTrackLayout else b.musicTrackLayout
        // Scoped to the view's lifecycle, so the waveform load is cancelled if the view is
        // destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            loadWaveform(this@EditAudioFragment, first) {
                if (viewModel.voiceTrack.hasAudio()) loadHeights(b.voiceTrackLayout)
                if (viewModel.musicTrack.hasAudio()) loadHeights(b.musicTrackLayout)
                // Runs after the heights are built, because updateBottomButtons picks the played
                // track by waveformReady.
                updateBottomButtons()
            }
        }
        updateToolbar()
    }

    override fun onHostPause() {
        // If the player was running, pausing here sets wasPlaying, so a later resumePlayback
        // restarts the sound.
        pausePlaybackIfPlaying()
    }

    override fun onDestroyView() {
        // Drops callbacks posted by applyEditsDelayed, so none of them runs against the destroyed
        // view.
        handler.removeCallbacksAndMessages(null)
        binding?.let {
            it.voiceTrackLayout.removeListeners()
            it.musicTrackLayout.removeListeners()
        }
        // Detaches the track from the controller; audioPlayer itself is replaced in the next
        // onViewCreated.
        audioPlayer?.setTrack(null)
        super.onDestroyView()
        binding = null
    }

    /** True when the voice track holds audio (a recording or an imported sound). */
    fun hasRecordedVoice(): Boolean = getMainActivity().viewModel.voiceTrack.hasAudio()

    /**
     * The toolbar: undo and redo, each enabled while the history has an edit to take back or to
     * make again, and done. The items are registered afresh, so the toolbar sees the change.
     */
    fun updateToolbar() {
        val viewModel = getMainActivity().viewModel
        // Items are registered before their enabled state is set below, because getValue throws
        // NoSuchElementException for an id not yet in toolbarItems.
        stateHolder.invoke(R.id.action_undo, R.drawable.ic_undo, R.string.undo)
        stateHolder.invoke(R.id.action_redo, R.drawable.ic_redo, R.string.redo)
        stateHolder.invoke(R.id.action_filter, R.drawable.ic_filter, R.string.filter)
        stateHolder.invoke(R.id.action_ok, R.drawable.media_ok, R.string.ok)
        // Undo follows busyTasks and redo follows idleTasks; an empty list disables the item.
        getMainActivity().toolbarItems.getValue(R.id.action_undo).enabled = viewModel.busyTasks.isNotEmpty()
        getMainActivity().toolbarItems.getValue(R.id.action_redo).enabled = viewModel.idleTasks.isNotEmpty()
        // Redraws the horizontal toolbar with the new states.
        getMainActivity().updateToolbarHor()
    }

    /** A toolbar item: undo and redo take one step through the history, the others act at once. */
    override fun onMenuItemSelected(itemId: Int) {
        when (itemId) {
            // AudioEditCallback modes 3 and 4 take one step back or forward.
            R.id.action_undo -> AudioEditCallback(this, 3).invoke()
            R.id.action_redo -> AudioEditCallback(this, 4).invoke()
            R.id.action_filter -> showFilterMenu()
            else -> handleActionClick(itemId)
        }
    }

    /** The layout of the track the play bar plays; the music track's when none is played. */
    fun activeTrackLayout(): SoundTrackLayout? {
        val b = binding ?: return null
        // Compared by identity with the voice track, so a null track and the music track both
        // select the music layout.
        return if (audioPlayer?.track === getMainActivity().viewModel.voiceTrack) b.voiceTrackLayout else b.musicTrackLayout
    }

    /**
     * The filter menu: the fades (in and out, or a curve in or out), a gain envelope, or the cuts
     * (a split, keeping only a stretch or cutting it out), added to the played track over the
     * stretch the editor proposes (SoundTrackLayout.startSelection); the filter buttons then apply
     * or clear it. Fades and cuts open a menu of their three.
     */
    fun showFilterMenu(options: IntArray = intArrayOf(R.id.fades, R.string.fades, R.drawable.ic_sound_play,
        R.id.add_gain, R.string.gain, R.drawable.ic_select, R.id.cuts, R.string.cuts, R.drawable.ic_remove)) {
        val layout = activeTrackLayout() ?: return
        // No menu is shown until the played track's waveform has loaded.
        if (!layout.waveformReady) return
        val menu = OptionsFragment()
        // Copies the triples of id, label and icon into the menu's own array from index 0;
        // copyInto throws IndexOutOfBoundsException if that array is shorter.
        options.copyInto(menu.optionIds)
        // Every pick sets cutAction: keep_selection and cut_out store their id, and any other pick
        // clears it. A plain filter chosen after a cut choice is therefore not taken for a cut.
        menu.listener = { id: Any? ->
            cutAction = if (id == R.id.keep_selection || id == R.id.cut_out) id as Int else 0
            when (id) {
                // Fades and cuts reopen this menu with their own three options, so the same
                // listener handles the second level.
                R.id.fades -> showFilterMenu(intArrayOf(R.id.add_fade, R.string.fade, R.drawable.ic_sound_play,
                    R.id.add_fade_in, R.string.fade_in, R.drawable.ic_move_up, R.id.add_fade_out, R.string.fade_out, R.drawable.ic_move_down))
                R.id.cuts -> showFilterMenu(intArrayOf(R.id.add_split, R.string.split, R.drawable.ic_remove,
                    R.id.keep_selection, R.string.keep_selection, R.drawable.ic_selection, R.id.cut_out, R.string.cut_out, R.drawable.ic_trash))
                R.id.add_fade -> addNewFilter(layout, FILTER_FADE)
                R.id.add_fade_in -> addNewFilter(layout, FILTER_CURVE_IN)
                R.id.add_fade_out -> addNewFilter(layout, FILTER_CURVE_OUT)
                // Keeping or cutting a stretch starts as a plain gain envelope; the cutAction
                // stored above turns it into a cut when finishTrackEdit applies it.
                R.id.add_gain, R.id.keep_selection, R.id.cut_out -> addNewFilter(layout, FILTER_GAIN)
                R.id.add_split -> addNewFilter(layout, FILTER_SPLIT)
            }
            Unit
        }
        AppUtilsKt.showDialogByTag(getMainActivity(), menu, "FilterMenu")
    }

    /**
     * What the filter buttons' ok does with the open stretch: 0 applies it as a filter;
     * R.id.keep_selection or R.id.cut_out keeps only it or cuts it out, the stretch being a plain
     * gain envelope until then.
     */
    @JvmField
    var cutAction = 0

    /**
     * Adds a filter of the kind (SoundTrackLayout.addFilter's codes) with the settings last used for
     * it; a stretch to keep or cut gets none.
     */
    fun addNewFilter(layout: SoundTrackLayout, kind: Int) {
        val track = layout.soundTrack ?: return
        pausePlaybackIfPlaying()
        // Starts the proposed stretch only when no filter is selected; an already open stretch is
        // reused for the new filter.
        if (track.selectedFilter == null) layout.startSelection()
        layout.addFilter(kind, cutAction == 0)
        updateOptionButtons()
        updateToolbar()
    }

    /**
     * Shows the filter buttons while a track has a filter selected, hides them otherwise. The
     * buttons act on that track: apply its filter, apply all its edits, make it the played track,
     * or clear it; a tap comes back through the activity's menu callback.
     */
    fun updateOptionButtons() {
        val b = binding ?: return
        val viewModel = getMainActivity().viewModel
        // The voice track is checked first, so when both have a filter selected the buttons act on
        // the voice.
        val layout = when {
            viewModel.voiceTrack.selectedFilter != null -> b.voiceTrackLayout
            viewModel.musicTrack.selectedFilter != null -> b.musicTrackLayout
            else -> null
        }
        if (layout == null) {
            getMainActivity().hideContextualMenu()
        } else {
            val music = layout === b.musicTrackLayout
            getMainActivity().setupContextualMenu()
            getMainActivity().updateContextualMenu(listOf(
                MyAction(if (music) R.id.open_music_effects else R.id.open_voice_effects, R.drawable.media_ok, R.string.ok),
                MyAction(if (music) R.id.music_effects else R.id.voice_effects, R.drawable.ic_check_all, R.string.filter),
                MyAction(if (music) R.id.high_music else R.id.talk_over, R.drawable.ic_sound_play, if (music) R.string.music_track else R.string.voice_track),
                MyAction(if (music) R.id.tune_music else R.id.tune_voice, R.drawable.ic_delete, R.string.remove)
            ))
            getMainActivity().pendingVideoCallback = { CallbackDispatcher(this, 1).invoke(it) }
            getMainActivity().showContextualMenu(layout.left, b.guide.top + layout.top, layout.height)
        }
    }

    /** The play bar plays the voice track when it has a waveform, else the music track. */
    fun updateBottomButtons() {
        val b = binding ?: return
        val player = getAudioPlayer()
        when {
            // Voice is tried first, so when both waveforms are ready the voice track is the one
            // played.
            b.voiceTrackLayout.waveformReady -> player.setTrack(getMainActivity().viewModel.voiceTrack)
            b.musicTrackLayout.waveformReady -> player.setTrack(getMainActivity().viewModel.musicTrack)
            else -> {
                player.setTrack(null)
                // Returns before enableControls when neither track has a waveform.
                return
            }
        }
        player.controller.enableControls()
    }

    fun hideFilterButtons(layout: SoundTrackLayout) {
        layout.clearEnvelopeSelection()
        getMainActivity().hideContextualMenu()
    }

    /**
     * A control point of the layout's envelope dragged to y: the selected filter's gain there
     * becomes the share of the waveform's upper half below y, full at its top and none at its
     * middle, as the envelope is drawn. A gain has one point; a fade's first point is its plateau
     * and its second the ends; a curve's points are its start and its end.
     */
    fun moveEnvelopePoint(layout: SoundTrackLayout, point: Int, y: Int) {
        val filter = layout.soundTrack?.selectedFilter ?: return
        // The gain scale covers only the waveform's upper half.
        val half = layout.waveform.measuredHeight / 2f
        // Zero before the waveform is measured; the drag is ignored then, which avoids dividing by
        // zero.
        if (half <= 0f) return
        // The envelope view is centred on the waveform, so half the height difference offsets y
        // into waveform coordinates.
        val topMargin = (layout.envolvente.measuredHeight - layout.waveform.measuredHeight) / 2
        // Example: a 200 px waveform in a 240 px envelope gives half 100 and topMargin 20; y 20
        // gives 1, y 70 gives 0.5, and y 120 or lower gives 0 after clamping.
        val gain = ((half + topMargin - y) / half).coerceIn(0f, 1f)
        // A fade is handed to setSmoothGain and returns at once, skipping the redraw below, with
        // point != 0 true for its second point; other segment kinds are ignored.
        when (filter) {
            is FadeSegment -> return layout.setSmoothGain(gain, point != 0)
            is GainSegment -> filter.gain = gain
            is SmoothstepSegment -> if (point == 0) filter.startGain = gain else filter.endGain = gain
            is EaseSegment -> if (point == 0) filter.startGain = gain else filter.endGain = gain
            else -> return
        }
        // Heights are refreshed over the filter's range before the filter is applied, and the
        // envelope is redrawn before invalidate repaints.
        layout.waveform.updateHeightsInRange(filter)
        layout.waveform.applyFilter(filter)
        layout.drawEnvelope()
        layout.waveform.invalidate()
    }

    /** Resumes the player after an edit stopped it, when it was running before. */
    fun resumePlayback() {
        if (wasPlaying) {
            // Cleared before resuming, so a second call does nothing until another pause sets it.
            wasPlaying = false
            getAudioPlayer().resume()
        }
    }

    fun pausePlaybackIfPlaying() {
        val player = audioPlayer ?: return
        // Pausing a stopped player leaves wasPlaying as it was, so an earlier pause can still
        // resume later.
        if (player.pause()) {
            wasPlaying = true
        }
    }

    /**
     * The filter's ok button: applies the layout's selected filter, sends the changed track to the
     * engine and ends the edit, so the next filter is a new one.
     */
    fun applyEffect(layout: SoundTrackLayout) {
        val track = layout.soundTrack ?: return
        // Nothing selected means no edit is open, so the button does nothing.
        if (track.selectedFilter == null) return
        // The filter takes its place among the track's filters, and the edit ends.
        finishTrackEdit(layout, true)
        // saveChanges is static, shared by every VideoEditorViewModel.
        VideoEditorViewModel.saveChanges = true
        updateToolbar()
    }

    /**
     * Redraws every filter of the layout and sends the track to the engine on the next frame, after
     * the touch that changed it is handled; save marks the session as changed.
     */
    fun applyEditsDelayed(layout: SoundTrackLayout, save: Boolean) {
        // Posted to the main handler so it runs after the current touch is handled; onDestroyView
        // removes it if it is still pending.
        handler.post {
            val track = layout.soundTrack
            // isAdded keeps the work from running after the fragment has been detached.
            if (track != null && isAdded) {
                layout.applyAllFilters()
                layout.waveform.invalidate()
                pushFilters(track)
                if (save) {
                    VideoEditorViewModel.saveChanges = true
                }
            }
        }
    }

    fun enableVoiceTrack() {
        // binding!! throws if this is called without a view.
        activateTrack(binding!!.voiceTrackLayout, true)
    }

    fun enableMusicTrack() {
        activateTrack(binding!!.musicTrackLayout, true)
    }

    /**
     * Makes the layout's track the one the play bar plays; with animate, the layout grows to take
     * the space of the other one, whose markers fade out.
     */
    fun activateTrack(layout: SoundTrackLayout, animate: Boolean) {
        val b = binding ?: return
        val track = layout.soundTrack ?: return
        getAudioPlayer().setTrack(track)
        getAudioPlayer().controller.enableControls()
        val other = if (layout === b.voiceTrackLayout) b.musicTrackLayout else b.voiceTrackLayout
        // Animates only when the other track has a waveform to trade space with.
        if (animate && other.waveformReady) {
            // The active track takes the larger share; if the other one has it, they swap.
            if (other.height > layout.height) {
                shrinkTrack(other, layout)
            } else if (other.height == layout.height) {
                stretchTrack(layout, other)
            }
        }
        updateOptionButtons()
        updateToolbar()
    }

    private fun stretchTrack(toStretch: SoundTrackLayout, toShrink: SoundTrackLayout) {
        val b = binding ?: return
        val margin = trackMargin()
        // getTrackHeight gives the same half for either layout, e.g. 488 px for a 1000 px guide
        // and a 24 px margin.
        val half = getTrackHeight(this, toStretch)
        // The stretched track gains a quarter of the space, 244 px in that example, animated from
        // 0 over ANIMATION_MS.
        val space = half / 2
        // onTop is true when the voice layout, the upper track in layoutTracks, is the one
        // stretched.
        val onTop = toStretch === b.voiceTrackLayout
        val animator = ValueAnimator.ofInt(0, space)
        animator.duration = ANIMATION_MS
        animator.addUpdateListener(
            StretchAnimationListener(
                toShrink.layoutParams as ViewGroup.MarginLayoutParams, half,
                toStretch.layoutParams as ViewGroup.MarginLayoutParams, onTop, margin, space,
                margin, toStretch.waveform.layoutParams as FrameLayout.LayoutParams,
                toStretch.envolvente.layoutParams as FrameLayout.LayoutParams, toStretch, toShrink, this
            )
        )
        animator.addListener(AudioFragmentAnimatorListener(this, 0))
        animator.start()
    }

    /** Hands the larger share from the stretched track to the other one. */
    private fun shrinkTrack(toShrink: SoundTrackLayout, toStretch: SoundTrackLayout) {
        val b = binding ?: return
        val margin = trackMargin()
        // The whole difference moves: 732 and 244 give 488, so the two heights trade places.
        val space = toShrink.height - toStretch.height
        val animator = ValueAnimator.ofInt(0, space)
        animator.duration = ANIMATION_MS
        animator.addUpdateListener(
            ShrinkAnimationListener(
                this, toShrink.layoutParams as ViewGroup.MarginLayoutParams, toShrink.height,
                toStretch.layoutParams as ViewGroup.MarginLayoutParams, toStretch.height,
                toShrink === b.voiceTrackLayout, margin, space, margin,
                toShrink.waveform.layoutParams as FrameLayout.LayoutParams,
                toShrink.envolvente.layoutParams as FrameLayout.LayoutParams, toShrink, toStretch
            )
        )
        animator.addListener(AudioFragmentAnimatorListener(this, 0))
        animator.start()
    }

    /** Splits the shared space in two: the voice track on top, the music track below it. */
    private fun layoutTracks() {
        val b = binding ?: return
        // Example: a 1000 px guide and a 24 px margin give 488 px per track.
        val trackHeight = getTrackHeight(this, b.voiceTrackLayout)
        val voiceParams = b.voiceTrackLayout.layoutParams as ViewGroup.MarginLayoutParams
        voiceParams.height = trackHeight
        voiceParams.topMargin = 0
        // Assigning the params back requests a new layout that uses them.
        b.voiceTrackLayout.layoutParams = voiceParams
        val musicParams = b.musicTrackLayout.layoutParams as ViewGroup.MarginLayoutParams
        musicParams.height = trackHeight
        // Placed below the voice track plus the margin: 488 + 24 = 512 in the example.
        musicParams.topMargin = trackHeight + trackMargin()
        b.musicTrackLayout.layoutParams = musicParams
    }

    /**
     * 8 dp truncated to whole pixels: 24 at density 3, 21 at density 2.625.
     */
    private fun trackMargin(): Int = (resources.displayMetrics.density * TRACK_MARGIN_DP).toInt()

    /**
     * The track's content changes. With remove, the track is cleared from the editor after the
     * player stops; otherwise only the edit state is reset.
     */
    fun onTrackChanged(layout: SoundTrackLayout, remove: Boolean, fromUser: Boolean) {
        // Playback stops before the track changes, and wasPlaying records it for a later resume.
        pausePlaybackIfPlaying()
        hideFilterButtons(layout)
        if (remove) {
            // TrackLayoutAction mode 0 does the clearing, with fromUser passed through to it.
            TrackLayoutAction(layout, this, fromUser, 0).invoke()
        }
        updateToolbar()
    }

    /** Ends the edit under way on the layout, keeping it with apply or dropping it otherwise. */
    fun finishTrackEdit(layout: SoundTrackLayout, apply: Boolean) {
        val track = layout.soundTrack ?: return
        if (track.selectedFilter != null) {
            // A pending keep or cut takes the place of the plain apply.
            if (apply && cutAction != 0) {
                cutSelection(layout, track)
            } else if (apply) {
                // The filter takes its place among the track's filters and is deselected, so the
                // next edit adds a filter instead of replacing this one.
                layout.applySelectedFilter()
                layout.commitSelectedFilter()
                pushFilters(track)
            } else {
                // Without apply, the filter is cancelled and nothing is pushed to the engine.
                layout.cancelSelectedFilter()
            }
        }
        // Reset in every case, so the next filter starts as a plain one.
        cutAction = 0
        // endSelection and the hiding run even when nothing was selected.
        layout.endSelection()
        hideFilterButtons(layout)
    }

    /**
     * Keeps only the open stretch of the track or cuts it out, as cutAction says, and records the
     * groups that do it as one step of the history.
     */
    private fun cutSelection(layout: SoundTrackLayout, track: SoundTrack) {
        val changed = if (cutAction == R.id.cut_out) {
            // Cutting out groups the selected stretch; the returned value is what the history
            // records.
            layout.groupSelectedFilter(true)
        } else {
            layout.applySelectedFilter()
            val stretch = track.selectedFilter!!
            // Read while the stretch is still selected; cancelSelectedFilter then drops the
            // envelope itself, and trimEdges receives only its range.
            val start = stretch.start
            val end = stretch.end
            layout.cancelSelectedFilter()
            layout.trimEdges(start, end)
        }
        getMainActivity().viewModel.recycleTask(CutCommand(getMainActivity(), track.channelMode, changed))
        // applySoundTrack sends the trimmed track to the engine and gives the play bar its new
        // length.
        applySoundTrack(this, track)
    }

    /** The back key and the toolbar's back arrow leave the editor as its done item does. */
    override fun onBackPressed() {
        // Mode 14 of AudioEditCallback handles leaving the editor.
        AudioEditCallback(this, 14).invoke()
    }

    /** Leaves the editor with every open edit applied and both tracks sent to the engine. */
    fun finishEditing() {
        val b = binding ?: return
        val viewModel = getMainActivity().viewModel
        pausePlaybackIfPlaying()
        // Open edits are applied before the pushes below, so the engine receives them.
        if (viewModel.voiceTrack.selectedFilter != null) finishTrackEdit(b.voiceTrackLayout, true)
        if (viewModel.musicTrack.selectedFilter != null) finishTrackEdit(b.musicTrackLayout, true)
        if (viewModel.voiceTrack.hasAudio()) pushFilters(viewModel.voiceTrack)
        if (viewModel.musicTrack.hasAudio()) pushFilters(viewModel.musicTrack)
        // Marked as changed even when no edit was open.
        VideoEditorViewModel.saveChanges = true
        NavHostFragment.findNavController(this).navigateUp()
    }

    /** Removes the volume or fade ruler shown over the editor. */
    fun hideRuler() {
        val content = binding?.content ?: return
        // Walks the children from the last one down, so a child removed during the loop does not
        // shift the ones still to visit.
        for (i in content.childCount - 1 downTo 0) {
            val child = content.getChildAt(i)
            if (child is RulerDecimal) {
                getMainActivity().removeGlobalRulerWithFading(child)
            }
        }
    }

    /** The filter buttons: effects of either track, or clearing a track after a confirmation. */
    fun handleEditAction(id: Int) {
        val b = binding ?: return
        val viewModel = getMainActivity().viewModel
        when (id) {
            R.id.voice_effects -> applyEffect(b.voiceTrackLayout)
            R.id.music_effects -> applyEffect(b.musicTrackLayout)
            // The confirmation is shown only when the track has audio; for an empty track the
            // button does nothing.
            R.id.tune_voice -> if (viewModel.voiceTrack.hasAudio()) {
                AppUtilsKt.showConfirmationWithMessage(
                    getMainActivity(), getString(R.string.are_you_sure, getString(R.string.voice_track)),
                    VoidCallback { AudioEditCallback(this, 8).invoke() }
                )
            }
            R.id.tune_music -> if (viewModel.musicTrack.hasAudio()) {
                AppUtilsKt.showConfirmationWithMessage(
                    getMainActivity(), getString(R.string.are_you_sure, getString(R.string.music_track)),
                    VoidCallback { AudioEditCallback(this, 9).invoke() }
                )
            }
            else -> handleActionClick(id)
        }
    }

    fun handleViewClick(view: View) {
        handleActionClick(view.id)
    }

    /** The toolbar actions: add a sound to the track named by trackToUpdate, zoom, done. */
    fun handleActionClick(id: Int) {
        when (id) {
            // Pauses before navigating to the sound files, so playback stops while the editor is
            // off screen.
            R.id.j_action_akoustik -> {
                pausePlaybackIfPlaying()
                NavHostFragment.findNavController(this).navigate(R.id.action_to_sound_files)
            }
            R.id.zoom_button -> AudioEditCallback(this, 2).invoke()
            R.id.action_ok -> finishEditing()
        }
    }

    companion object {
        /**
         * Length of the track resizing animations.
         */
        private const val ANIMATION_MS = 300L
        /**
         * Gap between the two tracks, in dp.
         */
        private const val TRACK_MARGIN_DP = 8f

        /**
         * SoundTrackLayout.addFilter's codes for a curve rising from silence, a gain envelope, a
         * curve falling to silence, a fade in and out, and a split.
         */
        const val FILTER_CURVE_IN = 0
        const val FILTER_GAIN = 1
        const val FILTER_CURVE_OUT = 2
        const val FILTER_FADE = 3
        const val FILTER_SPLIT = 5

        /** Samples behind one waveform height: four pixels of 1024 samples at zoom 1. */
        private const val SAMPLES_PER_HEIGHT = 1024 * 4

        /**
         * The waveform of the layout's track from its clips' samples: one height per
         * SAMPLES_PER_HEIGHT samples of the clips laid end to end, the peak of the clip's frame
         * gains there as a share of full scale. A clip without gains gets them from the engine
         * first, one per gainStep frames.
         */
        @JvmStatic
        fun loadHeights(layout: SoundTrackLayout) {
            val track = layout.soundTrack ?: return
            val peaks = ArrayList<Float>()
            // peak and filled carry over from one clip to the next, so one entry can span the join
            // between two clips.
            var peak = 0
            var filled = 0
            for (clip in track.audioClips) {
                // Loaded first, so that frameCount and channelCount are known below.
                clip.loadAudioInfo()
                if (clip.points == null) {
                    val jni = JNI()
                    val session = audio.AudioSession()
                    session.clip = clip
                    jni.session = session
                    // One slot per gainStep frames, with at least one: 441000 frames with a
                    // gainStep of 1024 give 430 slots, or 1720 bytes. maxOf(1, gainStep) keeps a
                    // zero step from dividing by zero.
                    val slots = maxOf(1, clip.frameCount / maxOf(1, VideoEditorViewModel.gainStep))
                    // A direct buffer, which native code can address.
                    clip.gainsBuffer = java.nio.ByteBuffer.allocateDirect(slots * 4)
                    JNI.computeFrameGains(jni, clip.gainsBuffer, VideoEditorViewModel.gainStep, clip.channelCount)
                }
                // A clip that still has no points reads as a single zero gain, so it adds flat,
                // silent entries.
                val points = clip.points ?: IntArray(1)
                for (sample in 0 until clip.frameCount) {
                    // Spreads the frames over the points proportionally, computed in Long to avoid
                    // overflow: frame 220500 of 441000 with 430 points reads point 215.
                    val gain = points[(sample.toLong() * points.size / clip.frameCount).toInt()]
                    if (gain > peak) peak = gain
                    if (++filled == SAMPLES_PER_HEIGHT) {
                        // 32767 is full scale for a 16-bit sample, so a peak of 16384 gives about
                        // 0.5.
                        peaks.add(peak / 32767f)
                        peak = 0
                        filled = 0
                    }
                }
            }
            // Samples left over after the last full entry still make one final entry.
            if (filled > 0) peaks.add(peak / 32767f)
            val waveform = layout.waveform
            waveform.mOriginalHeights = peaks.toFloatArray()
            waveform.mZoomLevel = track.zoomIndex
            // Samples per entry at zoom factor 1, which toPixels and applyFilter divide by.
            waveform.totalLength = SAMPLES_PER_HEIGHT / waveform.zoomBaseFactor
            // The heights show the track as it plays, its cuts and then its envelopes; they are
            // built again whenever the view's height changes (before the first layout pass it
            // has none).
            val build = {
                waveform.mCurrentHeights = null
                waveform.mHeightsAtThisZoomLevel = null
                if (waveform.measuredHeight > 0) {
                    // Pixel heights come first, then the cut lengths and the filters on top of
                    // them.
                    waveform.buildPixelHeights(waveform.measuredHeight)
                    layout.updateGroupTrimLengths()
                    layout.applyAllFilters()
                }
                waveform.invalidate()
            }
            // Built once now; if this happens before layout, the listener below builds the heights
            // again once the height changes.
            build()
            // The row's one listener rebuilds them from whatever the row then holds.
            if (!layout.heightsFollowLayout) {
                // The flag is set before the listener is added, so repeated calls for the same row
                // add only one listener.
                layout.heightsFollowLayout = true
                waveform.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                    if (bottom - top != oldBottom - oldTop) build()
                }
            }
        }

        /** Half the tracks' shared space, less the margin between them. */
        @JvmStatic
        fun getTrackHeight(fragment: EditAudioFragment, layout: SoundTrackLayout): Int {
            val b = fragment.binding!!
            // Integer division rounds down: 1001 - 24 gives 488.
            return (b.guide.height - fragment.trackMargin()) / 2
        }

        /** Sends the track's trims, filters and splits to the engine. */
        @JvmStatic
        fun pushFilters(soundTrack: SoundTrack) {
            AmplitudeScale.pushTrackToNative(soundTrack)
        }

        /**
         * After the track's clips or trims changed: the engine gets the new track and the play
         * bar its new length.
         */
        @JvmStatic
        fun applySoundTrack(fragment: EditAudioFragment, soundTrack: SoundTrack) {
            pushFilters(soundTrack)
            val clip = soundTrack.audioInfo
            val player = fragment.audioPlayer
            // The play bar's length changes only when it plays this track.
            if (clip != null && player != null && player.track === soundTrack) {
                // Frames divided by rate: 441000 frames at 44100 Hz give 10 s.
                player.setDuration(clip.frameCount / (clip.sampleRate * 1.0f))
            }
            VideoEditorViewModel.saveChanges = true
        }

        /**
         * The tracks' clips are read from the engine's sources; they are registered first when one
         * of them is not, as after songs were just added. Clips whose files the engine cannot load
         * are left out, with a warning.
         */
        @JvmStatic
        fun loadSources(fragment: BaseFragment) {
            val viewModel = fragment.getMainActivity().viewModel
            val jni: JNI.Companion = JNI.Companion
            // Registers again when anything is missing: either no sources are loaded at all, or
            // the engine does not know one of the sound files.
            if (!jni.sourcesAreLoaded() || viewModel.soundFiles.any { !jni.isSourceLoaded(it.filePath) }) {
                // The norm factors kept for the former sources do not fit the new ones.
                VideoEditorViewModel.normFactors = null
                // The first pass registers the current files and tracks with the engine.
                AmplitudeScale.applyAudioState(viewModel.soundFiles, viewModel.voiceTrack, viewModel.musicTrack)
                // Files still not loaded after registering are the ones the engine could not read.
                val lost = viewModel.soundFiles.filter { !jni.isSourceLoaded(it.filePath) }
                if (lost.isNotEmpty()) {
                    viewModel.soundFiles.removeAll(lost)
                    // Clips are removed from both tracks as well as from soundFiles, so no track
                    // refers to a file the engine lacks.
                    viewModel.voiceTrack.audioClips.removeAll(lost)
                    viewModel.musicTrack.audioClips.removeAll(lost)
                    // The second pass brings the engine's state in line with the shortened lists.
                    AmplitudeScale.applyAudioState(viewModel.soundFiles, viewModel.voiceTrack, viewModel.musicTrack)
                    // run() is called directly, so mode 29's work happens at once on this thread.
                    PostRunnable(fragment, 29).run()
                }
            }
        }

        /** Moves the player to seconds and plays from there. */
        @JvmStatic
        fun seekAndPlay(fragment: EditAudioFragment, seconds: Float) {
            val player = fragment.getAudioPlayer()
            // Paused first so the seek lands while stopped; playback then restarts from the new
            // position.
            player.pause()
            player.seekTo(seconds)
            player.resume()
        }

        /** Asks before removing a trim; the removal is recorded so it can be undone. */
        @JvmStatic
        fun showTrimDialog(fragment: EditAudioFragment, layout: SoundTrackLayout, trimFilter: Segment) {
            // DeferredAction mode 0 runs only after the user confirms.
            AppUtilsKt.showConfirmationWithMessage(
                fragment.getMainActivity(),
                fragment.getString(R.string.are_you_sure, fragment.getString(R.string.filter)),
                VoidCallback { DeferredAction(layout, trimFilter, fragment, 0).invoke() }
            )
        }

        /** Selects the segment as the filter to edit, with the settings last used for its kind. */
        @JvmStatic
        fun addFilter(fragment: EditAudioFragment, layout: SoundTrackLayout, segment: Segment) {
            val track = layout.soundTrack ?: return
            fragment.pausePlaybackIfPlaying()
            // The segment is selected before its settings are loaded and the selection starts; the
            // buttons and toolbar are updated last.
            track.selectedFilter = segment
            layout.loadSavedParams(segment)
            layout.startSelection()
            fragment.updateOptionButtons()
            fragment.updateToolbar()
        }
    }
}
