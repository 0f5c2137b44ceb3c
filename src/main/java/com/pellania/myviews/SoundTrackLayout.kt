/*
 * Hosts one SoundTrack in a FrameLayout: a WaveformView, a progress circle, the Envolvente
 * envelope overlay and two MarkerViews, all inflated from soundtrack_layout. The layout keeps the
 * track's scroll offsets (rawOffset plus extraOffset), marker paddings, playback position and
 * filter segments (gain, fade, smoothstep, ease, group and fixed splits) in step with what the
 * waveform and envelope draw. Assigning soundTrack loads or composes the audio and then calls
 * showWaveform. Edits such as startSelection, addFilter, commitSelectedFilter, groupSelectedFilter
 * and cancelSelectedFilter change soundTrack.allFilters, then call rebuildActiveFilters,
 * refreshSplits or applyAllFilters, drawEnvelope and updatePlayback. updatePlayback is the common
 * end point: it reads the player position, notifies the listeners and pushes the loop bounds and
 * scroll to the waveform. A zoom change expects saveZoomAnchor to run before the zoomLevel setter.
 */
package com.pellania.myviews

import android.content.Context
import android.media.AudioTrack
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import com.pellania.audio.MarkerView
import com.pellania.audio.RawAudioInfo
import com.pellania.audio.WaveformView
import com.pellania.changebgofvideo.AudioCache
import com.pellania.changebgofvideo.EditAudioFragment
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import app.envelope.EaseSegment
import app.envelope.FadeSegment
import app.envelope.FixedSegment
import app.envelope.GainSegment
import app.envelope.GroupSegment
import app.envelope.Segment
import app.envelope.SmoothstepSegment
import app.media2.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.soundtrack.coroutines.ProgressListener
import app.soundtrack.coroutines.SoundTrackCallback
import app.soundtrack.coroutines.SoundTrackListener
import app.soundtrack.coroutines.SoundTrackAction
import app.audio.editor.AudioPlayer
import sound.MarkerListener
import app.audio.editor.AudioClip
import app.audio.editor.SoundProject
import app.audio.editor.SoundTrack
import app.audio.editor.WaveformListener
import callbacks.VoidCallback
import ui.Styleables
import ui.screenSize
import app.ui.alignTo1024
import util.defaultDisplayCompat
import app.ui.fadeInView
import app.ui.hideView
import L2.showView
import kotlin.math.roundToInt

/**
 * Acts as both WaveformListener and MarkerListener. init registers it on the waveform, and
 * showWaveform registers it on both markers, so the callbacks only start once a waveform is shown.
 */
class SoundTrackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), WaveformListener, MarkerListener {

    /**
     * Set in init by casting the context, so inflating this layout under any other context throws
     * outside edit mode. The view model, filter preferences, current fragment and idle state are
     * all reached through it.
     */
    lateinit var activity: MainActivity
    lateinit var waveform: WaveformView
    lateinit var progress: ProgressCircle
    lateinit var envolvente: Envolvente
    lateinit var startMarker: MarkerView
    lateinit var endMarker: MarkerView
    private var density: Float = 0f
    /**
     * Drives flings. updateFling reads currX from it on each step, and handleTouchDown forces it
     * to finish when a new touch lands during a fling.
     */
    lateinit var mScroller: OverScroller
    /**
     * Becomes true at the end of showWaveform and false again in clearWaveform.
     */
    var waveformReady = false
    /**
     * Set by refreshSplits and setPlaybackPosition. updatePlayback consumes it and sends one
     * onRangeChanged even when the track is not playing.
     */
    private var redrawPending = false
    /**
     * Starts at -1 so updatePlayback accepts every player position. seekToSeconds raises it to the
     * seek target, so player ticks that still report an earlier time do not move the playback
     * back.
     */
    private var minPlaybackSeconds = -1f
    /**
     * applySoundFiles sets it around its own assignment of soundTrack, so the setter only stores
     * the track and skips loading, composing and showing.
     */
    private var settingSoundTrack = false
    /** Set once EditAudioFragment.loadHeights has made the waveform rebuild its heights on a change of height. */
    @JvmField var heightsFollowLayout = false
    @JvmField var commonEventsListener: SoundTrackListener? = null
    @JvmField var playingEventsListener: SoundTrackCallback? = null
    @JvmField var playbackListener: ProgressListener? = null

    /**
     * Cleared when the scroller finishes in updateFling and when handleTouchDown stops a running
     * fling.
     */
    @JvmField var scrolling = false
    /**
     * Master switch checked by updatePlayback before any auto-scroll happens.
     */
    @JvmField var autoScrollEnabled = true
    /**
     * Once true, each updatePlayback tick during playback calls scrollToPlayback, so the view
     * follows the playhead. handleTouchDown clears it.
     */
    var autoScrolling = false
    /**
     * Set by checkAutoScroll only while the playhead is inside the visible width, and cleared on
     * touch down. updatePlayback only starts following the playhead when it is set.
     */
    @JvmField var canAutoScroll = false
    /**
     * Playback position captured when a scroll animation starts. scrollToPlayback falls back to it
     * while the eased distance is negative.
     */
    private var lastPlayback = 0
    /**
     * True when the last touch down landed within MainActivity.touchTolerance of the playhead at
     * the waveform's vertical centre.
     */
    var touchingPlaybackBall = false
    /**
     * X of the last touch down. handleTap adds it to the scroll offset to find the touched
     * position.
     */
    @JvmField var touchOffset = 0f
    /**
     * Together with animDistance and animStartMillis this describes an eased scroll lasting 0.8
     * seconds, which scrollToPlayback evaluates on every call.
     */
    @JvmField var scrollAnimating = false
    private var animDistance = 0
    private var animStartMillis: Long = 0
    /**
     * True while a FixedSegment split is being edited. It is set by editFilterCopy and cleared
     * when the split is committed or cancelled.
     */
    var splitting = false
    var soundTrackHeight = 0

    // Values saved when a touch starts
    @JvmField var savedPlayback = 0
    /**
     * Filled by handleTouchDown with the marker paddings at the start of the touch.
     */
    private var savedStartMarker = 0
    private var savedEndMarker = 0
    @JvmField var savedOffset = 0
    @JvmField var savedExtraOffset = 0

    // Values saved before a zoom change, restored by setZoomLevel
    private var zoomPlaybackSample = -1
    private var zoomExtraOffsetSamples = 0
    private var zoomPlaybackX = 0
    private var zoomStartSample = 0
    private var zoomEndSample = 0
    private var savedExtraOffsetSamples = 0

    /** Extra offset saved by saveZoomAnchor, in samples. */
    val extraOffsetPixels: Int get() = savedExtraOffsetSamples
    /** Selection start saved by saveZoomAnchor, in samples. */
    val startMarkerX: Int get() = zoomStartSample
    /** Selection end saved by saveZoomAnchor, in samples. */
    val endMarkerX: Int get() = zoomEndSample

    /**
     * Held as a single instance, so showWaveform and setTouchEnabled(true) install the same
     * lambda. It passes the coordinate and the up flag straight to handleTap.
     */
    private val fingerTouchListener: (Float, Boolean) -> Unit = { y, up -> handleTap(y, up) }

    /**
     * A non-null assignment shows the progress circle and either reuses the track's audioInfo or
     * composes one from its clips. It then refreshes splits and posts showWaveform. A null
     * assignment only stores the value.
     */
    var soundTrack: SoundTrack? = null
        set(value) {
            field = value
            if (value != null && !settingSoundTrack) {
                if (value.audioInfo != null) {
                    fadeInView(progress)
                    refreshSplits()
                    // fromTimeline is false here, but true in the composing branch, so only a
                    // freshly composed track fires onSoundTrackChanged.
                    val onReady = { showWaveform(false, false) }
                    // Posting to the waveform defers the call until after the current message.
                    // Launching in the fragment's lifecycle scope drops the call when there is no
                    // current fragment.
                    waveform.post {
                        fragment?.let { it.lifecycleScope.launch { onReady() } }
                    }
                } else {
                    fadeInView(progress)
                    // Compose multiple videos/audios
                    composeSoundFile()
                    // refreshSplits reads st.audioInfo to update frameCount and end_sample, so it
                    // runs after composeSoundFile has set that info.
                    refreshSplits()
                    val onReady = { showWaveform(true, false) }
                    waveform.post {
                        fragment?.let { it.lifecycleScope.launch { onReady() } }
                    }
                }
                // The waveform is told the track's channelMode, the same value the nReel property
                // exposes.
                waveform.setNReel(value.channelMode)
            }
        }

    init {
        // In the layout editor preview the context is not a MainActivity, so all setup is skipped
        // and the lateinit views stay unset.
        if (!isInEditMode) {
            activity = context as MainActivity
            val metrics = DisplayMetrics()
            // Real metrics cover the whole display, including system bars, rather than only the
            // app window.
            activity.defaultDisplayCompat.getRealMetrics(metrics)
            density = metrics.density
            mScroller = OverScroller(activity)

            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.soundtrack_layout, this)

            waveform = findViewById(R.id.soundtrack)
            progress = findViewById(R.id.progress)
            envolvente = findViewById(R.id.envolvente)
            startMarker = findViewById(R.id.startMarker)
            endMarker = findViewById(R.id.endMarker)

            // The progress circle stays hidden until a track is assigned. The setter then fades it
            // in, and showWaveform hides it again.
            hideView(progress)
            waveform.setListener(this)

            // Only the attribute at index 0 of Styleables.soundTrackLayout is read, as the
            // waveform background. When it is missing, the fixed default color is used. The typed
            // array is recycled in finally even if reading throws.
            if (attrs != null) {
                val a = activity.theme.obtainStyledAttributes(attrs, Styleables.soundTrackLayout, 0, 0)
                try {
                    val color = a.getColor(0, -16112595)
                    waveform.setBackgroundColor(color)
                } finally {
                    a.recycle()
                }
            }
        }
    }

    /**
     * Builds one AudioClip standing for all the track's clips in sequence. It loads each clip's
     * info, sums the sample counts, aligns the total with alignTo1024 and copies the first clip's
     * RawAudioInfo with that total. The track needs at least one clip, because audioClips[0] and
     * first() throw on an empty list.
     */
    private val composedSoundFile: AudioClip
        get() {
            var totalBytes = 0
            var totalSamples = 0
            for (file in soundTrack!!.audioClips) {
                file.loadAudioInfo()
                totalSamples += file.audioInfo!!.nSamples
            }
            val samples = alignTo1024(totalSamples)
            val info = RawAudioInfo(soundTrack!!.audioClips[0].audioInfo!!)
            info.nSamples = samples
            val composed = AudioClip(info)
            composed.sampleCount = soundTrack!!.audioClips.first().sampleCount
            val files = soundTrack!!.audioClips
            for (file in files) {
                totalBytes += file.byteCount
            }
            val bytes = alignTo1024(totalBytes)
            val kilobytesPerChannel = bytes / 1024 / files.first().sampleCount
            return composed
        }

    /**
     * The activity's current fragment, or null. Every coroutine launch in this class goes through
     * it and is skipped when it is null.
     */
    private val fragment: BaseFragment?
        get() = activity.currentFragment

    /**
     * Converts both marker paddings to samples and subtracts the same leading padding, computed at
     * the left marker, from each. For example, if leftPadding maps to sample 50000 and
     * getLeadingPadding returns 8000, start is 42000, and end is shifted by the same 8000, so the
     * width of the selection is kept.
     */
    private val startAndEndSampleFromMarkers: Pair<Int, Int>
        get() {
            val splitOffset = soundTrack!!.getLeadingPadding(soundTrack!!.leftPadding)
            val start = soundTrack!!.scaleToPosition(soundTrack!!.leftPadding) - splitOffset
            val end = soundTrack!!.scaleToPosition(soundTrack!!.rightPadding) - splitOffset
            return Pair(start, end)
        }

    /**
     * Moves the markers back to lastSelectionStart and lastSelectionEnd, the sample bounds that
     * updateSelectionBounds computed, and converts them to pixels. It reapplies the selected
     * filter to those bounds when there is one.
     */
    fun resetMarkersToSelection() {
        val leftPad = soundTrack!!.samplesToPixels(soundTrack!!.lastSelectionStart)
        val rightPad = soundTrack!!.samplesToPixels(soundTrack!!.lastSelectionEnd)
        soundTrack!!.leftPadding = leftPad
        soundTrack!!.rightPadding = rightPad
        if (soundTrack!!.selectedFilter != null) {
            applySelectedFilter()
        }
        updatePlayback()
    }

    /**
     * Finishes editing the selected filter and returns the segments the edit produced, or an empty
     * list when nothing changed. A zero-length FixedSegment is discarded. Any other FixedSegment
     * is split and may be merged with a split starting at the same sample. Other filters are
     * dropped when they equal their default or their previous sibling, and split otherwise. In
     * every case the selection ends.
     */
    fun commitSelectedFilter(): ArrayList<Segment> {
        if (soundTrack!!.selectedFilter == null) return ArrayList()

        if (soundTrack!!.selectedFilter is FixedSegment) {
            // A split with no inner length removes no audio, so it is unlinked, filter states are
            // reset and the splits are redrawn without it.
            if (soundTrack!!.selectedFilter!!.innerLength() == 0) {
                detachFilter(soundTrack!!.selectedFilter!!)
                soundTrack!!.resetFilterStates()
                refreshSplits()
                splitting = false
                soundTrack!!.selectedFilter = null
                return ArrayList()
            }
            // splitActiveFilter's result, minus the selected filter itself. The selected split, or
            // the merged one, is appended at the end instead.
            val removed = soundTrack!!.splitActiveFilter(soundTrack!!.selectedFilter!!, false)
            (removed as MutableCollection<Segment?>).remove(soundTrack!!.selectedFilter)
            val filter = soundTrack!!.selectedFilter!!
            var newFixed: FixedSegment? = null
            for (seg in soundTrack!!.activeFilters) {
                if (seg !is FixedSegment || seg === filter) continue
                val start = seg.start
                if (start != filter.start) continue
                // Merge both splits that start at the same sample
                val mid = seg.length() + start
                val end = filter.length() + mid
                val merged = FixedSegment(start, end)
                newFixed = merged
                val original = filter.prevSibling ?: filter
                filter.prevSibling = null
                soundTrack!!.allFilters.remove(filter)
                val children = filter.children
                merged.children = children
                if (children != null) {
                    for (c in children) {
                        c.parent = merged
                    }
                }
                filter.children = null
                seg.nextSibling = merged
                original.nextSibling = merged
                merged.prevSibling = seg
                merged.firstChild = original
                soundTrack!!.allFilters.add(merged)
                break
            }
            refreshSplits()
            if (newFixed != null) {
                removed.add(newFixed)
            } else {
                removed.add(soundTrack!!.selectedFilter!!)
            }
            splitting = false
            soundTrack!!.selectedFilter = null
            return removed
        }

        val f = soundTrack!!.selectedFilter!!
        val previous = f.prevSibling
        val def: Boolean
        if (previous == null) {
            // With no previous sibling, a filter counts as default only when no filter in the
            // track has a start or end trim and all its own gains are exactly 1.0. Types not
            // listed in the when never count as default.
            def = if (soundTrack!!.allFilters.any { it.startTrim != 0 || it.endTrim != 0 }) {
                false
            } else {
                when (f) {
                    is GainSegment -> f.gain == 1.0f
                    is FadeSegment -> f.gainRight == 1.0f && f.gainLeft == 1.0f
                    is SmoothstepSegment -> f.startGain == 1.0f && f.endGain == 1.0f
                    is EaseSegment -> f.startGain == 1.0f && f.endGain == 1.0f
                    else -> false
                }
            }
        } else {
            // With a previous sibling, which editFilterCopy sets up, an unchanged copy counts as
            // default and is thrown away.
            def = f.sameAs(previous)
        }

        val removed: ArrayList<Segment>
        if (def) {
            // cancelSelectedFilter detaches the unchanged filter, clears the selection and returns
            // nothing to record.
            cancelSelectedFilter()
            removed = ArrayList()
        } else {
            removed = soundTrack!!.splitActiveFilter(soundTrack!!.selectedFilter!!, false)
            drawEnvelope()
            clearEnvelopeSelection()
            soundTrack!!.selectedFilter = null
        }
        return removed
    }

    /**
     * Only a FadeSegment selection is affected. Any other selection, or none, leaves everything as
     * it was. left chooses gainLeft, otherwise gainRight. The waveform range is updated before the
     * filter is applied again, and then the envelope is redrawn.
     */
    fun setSmoothGain(gain: Float, left: Boolean) {
        val f = soundTrack!!.selectedFilter as? FadeSegment
        if (f != null) {
            if (left) {
                f.gainLeft = gain
            } else {
                f.gainRight = gain
            }
            waveform.updateHeightsInRange(f)
            waveform.applyFilter(f)
            drawEnvelope()
            waveform.invalidate()
        }
    }

    /**
     * Rebuilds the active filters and recalculates zoom parameters, then updates the audio info
     * from r. For example, trimEnd 480000, groupLength 48000 and r 0 give frameCount 432000 and
     * end_sample 480000. The active list is rebuilt again after these changes, the waveform gets
     * the new splits, and max scroll, listeners, envelope and playback are refreshed.
     */
    fun refreshSplits() {
        val st = soundTrack!!
        st.rebuildActiveFilters()
        val r = st.recalcZoomParams()
        val info = st.audioInfo
        if (info != null) {
            info.frameCount = info.trimEnd - st.groupLength + r
        }
        if (info != null) {
            info.end_sample = info.trimEnd + r
        }
        st.rebuildActiveFilters()
        st.samplesToPixels(r)
        st.updateDurationLimit()

        waveform.updateSplits(soundTrack!!.activeFilters)
        updateMaxScroll()
        commonEventsListener?.onSplitRequested()
        redrawPending = true
        drawEnvelope()
        updatePlayback()
    }

    /**
     * Swaps the progress circle for the waveform and envelope, and installs the finger listener
     * and gesture detector on the envelope. The markers stay hidden until startSelection.
     * drawEnvelope reads measured sizes, so it is posted rather than called at once. Callers need
     * a non-null soundTrack.
     */
    fun showWaveform(fromTimeline: Boolean, initialLoad: Boolean) {
        progress.clearAnimation()
        hideView(progress)
        showView(envolvente)
        envolvente.setOnFingerTouchListener(fingerTouchListener)
        envolvente.gestureDetector = GestureDetectorCompat(activity, envolvente.touchHelper)
        hideView(startMarker)
        hideView(endMarker)
        fadeInView(waveform)
        startMarker.setListener(this)
        endMarker.setListener(this)
        waveform.setPlayback(soundTrack!!.playbackPosition)
        envolvente.post { drawEnvelope() }
        waveformReady = true

        val listener = commonEventsListener
        // An initial load from loadSoundProject sends no events. Otherwise onZoomChanged is always
        // sent, preceded by onSoundTrackChanged when the call comes from composing.
        if (listener != null && !initialLoad) {
            if (fromTimeline) {
                listener.onSoundTrackChanged(soundTrack!!)
            }
            commonEventsListener!!.onZoomChanged()
        }
    }

    /**
     * Loads the track's clips and filters as a sound project and shows its waveform; null when the
     * track holds no audio.
     */
    suspend fun waitForScroll(): SoundProject? {
        val st = soundTrack ?: return null
        if (!st.hasAudio()) return null
        // The clip and filter lists are copied into new ArrayLists, so the project's lists are
        // separate from the track's own, though they hold the same elements.
        return loadSoundProject(SoundProject(ArrayList(st.audioClips), ArrayList(st.allFilters))) as SoundProject?
    }

    /**
     * Loads each file's audio info on Dispatchers.Default, then shows the waveform back on the
     * caller's context as an initial load, with no events sent. It returns h. If loading throws,
     * the exception propagates and the waveform is not shown.
     */
    suspend fun loadSoundProject(h: SoundProject): Any? {
        var result: Any? = null
        var reload = false
        withContext(Dispatchers.Default) {
            for (file in h.soundFiles) {
                file.loadAudioInfo()
            }
            result = h
            reload = true
        }
        if (reload) {
            showWaveform(false, true)
        }
        return result
    }

    /**
     * Converts the value with pixelsToSamples and clamps it to maxLength unless
     * VideoEditorViewModel.allowBeyondEnd is set. minPlaybackSeconds is raised to the target so
     * player ticks from before the seek are ignored by updatePlayback.
     */
    fun seekToSeconds(seconds: Float) {
        minPlaybackSeconds = seconds
        var position = soundTrack!!.pixelsToSamples(seconds)
        if (position > soundTrack!!.maxLength && !VideoEditorViewModel.allowBeyondEnd) {
            position = soundTrack!!.maxLength
        }

        soundTrack!!.playbackTime = soundTrack!!.pixelsToMs(position)
        if (position < soundTrack!!.leftPadding) {
            soundTrack!!.pixelsToMs(soundTrack!!.leftPadding)
        } else if (position > soundTrack!!.rightPadding) {
            soundTrack!!.pixelsToMs(soundTrack!!.maxLength)
        } else {
            soundTrack!!.pixelsToMs(soundTrack!!.rightPadding)
        }
        setPlaybackPosition(position, false)
        // A playing track stops, and its listener hears it finished; a stopped one plays from the
        // seeked position.
        synchronized(this) {
            // Uses the same monitor as the @Synchronized updatePlayback, so the playing check and
            // the stop or seek cannot interleave with a playback tick.
            if (soundTrack!!.playing) {
                soundTrack!!.looping = false
                soundTrack!!.stopWithCallback { SoundTrackAction(this, 0).invoke() }
            } else if (soundTrack!!.player != null) {
                // With looping on, updatePlayback reports onPlaybackStopped once the playhead
                // reaches the right marker. The completion callback reports the same event if the
                // player finishes first.
                soundTrack!!.player!!.completionCallback = VoidCallback { commonEventsListener?.onPlaybackStopped() }
                soundTrack!!.looping = true
                soundTrack!!.seekTo(soundTrack!!.playbackTime) { SoundTrackAction(this, 1).invoke() }
            }
        }
    }

    /**
     * Copies l, makes the copy the selected filter and links it as l's next sibling.
     * commitSelectedFilter can then detect an unchanged copy with sameAs, and detachFilter can
     * unlink it. The markers go to the copy's bounds, shifted by the leading padding at the
     * playback sample.
     */
    fun editFilterCopy(l: Segment, playbackSample: Int) {
        val d = l.copy()
        soundTrack!!.allFilters.add(d)
        soundTrack!!.selectedFilter = d

        l.nextSibling = d
        d.prevSibling = l

        val left = soundTrack!!.getLeadingPadding(soundTrack!!.samplesToPixels(playbackSample))

        if (d is FixedSegment) {
            soundTrack!!.leftPadding = soundTrack!!.samplesToPixels(soundTrack!!.selectedFilter!!.start + left)
            soundTrack!!.rightPadding = soundTrack!!.samplesToPixels(soundTrack!!.selectedFilter!!.end + left)
            soundTrack!!.centerOffset = soundTrack!!.selectedFilter!!.start
            // Editing a copied split switches to split mode and redraws the splits right away,
            // because a split changes the track layout rather than the gain envelope.
            splitting = true
            refreshSplits()
        } else {
            soundTrack!!.rebuildActiveFilters()
            drawEnvelope()
            envolvente.isSelected = true
            soundTrack!!.leftPadding = soundTrack!!.samplesToPixels(soundTrack!!.selectedFilter!!.start + left)
            soundTrack!!.rightPadding = soundTrack!!.samplesToPixels(soundTrack!!.selectedFilter!!.end + left)
            // Midpoint of the shifted bounds. For example, left 100, start 2000 and end 4000 give
            // (200 + 6000) / 2 = 3100, which is 100 + 3000.
            soundTrack!!.centerOffset = (left * 2 + soundTrack!!.selectedFilter!!.start + soundTrack!!.selectedFilter!!.end) / 2

            soundTrack!!.anchorFilter(soundTrack!!.selectedFilter!!)
        }
        updateSelectionBounds()
    }

    /**
     * Converts mCurrentHeights into pixel heights in mHeightsAtThisZoomLevel, scaling each by half
     * the measured height minus 10. For example, a measured height of 220 gives cWaveHeight 100,
     * so 0.5 becomes 50. With lamp set, only the range from the visible start to the right edge is
     * rebuilt. In every case all non-group active filters are applied again, even when there are
     * no original heights.
     */
    fun rebuildWaveformHeights(lamp: Boolean) {
        if (waveform.mOriginalHeights != null) {
            if (waveform.mCurrentHeights == null) {
                waveform.rebuildCurrentHeights(waveform.mZoomLevel)
            }
            if (waveform.mCurrentHeights != null) {
                val cWaveHeight = waveform.measuredHeight / 2 - 10
                if (waveform.mHeightsAtThisZoomLevel == null) {
                    waveform.mHeightsAtThisZoomLevel = IntArray(waveform.mLenByZoomLevel)
                }
                var index = 0
                if (lamp) {
                    var limit: Int
                    // The scroll position becomes the first index, clamped to the last valid index
                    // of the array.
                    if (waveform.scrollX < waveform.mHeightsAtThisZoomLevel!!.size) {
                        limit = waveform.scrollX
                    } else {
                        limit = waveform.mHeightsAtThisZoomLevel!!.size - 1
                    }

                    val splits = waveform.splits
                    if (splits != null) {
                        // Converts the pixel limit to a sample through totalLength and
                        // zoomBaseFactor, then walks the splits while accumulating the removed
                        // length in len. For example, a split at 1000 to 1500 with sc 1200 gives
                        // splitStart 1000 and limit toPixels(1000). With sc 3000 instead, len
                        // becomes 500 and the limit is toPixels(2500).
                        val sc = (limit * waveform.totalLength / waveform.zoomBaseFactor).toInt()
                        var len = 0
                        var splitStart = -1
                        for (seg in splits) {
                            val s = seg.start + len
                            val e = seg.end + len
                            if (s >= sc) {
                                break
                            }
                            // Position inside a removed part: move it to the start of the split
                            if (s <= sc && sc < e) {
                                splitStart = s
                                break
                            }
                            len += seg.length()
                        }
                        limit = waveform.toPixels((if (splitStart != -1) splitStart else sc) - len)
                    }
                    var end = waveform.measuredWidth + waveform.scrollX
                    if (limit >= 0) {
                        index = limit
                    }
                    // The end is clamped to the shorter of the two arrays, so neither index runs
                    // past its array.
                    if (end > waveform.mHeightsAtThisZoomLevel!!.size || end > waveform.mCurrentHeights!!.size) {
                        end = Math.min(waveform.mCurrentHeights!!.size, waveform.mHeightsAtThisZoomLevel!!.size)
                    }
                    while (index < end) {
                        waveform.mHeightsAtThisZoomLevel!![index] = (waveform.mCurrentHeights!![index] * cWaveHeight).toInt()
                        index++
                    }
                } else {
                    val end = Math.min(waveform.mCurrentHeights!!.size, waveform.mHeightsAtThisZoomLevel!!.size)
                    while (index < end) {
                        waveform.mHeightsAtThisZoomLevel!![index] = (waveform.mCurrentHeights!![index] * cWaveHeight).toInt()
                        index++
                    }
                }
            }
        }
        for (d in soundTrack!!.activeFilters) {
            if (d !is GroupSegment) {
                waveform.applyFilter(d)
            }
        }
    }

    /**
     * Drops all three listeners and the envelope's finger listener. release() calls this, and
     * setTouchEnabled(true) can reinstall the finger listener.
     */
    fun removeListeners() {
        commonEventsListener = null
        playbackListener = null
        playingEventsListener = null
        envolvente.setOnFingerTouchListener(null)
    }

    fun clearEnvelopeSelection() {
        envolvente.points = null
        envolvente.invalidate()
        envolvente.isSelected = false
    }

    /**
     * Breaks only the incoming links from prevSibling and firstChild, then removes the filter. The
     * filter keeps its own links, so reattachFilter can restore exactly these two links.
     */
    fun detachFilter(d: Segment) {
        d.prevSibling?.nextSibling = null
        d.firstChild?.nextSibling = null
        waveform.updateHeightsInRange(d)
        soundTrack!!.allFilters.remove(d)
    }

    /**
     * Undoes collapseGroup's shift. When a group is removed, every active segment from the group's
     * start onwards moves right by the group's length. FixedSegments move only when they start
     * strictly after it, and the group's head split always moves and is unlinked. For example,
     * removing a group at 1000 to 3000 moves a gain at 1500 to 3500.
     */
    fun shiftAfterRemoval(d: Segment, unlinkSiblings: Boolean) {
        if (unlinkSiblings && d.children != null) {
            // With unlinkSiblings, each child loses its parent and its trims are reset to 0.
            val sr = ArrayList(d.children!!)
            for (child in sr) {
                child.parent = null
                child.startTrim = 0
                child.endTrim = 0
            }
            sr.clear()
        }
        val l1 = d.end - d.start
        if (d is GroupSegment) {
            for (seg in soundTrack!!.activeFilters) {
                if (seg === d) continue
                if (seg is FixedSegment) {
                    if (seg === d.head) {
                        seg.start += l1
                        seg.end += l1
                        d.head = null
                        continue
                    }
                    if (seg.start > d.start) {
                        seg.start += l1
                        seg.end += l1
                    }
                    continue
                }
                if (seg.start >= d.start) {
                    seg.start += l1
                    seg.end += l1
                }
            }
        }
        if (unlinkSiblings) {
            d.prevSibling?.nextSibling = null
            d.firstChild?.nextSibling = null
        }

        soundTrack!!.rebuildActiveFilters()
    }

    /**
     * Drops every height array and the line data and hides the envelope. The heights must be
     * rebuilt before the waveform can show audio again.
     */
    fun clearWaveform() {
        hideView(envolvente)
        waveform.mHeightsAtThisZoomLevel = null
        waveform.mOriginalHeights = null
        waveform.mCurrentHeights = null
        waveform.lines = null
        waveform.invalidate()
        waveformReady = false
    }

    /**
     * Updates the waveform range of each non-group active filter. It is called before structural
     * edits such as restoreFilter and removeFilter.
     */
    fun resetActiveFilters() {
        for (d in soundTrack!!.activeFilters) {
            if (d !is GroupSegment) {
                waveform.updateHeightsInRange(d)
            }
        }
    }

    /**
     * Clamping to maxLength happens only when the scrolling argument is true. A plain set may go
     * past the end. Either way the next updatePlayback sends a range update.
     */
    fun setPlaybackPosition(playback: Int, scrolling: Boolean) {
        if (scrolling) {
            val maxLength = soundTrack!!.maxLength
            soundTrack!!.playbackPosition = if (playback > maxLength) maxLength else playback
        } else {
            soundTrack!!.playbackPosition = playback
        }
        waveform.setPlayback(soundTrack!!.playbackPosition)
        redrawPending = true
    }

    /**
     * Installs the composed info and a new AudioPlayer, then drops filters lying beyond one second
     * past trimEnd, since sampleRate samples make one second. Fixed splits are judged by start
     * only, other filters by both start and end. For example, trimEnd 480000 at 48000 Hz gives
     * rightCap 528000, so a gain at 500000 to 530000 is removed.
     */
    fun composeSoundFile() {
        val info = composedSoundFile
        soundTrack!!.audioInfo = info
        soundTrack!!.loaded = true
        soundTrack!!.player = AudioPlayer(activity, info)
        val rightCap = soundTrack!!.audioInfo!!.trimEnd + soundTrack!!.audioInfo!!.sampleRate
        for (d in soundTrack!!.activeFilters) {
            val inside = if (d is FixedSegment) d.start <= rightCap else d.start <= rightCap && d.end <= rightCap
            if (inside) {
                continue
            }
            // Filters beyond the composed sound are removed with their links
            val all = soundTrack!!.allFilters
            // The list is walked from the last index down, so removeAt does not shift elements
            // that have not been visited yet.
            for (i in all.indices.reversed()) {
                val x = all[i]
                if (x.parent === d) {
                    all.removeAt(i)
                    x.parent = null
                } else if (x.nextSibling === d) {
                    all.removeAt(i)
                    x.nextSibling = null
                }
            }
            all.remove(d)
        }
        soundTrack!!.rebuildActiveFilters()

        AudioCache.prepare(soundTrack!!)
    }

    /**
     * Opens a selection. If the playhead is on screen, it copies the filter under it, or else
     * makes a zero-width selection there. Otherwise it works around the centre of the visible
     * part. Fade start and end samples are first reset to their current fade lengths. It returns
     * true when a new selection was made and false when an existing filter is being edited.
     */
    fun startSelection(): Boolean {
        for (d in soundTrack!!.activeFilters) {
            if (d is FadeSegment) {
                d.startSamples = d.fadeInLength
                d.endSamples = d.fadeOutLength
            }
        }
        val l = soundTrack!!.totalLength()
        val remaining = soundTrack!!.getEffectiveLength() - l
        val width = waveform.width
        var center = (if (remaining > width) width else remaining) / 2 + l
        val playback = if (soundTrack!!.playbackPosition <= soundTrack!!.maxLength) {
            soundTrack!!.playbackPosition
        } else {
            soundTrack!!.maxLength
        }
        val playbackSample = soundTrack!!.scaleToPosition(playback)
        // Margin of the new selection, then used as the result flag
        var up = 0

        if (playback >= l + 1 && playback <= waveform.measuredWidth + l) {
            val filter = soundTrack!!.filterAt(playback)
            if (filter != null) {
                editFilterCopy(filter, playbackSample)
            } else {
                up = 1
            }
            // When no filter was copied and none is selected, both markers collapse onto the
            // playhead.
            if (soundTrack!!.selectedFilter == null) {
                soundTrack!!.leftPadding = playback
                soundTrack!!.rightPadding = playback
                soundTrack!!.centerOffset = playbackSample
            }
        } else {
            val visible = soundTrack!!.getEffectiveLength() - l
            // For example, width 1080 with more audio than that left gives pixels 135. An occupied
            // centre moves 135 right, or else 135 left, when that spot is free. If neither side at
            // 135 is free, a quarter, 33, is tried. If that also fails, the selection is
            // zero-width at the centre.
            var pixels = (if (waveform.width > visible) visible else waveform.width) / 8
            var filter = soundTrack!!.filterAt(center)
            if (filter != null) {
                var probe = center + pixels
                if (soundTrack!!.filterAt(probe) != null) {
                    probe = center - pixels
                    if (soundTrack!!.filterAt(probe) == null) {
                        center = probe
                        filter = null
                    }
                } else {
                    center = probe
                    filter = null
                }
            }
            if (filter != null) {
                editFilterCopy(filter, playbackSample)
            } else {
                if (soundTrack!!.filterAt(center - pixels) == null && soundTrack!!.filterAt(center + pixels) == null) {
                    up = pixels
                } else {
                    pixels /= 4
                    if (soundTrack!!.filterAt(center - pixels) == null && soundTrack!!.filterAt(center + pixels) == null) {
                        up = pixels
                    }
                }
                soundTrack!!.leftPadding = center - up
                soundTrack!!.rightPadding = up + center
                soundTrack!!.centerOffset = soundTrack!!.scaleToPosition(center)
                up = 1
            }
        }
        showView(startMarker)
        showView(endMarker)
        waveform.setShowBorders(true)
        updatePlayback()
        return up != 0
    }

    /**
     * While the scroller runs, channelMode 0 puts its x into rawOffset, and any other mode puts
     * the part beyond rawOffset into extraOffset, reported in samples. With clampScroll, rawOffset
     * stays within 0 and maxLength. When the scroller has finished, the fling ends and auto-scroll
     * is re-checked.
     */
    fun updateFling() {
        if (mScroller.computeScrollOffset()) {
            val x = mScroller.currX

            if (soundTrack!!.channelMode == 0) {
                soundTrack!!.rawOffset = x
                commonEventsListener?.onScrolled(soundTrack!!.rawOffset)
            } else {
                soundTrack!!.extraOffset = x - soundTrack!!.rawOffset
                commonEventsListener?.onScrolled(soundTrack!!.scaleToPosition(soundTrack!!.extraOffset))
            }
            if (clampScroll) {
                if (soundTrack!!.rawOffset < 0) {
                    soundTrack!!.rawOffset = 0
                } else if (soundTrack!!.rawOffset > soundTrack!!.maxLength) {
                    soundTrack!!.rawOffset = soundTrack!!.maxLength
                }
            }
            updateMaxScroll()
            updatePlayback()
            drawEnvelope()
        } else {
            scrolling = false
            commonEventsListener?.onDragFinished()
            checkAutoScroll()
            commonEventsListener?.onDragStarted()
        }
    }

    /**
     * Prepares the eased scroll that scrollToPlayback plays back. The target sp is half a width
     * past the left edge, capped at maxLength. For example, left edge 0, width 1000 and playback
     * 900 give sp 500, and since 900 is at least 497, animDistance is 400. A playhead further left
     * targets the left edge itself.
     */
    fun startScrollAnimation() {
        lastPlayback = soundTrack!!.playbackPosition
        var sp = waveform.width / 2 + soundTrack!!.totalLength()
        if (sp > soundTrack!!.maxLength) sp = soundTrack!!.maxLength
        val realDist: Int
        if (soundTrack!!.playbackPosition >= sp - 3) {
            realDist = soundTrack!!.playbackPosition
        } else {
            realDist = soundTrack!!.playbackPosition
            sp = soundTrack!!.totalLength()
        }
        animDistance = realDist - sp
        animStartMillis = System.currentTimeMillis()
        scrollAnimating = true
    }

    /**
     * The upper bound is the music track's maxLength plus this track's extraOffset when the music
     * track has audio, and this track's maxLength otherwise. For example, maxLength 5000 and
     * extraOffset 200 clamp 6000 to 5200. Negative offsets become 0 unless allowNegativeOffset is
     * set.
     */
    fun clampOffset(rawOffset: Int): Int {
        val nMax: Int
        if (activity.viewModel.musicTrack.hasAudio()) {
            nMax = activity.viewModel.musicTrack.maxLength + soundTrack!!.extraOffset
        } else {
            nMax = soundTrack!!.maxLength
        }
        var off = rawOffset
        if (off < 0) {
            if (!soundTrack!!.allowNegativeOffset) {
                off = 0
            }
        } else if (off > nMax) {
            off = nMax
        }
        return off
    }

    /**
     * Turns the selected filter into a GroupSegment. Visible filters are refreshed, the filter is
     * split, and its first result is replaced by a group that copies its fields and links. The
     * group is then collapsed, which also merges the enclosing splits. It returns the merged
     * split, if any, followed by the group. The list is empty without a track, a selection or any
     * filters.
     */
    fun groupSelectedFilter(write_ss: Boolean): ArrayList<Segment> {
        val list = ArrayList<Segment>()
        val st = soundTrack
        if (st != null && st.selectedFilter != null) {
            if (st.allFilters.size != 0) {
                val left = soundTrack!!.totalLength()
                val samplesLeft = soundTrack!!.scaleToPosition(left)
                val samplesRight = soundTrack!!.scaleToPosition(waveform.measuredWidth + left)
                for (d in soundTrack!!.activeFilters) {
                    if (d is GroupSegment) continue
                    // A filter counts as visible when its start or its end lies in the half-open
                    // sample range of the screen.
                    val inRange = (samplesLeft <= d.start && d.start < samplesRight) ||
                            (samplesLeft <= d.end && d.end < samplesRight)
                    if (inRange) {
                        waveform.updateHeightsInRange(d)
                    }
                }

                if (write_ss) {
                    applySelectedFilter()
                }
                val g = soundTrack!!.splitActiveFilter(soundTrack!!.selectedFilter!!, true).first()
                soundTrack!!.allFilters.remove(g)
                val start = g.start
                val end = g.end
                val group = GroupSegment(start, end)
                group.start = start
                group.end = end
                group.index = g.index
                group.startTrim = g.startTrim
                group.endTrim = g.endTrim
                group.enabled = g.enabled
                group.locked = g.locked
                group.nextSibling = g.nextSibling
                group.prevSibling = g.prevSibling
                group.parent = g.parent
                group.children = g.children
                group.tag = g.tag

                // Children of g move to the group. A filter whose nextSibling was g loses that
                // link, g loses its back link, and the filter becomes a child of the group.
                for (d in soundTrack!!.allFilters) {
                    if (d.parent === g) {
                        d.parent = group
                    }
                    val next = d.nextSibling
                    if (next === g) {
                        next?.prevSibling = null
                        d.nextSibling = null
                        group.addChild(d)
                    }
                }
                g.children = null
                soundTrack!!.rebuildActiveFilters()
                resetActiveFilters()

                val fixed = collapseGroup(group, true)
                applyAllFilters()
                soundTrack!!.selectedFilter = null
                endSelection()
                clearEnvelopeSelection()

                if (fixed != null) {
                    list.add(fixed)
                }
                list.add(group)
            }
        }
        return list
    }

    /**
     * Removes a group's time. Free active segments that start after the group shift left by its
     * length, and a free split starting exactly at the group's end becomes g.head for
     * shiftAfterRemoval. For example, with g at 1000 to 3000, a gain at 4000 to 5000 moves to 2000
     * to 3000. It returns the merged split built when add is true, or null.
     */
    fun collapseGroup(g: GroupSegment, add: Boolean): FixedSegment? {
        val l = g.length()
        var fix: FixedSegment? = null
        if (add) {
            var list: ArrayList<Segment>? = null
            val s = soundTrack!!.activeFilters.size
            // Looks for the two splits that enclose the group
            outerLoop@ for (i in 0 until s) {
                val f = soundTrack!!.activeFilters[i]
                if (g.start == f.start && f is FixedSegment) {
                    var next: Segment? = null
                    for (j in i + 1 until s) {
                        val candidate = soundTrack!!.activeFilters[j]
                        if (candidate is FixedSegment) {
                            next = candidate
                            break
                        }
                    }
                    // The group must fit exactly between two consecutive splits. For example, a
                    // split at 1000, the next one at 3000 and a group of length 2000 match.
                    if (next != null && next.start - f.start == g.length()) {
                        list = ArrayList()
                        list.add(f)
                        list.add(next)
                        break@outerLoop
                    }
                }
            }
            if (list != null) {
                val head = list[0] as FixedSegment
                val tail = list[1] as FixedSegment
                val start = head.start
                // The merged split starts at head and spans both inner lengths. For example, head
                // inner 500 and tail inner 300 from 1000 give FixedSegment(1000, 1800). Both old
                // splits point nextSibling at it.
                val end = head.innerLength() + start
                val total = tail.innerLength() + end
                fix = FixedSegment(start, total)
                head.nextSibling = fix
                tail.nextSibling = fix
                fix.prevSibling = head
                fix.firstChild = tail
                list.clear()
            }
        }

        if (fix != null) {
            soundTrack!!.allFilters.add(fix)
            soundTrack!!.rebuildActiveFilters()
        }

        val children = g.children
        if (children != null) {
            for (child in children) {
                child.parent = g
            }
        }

        for (pf in soundTrack!!.activeFilters) {
            // Segments that still have a next sibling or a parent are linked copies or children
            // and keep their positions.
            if (pf.nextSibling != null || pf.parent != null) continue
            if (pf is FixedSegment) {
                val start = pf.start
                if (g.end == start) {
                    g.head = pf
                }
                if (start > g.start) {
                    pf.start = start - l
                    pf.end -= l
                }
                continue
            }
            if (pf.start >= g.start) {
                pf.start -= l
                pf.end -= l
            }
        }
        waveform.applyFilter(g)
        soundTrack!!.allFilters.add(g)
        soundTrack!!.rebuildActiveFilters()

        refreshSplits()
        drawEnvelope()
        soundTrack!!.recalculateTotalLength()
        soundTrack!!.rebuildActiveFilters()

        // Collapsing also ends any selection: the left marker goes to 0 and both markers are
        // hidden.
        soundTrack!!.leftPadding = 0
        updateMaxScroll()
        hideView(startMarker)
        hideView(endMarker)
        updatePlayback()

        return fix
    }

    /**
     * Commits the selection, then collapses two groups without merging splits: the right one runs
     * from group_left to the padded end of the audio, and the left one from 0 to group_right. The
     * right group goes first because collapsing the left one shifts every later segment. It
     * returns the committed segments followed by both groups.
     */
    fun trimEdges(group_right: Int, group_left: Int): ArrayList<Segment> {
        val stack = commitSelectedFilter()
        val start = soundTrack!!.audioInfo!!.frameCount * 2
        val lastSample = soundTrack!!.audioInfo!!.frameCount
        val end = lastSample - soundTrack!!.getPaddingUpTo(start)
        val right = GroupSegment(group_left, end)
        adoptChildren(right)
        collapseGroup(right, false)

        val left = GroupSegment(0, group_right)
        adoptChildren(left)
        collapseGroup(left, false)

        applyAllFilters()
        soundTrack!!.recalculateTotalLength()
        soundTrack!!.rebuildActiveFilters()

        stack.add(right)
        stack.add(left)
        return stack
    }

    fun scrollToPlayback(playback: Int) {
        var playback = playback
        var realDist = 0
        if (scrollAnimating) {
            // For example, after 400 ms the progress is 0.5, so the remaining fraction is 0.5, the
            // eased value is 0.5, and an animDistance of 400 gives realDist 200. At 0.8 seconds
            // and beyond, realDist is 0 and the animation flag clears.
            val animPos = (System.currentTimeMillis() - animStartMillis) / 1000f / 0.8f
            var animVal = 1f - animPos
            if (animVal < 0f) {
                animVal = 0f
            }
            // Smoothstep easing of the remaining distance
            val animValue = (3 - 2 * animVal) * (animVal * animVal)

            realDist = (animDistance * animValue).toInt()
            if (animPos >= 1f) {
                scrollAnimating = false
            }
            if (realDist < 0) {
                playback = lastPlayback
            }
        }
        // A playhead more than half a width past the left edge is kept at the centre, and one
        // before the left edge becomes the new left edge. Otherwise the offset is unchanged.
        // realDist is subtracted so the view eases toward that target. Only channelMode 0 reports
        // onScrolled.
        val rightEdge = soundTrack!!.totalLength()
        val w = waveform.width / 2
        val distance = playback - rightEdge
        if (soundTrack!!.channelMode == 0) {
            if (distance > w) {
                soundTrack!!.rawOffset = playback - w - realDist
            } else if (distance < 0) {
                soundTrack!!.rawOffset = playback - realDist
            }
            commonEventsListener?.onScrolled(soundTrack!!.rawOffset)
        } else {
            if (distance > w) {
                soundTrack!!.extraOffset = playback - w - realDist
            } else if (distance < 0) {
                soundTrack!!.extraOffset = playback - realDist
            }
        }
        drawEnvelope()
    }

    /**
     * While playing, the player position plus the head position (when the AudioTrack is
     * initialized) is converted with the sample rate. For example, 96000 at 48000 Hz gives 2000
     * ms, or 2.0 seconds. The result becomes the playhead, and the loop end, tick and auto-scroll
     * are handled. The method always ends by pushing the clamped offset and loop bounds to the
     * waveform. A null track returns at once.
     */
    @Synchronized
    fun updatePlayback() {
        val st = soundTrack ?: return

        if (st.playing) {
            val player = st.player!!
            val audioTrack = player.audioTrack!!
            val state = audioTrack.state
            val sampleRate = player.sampleRate

            val pos: Int
            if (state == AudioTrack.STATE_INITIALIZED) {
                pos = player.position + player.audioTrack!!.playbackHeadPosition
            } else {
                pos = player.position
            }

            val millis = (1000.0 / sampleRate * pos).toInt()
            val seconds = millis / 1000f

            if (seconds >= minPlaybackSeconds) {
                soundTrack!!.playbackPosition = soundTrack!!.msToPixels(millis)

                waveform.setPlayback(soundTrack!!.playbackPosition)
                if (soundTrack!!.looping) {
                    if (soundTrack!!.playbackPosition >= soundTrack!!.rightPadding) {
                        commonEventsListener?.onPlaybackStopped()
                    }
                }
                playingEventsListener?.onTick(soundTrack!!, seconds)

                if (autoScrollEnabled && activity.isIdle()) {
                    if (autoScrolling) {
                        scrollToPlayback(soundTrack!!.playbackPosition)
                    } else {
                        val diff = soundTrack!!.playbackPosition - soundTrack!!.totalLength()
                        val w = waveform.width
                        // Auto-scroll starts once the playhead passes three quarters of the width.
                        // For example, width 1000 gives 750.
                        if (diff > w - w / 4 && canAutoScroll) {
                            if (activity.isIdle()) {
                                startScrollAnimation()
                            }
                            autoScrolling = true
                        }
                    }
                }
                commonEventsListener?.onRangeChanged(nReel, soundTrack!!.playbackPosition)
            }
        }
        if (redrawPending) {
            redrawPending = false
            commonEventsListener?.onRangeChanged(nReel, soundTrack!!.playbackPosition)
        }
        // The markers are laid out here only when clampScroll is off.
        if (!clampScroll) {
            layoutMarkers()
        }

        val offset = clampOffset(soundTrack!!.rawOffset + soundTrack!!.extraOffset)
        val start = soundTrack!!.leftPadding
        val end = soundTrack!!.rightPadding
        waveform.loopStart = start
        waveform.loopEnd = end
        waveform.scrollX = offset
        waveform.invalidate()
    }

    /**
     * Runs applySoundFiles without the leading split in the fragment's scope, and does nothing
     * when there is no fragment. The pair it returns is not used here.
     */
    fun applyChunk(chunk: SoundProject) {
        val frag = fragment
        if (frag != null) {
            frag.lifecycleScope.launch {
                applySoundFiles(this@SoundTrackLayout, chunk, false)
            }
        }
    }

    /**
     * Sets waveform.trimEnd. channelMode 0 uses maxLength and, when nothing is selected, puts the
     * right marker at the end. With video the limit is extraOffset plus the video length in
     * pixels. Otherwise the limit follows the music track's remaining length. For example, music
     * maxLength 8000 with rawOffset 1000 gives 7000, plus extraOffset 500 gives 7500, capped by a
     * maxLength of 6000.
     */
    fun updateMaxScroll() {
        val st = soundTrack ?: return
        val maxPx: Int
        if (st.channelMode == 0) {
            if (st.selectedFilter == null) {
                soundTrack!!.rightPadding = soundTrack!!.maxLength
            }
            maxPx = soundTrack!!.maxLength
        } else if (activity.hasVideo()) {
            val extraOffset = soundTrack!!.extraOffset
            activity.viewModel
            maxPx = extraOffset + VideoEditorViewModel.timeToPx(activity.viewModel.videoLength).roundToInt()
        } else {
            val music = activity.viewModel.musicTrack
            // Without music audio, 10_000_000 stands in as the music length, so in practice
            // maxLength is the bound.
            val mlsMax = if (music.hasAudio()) music.maxLength else 10_000_000
            val music2 = activity.viewModel.musicTrack
            val nMax = mlsMax - if (music2.hasAudio()) music2.rawOffset else 0
            var limit = soundTrack!!.maxLength
            val mlsRight = soundTrack!!.rawOffset + soundTrack!!.extraOffset + nMax
            if (soundTrack!!.selectedFilter != null) {
                if (mlsRight <= limit) {
                    limit = mlsRight
                }
                if (soundTrack!!.rightPadding > soundTrack!!.maxLength) {
                    soundTrack!!.rightPadding = soundTrack!!.maxLength
                }
            } else {
                soundTrack!!.rightPadding = if (mlsRight <= limit) mlsRight else limit
                limit = soundTrack!!.rightPadding
            }
            // The left marker never ends up right of the right marker.
            if (soundTrack!!.leftPadding > soundTrack!!.rightPadding) {
                soundTrack!!.leftPadding = soundTrack!!.rightPadding
            }
            maxPx = limit
        }
        waveform.trimEnd = maxPx
    }

    /**
     * Type codes map to filters as follows: 0 smoothstep, 1 gain, 2 ease, 3 fade, 4 group and 5
     * fixed split. The default gains are 0 to 1 for type 0 and 1 to 0 for the others. Picking the
     * selected filter's own type turns off an enabled gain and shows the control points, then
     * returns. Picking another type replaces the selection and carries over its gains and previous
     * sibling. With nothing selected, a new filter is added.
     */
    fun addFilter(ajustType: Int, setRightPadding: Boolean) {
        val st = soundTrack ?: return

        var l = 0f
        var r: Float
        if (ajustType == 0) {
            r = 1f
        } else {
            l = 1f
            r = 0f
        }
        val gain: Float
        val editingExisting: Boolean
        var actualB: Segment? = null

        if (st.selectedFilter != null) {
            if (ajustType == soundTrack!!.selectedFilter!!.typeCode()) {
                val selected = soundTrack!!.selectedFilter
                var gainFilter: GainSegment? = null
                if (selected is GainSegment) {
                    gainFilter = selected
                }
                if (gainFilter != null && gainFilter.enabled) {
                    (soundTrack!!.selectedFilter as GainSegment).enabled = false
                    loadSavedParams(soundTrack!!.selectedFilter!!)
                    waveform.applyFilter(soundTrack!!.selectedFilter!!)
                    drawEnvelope()
                    updatePlayback()
                }
                if (envolvente.controlPointsVisible) {
                    animateControlPoints(true)
                } else {
                    with(envolvente) {
                        animating = true
                        shakeOffset = 0
                        controlPointsVisible = true
                        animStartTime = System.currentTimeMillis()
                        invalidate()
                    }
                }
                return
            }
            // Smoothstep gains are swapped when switching to type 2, and ease gains are swapped
            // when switching to type 0. The other cases copy them in order.
            if (soundTrack!!.selectedFilter is SmoothstepSegment) {
                if (ajustType == 2) {
                    l = (soundTrack!!.selectedFilter as SmoothstepSegment).endGain
                    r = (soundTrack!!.selectedFilter as SmoothstepSegment).startGain
                } else {
                    l = (soundTrack!!.selectedFilter as SmoothstepSegment).startGain
                    r = (soundTrack!!.selectedFilter as SmoothstepSegment).endGain
                }
                gain = 1f
            } else if (soundTrack!!.selectedFilter is EaseSegment) {
                if (ajustType == 0) {
                    l = (soundTrack!!.selectedFilter as EaseSegment).endGain
                    r = (soundTrack!!.selectedFilter as EaseSegment).startGain
                } else {
                    l = (soundTrack!!.selectedFilter as EaseSegment).startGain
                    r = (soundTrack!!.selectedFilter as EaseSegment).endGain
                }
                gain = 1f
            } else if (soundTrack!!.selectedFilter is GainSegment) {
                gain = (soundTrack!!.selectedFilter as GainSegment).gain
            } else if (soundTrack!!.selectedFilter is FadeSegment) {
                gain = (soundTrack!!.selectedFilter as FadeSegment).gainRight
            } else {
                gain = 1f
            }
            // The previous sibling is saved before detaching, so the new filter takes over the old
            // filter's place in the sibling chain.
            actualB = soundTrack!!.selectedFilter!!.prevSibling
            detachFilter(soundTrack!!.selectedFilter!!)
            soundTrack!!.rebuildActiveFilters()
            soundTrack!!.selectedFilter = null

            editingExisting = true
        } else {
            gain = 1f
            editingExisting = false
        }

        when (ajustType) {
            0 -> {
                // Every branch takes its bounds from the markers and applies saved preferences by
                // type code. The gain branch does this only when setRightPadding is set.
                val bounds = startAndEndSampleFromMarkers
                val d = SmoothstepSegment(l, r, bounds.first, bounds.second)
                loadSavedParams(d)
                soundTrack!!.allFilters.add(d)
                waveform.applyFilter(d)
                waveform.invalidate()
            }

            1 -> {
                val bounds = startAndEndSampleFromMarkers
                val d = GainSegment(bounds.first, bounds.second, gain)
                if (setRightPadding) {
                    loadSavedParams(d)
                }
                soundTrack!!.allFilters.add(d)
                waveform.applyFilter(d)
                waveform.invalidate()
            }

            2 -> {
                val bounds = startAndEndSampleFromMarkers
                val d = EaseSegment(l, r, bounds.first, bounds.second)
                loadSavedParams(d)
                soundTrack!!.allFilters.add(d)
                waveform.applyFilter(d)
                waveform.invalidate()
            }

            3 -> {
                val bounds = startAndEndSampleFromMarkers
                val d = FadeSegment(gain, 0f, bounds.first, bounds.second)
                loadSavedParams(d)
                // The fade lengths come from the saved start and end samples and are then passed
                // through clampFades.
                d.fadeInLength = d.startSamples
                d.fadeOutLength = d.endSamples
                d.clampFades()
                soundTrack!!.allFilters.add(d)
                waveform.applyFilter(d)
                waveform.invalidate()
            }

            4 -> {
                val bounds = startAndEndSampleFromMarkers
                val d = GroupSegment(bounds.first, bounds.second)
                loadSavedParams(d)
                soundTrack!!.allFilters.add(d)
                waveform.applyFilter(d)
                waveform.invalidate()
            }

            5 -> {
                val bounds = startAndEndSampleFromMarkers
                val d = FixedSegment(bounds.first, bounds.second)
                loadSavedParams(d)
                soundTrack!!.allFilters.add(d)
                waveform.updateSplits(soundTrack!!.allFilters)
                waveform.applyFilter(d)
                waveform.invalidate()
            }
        }
        // The filter just added is the last one in allFilters, so it becomes the selection.
        soundTrack!!.selectedFilter = soundTrack!!.allFilters[soundTrack!!.allFilters.size - 1]
        soundTrack!!.anchorFilter(soundTrack!!.selectedFilter!!)
        envolvente.isSelected = true

        val savedStart: Int
        if (editingExisting) {
            savedStart = soundTrack!!.selectedFilter!!.start
            // While editing an existing filter, start holds the centre offset minus its leading
            // padding during rebuildActiveFilters. The saved start is put back afterwards.
            val splitOffset =
                soundTrack!!.getLeadingPadding(soundTrack!!.samplesToPixels(soundTrack!!.centerOffset))
            soundTrack!!.selectedFilter!!.start = soundTrack!!.centerOffset - splitOffset
        } else {
            savedStart = 0
        }
        if (actualB != null) {
            actualB.nextSibling = soundTrack!!.selectedFilter
            soundTrack!!.selectedFilter!!.prevSibling = actualB
        }
        soundTrack!!.rebuildActiveFilters()

        if (editingExisting) {
            soundTrack!!.selectedFilter!!.start = savedStart
        }
        if (soundTrack!!.selectedFilter !is FixedSegment) {
            with(envolvente) {
                animating = true
                shakeOffset = 0
                controlPointsVisible = true
                animStartTime = System.currentTimeMillis()
                invalidate()
            }
        } else {
            // A new split starts at zero width, with both markers at centerOffset. Its control
            // points are hidden and the splits are redrawn.
            soundTrack!!.leftPadding = soundTrack!!.samplesToPixels(soundTrack!!.centerOffset)
            soundTrack!!.rightPadding = soundTrack!!.leftPadding
            val leftSample = soundTrack!!.scaleToPosition(soundTrack!!.leftPadding)
            val rightSample = soundTrack!!.scaleToPosition(soundTrack!!.rightPadding)
            soundTrack!!.moveSelectedFilter(leftSample, rightSample)
            animateControlPoints(false)
            refreshSplits()
        }
        updateSelectionBounds()
        drawEnvelope()
        updatePlayback()
    }

    /**
     * Centres each marker on its padding in screen terms. For example, leftPadding 600, offset 100
     * and a marker paramWidth of 40 give a left margin of 480.
     */
    fun layoutMarkers() {
        val left = startMarker.paramWidth
        val right = endMarker.paramWidth
        val offset = soundTrack!!.rawOffset + soundTrack!!.extraOffset
        val startMarkerMargin = soundTrack!!.leftPadding - offset - left / 2
        val endMarkerMargin = soundTrack!!.rightPadding - offset - right / 2
        val startParams = startMarker.layoutParams as LayoutParams
        val endParams = endMarker.layoutParams as LayoutParams
        startParams.leftMargin = startMarkerMargin
        endParams.leftMargin = endMarkerMargin
        startMarker.requestLayout()
        endMarker.requestLayout()
    }

    /**
     * Undoes a removal. A group is collapsed again without merging splits, and any other filter is
     * reattached. Afterwards all filters, the envelope and the playback are redrawn.
     */
    fun restoreFilter(copy: Segment) {
        resetActiveFilters()
        if (copy is GroupSegment) {
            collapseGroup(copy, false)
        } else {
            reattachFilter(copy)
            soundTrack!!.rebuildActiveFilters()
        }
        applyAllFilters()
        drawEnvelope()
        updatePlayback()
    }

    /**
     * Groups and splits are adopted when their start lies within the group, ends included. Other
     * filters must lie wholly inside. For example, with g at 1000 to 3000, a split at 3000 is
     * adopted but a gain at 2500 to 3500 is not.
     */
    fun adoptChildren(g: GroupSegment) {
        for (seg in soundTrack!!.activeFilters) {
            if (seg is GroupSegment) {
                if (seg.start >= g.start && seg.start <= g.end) {
                    seg.parent = g
                    g.addChild(seg)
                }
            } else if (seg is FixedSegment) {
                if (seg.start >= g.start && seg.start <= g.end) {
                    seg.parent = g
                    g.addChild(seg)
                }
            } else {
                if (seg.start >= g.start && seg.end <= g.end) {
                    seg.parent = g
                    g.addChild(seg)
                }
            }
        }
    }

    /**
     * Restores the two incoming links that detachFilter broke, re-parents the children and re-adds
     * the segment. A group instead goes through collapseGroup.
     */
    fun reattachFilter(segment: Segment) {
        if (segment is GroupSegment) {
            collapseGroup(segment, false)
        } else {
            val children = segment.children
            if (children != null) {
                for (child in children) {
                    child.parent = segment
                }
            }
            segment.prevSibling?.nextSibling = segment
            segment.firstChild?.nextSibling = segment
            soundTrack!!.allFilters.add(segment)
            if (segment is FixedSegment) {
                refreshSplits()
            }
        }

        soundTrack!!.rebuildActiveFilters()
    }

    /**
     * Sets each active group's tag to the total groupLength of the groups directly under it. The
     * waveform considers overlapping trim filters only while these groups are applied.
     */
    fun updateGroupTrimLengths() {
        waveform.setConsiderOverlappedTrimFilters(true)
        for (l in soundTrack!!.activeFilters) {
            var total = 0
            if (l !is GroupSegment) continue
            for (subFilter in soundTrack!!.allFilters) {
                if (subFilter is GroupSegment && subFilter.parent === l) {
                    total += groupLength(subFilter)
                }
            }
            l.tag = total
            waveform.applyFilter(l)
        }
        waveform.setConsiderOverlappedTrimFilters(false)
    }

    val endSample: Int
        get() = soundTrack!!.scaleToPosition(soundTrack!!.rightPadding + 2)

    /**
     * Reads extraOffset in samples. Writing converts back to pixels through setExtraOffset, which
     * also redraws.
     */
    var extraOffsetInSamples: Int
        get() = soundTrack!!.scaleToPosition(soundTrack!!.extraOffset)
        set(extraOffset) {
            setExtraOffset(soundTrack!!.samplesToPixels(extraOffset))
        }

    val masterStartMarkerSeconds: Float
        get() = soundTrack!!.positionToMs(soundTrack!!.leftPadding - soundTrack!!.extraOffset)

    val nReel: Int
        get() = soundTrack!!.channelMode

    /**
     * The getter returns 0 without a track. The setter converts with pixelsToSamples and, when the
     * activity has video, counts from the left marker.
     */
    var playbackTime: Float
        get() {
            val st = soundTrack
            return if (st != null) st.positionToMs(st.playbackPosition) else 0f
        }
        set(playbackInSeconds) {
            val st = soundTrack
            if (st != null && st.audioInfo != null) {
                val pixels = st.pixelsToSamples(playbackInSeconds)
                val start = if (activity.hasVideo()) soundTrack!!.leftPadding else 0
                setPlaybackPosition(start + pixels, false)
                updatePlayback()
            }
        }

    val startMakerSeconds: Float
        get() = soundTrack!!.positionToMs(soundTrack!!.leftPadding)

    val startSample: Int
        get() = (soundTrack!!.positionToMs(soundTrack!!.leftPadding) * soundTrack!!.audioInfo!!.sampleRate).toInt()

    var zoomLevel: Int
        get() = soundTrack!!.zoomIndex
        set(zoomLevel) {
            // Needs saveZoomAnchor to have run first. extraOffset survives the zoom by going
            // through samples. When channelMode is 0 and the track is not playing, the playhead
            // returns to zoomPlaybackSample and the offset keeps it at zoomPlaybackX. For example,
            // playhead 5000 and x 540 give rawOffset 4460, clamped to 0 and the earlier maxLength.
            val st = soundTrack ?: return
            zoomExtraOffsetSamples = st.scaleToPosition(st.extraOffset)
            soundTrack!!.zoomIndex = zoomLevel
            waveform.setZoomLevel(zoomLevel)
            soundTrack!!.rebuildActiveFilters()
            soundTrack!!.extraOffset = soundTrack!!.samplesToPixels(zoomExtraOffsetSamples)
            updateGroupTrimLengths()
            applyAllFilters()
            if (soundTrack!!.channelMode == 0 && !soundTrack!!.playing) {
                val maxLengthCache = soundTrack!!.maxLength
                soundTrack!!.playbackPosition = soundTrack!!.samplesToPixels(zoomPlaybackSample)
                waveform.setPlayback(soundTrack!!.playbackPosition)
                if (soundTrack!!.channelMode == 0) {
                    soundTrack!!.rawOffset = soundTrack!!.playbackPosition - zoomPlaybackX
                    if (soundTrack!!.rawOffset > maxLengthCache) {
                        soundTrack!!.rawOffset = maxLengthCache
                    } else if (soundTrack!!.rawOffset < 0) {
                        soundTrack!!.rawOffset = 0
                    }
                } else {
                    soundTrack!!.extraOffset = soundTrack!!.playbackPosition - zoomPlaybackX
                    if (soundTrack!!.extraOffset > maxLengthCache) {
                        soundTrack!!.extraOffset = maxLengthCache
                    } else if (soundTrack!!.extraOffset < 0) {
                        soundTrack!!.extraOffset = 0
                    }
                }
                // The selection bounds saved in samples are converted back to pixels at the new
                // zoom.
                if (soundTrack!!.selectedFilter != null) {
                    soundTrack!!.leftPadding = soundTrack!!.samplesToPixels(zoomStartSample)
                    soundTrack!!.rightPadding = soundTrack!!.samplesToPixels(zoomEndSample)
                }
            }
            updateMaxScroll()
            drawEnvelope()
            updatePlayback()
        }

    /**
     * Saved parameters are keyed by the filter's type code as a string. When nothing is stored,
     * the filter keeps its own values.
     */
    fun loadSavedParams(d: Segment) {
        val params = activity.filterPreferences.getString(d.typeCode().toString(), null)
        if (params != null) {
            d.decodeExtra(params)
        }
    }

    /**
     * Without a track, the waveform is forced to show the given pixel. With a track, extraOffset
     * is added and the track's playback drives the view.
     */
    fun setPlaybackPixel(playbackPixel: Int) {
        if (soundTrack == null) {
            waveform.setForcePlayback(true)
            waveform.setPlayback(playbackPixel)
            waveform.invalidate()
        } else {
            soundTrack!!.playbackPosition = playbackPixel + soundTrack!!.extraOffset
            waveform.setForcePlayback(false)
            waveform.setPlayback(soundTrack!!.playbackPosition)
            updatePlayback()
        }
    }

    /**
     * Applies each active filter to the waveform, skipping groups.
     */
    fun applyAllFilters() {
        for (l in soundTrack!!.activeFilters) {
            if (l !is GroupSegment) {
                waveform.applyFilter(l)
            }
        }
    }

    fun setForcedPlayback(playback: Int) {
        waveform.setForcePlayback(true)
        waveform.setPlayback(playback)
        waveform.invalidate()
    }

    // Ajusta solo los filtros en pantalla
    fun applyVisibleFilters() {
        // The visible sample range runs from the left edge to one width further. Each filter's
        // bounds are shifted by the inner lengths of the splits before it in the active list. For
        // example, a split of 500 before a gain at 2000 makes the test use 2500.
        val l = soundTrack!!.totalLength()
        val l2 = soundTrack!!.scaleToPosition(l)
        val l3 = soundTrack!!.scaleToPosition(waveform.measuredWidth + l)
        var fixedLength = 0
        for (ld in soundTrack!!.activeFilters) {
            if (ld is FixedSegment) {
                fixedLength += ld.innerLength()
                continue
            }
            if (ld !is GroupSegment) {
                val right = ld.start + fixedLength
                val left = ld.end + fixedLength
                if ((l2 <= right && right < l3) || (l2 <= left && left < l3)) {
                    waveform.updateHeightsInRange(ld)
                    waveform.applyFilter(ld)
                }
            }
        }
    }

    /**
     * Needs a selected filter. Fades take their lengths from startSamples and endSamples. The
     * marker paddings are converted to samples, aligned with alignTo1024 at zoom 0, and used to
     * move the selected filter, after which visible filters and the envelope are redrawn.
     */
    fun applySelectedFilter() {
        val selectedFilter = soundTrack!!.selectedFilter as? FadeSegment
        if (selectedFilter != null) {
            selectedFilter.fadeInLength = selectedFilter.startSamples
            selectedFilter.fadeOutLength = selectedFilter.endSamples
            selectedFilter.clampFades()
        }
        waveform.updateHeightsInRange(soundTrack!!.selectedFilter!!)

        var leftPadding = soundTrack!!.scaleToPosition(soundTrack!!.leftPadding)
        var rightPadding = soundTrack!!.scaleToPosition(soundTrack!!.rightPadding)

        if (zoomLevel == 0) {
            leftPadding = alignTo1024(leftPadding)
            rightPadding = alignTo1024(rightPadding)
        }

        soundTrack!!.moveSelectedFilter(leftPadding, rightPadding)
        applyVisibleFilters()
        drawEnvelope()
    }

    /**
     * Does nothing without a selection. Resets filter states and detaches the selection. A split
     * then redraws the splits and leaves split mode, while any other filter only reapplies the
     * visible filters.
     */
    fun cancelSelectedFilter() {
        val st = soundTrack
        if (st == null || st.selectedFilter == null) return
        soundTrack!!.resetFilterStates()
        if (soundTrack!!.selectedFilter is FixedSegment) {
            detachFilter(soundTrack!!.selectedFilter!!)
            soundTrack!!.rebuildActiveFilters()
            refreshSplits()
            drawEnvelope()
            splitting = false
        } else {
            detachFilter(soundTrack!!.selectedFilter!!)
            soundTrack!!.rebuildActiveFilters()
            applyVisibleFilters()
            drawEnvelope()
        }
        soundTrack!!.selectedFilter = null
        clearEnvelopeSelection()
    }

    fun applyChunkWithSplit(chunk: SoundProject) {
        val frag = fragment
        if (frag != null) {
            frag.lifecycleScope.launch {
                applySoundFiles(this@SoundTrackLayout, chunk, true)
            }
        }
    }

    /**
     * Sets up the same eased scroll as startScrollAnimation and then applies the first step right
     * away.
     */
    fun animateToPlayback() {
        lastPlayback = soundTrack!!.playbackPosition
        var sp = waveform.width / 2 + soundTrack!!.totalLength()
        if (sp > soundTrack!!.maxLength) sp = soundTrack!!.maxLength

        val realDist: Int
        if (soundTrack!!.playbackPosition >= sp - 3) {
            realDist = soundTrack!!.playbackPosition
        } else {
            realDist = soundTrack!!.playbackPosition
            sp = soundTrack!!.totalLength()
        }
        animDistance = realDist - sp
        animStartMillis = System.currentTimeMillis()
        scrollAnimating = true
        updatePlayback()
    }

    /**
     * The list is walked from the end, so removing groups does not disturb the indices still to be
     * visited. After the given groups are added, reloadFilters suspends while the heights are
     * rebuilt.
     */
    suspend fun restoreGroups(list: List<GroupSegment>) {
        // Replaces the current group filters by the given ones
        var i: Int = soundTrack!!.allFilters.size - 1
        while (-1 < i) {
            val x = soundTrack!!.allFilters[i]
            if (x is GroupSegment) {
                soundTrack!!.allFilters.remove(x)
            }
            i--
        }
        for (group in list) {
            soundTrack!!.allFilters.add(group)
        }
        soundTrack!!.rebuildActiveFilters()

        reloadFilters()
    }

    /**
     * Clears both filter lists and rebuilds the pixel heights from the measured height, so no
     * filter effect remains on the waveform.
     */
    fun removeAllFilters() {
        soundTrack!!.allFilters.clear()
        soundTrack!!.activeFilters.clear()
        refreshSplits()
        waveform.mHeightsAtThisZoomLevel = null
        waveform.mCurrentHeights = null
        waveform.buildPixelHeights(waveform.measuredHeight)
        updateMaxScroll()
        drawEnvelope()
        updatePlayback()
    }

    /**
     * With a listener, the touched position is the scroll offset plus touchOffset. On release,
     * onItemDragged gets the filter under the touch, and during the touch it gets none. Without a
     * listener but with forced playback, the touch is passed to the other layout in
     * EditAudioFragment: the voice track layout when the music track has audio, the music track
     * layout otherwise.
     */
    fun handleTap(x: Float, up: Boolean) {
        if (commonEventsListener != null) {
            val position = (soundTrack!!.rawOffset + soundTrack!!.extraOffset + touchOffset).toInt()
            val timePosition = soundTrack!!.positionToMs(position)
            if (up) {
                val d = filterAtTouch(x, position, true)
                commonEventsListener!!.onItemDragged(soundTrack!!, timePosition, d)
                if (d == null) {
                    val playback = soundTrack!!.playbackPosition.toFloat()
                    if (soundTrack!!.activeFilters.any { it is FixedSegment }) {
                        if (x > waveform.height / 2f) {
                            return
                        }
                        val hs = (screenSize().x * 0.5f).toInt() // half screen
                        val from = soundTrack!!.rawOffset - hs
                        val to = soundTrack!!.rawOffset + screenSize().x + hs
                        var previousSplit: Segment? = null
                        var nextSplit: Segment? = null
                        // Finds the splits around the playback inside the visible range
                        val checkSplit: (Segment) -> Boolean = { split ->
                            val splitPosition = soundTrack!!.samplesToPixels(split.start)
                            if (splitPosition <= playback.toInt()) {
                                if (splitPosition >= from) {
                                    previousSplit = split
                                }
                                false
                            } else {
                                if (splitPosition <= to) {
                                    nextSplit = split
                                }
                                true
                            }
                        }
                        checkSplit(FixedSegment(0, 0))
                        for (f in soundTrack!!.activeFilters) {
                            if (f is FixedSegment && checkSplit(f)) {
                                return
                            }
                        }
                        val end = soundTrack!!.audioInfo!!.frameCount - soundTrack!!.recalcZoomParams()
                        checkSplit(FixedSegment(end, end))
                    }
                }
            } else {
                commonEventsListener!!.onItemDragged(soundTrack!!, timePosition, null)
            }
        } else if (waveform.forcePlayback) {  // case of editing another soundTrack
            val frag = fragment as? EditAudioFragment
            if (frag != null) {
                val l = if (activity.viewModel.musicTrack.hasAudio()) {
                    frag.binding!!.voiceTrackLayout
                } else {
                    frag.binding!!.musicTrackLayout
                }
                l.handleTouchDown(touchOffset, x)
                l.handleTap(x, false)
            }
        }
    }

    fun drawEnvelope() {
        if (soundTrack == null) {
            return
        }

        // Builds the envelope paths. Gains map to y = halfHeight - gain * halfHeight + topMargin,
        // so gain 1 sits on the top line and gain 0 at mid height. For example, height 200,
        // topMargin 10 and gain 0.5 give 60. Split widths add to gap, which shifts every later
        // filter right, and groups become vertical lines in trimPath.
        val topMargin = (envolvente.measuredHeight - waveform.measuredHeight) / 2
        val width = waveform.measuredWidth

        envolvente.trimPath.reset()
        envolvente.path.reset()
        val top = topMargin.toFloat()
        envolvente.path.moveTo(0f, top)

        // Mover toda la línea por los marcadores
        val offset = soundTrack!!.rawOffset + soundTrack!!.extraOffset
        val halfHeight = waveform.measuredHeight / 2f

        val st = soundTrack!!
        var lastPosition = 0
        var lastStart = -1
        var hasUnordered = false
        for (d in st.activeFilters) {
            // If the starts are not strictly increasing, the active list is rebuilt once before
            // drawing.
            if (d.start <= lastStart) {
                hasUnordered = true
                continue
            }
            lastStart = d.start
        }
        if (hasUnordered) {
            st.rebuildActiveFilters()
        }

        var gap = 0
        var gainLeft = 0
        var gainRight = 0
        for (d in soundTrack!!.activeFilters) {
            if (d is FixedSegment) {
                gap += soundTrack!!.samplesToPixels(d.innerLength())
                continue
            }
            val l = d.length()
            // Children of groups are not drawn on their own.
            if (d.parent != null) continue
            if (d is GroupSegment) {
                val groupX = (soundTrack!!.samplesToPixels(d.start) - offset + gap).toFloat()
                envolvente.trimPath.moveTo(groupX, top)
                envolvente.trimPath.lineTo(groupX, waveform.measuredHeight + top)
            } else if (l == 0 || d.startTrim < l && d.endTrim < l) {
                val left = soundTrack!!.samplesToPixels(d.trimmedStart()) - offset + gap
                val right = soundTrack!!.samplesToPixels(d.trimmedEnd()) - offset + gap
                val margin = Envolvente.handleRadius * 2

                // Filters more than twice handleRadius off screen are not drawn. If selected, they
                // still update the control points.
                if (left > width + margin) {
                    if (d === soundTrack!!.selectedFilter) {
                        envolvente.updatePoints(soundTrack!!.selectedFilter!!.typeCode(), left, gainLeft, right, gainRight)
                    }
                } else if (right < -margin) {
                    if (d === soundTrack!!.selectedFilter) {
                        envolvente.updatePoints(soundTrack!!.selectedFilter!!.typeCode(), left, gainLeft, right, gainRight)
                    }
                } else {
                    if (d is GainSegment) {
                        gainLeft = (halfHeight - d.gain * halfHeight).toInt() + topMargin
                        if (left > lastPosition) {
                            envolvente.path.lineTo(lastPosition.toFloat(), top)
                            envolvente.path.lineTo(left.toFloat(), top)
                        }
                        val gainY = gainLeft.toFloat()
                        envolvente.path.lineTo(left.toFloat(), gainY)
                        envolvente.path.lineTo(right.toFloat(), gainY) // cambio en la ganancia
                        gainRight = gainLeft
                    } else if (d is SmoothstepSegment) {
                        gainLeft = (halfHeight - d.startGain * halfHeight).toInt() + topMargin
                        gainRight = (halfHeight - d.endGain * halfHeight).toInt() + topMargin
                        if (left > lastPosition) {
                            envolvente.path.lineTo(lastPosition.toFloat(), top)
                            envolvente.path.lineTo(left.toFloat(), top)
                        }
                        // Ancla izquierda
                        val x1 = left.toFloat()
                        val y1 = gainLeft.toFloat()
                        envolvente.path.lineTo(x1, y1)
                        // Curva en forma de S hasta ancla derecha
                        val x2 = right.toFloat()
                        // The control points sit at one and two thirds of the width, at the start
                        // and end heights, which gives flat tangents at both anchors. For example,
                        // x from 100 to 400 puts the control points at 200 and 300.
                        val third = (x2 - x1) / 3f
                        val y2 = gainRight.toFloat()
                        envolvente.path.cubicTo(x1 + third, y1, x2 - third, y2, x2, y2)
                    } else if (d is EaseSegment) {
                        gainLeft = (halfHeight - d.startGain * halfHeight).toInt() + topMargin
                        gainRight = (halfHeight - d.endGain * halfHeight).toInt() + topMargin
                        if (left > lastPosition) {
                            envolvente.path.lineTo(lastPosition.toFloat(), top)
                            envolvente.path.lineTo(left.toFloat(), top)
                        }
                        // Ancla izquierda
                        val x1 = left.toFloat()
                        val y1 = gainLeft.toFloat()
                        envolvente.path.lineTo(x1, y1)
                        // Curva en forma de S hasta ancla derecha
                        val x2 = right.toFloat()
                        val third = (x2 - x1) / 3f
                        val y2 = gainRight.toFloat()
                        envolvente.path.cubicTo(x1 + third, y1, x2 - third, y2, x2, y2)
                    } else if (d is FadeSegment) {
                        // A fade climbs from gainLeft to gainRight over fadeInLength, stays flat
                        // until fadeOutLength before the end, then returns to gainLeft. Afterwards
                        // gainLeft holds the middle level and gainRight the edge level, which is
                        // the order updatePoints receives them in.
                        val fadeIn = d.fadeInLength
                        val fadeOut = d.fadeOutLength
                        val fadeInEnd = soundTrack!!.samplesToPixels(d.trimmedStart() + fadeIn) - offset + gap
                        val startY = (halfHeight - d.gainLeft * halfHeight).toInt() + topMargin
                        val middleY = (halfHeight - d.gainRight * halfHeight).toInt() + topMargin
                        if (left > lastPosition) {
                            envolvente.path.lineTo(lastPosition.toFloat(), top)
                            envolvente.path.lineTo(left.toFloat(), top)
                        }
                        // Ancla izquierda
                        val x1 = left.toFloat()
                        val y1 = startY.toFloat()
                        envolvente.path.lineTo(x1, y1)
                        // Curva en forma de S hasta ancla derecha
                        val x2 = fadeInEnd.toFloat()
                        val third = (x2 - x1) / 3f
                        val y2 = middleY.toFloat()
                        envolvente.path.cubicTo(x1 + third, y1, x2 - third, y2, x2, y2)

                        val fadeOutStart = soundTrack!!.samplesToPixels(d.trimmedEnd() - fadeOut) - offset + gap
                        val x3 = fadeOutStart.toFloat()
                        envolvente.path.lineTo(x3, y2)
                        gainRight = (halfHeight - d.gainLeft * halfHeight + top).toInt()
                        val x4 = right.toFloat()
                        val third2 = (x4 - x3) / 3f
                        val y4 = gainRight.toFloat()
                        envolvente.path.cubicTo(x3 + third2, y2, x4 - third2, y4, x4, y4)
                        gainLeft = (halfHeight - d.gainRight * halfHeight).toInt() + topMargin
                    }

                    if (d === soundTrack!!.selectedFilter) {
                        envolvente.updatePoints(soundTrack!!.selectedFilter!!.typeCode(), left, gainLeft, right, gainRight)
                    }
                    lastPosition = right
                }
            }
        }
        // The line is closed along the top to the full width.
        if (lastPosition < width) {
            envolvente.path.lineTo(lastPosition.toFloat(), top)
            envolvente.path.lineTo(width.toFloat(), top)
        }
        envolvente.setOffset(soundTrack!!.rawOffset + soundTrack!!.extraOffset)
    }

    /**
     * Stops a running fling, reports the start of an edit and checks whether the touch is on the
     * playhead. That needs both axes within MainActivity.touchTolerance and a playback listener,
     * which then gets onReady. Auto-scroll is turned off, and the offsets and markers are saved
     * for the gesture.
     */
    fun handleTouchDown(x: Float, y: Float) {
        touchOffset = x
        if (soundTrack == null) {
            return
        }
        if (scrolling) {
            mScroller.forceFinished(true)
            scrolling = false
            commonEventsListener?.onDragFinished()
        }
        commonEventsListener?.onEditStarted()
        val playback = x.toInt()
        var touching = true
        if (Math.abs(soundTrack!!.playbackPosition - soundTrack!!.totalLength() - playback) >= MainActivity.touchTolerance
            || Math.abs(waveform.height / 2 - y.toInt()) >= MainActivity.touchTolerance || playbackListener == null
        ) {
            touching = false
        }
        touchingPlaybackBall = touching
        if (touching) {
            playbackListener!!.onReady()
        }
        canAutoScroll = false
        autoScrolling = false
        savedPlayback = soundTrack!!.playbackPosition
        savedExtraOffset = soundTrack!!.extraOffset
        savedOffset = soundTrack!!.rawOffset
        savedEndMarker = soundTrack!!.rightPadding
        savedStartMarker = soundTrack!!.leftPadding
    }

    /**
     * Updates the sample bounds of the selection from the splits around the selected filter.
     */
    fun updateSelectionBounds() {
        // Defaults to the effective length as the end, -1 as the start and offset 0. For example,
        // with a non-split selection and a split at 1000 of inner length 500 on its left, padding
        // 0 gives lastSelectionStart 1500 and selectionOffset 1000.
        soundTrack!!.lastSelectionEnd = soundTrack!!.scaleToPosition(soundTrack!!.getEffectiveLength())
        soundTrack!!.lastSelectionStart = -1
        soundTrack!!.selectionOffset = 0
        var l_right: Segment? = null
        var l_left: Segment? = null
        val distanceToTail: Int
        if (soundTrack!!.selectedFilter is FixedSegment) {
            var distanceToHead = 0
            for (l in soundTrack!!.activeFilters) {
                if (l === soundTrack!!.selectedFilter || l.length() == 0 || l !is FixedSegment) continue
                // For a selected split, another split at the same start becomes the right bound,
                // and the end moves back by the selected split's inner length.
                if (l.start == soundTrack!!.selectedFilter!!.start) {
                    distanceToHead = 0 - soundTrack!!.selectedFilter!!.innerLength()
                    l_right = l
                    break
                }
                if (l.start <= soundTrack!!.selectedFilter!!.start) {
                    l_left = l
                    continue
                }
                l_right = l
                break
            }
            distanceToTail = soundTrack!!.selectedFilter!!.innerLength() + distanceToHead
        } else {
            for (l in soundTrack!!.activeFilters) {
                if (l === soundTrack!!.selectedFilter || l !is FixedSegment) continue
                if (l.start > soundTrack!!.selectedFilter!!.start) {
                    l_right = l
                    break
                }
                l_left = l
            }
            distanceToTail = 0
        }
        if (l_left != null) {
            val length = if (l_left !is GroupSegment) l_left.innerLength() else 0
            soundTrack!!.lastSelectionStart =
                soundTrack!!.getPaddingUpTo(l_left.start) + l_left.start + length
            if (l_left is FixedSegment) {
                soundTrack!!.selectionOffset = l_left.start
            }
        }
        if (l_right != null) {
            soundTrack!!.lastSelectionEnd =
                soundTrack!!.getPaddingUpTo(l_right.start) + l_right.start - distanceToTail
        }
        if (l_right == null && soundTrack!!.selectedFilter is FixedSegment) {
            soundTrack!!.lastSelectionEnd = soundTrack!!.lastSelectionEnd - soundTrack!!.selectedFilter!!.length()
        }
    }

    /**
     * Height rebuilding runs on Dispatchers.Default. Group lengths and filters are then applied
     * back on the caller's context.
     */
    suspend fun reloadFilters() {
        withContext(Dispatchers.Default) {
            waveform.rebuildCurrentHeights(waveform.mZoomLevel)
        }
        updateGroupTrimLengths()
        applyAllFilters()
    }

    fun releaseForcedPlayback() {
        waveform.setForcePlayback(false)
        invalidate()
    }

    fun release() = removeListeners()

    fun resetTrimRange() = resetMarkersToSelection()

    fun redrawFilters(lamp: Boolean) = rebuildWaveformHeights(lamp)

    /** Turns the envelope's finger input on or off. */
    fun setTouchEnabled(enabled: Boolean) {
        envolvente.setOnFingerTouchListener(if (enabled) fingerTouchListener else null)
    }

    fun redraw() = invalidate()

    fun refresh() {
        waveform.invalidate()
    }

    fun updateEnvelopeShape() = drawEnvelope()

    fun updateWaveformView() = updatePlayback()

    fun updatePlaybackLimit() = updateMaxScroll()

    /**
     * Allows auto-scroll only while the playhead is strictly inside the visible width. It never
     * clears the flag.
     */
    fun checkAutoScroll() {
        val left = soundTrack!!.playbackPosition - soundTrack!!.totalLength()
        if (left > 0 && left < waveform.width) {
            canAutoScroll = true
        }
    }

    /**
     * Returns null for a zero-width selection. Otherwise it returns the marker bounds in samples
     * as a Pair, computed on Dispatchers.Default.
     */
    suspend fun processSelection(): Any? {
        if (soundTrack!!.leftPadding == soundTrack!!.rightPadding) {
            return null
        }
        var result: Any? = null
        withContext(Dispatchers.Default) {
            result = startAndEndSampleFromMarkers
        }
        return result
    }

    fun setCommonEventsListener(listener: SoundTrackListener?) {
        commonEventsListener = listener
    }

    fun setExtraOffset(extraOffset: Int) {
        val st = soundTrack
        if (st != null) {
            st.extraOffset = extraOffset
            updatePlayback()
            drawEnvelope()
        }
    }

    /**
     * Without a track, the waveform is scrolled directly with empty loop bounds and forced
     * playback. With a track, negative offsets become 0.
     */
    fun setOffset(offset: Int) {
        if (soundTrack == null) {
            waveform.loopStart = 0
            waveform.loopEnd = 0
            waveform.scrollX = offset
            waveform.setForcePlayback(true)
            waveform.invalidate()
        } else {
            waveform.setForcePlayback(false)
            soundTrack!!.rawOffset = if (offset < 0) 0 else offset
            updatePlayback()
            drawEnvelope()
        }
    }

    fun setPlaybackListener(listener: ProgressListener?) {
        playbackListener = listener
    }

    fun setPlayingEventsListener(j: SoundTrackCallback?) {
        playingEventsListener = j
    }

    /**
     * Adds the lengths of nested groups recursively. For example, a group of 2000 holding one of
     * 500, which in turn holds one of 100, gives 2600.
     */
    fun groupLength(d: Segment): Int {
        var r = d.length()
        for (s in soundTrack!!.allFilters) {
            if (s is GroupSegment && s.parent === d) {
                r += groupLength(s)
            }
        }
        return r
    }

    /**
     * Only the top half of the waveform can pick a filter, and only while neither the music track
     * nor the voice track is released.
     */
    fun filterAtTouch(x: Float, playback: Int, exclude_group: Boolean): Segment? {
        var d: Segment? = null
        if (!activity.viewModel.musicTrack.released && !activity.viewModel.voiceTrack.released && x < waveform.height / 2f) {
            d = soundTrack!!.filterAt(playback, exclude_group)
        }
        return d
    }

    /**
     * With deepCopy, each group's copy() is returned instead of the live group.
     */
    fun getGroups(deepCopy: Boolean): ArrayList<GroupSegment> {
        val list = ArrayList<GroupSegment>()
        for (d in soundTrack!!.allFilters) {
            if (d is GroupSegment) {
                list.add(
                    if (deepCopy)
                        d.copy() as GroupSegment
                    else
                        d
                )
            }
        }
        return list
    }

    /**
     * If the playhead is visible, it becomes the zoom anchor. Its screen x is kept unless it lies
     * outside the middle half, in which case it is centred. For example, at width 1000 a playhead
     * at 100 anchors at 500 and one at 400 stays at 400. Otherwise the middle of the view is used,
     * or half of maxLength when that middle lies past the end.
     */
    fun saveZoomAnchor() {
        val playback = soundTrack!!.playbackPosition - soundTrack!!.totalLength()
        val w = waveform.width
        if (playback >= 0 && playback <= w) {
            zoomPlaybackSample = soundTrack!!.scaleToPosition(soundTrack!!.playbackPosition)
            zoomPlaybackX =
                if (playback.toFloat() < w / 4f || playback.toFloat() > w * .75f) w / 2 else playback
        } else {
            val start = soundTrack!!.totalLength()
            val half = w / 2
            var sp = start + half
            if (sp > soundTrack!!.maxLength) sp = soundTrack!!.maxLength / 2
            zoomPlaybackSample = soundTrack!!.scaleToPosition(sp)
            zoomPlaybackX = half
        }

        if (soundTrack!!.selectedFilter != null) {
            zoomStartSample = soundTrack!!.scaleToPosition(soundTrack!!.leftPadding)
            zoomEndSample = soundTrack!!.scaleToPosition(soundTrack!!.rightPadding)
        }
        savedExtraOffsetSamples = soundTrack!!.scaleToPosition(soundTrack!!.extraOffset)
    }

    /**
     * Hiding the control points also sets shakeOffset to minus handleRadius, and showing them sets
     * it to 0.
     */
    fun animateControlPoints(isPoints: Boolean) {
        with(envolvente) {
            animating = false
            shakeOffset = if (!isPoints) -Envolvente.handleRadius else 0
            controlPointsVisible = isPoints
            animStartTime = System.currentTimeMillis()
            invalidate()
        }
    }

    /**
     * Moves the left marker to 0, hides the markers and borders, and sets centerOffset to -1.
     */
    fun endSelection() {
        soundTrack!!.leftPadding = 0
        updateMaxScroll()
        hideView(startMarker)
        hideView(endMarker)
        waveform.setShowBorders(false)
        updatePlayback()
        soundTrack!!.centerOffset = -1
        soundTrack!!.released = false
    }

    fun hasSoundTrack(): Boolean {
        return soundTrack?.audioInfo != null
    }

    companion object {
        /**
         * Shared by every layout. When true, fling offsets are clamped and updatePlayback skips
         * marker layout.
         */
        @JvmField
        var clampScroll = true

        /** The fragment the layout is shown in, or null. */
        @JvmStatic
        fun fragmentOf(layout: SoundTrackLayout): BaseFragment? = layout.fragment

        /** Runs the action in the scope of the fragment the layout is shown in, if there is one. */
        @JvmStatic
        fun updateInFragment(layout: SoundTrackLayout, action: () -> Unit) {
            layout.fragment?.let { it.lifecycleScope.launch { action() } }
        }

        /**
         * Refreshes the filter ranges, removes the filter and reopens any time it had collapsed.
         * Removing a group rebuilds all heights and group lengths, and removing a split redraws
         * the splits.
         */
        @JvmStatic
        fun removeFilter(layout: SoundTrackLayout, filter: Segment) {
            layout.resetActiveFilters()
            layout.soundTrack!!.allFilters.remove(filter)
            layout.shiftAfterRemoval(filter, true)
            layout.soundTrack!!.rebuildActiveFilters()

            if (filter is GroupSegment) {
                val waveform = layout.waveform
                waveform.mHeightsAtThisZoomLevel = null
                waveform.mCurrentHeights = null
                waveform.buildPixelHeights(waveform.measuredHeight)
                layout.updateGroupTrimLengths()
                layout.soundTrack!!.recalculateTotalLength()
                layout.soundTrack!!.rebuildActiveFilters()
            } else if (filter is FixedSegment) {
                layout.refreshSplits()
            }

            layout.applyAllFilters()
            layout.updateMaxScroll()
            layout.drawEnvelope()
            layout.updatePlayback()
        }

        @JvmStatic
        suspend fun applySoundFiles(
            layout: SoundTrackLayout,
            f: SoundProject,
            bz: Boolean
        ): Pair<SoundProject, SoundProject> {
            // Fills the voice track when the music track has audio and the music track otherwise,
            // using the other track's playback, aligned with alignTo1024, as the reference. The
            // target's clips and filters are replaced by the project's, composed and reloaded. It
            // returns an empty project and the composed one.
            val target = if (layout.activity.viewModel.musicTrack.hasAudio()) {
                layout.activity.viewModel.voiceTrack
            } else {
                layout.activity.viewModel.musicTrack
            }
            val reference = if (layout.activity.viewModel.musicTrack.hasAudio()) {
                layout.activity.viewModel.musicTrack
            } else {
                layout.activity.viewModel.voiceTrack
            }
            val playbackSample = alignTo1024(reference.scaleToPosition(reference.playbackPosition))

            layout.settingSoundTrack = true
            layout.soundTrack = target
            layout.settingSoundTrack = false

            var composedProject = f
            if (playbackSample != 0 && bz) {
                // Keeps the part before the playback out of the new sound
                val fix = FixedSegment(0, playbackSample)
                val segments = ArrayList<Segment>(composedProject.tracks)
                segments.add(0, fix)
                composedProject = SoundProject(composedProject.soundFiles, segments)
            }

            layout.soundTrack!!.audioClips.clear()
            layout.soundTrack!!.allFilters.clear()
            layout.soundTrack!!.audioClips.addAll(composedProject.soundFiles)
            layout.soundTrack!!.allFilters.addAll(composedProject.tracks)
            layout.soundTrack!!.rebuildActiveFilters()
            layout.composeSoundFile()
            layout.reloadFilters()

            return Pair(SoundProject(emptyList(), emptyList<Segment>().toMutableList()), composedProject)
        }

        @JvmStatic
        fun seekToPixel(layout: SoundTrackLayout, seconds: Float) {
            layout.setPlaybackPosition(layout.soundTrack!!.pixelsToSamples(seconds), false)
            layout.updatePlayback()
        }

        @JvmStatic
        fun scrollByPixels(layout: SoundTrackLayout, distance: Float) {
            val st = layout.soundTrack
            if (st != null) {
                layout.setPlaybackPosition((st.leftPadding + distance).toInt(), false)
                layout.updatePlayback()
            }
        }
    }
}
