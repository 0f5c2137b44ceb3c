/*
 * Moves a frame source, or hands a time value to another type, depending on kind. For kind 0 the
 * requested time is snapped to a sync time, either the nearest entry of the source's sync-time
 * table or the sample the media extractor lands on, and that frame is decoded. Kinds 1 and 2 pass
 * the target and value to static methods of the types in their casts.
 */
package app.render;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import android.media.MediaExtractor;

import com.applovin.impl.q1;

import java.util.Arrays;

public final class SampleSeekTask implements Runnable {

    public final int kind;
    public final Object target;
    /**
     * The time to seek to, in the same units as the source's sync times and the extractor's sample
     * times.
     */
    public final long value;

    public SampleSeekTask(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BackgroundWorker worker = (BackgroundWorker) this.target;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                VideoFrameSource source = worker.host;
                // With no host source the task does nothing.
                if (source != null) {
                    long timeUs;
                    if (source.syncTimesUs != null) {
                        long[] syncTimes = source.syncTimesUs;

                        // A non-negative result is an exact match; a negative one encodes the
                        // insertion point as -(insertion point) - 1.
                        int index = Arrays.binarySearch(syncTimes, 0, syncTimes.length, this.value);
                        if (index < 0) {
                            // Choose the closer of the sync times around the insertion point
                            int negated = -index;
                            long[] tSync = source.syncTimesUs;
                            Intrinsics.checkNotNull(tSync);
                            // An empty table makes coerceIn throw, since its upper bound -1 is
                            // below 0.
                            int before = RangesKt.coerceIn(negated - 2, 0, tSync.length - 1);
                            long[] tSync2 = source.syncTimesUs;
                            Intrinsics.checkNotNull(tSync2);

                            index = RangesKt.coerceIn(negated - 1, 0, tSync2.length - 1);
                            long[] tSync3 = source.syncTimesUs;
                            Intrinsics.checkNotNull(tSync3);
                            long distanceBefore = Math.abs(this.value - tSync3[before]);
                            long[] tSync4 = source.syncTimesUs;
                            Intrinsics.checkNotNull(tSync4);
                            // The strict comparison sends a tie to the later sync time.
                            if (distanceBefore < Math.abs(this.value - tSync4[index])) {
                                index = before;
                            }
                        }
                        long[] tSync5 = source.syncTimesUs;
                        Intrinsics.checkNotNull(tSync5);
                        timeUs = tSync5[index];
                    } else {
                        MediaExtractor extractor = source.extractor;
                        if (extractor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        // The extractor is moved only when it is not already on the requested
                        // time; otherwise its current sample time is used.
                        if (extractor.getSampleTime() != this.value) {
                            MediaExtractor extractor2 = source.extractor;
                            if (extractor2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                                throw null;
                            }
                            // Mode 2 is MediaExtractor.SEEK_TO_CLOSEST_SYNC, so the extractor
                            // lands on the sync sample nearest the value.
                            extractor2.seekTo(this.value, 2);
                        }
                        MediaExtractor extractor3 = source.extractor;
                        if (extractor3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extractor");
                            throw null;
                        }
                        timeUs = extractor3.getSampleTime();
                    }
                    // Long.MAX_VALUE matches no real time, so the stale value cannot satisfy the
                    // lastSeekUs == time check in SeekTask.
                    source.lastSeekUs = Long.MAX_VALUE;
                    source.decodeFrame(timeUs, false);
                    return;
                }
                return;
            case 1:
                q1.a_2.c((q1.a_2) this.target, this.value);
                return;
            default:
                com.applovin.impl.sdk.i.c((com.applovin.impl.sdk.i) this.target, this.value);
                return;
        }
    }
}
