/*
 * Holds one audio clip's decoded-audio figures, playback buffers and editing state (trim, fades,
 * envelope points, mute, selection) as public mutable fields. The RawAudioInfo constructor copies
 * channel, sample and rate figures from the info and sizes two equal direct byte buffers, while
 * loadAudioInfo fetches the same figures natively for a clip built without info. The remaining
 * helpers turn the envelope points into semicolon-separated text and name a matching .txt file in
 * the gains directory.
 */
package app.audio.editor;

import android.content.Context;
import android.media.AudioTrack;

import com.pellania.audio.RawAudioInfo;
import com.pellania.changebgofvideo.JNI;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

import callbacks.VoidCallback;
import app.media.MediaUtils;
import app.render.ResultTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.util.StringUtils;
import app.nav2.FileNames;

public final class AudioClip {
    public int bufferBytes;
    public int bufferSize;
    public int channelCount;
    public int end_sample = -1;
    public tasks.ClipTask envelope;
    public int fadeInSamples;
    public int fadeMode = 4;
    public int fadeOutSamples;
    public String fileName;
    public String filePath;
    public int frameCount;
    public int id = -1;
    public int loopStart;
    public boolean looping;
    public boolean muted;
    public ByteBuffer playbackBuffer;
    public int playbackPosition;
    public int[] points;
    public int sampleRate;
    public boolean selected;
    public int start_sample = -1;
    public int trimEnd;
    public int trimStart;
    public int trimmedSamples;
    public RawAudioInfo audioInfo;
    public ByteBuffer currentBuffer;
    public long offsetMillis = -1;
    public boolean enabled = true;
    public ByteBuffer primaryBuffer;
    public int sampleCount;
    public ByteBuffer secondaryBuffer;
    /**
     * Public monitor object for callers to synchronize on; no method in this class locks it.
     */
    public final Object lock = new Object();
    public final Function0 onChanged = new ResultTask(this, 3);
    public ByteBuffer gainsBuffer;
    /** Task callback run once the clip's data is ready. */
    public Object callback;

    /**
     * Reads every figure from the given info, so audioInfo must not be null here; note that
     * sampleCount receives the channel count, not a sample total.
     */
    public AudioClip(RawAudioInfo audioInfo) {
        id = -1;
        this.audioInfo = audioInfo;
        channelCount = -1;
        sampleCount = audioInfo.getNChannels();
        frameCount = audioInfo.getNSamples();
        trimStart = audioInfo.getNSamples();
        trimEnd = audioInfo.getNSamples();
        trimmedSamples = audioInfo.getNSamples();
        sampleRate = audioInfo.getSampleRate();
        audioInfo.getFrameSize();
        // 4 and 12 are the platform's mono and stereo output channel masks, so any count other
        // than 1 is treated as stereo.
        int channelConfig = sampleCount == 1 ? 4 : 12;
        int rate = sampleRate;
        // Encoding 2 is 16-bit PCM, matching the two bytes per sample used below.
        int minBufferSize = AudioTrack.getMinBufferSize(rate, channelConfig, 2);
        int channels = sampleCount;
        // at least one second of 16-bit audio
        int oneSecondBytes = channels * rate * 2;
        // Takes the larger of the platform minimum and one second of audio; for stereo at 44100 Hz
        // that second is 2 * 44100 * 2 = 176400 bytes.
        this.bufferSize = minBufferSize < oneSecondBytes ? oneSecondBytes : minBufferSize;
        this.bufferSize = audioInfo.getRecommendedPlayerBufferSize(this.bufferSize);
        // Each of the two buffers gets four player buffers, e.g. 176400 * 4 = 705600 bytes apiece.
        int totalBytes = this.bufferSize * 4;
        this.bufferBytes = totalBytes;
        this.primaryBuffer = ByteBuffer.allocateDirect(totalBytes);
        this.secondaryBuffer = ByteBuffer.allocateDirect(this.bufferBytes);
        this.currentBuffer = this.primaryBuffer;
    }

    /**
     * Does nothing when info is already set, so after the RawAudioInfo constructor it is a no-op;
     * otherwise channelCount is the native lookup key and a null result throws.
     */
    public final void loadAudioInfo() {
        if (this.audioInfo != null) {
            return;
        }
        JNI.Companion jni = JNI.Companion;
        this.audioInfo = jni.getRawAudioInfo(channelCount);
        Intrinsics.checkNotNull(this.audioInfo);
        this.sampleCount = this.audioInfo.getNChannels();
        this.frameCount = this.audioInfo.getNSamples();
        this.trimStart = this.audioInfo.getNSamples();
        this.trimEnd = this.audioInfo.getNSamples();
        this.trimmedSamples = this.audioInfo.getNSamples();
        this.sampleRate = this.audioInfo.getSampleRate();
        this.audioInfo.getFrameSize();
    }

    /** Size of the clip's decoded audio in bytes: its frames times the bytes per frame. */
    public final int getByteCount() {
        return frameCount * audioInfo.getFrameSize();
    }

    /**
     * Example: points {10, 20, 30} becomes "[10, 20, 30]", then "[10;20;30]", then "10;20;30"; an
     * empty array yields "".
     */
    public final String getPointsText() {
        String pointsText = Arrays.toString(this.points);
        Intrinsics.checkNotNullExpressionValue(pointsText, "toString(...)");
        String replaced = StringUtils.replace(pointsText, ", ", ";");
        // drops the surrounding brackets
        String trimmed = replaced.substring(1, replaced.length() - 1);
        Intrinsics.checkNotNullExpressionValue(trimmed, "substring(...)");
        return trimmed;
    }

    /**
     * Requires filePath to be set, otherwise checkNotNull throws; the name is cut at its last dot
     * when one is found, extended with StringUtils.suffix of the full name, and given a .txt
     * ending.
     */
    public final String getTextFileName() {
        String path = this.filePath;
        Intrinsics.checkNotNull(path);
        File file = new File(path);
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        String baseName = name;
        int dotIndex = StringUtils.lastIndexOf(name, 6, ".");
        if (dotIndex != -1) {
            String withoutExtension = name.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(withoutExtension, "substring(...)");
            baseName = withoutExtension;
        }
        String fullName = file.getName();
        Intrinsics.checkNotNullExpressionValue(fullName, "getName(...)");
        return FileNames.concatStrings(baseName.concat(StringUtils.suffix(fullName, "")), ".txt");
    }

    public final java.io.File getTextFile(Context context) {
        java.io.File gainsDir = MediaUtils.getGainsDir(context);
        return new java.io.File(gainsDir, getTextFileName());
    }

    /**
     * Leaves audioInfo null and the buffers unallocated; loadAudioInfo can fill the audio figures
     * later.
     */
    public AudioClip() {
        this.id = -1;
        this.offsetMillis = -1L;
        this.enabled = true;
    }

    /**
     * Like the empty constructor, this leaves audioInfo and the buffers unset, and id keeps its
     * field default of -1.
     */
    public AudioClip(String filePath, String fileName, long offsetMillis, boolean enabled) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.offsetMillis = offsetMillis;
        this.enabled = enabled;
    }
}
