/*
 * Wraps one video file as a frame source: open() reads the file with MediaExtractor, selects the
 * first track whose mime contains "video/", and fills width, height, duration, frame rate and
 * bitrate through chains of fallbacks. The constructor then optionally probes whether seeking
 * lands reliably and, if it does not, pre-scans every sync-sample time into syncTimesUs, which
 * seekTo then uses. configureDecoder must run before reset or decodeFrame, since both dereference
 * codecWrapper. decodeFrame feeds samples to the decoder until output reaches the requested time,
 * flushing and seeking on backward or large forward jumps. The segment methods map a list of
 * TrackRange start/end pairs onto time, and the two static flags are shared by every instance.
 */
package app.render;

import kotlin.jvm.functions.Function0;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.pellania.changebgofvideo.JNI;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.media.TrackRange;
import app.media.VideoInfo;

public final class VideoFrameSource {
    /**
     * Static, so shared by every instance; any instance's decodeFrame sets it when decoding
     * throws, and nothing in this class clears it.
     */
    public static boolean decodeFailed;
    /**
     * Read inside decodeFrame's loop to end it early; nothing in this class sets it.
     */
    public static boolean stopRequested;
    public boolean paused;
    /**
     * Reused by every decodeFrame call, which reseeds presentationTimeUs from lastOutputUs and
     * zeroes flags and size before use.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Invoked at the end of decodeFrame's recovery path after the extractor and decoder are
     * rebuilt; may be null.
     */
    public Function0 callback;
    public CodecWrapper codecWrapper;
    public final Context context;
    public final String videoPath;
    public final int index;
    public MediaExtractor extractor;
    public float frameRate;
    /**
     * The last target passed to decodeFrame; the same target again is a no-op. It starts at
     * Long.MAX_VALUE so the first target is always below it and takes the flush-and-seek path.
     */
    public long lastSeekUs = Long.MAX_VALUE;
    public MediaFormat mediaFormat;
    /**
     * Stays Long.MAX_VALUE until computeSegments runs, so adjustTime never shifts until then.
     */
    public long nextBoundaryUs = Long.MAX_VALUE;
    /**
     * Sum of the lengths of segments already passed by nextSegment, subtracted from the output
     * timestamp in getPresentationUs.
     */
    public long playedUs;
    public long segmentBaseUs;
    public long segmentEndUs;
    public long segmentLengthUs;
    /**
     * reset sets this to -1 and nextSegment immediately increments it, so 0 is the first range
     * actually used.
     */
    public int segmentIndex = -2;
    public long segmentOffsetUs;
    public List segments = null;
    public boolean restarted;
    public long seekOffsetUs = 0;
    public long frameDurationUs = 0;
    public long durationUs;
    public long currentSegmentUs = 0;
    public boolean valid = true;
    public long pendingUs = -1;
    /**
     * Filled by the constructor's forward scan; when non-null, seekTo binary-searches it, which
     * relies on the times being in ascending order.
     */
    public long[] syncTimesUs = null;
    /**
     * Sum of all range lengths in seconds, set by setSegments.
     */
    public float totalDurationSec = 0.0f;
    public OutputSurface codecOutputSurface = null;
    public int width = 0;
    public int height = 0;
    public int bitrate = 0;
    public final String fileName;
    /**
     * Presentation time of the last output frame decodeFrame finished on; it seeds bufferInfo on
     * the next call.
     */
    public long lastOutputUs = Long.MIN_VALUE;

    /**
     * Calls open first, so valid reports whether a usable video track was found. fileName is
     * everything after the last '/', or the whole path when there is none, since lastIndexOf then
     * returns -1. When z is true and the file opened, the seek probe below decides whether
     * syncTimesUs must be built.
     */
    public VideoFrameSource(Context context, String videoPath, int i, boolean z) {
        this.context = context;
        this.videoPath = videoPath;
        this.index = i;
        this.valid = open();
        String strSubstring = videoPath.substring(StringsKt.lastIndexOf(videoPath, "/", StringsKt.getLastIndex(videoPath), false) + 1);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        this.fileName = strSubstring;
        if (this.valid && z) {
            MediaExtractor mediaExtractor = this.extractor;
            if (mediaExtractor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            // Seeks to 1 s once in previous-sync mode and once in next-sync mode, recording where
            // each lands.
            mediaExtractor.seekTo(1000000L, 0);
            MediaExtractor mediaExtractor2 = this.extractor;
            if (mediaExtractor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            long sampleTime = mediaExtractor2.getSampleTime();
            MediaExtractor mediaExtractor3 = this.extractor;
            if (mediaExtractor3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            mediaExtractor3.seekTo(1000000L, 1);
            MediaExtractor mediaExtractor4 = this.extractor;
            if (mediaExtractor4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            long sampleTime2 = mediaExtractor4.getSampleTime();
            // The probe is skipped only when the previous-sync seek lands at 0, the next-sync seek
            // finds no sample and the clip is shorter than 60 s; for example a 30 s clip giving 0
            // and -1 keeps syncTimesUs null.
            if (sampleTime != 0 || sampleTime2 >= 0 || this.durationUs >= 60000000) {
                MediaExtractor mediaExtractor5 = this.extractor;
                if (mediaExtractor5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                // A negative time means the extractor sits on no sample; one advance is tried, and
                // if it fails the source is marked invalid.
                if (mediaExtractor5.getSampleTime() < 0) {
                    MediaExtractor mediaExtractor6 = this.extractor;
                    if (mediaExtractor6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    if (!mediaExtractor6.advance()) {
                        this.valid = false;
                        return;
                    }
                }
                // Previous and next sync seeks land on the same sample: check again at a quarter of the duration
                if (sampleTime == sampleTime2) {
                    long j = this.durationUs / 4;
                    MediaExtractor mediaExtractor7 = this.extractor;
                    if (mediaExtractor7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    mediaExtractor7.seekTo(j, 0);
                    MediaExtractor mediaExtractor8 = this.extractor;
                    if (mediaExtractor8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    long sampleTime3 = mediaExtractor8.getSampleTime();
                    MediaExtractor mediaExtractor9 = this.extractor;
                    if (mediaExtractor9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    mediaExtractor9.seekTo(j, 1);
                    MediaExtractor mediaExtractor10 = this.extractor;
                    if (mediaExtractor10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    long sampleTime4 = mediaExtractor10.getSampleTime();
                    // Seeking is trusted only if both quarter-duration results differ from their 1
                    // s counterparts; a repeat of either falls through to the full scan.
                    if (sampleTime != sampleTime3 && sampleTime2 != sampleTime4) {
                        return;
                    }
                } else {
                    // The two 1 s seeks landed on different samples, so seeking is trusted and
                    // syncTimesUs stays null.
                    return;
                }
                // Seeking is unreliable: collect the sync-frame times by scanning the whole track
                MediaExtractor mediaExtractor11 = this.extractor;
                if (mediaExtractor11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                // Rewinds to the start, then walks every sample, keeping the time of each one
                // whose flag bit 1 is set.
                mediaExtractor11.seekTo(0L, 0);
                ArrayList arrayList = new ArrayList();
                MediaExtractor mediaExtractor16;
                do {
                    MediaExtractor mediaExtractor12 = this.extractor;
                    if (mediaExtractor12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    // A negative time here gets one advance before the flags are read.
                    if (mediaExtractor12.getSampleTime() < 0) {
                        MediaExtractor mediaExtractor13 = this.extractor;
                        if (mediaExtractor13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        mediaExtractor13.advance();
                    }
                    MediaExtractor mediaExtractor14 = this.extractor;
                    if (mediaExtractor14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    if ((mediaExtractor14.getSampleFlags() & 1) != 0) {
                        MediaExtractor mediaExtractor15 = this.extractor;
                        if (mediaExtractor15 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        arrayList.add(Long.valueOf(mediaExtractor15.getSampleTime()));
                    }
                    mediaExtractor16 = this.extractor;
                    if (mediaExtractor16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                } while (mediaExtractor16.advance());
                // The collected times become a primitive array for the Arrays.binarySearch call in
                // seekTo.
                this.syncTimesUs = CollectionsKt.toLongArray(arrayList);
            }
        }
    }

    /**
     * Requires configureDecoder to have set codecWrapper. Flushes the codec and empties the
     * wrapper's queued input indices and outputs, then rewinds the extractor to 0 and restarts the
     * segment walk.
     */
    public final void reset() {
        CodecWrapper codecWrapper = this.codecWrapper;
        if (codecWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
            throw null;
        }
        MediaCodec mediaCodec = codecWrapper.codec;
        Intrinsics.checkNotNull(mediaCodec);
        mediaCodec.flush();
        codecWrapper.inputIndices.clear();
        codecWrapper.pendingOutputs.clear();
        MediaExtractor mediaExtractor = this.extractor;
        if (mediaExtractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extractor");
            throw null;
        }
        mediaExtractor.seekTo(0L, 0);
        // 1 is divided by a float, so this is float division; at 30 fps it gives 1/30 * 1,000,000
        // = 33,333 µs.
        long j = (long) (1 / this.frameRate * 1000000);
        this.frameDurationUs = j;
        this.seekOffsetUs = -j;
        this.segmentBaseUs = 0L;
        // With segments, segmentEndUs and segmentLengthUs are zeroed so the nextSegment call below
        // gets segmentBaseUs 0, adds nothing to playedUs and loads range 0. Without segments,
        // nextSegment returns at once, leaving segmentIndex at -1 and segmentEndUs at
        // Long.MAX_VALUE.
        this.segmentEndUs = hasSegments() ? 0L : Long.MAX_VALUE;
        this.segmentLengthUs = 0L;
        this.playedUs = 0L;
        this.segmentIndex = -1;
        nextSegment();
        this.restarted = false;
    }

    /**
     * Converts seconds to µs and adds segmentOffsetUs. The returned value is computed before any
     * update, so a crossing of nextBoundaryUs only changes the offset used by later calls.
     * Example: with segmentOffsetUs 1,000,000 and nextBoundaryUs 5,000,000, an input of 3.0 gives
     * 4,000,000 µs, which is not past the boundary, so 4.0 is returned.
     */
    public final float adjustTime(float f) {
        if (!hasSegments()) {
            return f;
        }
        long j = (long) (f * 1000000);
        long j2 = this.segmentOffsetUs + j;
        if (j2 > this.nextBoundaryUs) {
            this.segmentOffsetUs += this.currentSegmentUs;
            // computeSegments starts by setting segmentOffsetUs to 0 and rebuilds it from the
            // ranges for the raw input time j.
            computeSegments(j);
        }
        return j2 / 1000000.0f;
    }

    /**
     * Throws if codecOutputSurface was never assigned.
     */
    public final OutputSurface getCodecOutputSurface() {
        OutputSurface outputSurface = this.codecOutputSurface;
        if (outputSurface != null) {
            return outputSurface;
        }
        Intrinsics.throwUninitializedPropertyAccessException("codecOutputSurface");
        throw null;
    }

    /**
     * A null list and an empty list both count as having no segments.
     */
    public final boolean hasSegments() {
        List list = this.segments;
        return !(list == null || list.isEmpty());
    }

    public final long getPresentationUs() {
        // playedUs is multiplied by 1000 to match timestampNs, so the result is in the same unit
        // as timestampNs rather than in microseconds.
        return getCodecOutputSurface().timestampNs - (this.playedUs * 1000);
    }

    public final VideoInfo toVideoInfo() {
        // Duration is passed in seconds; 12,500,000 µs becomes 12.5.
        return new VideoInfo(this.segments, this.width, this.height, this.index, ((float) this.durationUs) / 1000000.0f, this.videoPath);
    }

    /**
     * Creates a new extractor each time it runs, including during decodeFrame's recovery. Returns
     * false, after releasing the extractor, when setDataSource throws or no track's mime contains
     * "video/". Returns true only if width, height, duration and frame rate all end up positive;
     * bitrate is not checked.
     */
    public final boolean open() {
        try {
            Context context = this.context;
            this.extractor = new MediaExtractor();
            String str = this.videoPath;
            Uri uri = Uri.fromFile(new File(str));
            try {
                MediaExtractor mediaExtractor = this.extractor;
                if (mediaExtractor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                mediaExtractor.setDataSource(context, uri, null);
            } catch (Exception unused) {
                MediaExtractor mediaExtractor2 = this.extractor;
                if (mediaExtractor2 != null) {
                    mediaExtractor2.release();
                    return false;
                }
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            MediaExtractor mediaExtractor3 = this.extractor;
            if (mediaExtractor3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            int trackCount = mediaExtractor3.getTrackCount();
            // Every track is unselected first so only the chosen video track delivers samples.
            for (int i2 = 0; i2 < trackCount; i2++) {
                MediaExtractor mediaExtractor4 = this.extractor;
                if (mediaExtractor4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                mediaExtractor4.unselectTrack(i2);
            }
            for (int i3 = 0; i3 < trackCount; i3++) {
                MediaExtractor mediaExtractor5 = this.extractor;
                if (mediaExtractor5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                MediaFormat trackFormat = mediaExtractor5.getTrackFormat(i3);
                Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                String string = trackFormat.getString("mime");
                Intrinsics.checkNotNull(string);
                if (StringsKt.contains(string, "video/", false)) {
                    MediaExtractor mediaExtractor6 = this.extractor;
                    if (mediaExtractor6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    mediaExtractor6.selectTrack(i3);
                    this.mediaFormat = trackFormat;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(str);
                    // Size is taken from a frame decoded at time 0 when one is returned; the track
                    // format's width and height keys are used only when it is null, with 0 for a
                    // missing key.
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(0L, 0);
                    if (frameAtTime != null) {
                        this.width = frameAtTime.getWidth();
                        this.height = frameAtTime.getHeight();
                        frameAtTime.recycle();
                    } else {
                        MediaFormat mediaFormat = this.mediaFormat;
                        if (mediaFormat == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                            throw null;
                        }
                        int i;
                        if (mediaFormat.containsKey("width")) {
                            MediaFormat mediaFormat2 = this.mediaFormat;
                            if (mediaFormat2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                                throw null;
                            }
                            i = mediaFormat2.getInteger("width");
                        } else {
                            i = 0;
                        }
                        this.width = i;
                        MediaFormat mediaFormat3 = this.mediaFormat;
                        if (mediaFormat3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                            throw null;
                        }
                        this.height = mediaFormat3.containsKey("height") ? mediaFormat3.getInteger("height") : 0;
                    }
                    MediaFormat mediaFormat4 = this.mediaFormat;
                    if (mediaFormat4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                        throw null;
                    }
                    // Duration falls back in order: the format's durationUs, MediaPlayer's
                    // duration, the first audio track's durationUs, then the JNI value.
                    this.durationUs = mediaFormat4.containsKey("durationUs") ? mediaFormat4.getLong("durationUs") : 0L;
                    if (this.durationUs <= 0) {
                        MediaPlayer mediaPlayerCreate = MediaPlayer.create(context, Uri.fromFile(new File(str)));
                        if (mediaPlayerCreate != null) {
                            // MediaPlayer reports milliseconds; 12,500 ms becomes 12,500,000 µs.
                            this.durationUs = mediaPlayerCreate.getDuration() * 1000L;
                            mediaPlayerCreate.release();
                        }
                        if (this.durationUs <= 0) {
                            // Fall back to the duration of the first audio track
                            for (int i4 = 0; i4 < trackCount; i4++) {
                                MediaExtractor mediaExtractor7 = this.extractor;
                                if (mediaExtractor7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                                    throw null;
                                }
                                MediaFormat trackFormat2 = mediaExtractor7.getTrackFormat(i4);
                                Intrinsics.checkNotNullExpressionValue(trackFormat2, "getTrackFormat(...)");
                                String string2 = trackFormat2.getString("mime");
                                Intrinsics.checkNotNull(string2);
                                if (StringsKt.contains(string2, "audio/", false)) {
                                    this.durationUs = trackFormat2.containsKey("durationUs") ? trackFormat2.getLong("durationUs") : 0L;
                                    break;
                                }
                            }
                        }
                        if (this.durationUs <= 0) {
                            this.durationUs = JNI.Companion.getAudioDurationUsecs();
                        }
                    }
                    MediaFormat mediaFormat5 = this.mediaFormat;
                    if (mediaFormat5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                        throw null;
                    }
                    float f;
                    // Frame rate falls back in order: the format's frame-rate, a metadata string,
                    // the JNI value, then 30.
                    if (mediaFormat5.containsKey("frame-rate")) {
                        f = mediaFormat5.getInteger("frame-rate");
                    } else {
                        f = 0.0f;
                    }
                    this.frameRate = f;
                    if (f <= 0.0f) {
                        String strExtractMetadata;
                        // On API 23 and above the retriever's metadata value for key 25 is used,
                        // with null read as "0"; below 23 the string "30" is used directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            strExtractMetadata = mediaMetadataRetriever.extractMetadata(25);
                            if (strExtractMetadata == null) {
                                strExtractMetadata = "0";
                            }
                        } else {
                            strExtractMetadata = "30";
                        }
                        this.frameRate = Float.parseFloat(strExtractMetadata);
                        if (this.frameRate <= 0.0f) {
                            this.frameRate = JNI.Companion.getVideoFrameRate();
                        }
                        if (this.frameRate <= 0.0f) {
                            this.frameRate = 30.0f;
                        }
                    }
                    MediaFormat mediaFormat6 = this.mediaFormat;
                    if (mediaFormat6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                        throw null;
                    }
                    // A missing or non-positive bitrate is replaced by the JNI value.
                    this.bitrate = mediaFormat6.containsKey("bitrate") ? mediaFormat6.getInteger("bitrate") : 0;
                    if (this.bitrate <= 0) {
                        this.bitrate = JNI.Companion.getVideoBitrate();
                    }
                    try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                    return this.width > 0 && this.height > 0 && this.durationUs > 0 && this.frameRate > 0.0f;
                }
            }
            // Reached only when no track's mime contains "video/".
            MediaExtractor mediaExtractor9 = this.extractor;
            if (mediaExtractor9 != null) {
                mediaExtractor9.release();
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("extractor");
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Leaves the extractor on a sample at or before the target (clamped to 0) so decoding can run
     * forward to it. Without syncTimesUs it relies on extractor seeks; with them it uses the
     * scanned table.
     */
    public final void seekTo(long j) {
        if (j < 0) {
            j = 0;
        }
        long[] jArr = this.syncTimesUs;
        int i = 1;
        if (jArr == null) {
            MediaExtractor mediaExtractor = this.extractor;
            if (mediaExtractor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            boolean z = (mediaExtractor.getSampleFlags() & 1) != 0;
            MediaExtractor mediaExtractor2 = this.extractor;
            if (mediaExtractor2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            // Already sitting on a sync sample at exactly the target, so nothing moves.
            if (mediaExtractor2.getSampleTime() == j && z) {
                return;
            }
            MediaExtractor mediaExtractor3 = this.extractor;
            if (mediaExtractor3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            mediaExtractor3.seekTo(j, 0);
            // Step back one more second each time until the sample is not past the target
            while (true) {
                MediaExtractor mediaExtractor4 = this.extractor;
                if (mediaExtractor4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                if (mediaExtractor4.getSampleTime() <= j) {
                    return;
                }
                // Steps back 1 s, then 2 s, then 3 s from the target; for a 10 s target that lands
                // at 12 s the next seeks are to 9 s, then 8 s, until a sample at or before 10 s is
                // found or the seek target goes below 0.
                long j2 = j - i * 1000000L;
                MediaExtractor mediaExtractor5 = this.extractor;
                if (mediaExtractor5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                mediaExtractor5.seekTo(j2, 0);
                i++;
                if (j2 < 0) {
                    return;
                }
            }
        } else {
            MediaExtractor mediaExtractor6 = this.extractor;
            if (mediaExtractor6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            mediaExtractor6.seekTo(j, 0);
            long[] jArr2 = this.syncTimesUs;
            Intrinsics.checkNotNull(jArr2);
            // On a miss binarySearch returns -(insertion point) - 1, so -r - 2 is the index of the
            // last sync time below j. For times 0, 2 s, 4 s and j = 3 s, r is -3 and the index is
            // 1, giving 2 s; a j below the first time gives -1, clamped to 0.
            int iBinarySearch = Arrays.binarySearch(jArr2, 0, jArr2.length, j);
            if (iBinarySearch < 0) {
                long[] jArr3 = this.syncTimesUs;
                Intrinsics.checkNotNull(jArr3);
                iBinarySearch = RangesKt.coerceIn((-iBinarySearch) - 2, 0, jArr3.length - 1);
            }
            long[] jArr4 = this.syncTimesUs;
            Intrinsics.checkNotNull(jArr4);
            long j2 = jArr4[iBinarySearch];
            MediaExtractor mediaExtractor7 = this.extractor;
            if (mediaExtractor7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
            }
            // Only when the direct seek overshot the target is the table's sync time used instead.
            if (mediaExtractor7.getSampleTime() > j) {
                MediaExtractor mediaExtractor8 = this.extractor;
                if (mediaExtractor8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                mediaExtractor8.seekTo(j2, 0);
            }
            while (true) {
                MediaExtractor mediaExtractor9 = this.extractor;
                if (mediaExtractor9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                // Advances until the current sample reaches the chosen sync time.
                if (mediaExtractor9.getSampleTime() >= j2) {
                    return;
                }
                MediaExtractor mediaExtractor10 = this.extractor;
                if (mediaExtractor10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                mediaExtractor10.advance();
            }
        }
    }

    /**
     * Builds a decoder for the track's mime that renders into the given surface, and stores it
     * only when creation and configure succeed. On any exception the extractor is released and
     * false is returned with codecWrapper left as it was.
     */
    public final boolean configureDecoder(Surface surface) {
        MediaCodec mediaCodecCreateDecoderByType;
        CodecWrapper codecWrapperC;
        try {
            MediaFormat mediaFormat = this.mediaFormat;
            if (mediaFormat == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaFormat");
                throw null;
            }
            String string = mediaFormat.getString("mime");
            Intrinsics.checkNotNull(string);
            if (StringsKt.contains(string, "video/", false)) {
                mediaCodecCreateDecoderByType = MediaCodec.createDecoderByType(string);
                mediaCodecCreateDecoderByType.configure(mediaFormat, surface, null, 0);
            } else {
                mediaCodecCreateDecoderByType = null;
            }
            if (mediaCodecCreateDecoderByType != null) {
                codecWrapperC = new CodecWrapper(mediaCodecCreateDecoderByType);
            } else {
                codecWrapperC = null;
            }
            if (codecWrapperC != null) {
                this.codecWrapper = codecWrapperC;
                return true;
            }
            return false;
        } catch (Exception unused) {
            MediaExtractor mediaExtractor = this.extractor;
            if (mediaExtractor != null) {
                mediaExtractor.release();
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("extractor");
            throw null;
        }
    }

    /**
     * Decodes up to target j (µs) and renders the frame it stops on. surface says whether frames
     * passed on the way are rendered too; after a backward jump they never are.
     */
    public final void decodeFrame(long j, boolean surface) {
        if (j == this.lastSeekUs) {
            return;
        }
        MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
        try {
            // Half a frame duration
            long j3 = (long) (1 / this.frameRate * 1000000L / 2);
            bufferInfo.presentationTimeUs = this.lastOutputUs;
            bufferInfo.flags = 0;
            bufferInfo.size = 0;
            CodecWrapper codecWrapper = this.codecWrapper;
            boolean z = false;
            if (codecWrapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                throw null;
            }
            // Any output already waiting replaces the seeded values in bufferInfo.
            codecWrapper.takeOutput(bufferInfo);
            long j4 = j - this.lastSeekUs;
            boolean z2 = j < this.lastSeekUs;
            // Going backwards or jumping more than 5 s ahead: flush and seek
            if (z2 || j4 > 5000000) {
                CodecWrapper codecWrapper2 = this.codecWrapper;
                if (codecWrapper2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                    throw null;
                }
                MediaCodec mediaCodec = codecWrapper2.codec;
                Intrinsics.checkNotNull(mediaCodec);
                mediaCodec.flush();
                codecWrapper2.inputIndices.clear();
                codecWrapper2.pendingOutputs.clear();
                codecWrapper2.drainBuffers();
                seekTo(j);
                MediaExtractor mediaExtractor = this.extractor;
                if (mediaExtractor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                // After the seek, presentationTimeUs holds where decoding restarts, so the loop
                // below runs from there rather than from the last output.
                bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
                MediaExtractor mediaExtractor2 = this.extractor;
                if (mediaExtractor2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                if (mediaExtractor2.getSampleTime() == j) {
                    z = true;
                }
                if (j == 0) {
                    // For a target of 0 the starting time is set one frame below zero, so the loop
                    // is entered even when the seek lands at 0.
                    bufferInfo.presentationTimeUs = -2 * j3;
                }
            }
            // When the seek landed exactly on j the loop runs until an output past j; otherwise it
            // stops on the first output no more than half a frame before j. Example at 30 fps with
            // j = 1,000,000: the threshold is 983,334, so an output at 966,667 continues the loop
            // and one at 1,000,000 ends it.
            long j5 = z ? j + 1 : j - j3;
            long jCurrentTimeMillis = System.currentTimeMillis();
            boolean z3 = false;
            long j6 = 0;
            long renderedUs = 0;
            long jK = -1;
            long j7;
            while (true) {
                j7 = bufferInfo.presentationTimeUs;
                // Also stops after 1024 ms without a new output, measured from the last time
                // takeOutput returned true.
                if (j7 >= j5 || j6 >= 1024 || stopRequested) {
                    break;
                }
                // Flag bit 4 is MediaCodec's end-of-stream flag; the loop stops without rendering
                // a final frame.
                z3 = (bufferInfo.flags & 4) != 0;
                if (z3) {
                    break;
                }
                // A held output with data is released before feeding more input, and its time is
                // kept as the last rendered one.
                if (bufferInfo.size > 0) {
                    surface = z2 ? false : surface;
                    CodecWrapper codecWrapper3 = this.codecWrapper;
                    if (codecWrapper3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                        throw null;
                    }
                    codecWrapper3.releaseOutput(surface);
                    renderedUs = bufferInfo.presentationTimeUs;
                }
                MediaExtractor mediaExtractor3 = this.extractor;
                if (mediaExtractor3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                long sampleTime = mediaExtractor3.getSampleTime();
                // jK is the time of the sample last queued; a sample with the same time is not
                // queued twice.
                if (sampleTime != jK) {
                    CodecWrapper codecWrapper4 = this.codecWrapper;
                    if (codecWrapper4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                        throw null;
                    }
                    MediaExtractor mediaExtractor4 = this.extractor;
                    if (mediaExtractor4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extractor");
                        throw null;
                    }
                    if (codecWrapper4.queueSample(mediaExtractor4, mediaExtractor4.getSampleTime(), mediaExtractor4.getSampleFlags())) {
                        MediaExtractor mediaExtractor5 = this.extractor;
                        if (mediaExtractor5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        jK = mediaExtractor5.getSampleTime();
                        MediaExtractor mediaExtractor6 = this.extractor;
                        if (mediaExtractor6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        mediaExtractor6.advance();
                        MediaExtractor mediaExtractor7 = this.extractor;
                        if (mediaExtractor7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        // When the next sample carries the same time, jK is lowered by one so the
                        // check above still queues that sample.
                        if (mediaExtractor7.getSampleTime() == jK) {
                            jK--;
                        }
                    }
                }
                CodecWrapper codecWrapper5 = this.codecWrapper;
                if (codecWrapper5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                    throw null;
                }
                if (codecWrapper5.takeOutput(bufferInfo)) {
                    jCurrentTimeMillis = System.currentTimeMillis();
                }
                j6 = System.currentTimeMillis() - jCurrentTimeMillis;
            }
            // Set only after the loop finishes, so a target that threw is not treated as already
            // decoded on the next call.
            this.lastSeekUs = j;
            if (!z3) {
                // The output the loop stopped on becomes the displayed frame and is released with
                // rendering on.
                this.lastOutputUs = j7;
                CodecWrapper codecWrapper6 = this.codecWrapper;
                if (codecWrapper6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                    throw null;
                }
                codecWrapper6.releaseOutput(true);
                return;
            }
            // At end of stream the last rendered time is kept instead, which is 0 if nothing was
            // released in this call.
            this.lastOutputUs = renderedUs;
        } catch (Exception e) {
            e.printStackTrace();
            // Recovery: the extractor is reopened (open's result is ignored, so valid is not
            // updated), the decoder is released and, when an output surface exists, rebuilt on
            // that surface's Surface, then callback runs. Each step catches its own exception so
            // later steps still run.
            decodeFailed = true;
            try {
                MediaExtractor mediaExtractor8 = this.extractor;
                if (mediaExtractor8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("extractor");
                    throw null;
                }
                mediaExtractor8.release();
                open();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                CodecWrapper codecWrapper7 = this.codecWrapper;
                if (codecWrapper7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                    throw null;
                }
                codecWrapper7.release();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (this.codecOutputSurface != null) {
                Surface surface2 = getCodecOutputSurface().surface;
                if (surface2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("surface");
                    throw null;
                }
                configureDecoder(surface2);
            }
            Function0 voidCallback = this.callback;
            if (voidCallback != null) {
                voidCallback.invoke();
            }
        }
    }

    /**
     * segmentEndUs is loaded with the range's start, and segmentBaseUs becomes the previous start
     * plus the previous length. With ranges 2–3 s and 5–7 s, reset leaves index 0 with start
     * 2,000,000 and length 1,000,000; the next call gives segmentBaseUs 3,000,000, playedUs
     * 1,000,000, then start 5,000,000 and length 2,000,000.
     */
    public final void nextSegment() {
        if (!hasSegments()) {
            return;
        }
        this.segmentBaseUs = this.segmentEndUs + this.segmentLengthUs;
        this.playedUs += this.segmentLengthUs;
        int i = this.segmentIndex + 1;
        this.segmentIndex = i;
        List list = this.segments;
        Intrinsics.checkNotNull(list);
        if (i < list.size()) {
            List list2 = this.segments;
            Intrinsics.checkNotNull(list2);
            this.segmentEndUs = ((TrackRange) list2.get(this.segmentIndex)).start;
            List list3 = this.segments;
            Intrinsics.checkNotNull(list3);
            long j = ((TrackRange) list3.get(this.segmentIndex)).end;
            List list4 = this.segments;
            Intrinsics.checkNotNull(list4);
            this.segmentLengthUs = j - ((TrackRange) list4.get(this.segmentIndex)).start;
        } else {
            // Past the last range the start becomes Long.MAX_VALUE and segmentLengthUs keeps the
            // last range's length.
            this.segmentEndUs = Long.MAX_VALUE;
        }
    }

    /**
     * j5 is a range's start minus the total length of the ranges before it. segmentOffsetUs
     * becomes the cumulative length through the last range with j5 ≤ timeUs, and the first range
     * with j5 > timeUs sets nextBoundaryUs to its start and currentSegmentUs to its length. With
     * ranges 2–3 s and 5–7 s, j5 is 2,000,000 then 4,000,000; timeUs 3,000,000 gives offset
     * 1,000,000, boundary 5,000,000 and length 2,000,000.
     */
    public final void computeSegments(long timeUs) {
        if (!hasSegments()) {
            return;
        }
        this.segmentOffsetUs = 0L;
        this.nextBoundaryUs = Long.MAX_VALUE;
        List list = this.segments;
        Intrinsics.checkNotNull(list);
        int size = list.size();
        long j2 = 0;
        for (int i = 0; i < size; i++) {
            List list2 = this.segments;
            Intrinsics.checkNotNull(list2);
            long j3 = ((TrackRange) list2.get(i)).start;
            List list3 = this.segments;
            Intrinsics.checkNotNull(list3);
            long j4 = ((TrackRange) list3.get(i)).end - j3;
            long j5 = j3 - j2;
            if (timeUs >= j5) {
                this.segmentOffsetUs = j2 + j4;
            }
            if (timeUs < j5 && this.nextBoundaryUs == Long.MAX_VALUE) {
                this.nextBoundaryUs = j3;
                this.currentSegmentUs = j4;
            }
            j2 += j4;
        }
    }

    /**
     * Only stores the list and sums its lengths; segmentIndex and the offsets stay as they were
     * until reset or computeSegments runs. Ranges 2–3 s and 5–7 s give 3,000,000 µs, so
     * totalDurationSec is 3.0; a null list gives 0.
     */
    public final void setSegments(List list) {
        this.segments = list;
        long j = 0;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TrackRange trackRange = (TrackRange) it.next();
                j += trackRange.end - trackRange.start;
            }
        }
        this.totalDurationSec = ((float) j) / 1000000.0f;
    }
}
