/*
 * Holds one audio track's editing state: its source clips, a list of envelope segments over the
 * timeline, zoom and scroll values, and the player used to hear it. Segments live in allFilters.
 * rebuildActiveFilters copies the ones with no parent and no nextSibling into the sorted
 * activeFilters list, which the lookup, drawing, native-split and range methods walk in order.
 * Fixed segments add length to the timeline that the source lacks, and group segments stand for
 * source stretches left out of it, so most walks keep a running offset of one kind or both. Pixel,
 * millisecond and sample conversions use getZoomScale and the sample rate of audioInfo, which must
 * be set before they are called. toSaveString and restoreFromString turn the segments and paddings
 * into text and back.
 */
package app.audio.editor;

import app.util.ArithmeticUtils;
import app.collections.ListUtils;

import util.TimeUtils;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;

import callbacks.VoidCallback;

import listeners.SeekCallback;

import app.render.DispatchTask;

import app.envelope.EaseSegment;
import app.envelope.FadeSegment;
import app.envelope.FixedSegment;
import app.envelope.GainSegment;
import app.envelope.GroupSegment;
import app.envelope.Segment;
import app.envelope.SmoothstepSegment;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.pellania.audio.RawAudioInfo;
import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.myviews.SoundTrackLayout;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SoundTrack {
    /**
     * Static, so one lock guards activeFilters for every SoundTrack instance.
     * rebuildActiveFilters, toSaveString, clearFilters and releaseAll take it; the other walks of
     * activeFilters here do not.
     */
    public static final Object LOCK = new Object();
    public int state;
    public boolean modified;
    /** Sample total of the track's sources when its audio was last composed. */
    public int revision;
    /** End of the track's looped range, in pixels. */
    public int scrollOffset;
    /** True while the track's audio is being rebuilt. */
    public boolean busy;
    /** The clip being played or saved. */
    public AudioClip currentClip;
    /**
     * Null until set. seekTo requires it, and so does updateDurationLimit when clampScroll is on,
     * while stopWithCallback and pausePlayback accept null.
     */
    public AudioPlayer player;
    public boolean playing;
    public boolean prepared;
    /**
     * Supplies frameCount, sampleRate and trimEnd to the conversions and to the clamping of
     * ranges; recalculateTotalLength overwrites its frameCount. It is null until set and again
     * after releaseAll.
     */
    public AudioClip audioInfo;
    /**
     * Sum of the inner lengths of the active group segments, set by recalculateTotalLength and
     * subtracted from the clip's trimEnd to give its frame count.
     */
    public int groupLength;
    /**
     * Scroll limit in pixels, written by updateDurationLimit. getEffectiveLength returns it as is
     * in channel mode 0 and uses it as an upper bound otherwise.
     */
    public int maxLength;
    /**
     * Pixel position that moveSelectedFilter passes to getLeadingPadding to find how much gap
     * length lies before the selection.
     */
    public int anchor;
    public int markStart;
    public int markEnd;
    /**
     * The paddings are written to and read from the save string, copied by copyFrom, added up by
     * getEffectiveLength and getTotalPadding, and reset to 0 by releaseAll.
     */
    public int leftPadding;
    public int rightPadding;
    public boolean loaded;
    /**
     * moveSelectedFilter compares the incoming selection start with lastSelectionStart. When they
     * match and selectionOffset is not -1, the segment keeps selectionOffset as its start and only
     * its length follows the selection.
     */
    public int lastSelectionStart;
    public int lastSelectionEnd;
    public int selectionOffset;
    /**
     * The segment that moveSelectedFilter repositions; it must be non-null when that method runs.
     */
    public Segment selectedFilter;
    /**
     * Sample position used by the next anchorFilter call, or -1 to anchor at the segment's
     * midpoint.
     */
    public int pendingAnchor = -1;
    /**
     * Saved, restored and copied together with the paddings; releaseAll resets it to 0.
     */
    public int trailer;
    /** True while one of the track's filters is being edited. */
    public boolean editing;
    public final VideoEditorViewModel host;
    /**
     * Mode 0 selects the branches that follow the video length in updateDurationLimit and return
     * maxLength unchanged in getEffectiveLength. The value is also passed on to the native split
     * update.
     */
    public final int channelMode;
    /**
     * Index into the table in getZoomScale: 0 to 3 give 2, 1, 0.5 and 0.25, and any other value
     * gives 0.125.
     */
    public int zoomIndex;
    /**
     * Source clips in order. extractRange walks their trimmedSamples to pick the clips a range
     * touches, and getTotalDuration and getTotalSourceLength sum over them.
     */
    public final ArrayList<AudioClip> audioClips;
    /**
     * Every segment of the track, including those replaced by a copy (nextSibling set) and those
     * folded into another segment (parent set).
     */
    public final ArrayList<Segment> allFilters = new ArrayList<>();
    /**
     * The sorted subset of allFilters with no parent and no nextSibling, rebuilt by
     * rebuildActiveFilters and read by most methods below.
     */
    public final ArrayList<Segment> activeFilters = new ArrayList<>();
    /**
     * Scroll state in pixels: rawOffset follows the video scroll (voice track), extraOffset is
     * this track's own scroll on top of it. playbackPosition is the playback line, in pixels from
     * the track's start; centerOffset is the sample a selected segment is centred on (-1: none).
     */
    public int playbackPosition;
    public int rawOffset;
    public int extraOffset;
    public int centerOffset = -1;
    /** Playback time in milliseconds, as passed to seekTo. */
    public int playbackTime;
    /** Playback restarts at the left marker when it reaches the right one. */
    public boolean looping;
    /** Set once the track's audio has been released; a new sound track clears it. */
    public boolean released;
    /** The music track may be scrolled before the start of the video. */
    public boolean allowNegativeOffset;

    /**
     * audioInfo and player start out null, so any method that passes them to
     * Intrinsics.checkNotNull throws until they are set.
     */
    public SoundTrack(VideoEditorViewModel host, int channelMode, int initialZoomIndex) {
        this.host = host;
        this.channelMode = channelMode;
        this.zoomIndex = initialZoomIndex;
        this.audioClips = new ArrayList<>();
    }

    // Merges two group segments of the given edits when they start at the same position.
    public static void mergeBoundaryGroups(SoundProject first, SoundProject second) {
        ArrayList firstGroups = new ArrayList();
        for (Object obj : first.tracks) {
            if (obj instanceof GroupSegment) {
                firstGroups.add(obj);
            }
        }
        List secondSegments = second.tracks;
        ArrayList secondGroups = new ArrayList();
        for (Object obj : secondSegments) {
            if (obj instanceof GroupSegment) {
                secondGroups.add(obj);
            }
        }
        // Only the last group of the first edit and the first group of the second are compared; if
        // either edit has no group, nothing changes.
        Segment lastGroup = firstGroups.isEmpty() ? null : (GroupSegment) ListUtils.lastElement(firstGroups);
        Segment firstGroup = secondGroups.isEmpty() ? null : (GroupSegment) ListUtils.firstElement(secondGroups);
        // Example: both groups start at 100 with inner lengths 50 and 30. The first group's end
        // becomes 180 and the second edit loses its group, so the boundary stretch is counted
        // once.
        if (lastGroup != null && firstGroup != null && firstGroup.start == lastGroup.start) {
            int combinedLength = firstGroup.innerLength() + lastGroup.innerLength();
            lastGroup.end = lastGroup.start + combinedLength;
            secondSegments.remove(firstGroup);
        }
    }

    // Bit 2 of defaults forces skipGroups to true, bit 4 forces alreadyScaled to false.
    public static Segment findFilterAt(SoundTrack soundTrack, int position, boolean skipGroups, boolean alreadyScaled, int defaults) {
        if ((defaults & 2) != 0) {
            skipGroups = true;
        }
        int gapOffset = 0;
        boolean scaled = (defaults & 4) != 0 ? false : alreadyScaled;
        ArrayList found = new ArrayList();
        int target;
        // Positions are compared in samples. With alreadyScaled false, the pixel position is first
        // turned into samples through scaleToPosition.
        if (scaled) {
            target = position;
        } else {
            target = soundTrack.scaleToPosition(position);
        }
        for (Object obj : soundTrack.activeFilters) {
            Segment segment = (Segment) obj;
            // gapOffset is the total inner length of the fixed segments already passed. It is
            // added to each stored start and end so they line up with timeline positions, and both
            // ends are then capped at the clip's frame count.
            int segStart = segment.start + gapOffset;
            AudioClip audioClip = soundTrack.audioInfo;
            Intrinsics.checkNotNull(audioClip);
            int frameCount = audioClip.frameCount;
            if (segStart > frameCount) {
                segStart = frameCount;
            }
            int segEnd = segment.end + gapOffset;
            AudioClip audioClip2 = soundTrack.audioInfo;
            Intrinsics.checkNotNull(audioClip2);
            int frameCount2 = audioClip2.frameCount;
            if (segEnd > frameCount2) {
                segEnd = frameCount2;
            }
            // Fixed segments match on the half-open range start to end and are never skipped.
            // Their length is added to gapOffset only after their own test.
            if (segment instanceof FixedSegment) {
                if (segStart <= target && target < segEnd) {
                    found.add(segment);
                }
                gapOffset += ((FixedSegment) segment).innerLength();
                continue;
            }
            boolean isGroup = segment instanceof GroupSegment;
            // Ordinary segments match on the same half-open range. With skipGroups set, group
            // segments are passed over entirely.
            if (!isGroup || skipGroups) {
                if (!isGroup && target >= segStart && target < segEnd) {
                    found.add(segment);
                }
                continue;
            }
            // A group is matched at its start only: it counts when its start in pixels lies within
            // half the touch slop of the raw position, and the walk stops at the first such group.
            if (Math.abs(soundTrack.samplesToPixels(segStart) - position) < MainActivity.touchSlop / 2) {
                found.add(segment);
                break;
            }
        }
        // A matching group wins over anything else found. Otherwise the first match in list order
        // is returned, or null when nothing matched.
        for (Object obj : found) {
            if (obj instanceof GroupSegment) {
                return (Segment) obj;
            }
        }
        return found.isEmpty() ? null : (Segment) ListUtils.firstElement(found);
    }

    /**
     * Moves every segment of the edit by offset samples, keeping each length. A negative offset
     * moves them earlier and is not clamped.
     */
    public static void shiftSegments(SoundProject project, int offset) {
        for (Object obj : project.tracks) {
            Segment segment = (Segment) obj;
            segment.start += offset;
            segment.end += offset;
        }
    }

    /**
     * Requires audioInfo, its RawAudioInfo and player to be set; playback is stopped before the
     * seek.
     */
    public void seekTo(int ms, SeekCallback callback) {
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        // Example: 1500 ms at 44100 gives 66150. With a frame size of 4 that is 16537 whole
        // frames, so the player seeks to byte 66148, which is always a multiple of the frame size.
        float bytes = ms / 1000.0f * audioClip.sampleRate;
        RawAudioInfo rawInfo = audioClip.audioInfo;
        Intrinsics.checkNotNull(rawInfo);
        int frames = (int) (bytes / rawInfo.getFrameSize());
        RawAudioInfo rawInfo2 = audioClip.audioInfo;
        Intrinsics.checkNotNull(rawInfo2);
        int byteOffset = rawInfo2.getFrameSize() * frames;
        AudioPlayer audioPlayer = this.player;
        Intrinsics.checkNotNull(audioPlayer);
        audioPlayer.stopPlayback();
        AudioClip source = audioPlayer.source;
        boolean loopEnd = source.looping;
        // When the player's source is neither muted nor looping, the seek happens here and the
        // callback runs on the calling thread. Otherwise a SeekTask on a new thread does the seek,
        // given a Handler on the main looper.
        if (!(source.muted | loopEnd)) {
            audioPlayer.seekTo(byteOffset);
            callback.onSeekComplete();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new SeekTask(audioPlayer, handler, byteOffset, callback, 0)).start();
        }
    }

    /**
     * The lists take the other track's element references, so both tracks then share the same
     * Segment and AudioClip objects. audioInfo, the player, the channel mode and the scroll values
     * are not copied.
     */
    public void copyFrom(SoundTrack other) {
        ArrayList filters = this.allFilters;
        filters.clear();
        filters.addAll(other.allFilters);
        ArrayList clips = this.audioClips;
        clips.clear();
        clips.addAll(other.audioClips);
        this.zoomIndex = other.zoomIndex;
        this.leftPadding = other.leftPadding;
        this.rightPadding = other.rightPadding;
        this.trailer = other.trailer;
        rebuildActiveFilters();
    }

    /**
     * Reads the text written by toSaveString: segment codes joined by '#' (a single space when
     * there are none), then '%' before each of left padding, right padding and trailer. Restored
     * segments are appended to allFilters as it stands, and at the end allFilters holds only the
     * active ones.
     */
    public void restoreFromString(String str) {
        Pattern percentPattern = Pattern.compile("%");
        StringUtils.reset(0);
        Matcher matcher = percentPattern.matcher(str);
        List split_PList;
        // Splits on '%' by hand. Unlike String.split, this keeps empty trailing pieces, and a
        // string with no '%' becomes a one-element list.
        if (!matcher.find()) {
            split_PList = ArithmeticUtils.singletonList(str.toString());
        } else {
            ArrayList pieces = new ArrayList(10);
            int lastEnd = 0;
            do {
                pieces.add(str.subSequence(lastEnd, matcher.start()).toString());
                lastEnd = matcher.end();
            } while (matcher.find());
            pieces.add(str.subSequence(lastEnd, str.length()).toString());
            split_PList = pieces;
        }
        String[] parts = (String[]) ((Collection) split_PList).toArray(new String[0]);
        ArrayList filters = this.allFilters;
        // A single space stands for no segments; in that case only the paddings are read.
        if (!Intrinsics.areEqual(parts[0], " ")) {
            Segment restoredSegment;
            CharSequence charSequence = parts[0];
            Pattern hashPattern = Pattern.compile("#");
            StringUtils.reset(0);
            Matcher hashMatcher = hashPattern.matcher(charSequence);
            List segmentList;
            if (!hashMatcher.find()) {
                segmentList = ArithmeticUtils.singletonList(charSequence.toString());
            } else {
                ArrayList pieces = new ArrayList(10);
                int lastEnd = 0;
                do {
                    pieces.add(charSequence.subSequence(lastEnd, hashMatcher.start()).toString());
                    lastEnd = hashMatcher.end();
                } while (hashMatcher.find());
                pieces.add(charSequence.subSequence(lastEnd, charSequence.length()).toString());
                segmentList = pieces;
            }
            String[] encodedSegments = (String[]) ((Collection) segmentList).toArray(new String[0]);
            // The first character of each code picks the class: 0 smoothstep, 1 gain, 2 ease, 3
            // fade, 5 fixed, and any other digit a group. decode then fills the fields from the
            // whole code. A non-digit first character makes parseInt throw, and an empty code
            // makes substring throw.
            for (String encoded : encodedSegments) {
                String typeDigit = encoded.substring(0, 1);
                int parseInt = Integer.parseInt(typeDigit);
                if (parseInt != 0) {
                    if (parseInt != 1) {
                        if (parseInt != 2) {
                            if (parseInt != 3) {
                                if (parseInt == 5) {
                                    restoredSegment = new FixedSegment(0, 0);
                                } else {
                                    restoredSegment = new GroupSegment(0, 0);
                                }
                            } else {
                                restoredSegment = new FadeSegment(0.0f, 0.0f, 0, 0);
                            }
                        } else {
                            restoredSegment = new EaseSegment(0.0f, 0.0f, 0, 0);
                        }
                    } else {
                        restoredSegment = new GainSegment(0, 0, 0.0f);
                    }
                } else {
                    restoredSegment = new SmoothstepSegment(0.0f, 0.0f, 0, 0);
                }
                restoredSegment.decode(encoded);
                filters.add(restoredSegment);
            }
        }
        // Sorting must come first, because sortKey, minBound and maxBound are used as indexes into
        // the sorted list.
        Collections.sort(filters);
        for (Object obj : filters) {
            Segment segment = (Segment) obj;
            // sortKey is taken as the parent's index, with -1 meaning none, and the child is
            // linked both ways. minBound and maxBound become nextSibling and prevSibling when they
            // are in range; out-of-range values are ignored.
            int parentIndex = segment.sortKey;
            if (parentIndex != -1) {
                Segment parentSegment = (Segment) filters.get(parentIndex);
                segment.parent = parentSegment;
                parentSegment.addChild(segment);
            }
            int minBound = segment.minBound;
            if (minBound >= 0 && minBound < filters.size()) {
                segment.nextSibling = (Segment) filters.get(segment.minBound);
            }
            int maxBound = segment.maxBound;
            if (maxBound >= 0 && maxBound < filters.size()) {
                segment.prevSibling = (Segment) filters.get(segment.maxBound);
            }
        }
        // The paddings are read only when exactly four pieces are present; otherwise the current
        // values stay.
        if (parts.length == 4) {
            this.leftPadding = Integer.parseInt(parts[1]);
            this.rightPadding = Integer.parseInt(parts[2]);
            this.trailer = Integer.parseInt(parts[3]);
        }
        // rebuildActiveFilters needs the links just set, since a parent or a nextSibling keeps a
        // segment out of the active list.
        rebuildActiveFilters();
        // Only the active segments are kept; links to discarded ones are dropped.
        ArrayList active = this.activeFilters;
        Iterator it = active.iterator();
        while (it.hasNext()) {
            Segment segment = (Segment) it.next();
            Segment splitFrom = segment.prevSibling;
            if (splitFrom != null) {
                splitFrom.nextSibling = null;
            }
            Segment linked = segment.nextSibling;
            if (linked != null) {
                linked.nextSibling = null;
            }
            Iterable children = segment.children;
            if (children != null) {
                for (Object child : children) {
                    ((Segment) child).parent = null;
                }
            }
            segment.maxBound = -1;
            segment.minBound = -1;
            segment.prevSibling = null;
            segment.nextSibling = null;
            segment.children = null;
        }
        filters.clear();
        filters.addAll(active);
    }

    /**
     * Takes LOCK so that toSaveString and clearFilters never see the list half rebuilt. Example:
     * if B was copied from A (A.nextSibling is B) and C was folded into B (C.parent is B), only B
     * is active.
     */
    public void rebuildActiveFilters() {
        Object lock = LOCK;
        synchronized (lock) {
            this.activeFilters.clear();
            for (Object obj : this.allFilters) {
                Segment segment = (Segment) obj;
                if (segment.nextSibling == null && segment.parent == null) {
                    this.activeFilters.add(segment);
                }
            }
            ArrayList active = this.activeFilters;
            if (active.size() > 1) {
                Collections.sort(active);
            }
        }
    }

    /**
     * Sets playing to false on every path and runs the callback, which may be null. With a player
     * that is playing, playback stops first, and for a muted or looping source the callback is
     * handed to a DispatchTask started on a new thread instead of running here.
     */
    public void stopWithCallback(VoidCallback voidCallback) {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null && this.playing) {
            this.playing = false;
            audioPlayer.stopPlayback();
            AudioClip source = audioPlayer.source;
            boolean loopEnd = source.looping;
            if (!(source.muted | loopEnd)) {
                if (voidCallback != null) {
                    voidCallback.invoke();
                }
            } else {
                new Thread(new DispatchTask(audioPlayer, 25, voidCallback)).start();
            }
        } else {
            this.playing = false;
            if (voidCallback != null) {
                voidCallback.invoke();
            }
        }
    }

    /**
     * Holds LOCK while reading activeFilters. Example: segments encoding to E1 and E2, paddings 10
     * and 20 and trailer 0 give E1#E2%10%20%0. With no segments the first piece is a single space,
     * so restoreFromString can tell the two cases apart.
     */
    public String toSaveString() {
        StringBuilder sb = new StringBuilder();
        synchronized (LOCK) {
            Iterator it = this.activeFilters.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                sb.append(((Segment) next).encode());
                sb.append("#");
            }
        }
        String encodedSegments = sb.length() == 0 ? " " : sb.substring(0, sb.length() - 1);
        return encodedSegments + "%" + this.leftPadding + "%" + this.rightPadding + "%" + this.trailer;
    }

    /**
     * The scroll limit in pixels is normally the audio length. With clampScroll set, channel mode
     * 0 uses the video's length when there is a video, and other modes use the larger of the two.
     */
    public void updateDurationLimit() {
        AudioClip audioClip = this.audioInfo;
        if (audioClip != null) {
            // The base limit is the clip's frame count in pixels at the current zoom.
            int limit = samplesToPixels(audioClip.frameCount);
            if (SoundTrackLayout.clampScroll) {
                if (this.channelMode == 0) {
                    AudioPlayer audioPlayer = this.player;
                    Intrinsics.checkNotNull(audioPlayer);
                    // In channel mode 0 the video length replaces the audio length even when it is
                    // shorter, but only when the activity has a video.
                    if (audioPlayer.activity.hasVideo()) {
                        limit = (int) VideoEditorViewModel.timeToPx(audioPlayer.activity.getViewModel().getVideoLength());
                    }
                } else {
                    AudioPlayer audioPlayer2 = this.player;
                    Intrinsics.checkNotNull(audioPlayer2);
                    int timeToPx = (int) VideoEditorViewModel.timeToPx(audioPlayer2.activity.getViewModel().getVideoLength());
                    if (timeToPx >= limit) {
                        limit = timeToPx;
                    }
                }
            }
            this.maxLength = limit;
        }
    }

    /**
     * A pending anchor is a timeline sample position. The gap length before it, found through its
     * pixel form, is taken off so that anchorA is stored without gaps. Without a pending anchor, a
     * segment from 100 to 300 is anchored at 200.
     */
    public void anchorFilter(Segment segment) {
        int anchorPosition = this.pendingAnchor;
        if (anchorPosition != -1) {
            int leadingPadding = getLeadingPadding(samplesToPixels(anchorPosition));
            segment.anchorA = this.pendingAnchor - leadingPadding;
        } else {
            segment.anchorA = (segment.start + segment.end) / 2;
        }
    }

    /**
     * Places selectedFilter at the selection and sets trims on the other active segments the move
     * covers; splitActiveFilter later acts on those trims. The selection is in timeline samples,
     * and the gap length before anchor is subtracted from it.
     */
    public void moveSelectedFilter(int selectionStart, int selectionEnd) {
        int leadingPadding = getLeadingPadding(this.anchor);
        int newStart;
        int newEnd;
        // Same start as last time with a stored offset: the start stays and only the end moves.
        // For example, offset 500 and a selection of 1000 to 1400 give 500 to 900.
        if (selectionStart == this.lastSelectionStart && (newStart = this.selectionOffset) != -1) {
            newEnd = selectionEnd - selectionStart + newStart;
        } else {
            newStart = selectionStart - leadingPadding;
            newEnd = selectionEnd - leadingPadding;
        }
        // The start is clamped at 0 and the end at the clip's frame count.
        if (newStart < 0) {
            newStart = 0;
        }
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        if (newEnd > audioClip.frameCount) {
            AudioClip audioClip2 = this.audioInfo;
            Intrinsics.checkNotNull(audioClip2);
            newEnd = audioClip2.frameCount;
        }
        Segment selected = this.selectedFilter;
        Intrinsics.checkNotNull(selected);
        selected.start = newStart;
        selected.end = newEnd;
        Segment selected2 = this.selectedFilter;
        Intrinsics.checkNotNull(selected2);
        // lowEdge and highEdge widen the selection to take in anchorA. For example, a segment at
        // 200 to 400 with anchorA 450 gives edges 200 and 450.
        int lowEdge = selected2.start;
        int anchorLow = selected2.anchorA;
        if (lowEdge > anchorLow) {
            lowEdge = anchorLow;
        }
        Segment selected3 = this.selectedFilter;
        Intrinsics.checkNotNull(selected3);
        int highEdge = selected3.end;
        int anchorHigh = selected3.anchorA;
        if (highEdge < anchorHigh) {
            highEdge = anchorHigh;
        }
        boolean isSplitter = this.selectedFilter instanceof FixedSegment;
        ArrayList active = this.activeFilters;
        // A selected fixed segment trims only ordinary segments, through the second argument of
        // setTrim, depending on which half of each segment its start falls in.
        if (isSplitter) {
            for (Object obj : active) {
                Segment segment = (Segment) obj;
                Segment current = this.selectedFilter;
                if (segment != current && !(segment instanceof FixedSegment) && !(segment instanceof GroupSegment)) {
                    Intrinsics.checkNotNull(current);
                    int currentStart = current.start;
                    int segStart = segment.start;
                    int segEnd = segment.end;
                    // Start before the segment's midpoint: if the start is past the segment start,
                    // setTrim gets the inner length minus that distance, clamped to 0 through the
                    // inner length. For example, a segment from 100 with inner length 200 and a
                    // split at 150 gives setTrim(0, 150). A split at or before the segment start
                    // clears both trims.
                    if (currentStart < (segStart + segEnd) / 2) {
                        Segment current2 = this.selectedFilter;
                        Intrinsics.checkNotNull(current2);
                        if (current2.start > segment.start) {
                            Segment current3 = this.selectedFilter;
                            Intrinsics.checkNotNull(current3);
                            int trim = current3.start - segment.start;
                            int length = segment.innerLength();
                            if (trim < 0) {
                                trim = 0;
                            } else if (trim > length) {
                                trim = length;
                            }
                            segment.setTrim(0, segment.innerLength() - trim);
                            continue;
                        }
                        segment.setTrim(0, 0);
                        continue;
                    }
                    // Start at or past the midpoint: the second argument is the distance from the
                    // split start to the segment end, clamped to 0 through the inner length. For
                    // example, a segment ending at 300 and a split at 250 give setTrim(0, 50).
                    Segment current4 = this.selectedFilter;
                    Intrinsics.checkNotNull(current4);
                    int trim = segEnd - current4.start;
                    int length = segment.innerLength();
                    if (trim < 0) {
                        trim = 0;
                    } else if (trim > length) {
                        trim = length;
                    }
                    segment.setTrim(0, trim);
                }
            }
        } else {
            // For any other selected segment, fixed segments are left alone. Group segments get a
            // startTrim of their whole inner length when their start lies within the selection,
            // and 0 otherwise.
            for (Object obj : active) {
                Segment segment = (Segment) obj;
                Segment current = this.selectedFilter;
                if (segment != current && !(segment instanceof FixedSegment)) {
                    if (segment instanceof GroupSegment) {
                        int segStart = segment.start;
                        Intrinsics.checkNotNull(current);
                        if (segStart >= current.start) {
                            int segStart2 = segment.start;
                            Segment current2 = this.selectedFilter;
                            Intrinsics.checkNotNull(current2);
                            if (segStart2 <= current2.end) {
                                segment.startTrim = segment.innerLength();
                                continue;
                            }
                        }
                        segment.startTrim = 0;
                        continue;
                    }
                    int segStart = segment.start;
                    // Ordinary segments inside lowEdge to highEdge get setTrim(0, inner length).
                    // Those starting before anchorA get setTrim(0, end minus newStart), and those
                    // starting after it get setTrim(newEnd minus start, 0), both floored at 0.
                    // Example with selection 200 to 400 and anchorA 300: 100 to 250 gets
                    // setTrim(0, 50), and 350 to 500 gets setTrim(50, 0). A segment starting
                    // exactly at anchorA that is not inside keeps its trims.
                    if (segStart >= lowEdge && segment.end <= highEdge) {
                        segment.setTrim(0, segment.innerLength());
                        continue;
                    }
                    Intrinsics.checkNotNull(current);
                    if (segStart < current.anchorA) {
                        int trim = segment.end - newStart;
                        if (trim < 0) {
                            trim = 0;
                        }
                        segment.setTrim(0, trim);
                        continue;
                    }
                    int segStart2 = segment.start;
                    Segment current2 = this.selectedFilter;
                    Intrinsics.checkNotNull(current2);
                    if (segStart2 > current2.anchorA) {
                        int trim = newEnd - segment.start;
                        if (trim < 0) {
                            trim = 0;
                        }
                        segment.setTrim(trim, 0);
                    }
                }
            }
        }
    }

    /**
     * Requires audioInfo. Example: trimEnd 100000 with groups of inner length 20000 and 5000 gives
     * groupLength 25000 and frameCount 75000. frameCount is always recomputed from trimEnd, so
     * repeated calls give the same result.
     */
    public void recalculateTotalLength() {
        this.groupLength = 0;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            if (segment instanceof GroupSegment) {
                int total = this.groupLength;
                this.groupLength = segment.innerLength() + total;
            }
        }
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        AudioClip audioClip2 = this.audioInfo;
        Intrinsics.checkNotNull(audioClip2);
        audioClip.frameCount = audioClip2.trimEnd - this.groupLength;
    }

    /**
     * Brings groupLength up to date (and the clip's frame count with it) and returns the total
     * length of the gaps, in samples, which the layout adds back to get the timeline length.
     */
    public int recalcZoomParams() {
        if (this.audioInfo != null) {
            recalculateTotalLength();
        }
        return getTotalGapLength();
    }

    /**
     * Sends the fixed segments to native code as start and end pairs in one int array. Each pair
     * is shifted by the total span of the groups before it in the list, so the positions include
     * the removed stretches. Example: a group spanning 1000 followed by a split at 5000 to 6000
     * gives the pair 6000, 7000.
     */
    public void pushSplitsToNative() {
        ArrayList active = this.activeFilters;
        int splitCount = 0;
        for (Object obj : active) {
            if (((Segment) obj) instanceof FixedSegment) {
                splitCount++;
            }
        }
        // The array holds one pair per fixed segment. When splits are combined, the pairs left at
        // the end stay 0, and splitCount still counts every fixed segment.
        int[] splits = new int[splitCount * 2];
        int size = active.size();
        int removed = 0;
        int written = 0;
        int lastStart = -1;
        int lastEnd = -1;
        for (int index = 0; index < size; index++) {
            Segment segment = (Segment) active.get(index);
            if (segment instanceof GroupSegment) {
                removed = GroupSegment.totalSpan((GroupSegment) segment) + removed;
            } else if (segment instanceof FixedSegment) {
                // Splits starting at the same position are combined into one range.
                if (written > 0 && segment.start + removed == lastStart) {
                    // The pair written last is rewritten to end at lastStart plus the new split's
                    // inner length plus the earlier pair's length.
                    int combinedLength = ((FixedSegment) segment).innerLength() + (lastEnd - lastStart);
                    int slot = (written - 1) * 2;
                    splits[slot] = lastStart;
                    splits[slot + 1] = combinedLength + lastStart;
                } else {
                    lastStart = segment.start + removed;
                    lastEnd = segment.end + removed;
                    int slot = written * 2;
                    splits[slot] = lastStart;
                    splits[slot + 1] = lastEnd;
                    written++;
                }
            }
        }
        JNI.Companion.updateSplitsArray(splits, splitCount, this.channelMode);
    }

    /**
     * Applies the trims set by moveSelectedFilter. A segment trimmed over its whole inner length
     * is folded into currentActiveFilter as a child; groups are folded only when retainFilters is
     * set, and their startTrim is cleared either way. A partly trimmed segment gets an untrimmed
     * copy spanning trimmedStart to trimmedEnd, linked to the original through prevSibling and
     * nextSibling, and the original's trims are cleared.
     */
    public ArrayList<Segment> splitActiveFilter(Segment currentActiveFilter, boolean retainFilters) {
        ArrayList<Segment> created = new ArrayList<>();
        Iterator it = this.activeFilters.iterator();
        while (it.hasNext()) {
            Segment segment = (Segment) it.next();
            if (!(segment instanceof FixedSegment) && (segment.startTrim != 0 || segment.endTrim != 0)) {
                int innerLength = segment.innerLength();
                if (segment.startTrim + segment.endTrim >= innerLength) {
                    if (segment instanceof GroupSegment) {
                        segment.startTrim = 0;
                        if (retainFilters) {
                            segment.parent = currentActiveFilter;
                            currentActiveFilter.addChild(segment);
                        }
                    } else {
                        segment.parent = currentActiveFilter;
                        currentActiveFilter.addChild(segment);
                    }
                } else {
                    Segment segmentCopy = segment.copy();
                    segmentCopy.prevSibling = segment;
                    segmentCopy.start = segment.trimmedStart();
                    segmentCopy.end = segment.trimmedEnd();
                    segmentCopy.startTrim = 0;
                    segmentCopy.endTrim = 0;
                    created.add(segmentCopy);
                    segment.nextSibling = segmentCopy;
                    segment.startTrim = 0;
                    segment.endTrim = 0;
                }
            }
        }
        // The rebuild then drops originals that now have a nextSibling or a parent and takes in
        // the copies.
        if (!created.isEmpty()) {
            this.allFilters.addAll(created);
        }
        rebuildActiveFilters();
        // The returned list holds the new copies followed by currentActiveFilter, which always
        // comes last.
        created.add(currentActiveFilter);
        return created;
    }

    /**
     * allFilters is cleared outside LOCK; only activeFilters, which the locked methods read, is
     * cleared inside it.
     */
    public void clearFilters() {
        this.allFilters.clear();
        synchronized (LOCK) {
            this.activeFilters.clear();
        }
    }

    /**
     * Flattens the active segments into eight floats each for drawing. The floats are a type code
     * (0 smoothstep, 1 gain, 2 ease, 3 fade, the same digits restoreFromString reads), the trimmed
     * start and end shifted by the gap length before the segment, two gain values, then the
     * fade-in and fade-out lengths for fades, with zeros filling the rest. Fixed segments,
     * segments of zero inner length, and any segment none of the four branches matches add
     * nothing.
     */
    public float[] buildDrawData() {
        ArrayList values = new ArrayList();
        int gapOffset = 0;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            if (segment instanceof FixedSegment) {
                gapOffset += ((FixedSegment) segment).innerLength();
            } else if (segment.innerLength() != 0) {
                float offset = gapOffset;
                if (segment instanceof GainSegment) {
                    values.add(Float.valueOf(1.0f));
                    values.add(Float.valueOf(segment.trimmedStart() + offset));
                    values.add(Float.valueOf(segment.trimmedEnd() + offset));
                    values.add(Float.valueOf(((GainSegment) segment).gain));
                    values.add(Float.valueOf(((GainSegment) segment).gain));
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(0.0f));
                } else if (segment instanceof FadeSegment) {
                    ((FadeSegment) segment).clampFades();
                    // clampFades may change the segment before its values are read. The right gain
                    // is written first, then the left.
                    values.add(Float.valueOf(3.0f));
                    values.add(Float.valueOf(segment.trimmedStart() + offset));
                    values.add(Float.valueOf(segment.trimmedEnd() + offset));
                    values.add(Float.valueOf(((FadeSegment) segment).gainRight));
                    values.add(Float.valueOf(((FadeSegment) segment).gainLeft));
                    values.add(Float.valueOf(((FadeSegment) segment).fadeInLength));
                    values.add(Float.valueOf(((FadeSegment) segment).fadeOutLength));
                    values.add(Float.valueOf(0.0f));
                } else if (segment instanceof SmoothstepSegment) {
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(segment.trimmedStart() + offset));
                    values.add(Float.valueOf(segment.trimmedEnd() + offset));
                    values.add(Float.valueOf(((SmoothstepSegment) segment).startGain));
                    values.add(Float.valueOf(((SmoothstepSegment) segment).endGain));
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(0.0f));
                } else if (segment instanceof EaseSegment) {
                    values.add(Float.valueOf(2.0f));
                    values.add(Float.valueOf(segment.trimmedStart() + offset));
                    values.add(Float.valueOf(segment.trimmedEnd() + offset));
                    values.add(Float.valueOf(((EaseSegment) segment).startGain));
                    values.add(Float.valueOf(((EaseSegment) segment).endGain));
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(0.0f));
                    values.add(Float.valueOf(0.0f));
                }
            }
        }
        return ListUtils.toFloatArray(values);
    }

    /**
     * Returns a start and end pair for each group as a timeline range, each moved by the spans of
     * earlier groups since those stretches are counted back in. Example: groups at 1000 spanning
     * 500 and at 3000 spanning 200 give 1000, 1500, 3500, 3700. With no groups the result is an
     * empty array.
     */
    public int[] getGapRanges() {
        ArrayList ranges = new ArrayList();
        int removed = 0;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            if (segment instanceof GroupSegment) {
                int groupTotal = GroupSegment.totalSpan((GroupSegment) segment);
                int groupStart = segment.start;
                ranges.add(Integer.valueOf(groupStart + removed));
                ranges.add(Integer.valueOf(groupStart + groupTotal + removed));
                removed += groupTotal;
            }
        }
        int size = ranges.size();
        if (size > 0) {
            int[] result = new int[size];
            for (int index = 0; index < size; index++) {
                result[index] = ((Number) ranges.get(index)).intValue();
            }
            return result;
        }
        return new int[0];
    }

    /**
     * Builds a RangeEdit for timeline samples rangeStart to rangeEnd: the source clips the range
     * draws on, and copies of the segments it covers, placed relative to those clips. A reversed
     * range, or one whose ends fall on the same pixel, yields an empty edit.
     */
    public RangeEdit extractRange(int rangeStart, int rangeEnd) {
        if (samplesToPixels(rangeStart) != samplesToPixels(rangeEnd) && rangeEnd >= rangeStart) {
            ArrayList inside = new ArrayList();
            boolean coveredBySplit = false;
            int gapOffset = 0;
            int groupsBefore = 0;
            int groupsInside = 0;
            for (Object obj : this.activeFilters) {
                Segment segment = (Segment) obj;
                int segStart = segment.start + gapOffset;
                AudioClip audioClip = this.audioInfo;
                Intrinsics.checkNotNull(audioClip);
                int frameCount = audioClip.frameCount;
                if (segStart > frameCount) {
                    segStart = frameCount;
                }
                int segEnd = segment.end + gapOffset;
                AudioClip audioClip2 = this.audioInfo;
                Intrinsics.checkNotNull(audioClip2);
                int frameCount2 = audioClip2.frameCount;
                if (segEnd > frameCount2) {
                    segEnd = frameCount2;
                }
                // Groups before the range add their span to groupsBefore. Groups starting inside
                // it are copied as a group of the same total span and counted in groupsInside.
                // Later groups are ignored.
                if (segment instanceof GroupSegment) {
                    if (segStart < rangeStart) {
                        groupsBefore += GroupSegment.totalSpan((GroupSegment) segment);
                    } else if (segStart >= rangeEnd) {
                        GroupSegment.totalSpan((GroupSegment) segment);
                    } else {
                        GroupSegment groupSegment = (GroupSegment) segment;
                        int groupStart = groupSegment.start;
                        int groupEnd = GroupSegment.totalSpan(groupSegment) + groupStart;
                        inside.add(new GroupSegment(groupSegment.start, groupEnd));
                        groupsInside += GroupSegment.totalSpan(groupSegment);
                    }
                } else if (segStart >= rangeStart && segEnd <= rangeEnd
                        && !(segment instanceof GainSegment && ((GainSegment) segment).gain == 1.0f)) {
                    // Other segments, fixed ones included, are kept only when wholly inside the
                    // range, and gain segments at exactly 1.0 are left out.
                    inside.add(segment);
                }
                // A fixed segment spanning the whole range makes the result a single split of the
                // range's length with no clips.
                if (segment instanceof FixedSegment) {
                    gapOffset += segment.innerLength();
                    if (rangeStart >= segStart && rangeEnd <= segEnd) {
                        coveredBySplit = true;
                    }
                }
            }
            if (coveredBySplit) {
                FixedSegment fixedSegment = new FixedSegment(0, rangeEnd - rangeStart);
                ArrayList clips = new ArrayList();
                ArrayList segments = new ArrayList();
                segments.add(fixedSegment);
                return new RangeEdit(clips, segments);
            }
            // Both ends are mapped to source positions, with the gaps taken out and earlier groups
            // added back.
            int sourceStart = mapToSourcePosition(rangeStart);
            int sourceEnd = mapToSourcePosition(rangeEnd);
            ArrayList clips = this.audioClips;
            int skippedLength = 0;
            int firstIndex = 0;
            int lastIndex = 0;
            int total = 0;
            // firstIndex counts clips ending at or before sourceStart, with their total length in
            // skippedLength; lastIndex counts clips ending before sourceEnd. Example: clip lengths
            // 1000, 2000 and 3000 with sources 1500 and 3500 give firstIndex 1, skippedLength 1000
            // and lastIndex 2. Clips 1 and 2 are then selected, 5000 samples in all.
            for (Object obj : clips) {
                int clipLength = ((AudioClip) obj).trimmedSamples;
                total += clipLength;
                if (sourceStart >= total) {
                    skippedLength += clipLength;
                    firstIndex++;
                }
                if (sourceEnd > total) {
                    lastIndex++;
                }
            }
            // Both indexes are capped at ArithmeticUtils.lastIndexOf(clips).
            int fromIndex = ArithmeticUtils.lastIndexOf(clips);
            if (firstIndex < 0) {
                fromIndex = 0;
            } else if (firstIndex <= fromIndex) {
                fromIndex = firstIndex;
            }
            int toIndex = ArithmeticUtils.lastIndexOf(clips);
            if (lastIndex < 0) {
                toIndex = 0;
            } else if (lastIndex <= toIndex) {
                toIndex = lastIndex;
            }
            ArrayList selectedClips = new ArrayList();
            int endIndex = toIndex + 1;
            for (; fromIndex < endIndex; fromIndex++) {
                selectedClips.add(clips.get(fromIndex));
            }
            int selectedLength = 0;
            for (Object obj : selectedClips) {
                selectedLength += ((AudioClip) obj).trimmedSamples;
            }
            Segment lastSegment = null;
            Segment leadingGroup;
            // leadingGroup covers source samples 0 to sourceStart. The trailing group covers what
            // is left of the selected clips after sourceEnd, less the group spans inside the
            // range. remaining is the selected length left after both groups and those spans.
            if (sourceStart > 0) {
                leadingGroup = new GroupSegment(0, sourceStart);
            } else {
                leadingGroup = null;
            }
            int leadingLength;
            if (leadingGroup != null) {
                leadingLength = leadingGroup.innerLength();
            } else {
                leadingLength = 0;
            }
            int trailingStart = sourceEnd - groupsInside - leadingLength;
            int trailingEnd = selectedLength - groupsInside - (leadingLength - skippedLength);
            Segment trailingGroup;
            if (trailingEnd - trailingStart > 0) {
                trailingGroup = new GroupSegment(trailingStart, trailingEnd);
            } else {
                trailingGroup = null;
            }
            int remaining = selectedLength - ((leadingGroup != null ? leadingGroup.innerLength() : 0)
                    + (trailingGroup != null ? trailingGroup.innerLength() : 0) + groupsInside);
            // Both lookups take sample positions and skip groups through bit 2 of defaults. A
            // split the range starts inside, but that was not kept whole, becomes leadingSplit,
            // covering the part from rangeStart to the split's timeline end. A split the range
            // ends inside becomes trailingSplit placed after remaining, covering the part up to
            // rangeEnd.
            Segment startHit = findFilterAt(this, rangeStart, false, true, 2);
            int fixedTotal;
            FixedSegment leadingSplit;
            if (startHit != null) {
                int overlap;
                if (startHit instanceof FixedSegment && !inside.contains(startHit)
                        && (overlap = getPaddingUpTo(startHit.start) + startHit.end - rangeStart) > 0) {
                    fixedTotal = 0;
                    leadingSplit = new FixedSegment(0, overlap);
                } else {
                    fixedTotal = 0;
                    leadingSplit = null;
                }
            } else {
                fixedTotal = 0;
                leadingSplit = null;
            }
            Segment endHit = findFilterAt(this, rangeEnd, false, true, 2);
            int overlapEnd;
            Segment trailingSplit;
            if (endHit != null && endHit instanceof FixedSegment && !inside.contains(endHit)
                    && (overlapEnd = rangeEnd - (getPaddingUpTo(endHit.start) + endHit.start)) > 0) {
                trailingSplit = new FixedSegment(remaining, overlapEnd + remaining);
            } else {
                trailingSplit = null;
            }
            // The kept segments are replaced by the results of copy(), so the shifts below are
            // made on those rather than on the segments in activeFilters.
            ArrayList originals = new ArrayList(inside);
            inside.clear();
            for (Object obj : originals) {
                inside.add(((Segment) obj).copy());
            }
            // leadingGroup loses the skipped clips' length. Each copy is moved by groupsBefore
            // minus the leading group's new inner length and skippedLength, keeping its inner
            // length.
            if (leadingGroup != null) {
                leadingGroup.end -= skippedLength;
                for (Object obj : inside) {
                    Segment segment = (Segment) obj;
                    int length = segment.innerLength();
                    segment.end = (segment.start = segment.start + groupsBefore - leadingGroup.innerLength() - skippedLength) + length;
                }
            }
            // Groups left with no length are dropped.
            if (leadingGroup != null && leadingGroup.innerLength() <= 0) {
                leadingGroup = null;
            }
            if (trailingGroup != null && trailingGroup.innerLength() <= 0) {
                trailingGroup = null;
            }
            AudioClip audioClip = this.audioInfo;
            Intrinsics.checkNotNull(audioClip);
            int frameCount = audioClip.frameCount;
            // A range running past the clip's frame count is padded by the overflow. The trailing
            // split grows if there is one; otherwise the last kept segment grows if it is fixed;
            // otherwise a new split is made at frameCount less the fixed lengths inside, snapped
            // to the last group's start when that is fewer than 512 away.
            if (rangeEnd >= frameCount) {
                for (Object obj : inside) {
                    Segment segment = (Segment) obj;
                    if (segment instanceof FixedSegment) {
                        fixedTotal = segment.innerLength() + fixedTotal;
                    }
                }
                int overflow = rangeEnd - frameCount;
                if (trailingSplit != null) {
                    trailingSplit.end += overflow;
                } else {
                    int splitStart = frameCount - fixedTotal;
                    if (!inside.isEmpty()) {
                        lastSegment = (Segment) inside.get(ArithmeticUtils.lastIndexOf(inside));
                    }
                    if (lastSegment instanceof FixedSegment) {
                        ((FixedSegment) lastSegment).end += overflow;
                    } else if (lastSegment instanceof GroupSegment) {
                        Segment group = (GroupSegment) lastSegment;
                        // Snap the trailing split onto a nearby group start.
                        if (Math.abs(group.start - splitStart) < 512) {
                            splitStart = group.start;
                        }
                        trailingSplit = new FixedSegment(splitStart, overflow + splitStart);
                    } else {
                        trailingSplit = new FixedSegment(splitStart, overflow + splitStart);
                    }
                }
            }
            // The result is ordered as leading split, leading group, kept segments, trailing
            // split, trailing group.
            ArrayList result = new ArrayList();
            if (leadingSplit != null) {
                result.add(leadingSplit);
            }
            if (leadingGroup != null) {
                result.add(leadingGroup);
            }
            for (Object obj : inside) {
                result.add(obj);
            }
            if (trailingSplit != null) {
                result.add(trailingSplit);
            }
            if (trailingGroup != null) {
                result.add(trailingGroup);
            }
            return new RangeEdit(selectedClips, result);
        }
        return new RangeEdit(new ArrayList(), new ArrayList());
    }

    /** The segment under a view position in pixels, groups included. */
    public Segment filterAt(int position) {
        return findFilterAt(this, position, false, false, 4);
    }

    /** The segment under a view position in pixels; skipGroups leaves groups out. */
    public Segment filterAt(int position, boolean skipGroups) {
        return findFilterAt(this, position, skipGroups, false, 4);
    }

    /** Left edge of the visible window in pixels: the shared scroll plus this track's own. */
    public int totalLength() {
        return this.rawOffset + this.extraOffset;
    }

    public boolean hasAudio() {
        return !this.audioClips.isEmpty();
    }

    /**
     * At index 1 the scale is 1.0, so the conversions below count 1024 samples per pixel; index 0
     * gives 512 and index 4 or above gives 8192.
     */
    public float getZoomScale() {
        int zoom = this.zoomIndex;
        return zoom != 0 ? zoom != 1 ? zoom != 2 ? zoom != 3 ? 0.125f : 0.25f : 0.5f : 1.0f : 2.0f;
    }

    /**
     * Channel mode 0 returns maxLength. Otherwise the length is the voice track's maxLength less
     * its left padding (10000000 when it has no audio), plus this track's paddings, capped at
     * maxLength. Example: voice 5000 with padding 200, paddings 100 and 50, and maxLength 6000
     * give 4950.
     */
    public int getEffectiveLength() {
        if (this.channelMode == 0) {
            return this.maxLength;
        }
        VideoEditorViewModel videoEditorViewModel = this.host;
        Intrinsics.checkNotNull(videoEditorViewModel);
        SoundTrack voiceTrack = videoEditorViewModel.voiceTrack;
        int voiceLength = voiceTrack.hasAudio() ? voiceTrack.maxLength : 10000000;
        SoundTrack voiceTrack2 = videoEditorViewModel.voiceTrack;
        int available = voiceLength - (voiceTrack2.hasAudio() ? voiceTrack2.leftPadding : 0);
        int length = this.maxLength;
        int padded = this.leftPadding + this.rightPadding + available;
        return padded <= length ? padded : length;
    }

    /**
     * Takes pixels, converts them to samples, and sums the inner lengths of the fixed segments
     * whose end, moved by the gaps already counted, is at or before that point. Example: splits at
     * 1000 to 1500 (inner 500) and 3000 to 3200 (inner 200) with a position of 2000 samples give
     * 500, since 2000 is below 3200 plus 500.
     */
    public int getLeadingPadding(int pixels) {
        int position = scaleToPosition(pixels);
        int padding = 0;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            if (segment instanceof FixedSegment) {
                if (position < segment.end + padding) break;
                padding += ((FixedSegment) segment).innerLength();
            }
        }
        return padding;
    }

    /**
     * Takes samples and compares stored starts without the gap shift. It sums the inner lengths of
     * fixed segments that start before position and stops at the first one that does not.
     */
    public int getPaddingUpTo(int position) {
        int padding = 0;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            if (segment instanceof FixedSegment) {
                if (position <= segment.start) break;
                padding += ((FixedSegment) segment).innerLength();
            }
        }
        return padding;
    }

    public int getTotalPadding() {
        return this.leftPadding + this.rightPadding;
    }

    /**
     * Turns a timeline sample position into a source position by taking out the gaps before it and
     * adding back the spans of groups before it. A position inside a split maps to the split's
     * start, and the walk stops at the first segment starting at or after position. Example: a
     * group at 200 spanning 300, then a split at 1000 to 1500 with inner length 500: 2000 maps to
     * 1800 and 1200 maps to 1300.
     */
    public int mapToSourcePosition(int position) {
        int gapOffset = 0;
        int groupTotal = 0;
        int hitStart = -1;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            int segStart = segment.start + gapOffset;
            int segEnd = segment.end + gapOffset;
            if (segStart >= position) {
                break;
            }
            boolean isFixed = segment instanceof FixedSegment;
            if (isFixed && segStart <= position && position < segEnd) {
                hitStart = segStart;
                break;
            }
            if (isFixed) {
                gapOffset += segment.innerLength();
                continue;
            }
            if (segment instanceof GroupSegment) {
                groupTotal += GroupSegment.totalSpan((GroupSegment) segment);
            }
        }
        return (hitStart != -1 ? hitStart : position) - gapOffset + groupTotal;
    }

    public int getSampleRate() {
        AudioClip audioClip = this.audioInfo;
        // 44100 is returned when no clip is set.
        return audioClip != null ? audioClip.sampleRate : 44100;
    }

    /**
     * Seconds over all clips, each from trimEnd and its own sample rate; for example, trimEnd
     * 88200 at 44100 adds 2.0.
     */
    public float getTotalDuration() {
        float seconds = 0.0f;
        for (Object obj : this.audioClips) {
            AudioClip audioClip = (AudioClip) obj;
            seconds += audioClip.trimEnd / (audioClip.sampleRate * 1.0f);
        }
        return seconds;
    }

    public int getTotalSourceLength() {
        int total = 0;
        for (Object obj : this.audioClips) {
            AudioClip audioClip = (AudioClip) obj;
            total += audioClip.frameCount;
        }
        return total;
    }

    /**
     * Sum of the fixed segments' inner lengths, which is the length the gaps add to the timeline.
     */
    public int getTotalGapLength() {
        int total = 0;
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            if (segment instanceof FixedSegment) {
                total += ((FixedSegment) segment).innerLength();
            }
        }
        return total;
    }

    /**
     * Synchronized on this track, not on LOCK. The AudioTrack is paused, not stopped, and the
     * player's running flag is cleared; playing is set to false even when nothing was playing.
     */
    public synchronized void pausePlayback() {
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            AudioPlayer current = this.player;
            Intrinsics.checkNotNull(current);
            if (current.isPlaying()) {
                AudioTrack audioTrack = current.audioTrack;
                Intrinsics.checkNotNull(audioTrack);
                audioTrack.pause();
                current.running = false;
            }
        }
        this.playing = false;
    }

    /**
     * Samples per millisecond times the zoom, over 1024, plus 0.5 for rounding. For example, 1000
     * ms at 44100 and zoom 1 gives 43.57 before TimeUtils.toInt.
     */
    public int msToPixels(int ms) {
        float zoomScale = getZoomScale();
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        float scaled = ms * 1.0f * audioClip.sampleRate * zoomScale;
        Intrinsics.checkNotNull(this.audioInfo);
        return TimeUtils.toInt(scaled / (1024 * 1000.0f) + 0.5f);
    }

    /**
     * The inverse of msToPixels: 43 pixels at 44100 and zoom 1 give 998.46, plus 0.5, truncated to
     * 998.
     */
    public int pixelsToMs(int pixels) {
        double zoomScale = getZoomScale();
        Intrinsics.checkNotNull(this.audioInfo);
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        return (int) (1024 * 1000.0 * pixels / (audioClip.sampleRate * zoomScale) + 0.5);
    }

    /**
     * No sample rate is involved: pixels times 1024, divided by the zoom. For example, 10 pixels
     * at zoom 0.5 give 20480. audioInfo must still be set.
     */
    public int scaleToPosition(int pixels) {
        float zoomScale = getZoomScale();
        Intrinsics.checkNotNull(this.audioInfo);
        return (int) (pixels * 1024 / zoomScale);
    }

    /**
     * The same form as scaleToPosition, divided by the sample rate, so 43 pixels at 44100 and zoom
     * 1 give about 0.998.
     */
    public float positionToMs(int pixels) {
        float zoomScale = getZoomScale();
        Intrinsics.checkNotNull(this.audioInfo);
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        return pixels * 1024 / (audioClip.sampleRate * zoomScale);
    }

    /**
     * Truncates: 44100 samples at zoom 1 give 43, and any count under 1024 at zoom 1 gives 0.
     */
    public int samplesToPixels(int samples) {
        float zoomScale = samples * getZoomScale();
        Intrinsics.checkNotNull(this.audioInfo);
        return (int) (zoomScale / (1024 * 1.0f));
    }

    /**
     * Multiplies by the sample rate as well as the zoom, then rounds; 1024 pixels at zoom 1 and
     * 44100 give 44100.
     */
    public int pixelsToSamples(float pixels) {
        double zoomScale = getZoomScale() * ((double) pixels);
        AudioClip audioClip = this.audioInfo;
        Intrinsics.checkNotNull(audioClip);
        double samples = zoomScale * ((double) audioClip.sampleRate);
        Intrinsics.checkNotNull(this.audioInfo);
        return (int) ((samples / 1024) + 0.5d);
    }

    /**
     * Drops the clips, the clip's buffers and the segments, and releases the player's AudioTrack
     * after stopping playback, while keeping the player object. The paddings and trailer return to
     * 0 and loaded to false.
     */
    public void releaseAll() {
        this.audioClips.clear();
        AudioClip audioClip = this.audioInfo;
        if (audioClip != null) {
            audioClip.primaryBuffer = null;
            audioClip.secondaryBuffer = null;
            audioClip.currentBuffer = null;
            audioClip.playbackBuffer = null;
        }
        AudioPlayer audioPlayer = this.player;
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
            AudioTrack audioTrack = audioPlayer.audioTrack;
            if (audioTrack != null) {
                audioTrack.release();
            }
            audioPlayer.audioTrack = null;
            ((Buffer) audioPlayer.sampleBuffer).clear();
        }
        this.audioInfo = null;
        this.loaded = false;
        this.leftPadding = 0;
        this.rightPadding = 0;
        this.trailer = 0;
        this.allFilters.clear();
        synchronized (LOCK) {
            this.activeFilters.clear();
        }
    }

    /**
     * Clears the trims that moveSelectedFilter set, leaving splitActiveFilter nothing to apply.
     */
    public void resetFilterStates() {
        for (Object obj : this.activeFilters) {
            Segment segment = (Segment) obj;
            segment.startTrim = 0;
            segment.endTrim = 0;
        }
    }
}
