/*
 * Copies two tracks from one input file into a new output file as a coroutine body, posting
 * progress to the activity's view model. Two extractors open the same input; the first selects the
 * track that TrackSelector.findTrack returns for 1, the second the track it returns for 0. Both
 * formats are added to one MediaMuxer, which starts before any sample is written. The first track
 * is copied in full while progress runs from 0 to 50, then the second while it runs from 50 to
 * 100. A duration is worked out first because both progress ranges are computed from it.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.pellania.changebgofvideo.MainActivity;

import app.ui.TrackSelector;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.nio.ByteBuffer;

public final class AudioMerger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String inAudioPath;
    public final String outVideoPath;
    public final MainActivity activity;

    public AudioMerger(String inAudioPath, String outVideoPath, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.inAudioPath = inAudioPath;
        this.outVideoPath = outVideoPath;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioMerger(this.inAudioPath, this.outVideoPath, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AudioMerger audioMerger = (AudioMerger) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        audioMerger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Number number;
            long durationUs;
            ResultKt.throwOnFailure(obj);
            final String inAudioPath = this.inAudioPath;
            Intrinsics.checkNotNullParameter(inAudioPath, "inAudioPath");
            final String outVideoPath = this.outVideoPath;
            Intrinsics.checkNotNullParameter(outVideoPath, "outVideoPath");
            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(inAudioPath);
            int trackIndex = TrackSelector.findTrack(mediaExtractor, 1);
            mediaExtractor.selectTrack(trackIndex);
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(trackIndex);
            Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
            MediaExtractor mediaExtractor2 = new MediaExtractor();
            mediaExtractor2.setDataSource(inAudioPath);
            int trackIndex2 = TrackSelector.findTrack(mediaExtractor2, 0);
            mediaExtractor2.selectTrack(trackIndex2);
            MediaFormat trackFormat2 = mediaExtractor2.getTrackFormat(trackIndex2);
            Intrinsics.checkNotNullExpressionValue(trackFormat2, "getTrackFormat(...)");
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(inAudioPath);
            // The value read with key 24 becomes the muxer's orientation hint below. If it is
            // null, number stays null and no hint is set.
            String extractMetadata = mediaMetadataRetriever.extractMetadata(24);
            if (extractMetadata != null) {
                number = Integer.valueOf(Integer.parseInt(extractMetadata));
            } else {
                number = null;
            }
            // The value read with key 9 is parsed as milliseconds and scaled to microseconds. If
            // the retriever returns null, checkNotNull throws, and the merge ends before the muxer
            // is created.
            String extractMetadata2 = mediaMetadataRetriever.extractMetadata(9);
            Intrinsics.checkNotNull(extractMetadata2);
            long parseLong = 1000 * Long.parseLong(extractMetadata2);
            mediaMetadataRetriever.release();
            // A non-positive duration falls back to the durationUs of the first format, and then
            // to that of the second.
            if (parseLong <= 0) {
                parseLong = trackFormat.getLong("durationUs");
            }
            if (parseLong <= 0) {
                parseLong = trackFormat2.getLong("durationUs");
            }
            if (parseLong <= 0) {
                // Estimate the duration from the file size and the bitrate
                File file = new File(inAudioPath);
                int bitrate = 1000000;
                try {
                    bitrate = trackFormat.getInteger("bitrate");
                } catch (Exception unused) {
                }
                if (bitrate <= 0) {
                    bitrate = 1000000;
                }
                // Bytes times 8 gives bits; dividing by bits per second and scaling by a million
                // gives microseconds. Example: a 2,000,000-byte file at the default 1,000,000
                // gives 16,000,000 us, which is 16 s.
                durationUs = file.length() * 8 * 1000 * 1000 / bitrate;
            } else {
                durationUs = parseLong;
            }
            // Both tracks are added before start. The order of the addTrack calls fixes the
            // indexes that writeSampleData uses later.
            MediaMuxer mediaMuxer = new MediaMuxer(outVideoPath, 0);
            int addTrack = mediaMuxer.addTrack(trackFormat);
            int addTrack2 = mediaMuxer.addTrack(trackFormat2);
            if (number != null) {
                mediaMuxer.setOrientationHint(number.intValue());
            }
            mediaMuxer.start();
            // One 2 MiB buffer is reused for every sample of both tracks. readSampleData writes
            // each sample into it at offset 0.
            final ByteBuffer allocate = ByteBuffer.allocate(2097152);
            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int i = -1;
            while (true) {
                int readSampleData = mediaExtractor.readSampleData(allocate, 0);
                if (readSampleData <= 0) {
                    break;
                }
                final long sampleTime = mediaExtractor.getSampleTime();
                bufferInfo.presentationTimeUs = sampleTime;
                bufferInfo.flags = mediaExtractor.getSampleFlags();
                bufferInfo.size = readSampleData;
                mediaMuxer.writeSampleData(addTrack, allocate, bufferInfo);
                mediaExtractor.advance();
                // This is the percentage of the duration reached, halved to fit the first half of
                // the bar. Example: a sample at 3,000,000 us of 10,000,000 us gives 30, posted as
                // 15. A value is posted only when the percentage changes, so there is not one post
                // per sample.
                int i2 = (int) (sampleTime / (1.0d * durationUs) * 100);
                if (i2 != i) {
                    int i3 = i2 / 2;
                    final Integer num = Integer.valueOf(i3);
                    final MainActivity mainActivity = this.activity;
                    mainActivity.getViewModel().progress.postValue(num);
                    i = i2;
                }
            }
            int i4 = -1;
            while (true) {
                int readSampleData2 = mediaExtractor2.readSampleData(allocate, 0);
                if (readSampleData2 < 0) {
                    break;
                }
                final long sampleTime2 = mediaExtractor2.getSampleTime();
                bufferInfo.presentationTimeUs = sampleTime2;
                bufferInfo.flags = mediaExtractor2.getSampleFlags();
                bufferInfo.size = readSampleData2;
                mediaMuxer.writeSampleData(addTrack2, allocate, bufferInfo);
                mediaExtractor2.advance();
                int i5 = (int) (sampleTime2 / (1.0d * durationUs) * 100);
                if (i5 != i4) {
                    // The same percentage is mapped into 50 to 100: a sample 30 percent of the way
                    // through the second track posts 65.
                    final Integer num2 = Integer.valueOf((i5 / 2) + 50);
                    final MainActivity mainActivity2 = this.activity;
                    mainActivity2.getViewModel().progress.postValue(num2);
                    i4 = i5;
                }
            }
            // stop runs only after both tracks have been written. The extractors are released
            // after the muxer.
            mediaMuxer.stop();
            mediaMuxer.release();
            mediaExtractor.release();
            mediaExtractor2.release();
            // 100 is posted on its own because the per-sample values fall short whenever the last
            // sample time is below the duration.
            final Integer num3 = Integer.valueOf(100);
            final MainActivity mainActivity3 = this.activity;
            mainActivity3.getViewModel().progress.postValue(num3);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions of the media APIs without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave invokeSuspend, which declares none.
        // The RuntimeException return type only lets a caller write throw rethrow(...).
        throw (T) thrown;
    }
}
