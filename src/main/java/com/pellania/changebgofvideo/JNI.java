/*
 * Bridges the app to a native library loaded when the class first initializes. The nested
 * Companion wraps native calls for loading sources, rendering audio, joining streams and reading
 * raw samples. Instance members take per-clip gain data and progress for the clip held in session.
 * Whole-job progress goes through the static progressListener, which is set just before each
 * render or join call, and raw sample reads are serialized on the static lock. A shared instance
 * is created on demand by getInstance and dropped by release.
 */
package com.pellania.changebgofvideo;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function2;
import app.soundtrack.coroutines.ProgressListener;
import callbacks.VoidCallback;

import com.pellania.audio.RawAudioInfo;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.Dispatchers;

import app.audio.editor.AudioClip;

import app.media.CallbackRunner;

import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import audio.AudioSession;

import tasks.ClipTask;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class JNI {
    /**
     * Shared instance, created lazily by Companion.getInstance and cleared by Companion.release so
     * the next request builds a new one.
     */
    public static JNI instance;
    /**
     * Receiver for whole-job progress; each createSongSync or joinAudioVideoStreams call replaces
     * it, so only the latest job's listener gets updateProgress calls.
     */
    public static ProgressListener progressListener;
    public static final Companion Companion = new Companion();
    /**
     * Held around getRawSamplesJni so that only one raw-sample read runs at a time.
     */
    public static final Object lock = new Object();
    /**
     * Clip context for gain data and progress; updateJniWorkProgress does nothing while it is
     * null.
     */
    public AudioSession session;

    static {
        // The library must be loaded before initialize, itself a native method, can run.
        System.loadLibrary("native");
        Companion.initialize();
    }

    // Copies the natively computed frame gains into the session's clip and, once every
    // clip of the view model has its gains, runs the completion callback on the main dispatcher.
    public static void computeFrameGains(JNI jni, ByteBuffer frameGains, int pointsPerSecond, int duration) {
        // The native call reports a status; on -1024 or -100 the method returns early and leaves
        // the clip's buffer and points unchanged.
        int result = jni.getFrameGainsJni(frameGains, pointsPerSecond, duration);
        if (result == -1024 || result == -100) {
            return;
        }
        AudioSession session = jni.session;
        AudioClip clip = (AudioClip) session.clip;
        Buffer gainsBuffer = clip.gainsBuffer;
        // One int per four bytes, so a 400-byte gains buffer gives a 100-element points array,
        // which the next line fills.
        clip.points = new int[gainsBuffer.capacity() / 4];
        ((AudioClip) session.clip).gainsBuffer.asIntBuffer().get(((AudioClip) session.clip).points);
        ((AudioClip) session.clip).gainsBuffer.clear();
        AudioClip doneClip = (AudioClip) session.clip;
        // The buffer is dropped once its contents have been copied into points.
        doneClip.gainsBuffer = null;
        // Without a task there is no view model to notify, so the points are kept but no callback
        // runs.
        ClipTask task = doneClip.envelope;
        if (task != null) {
            VideoEditorViewModel.Companion.prepareSound((VideoEditorViewModel) task.viewModel, doneClip);
            VideoEditorViewModel viewModel = (VideoEditorViewModel) task.viewModel;
            boolean allReady;
            // Marking this clip and scanning every clip happen under one lock on soundFiles, so
            // two clips finishing at once cannot both scan before either is marked.
            synchronized (viewModel.soundFiles) {
                allReady = true;
                doneClip.selected = true;
                Iterator iterator = viewModel.soundFiles.iterator();
                while (iterator.hasNext()) {
                    // One unselected clip is enough to keep allReady false; with three clips and
                    // one still pending, no callback is launched.
                    if (!((AudioClip) iterator.next()).selected) {
                        allReady = false;
                        break;
                    }
                }
            }
            if (allReady) {
                CoroutineScope scope = ViewModelKt.getViewModelScope((VideoEditorViewModel) task.viewModel);
                // The done callback runs on the main dispatcher inside the view model's scope.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CallbackRunner((VoidCallback) task.onDone, null));
            }
        }
    }

    @Keep
    public final void updateJniWorkProgress(int value) {
        // Read into a local once, so the null check and later use see the same session.
        AudioSession session = this.session;
        if (session != null) {
            ClipTask task = ((AudioClip) session.clip).envelope;
            if (task != null) {
                Ref.IntRef progress = (Ref.IntRef) task.progress;
                // Only changed values are passed on, so a repeated value neither moves the clip's
                // playback position nor calls the listener, which receives the value and
                // session.total.
                if (value != progress.element) {
                    progress.element = value;
                    ((AudioClip) task.clip).playbackPosition = value;
                    Function2 listener = (Function2) task.listener;
                    if (listener != null) {
                        listener.invoke(value, session.total);
                    }
                }
            }
        }
    }

    @Keep
    private final native int convertAudioJni(String currentAudio, String insideSpaceVideo, float usecsFrom, float usecsFrameDuration);

    @Keep
    private final native int convertFilteredAudioJni(String outputAudio);

    @Keep
    private final native int getFrameGainsJni(ByteBuffer buffer, int pointsPerSecond, int duration);

    @Keep
    public final void flagAudioAlreadyConverted() {
    }

    public final int[] getFrame(int read, int readSize) {
        return null;
    }

    @Keep
    public static final class Companion {
        private Companion() {
        }

        /**
         * The listener is set before rendering so updateProgress calls made during renderAudio
         * reach it; the native result is returned as is.
         */
        public final int createSongSync(String dstAudioPath, ProgressListener onProgress) {
            JNI.progressListener = onProgress;
            return renderAudio(dstAudioPath);
        }

        public final JNI getInstance() {
            // Lazy creation on first request; later calls return the same object until release
            // clears it.
            if (JNI.instance == null) {
                JNI.instance = new JNI();
            }

            return JNI.instance;
        }

        public final void getRawSamples(ByteBuffer samples, int from, int length, VoidCallback onSamplesGotten) {
            // Native work is stopped first, with isVideoOutput false and stop code 0, before the
            // read.
            stopItJni(false, 0);
            int ret;
            synchronized (JNI.lock) {
                try {
                    ret = JNI.Companion.getRawSamplesJni(samples, from, length);
                } catch (Exception e) {
                    // An exception from the native read returns at once without invoking the
                    // callback.
                    return;
                }
            }
            // The callback runs only on a zero result, and after the lock is released.
            if (ret == 0) {
                onSamplesGotten.invoke();
            }
        }

        public final int joinAudioVideoStreams(String audioStreamPath, String videoStreamPath, String dstVideoPath, ProgressListener onProgress) {
            JNI.progressListener = onProgress;
            return joinAudioVideoStreamsJni(audioStreamPath, videoStreamPath, dstVideoPath);
        }

        public final void release() {
            // Frees the samples provider and clears sources with null before dropping the shared
            // instance.
            releaseSamplesProvider();
            setAudioSources(null);
            JNI.instance = null;
        }

        public final void stopIt(boolean isVideoOutput) {
            stopItJni(isVideoOutput, 0);
        }

        public final void updateProgress(int progress) {
            ProgressListener listener = JNI.progressListener;
            if (listener != null) {
                // Reported against a fixed total of 100, so a value of 42 reaches the listener as
                // 42 of 100.
                listener.onProgress(progress, 100);
            }
        }

        private final native int getRawSamplesJni(ByteBuffer source, int from, int length);

        private final native int joinAudioVideoStreamsJni(String arr, String audio, String dst);

        public final native boolean audioHasFilters();

        public final native long getAudioDurationUsecs();

        public final native float[] getNormFactors();

        public final native RawAudioInfo getRawAudioInfo(int frameRate);

        public final native int getVideoBitrate();

        public final native float getVideoFrameRate();

        public final native void initialize();

        public final native boolean isSourceLoaded(String s);

        public final native boolean isVideoStreamValidForMp4(String path);

        public final native void releaseAudioSource(String path);

        public final native void releaseSamplesProvider();

        public final native int renderAudio(String path);

        public final native boolean seekAudioSample(int trackID, int seekSecs, int[] outPcmLE);

        public final native int setAudioSources(String[] sources);

        public final native void setBitrate(int dstBitRate);

        public final native void setNormFactors(float[] factors);

        public final native void setReelSources(int reelID, int[] sourceIDs);

        public final native void setTotalSamples(int total);

        public final native int setupSamplesProvider(String projectDir);

        public final native boolean sourcesAreLoaded();

        public final native void stopItJni(boolean isVideoOutput, int stopCode);

        public final native void updateFiltersArray(float[] filters, int reelNumber, int numberOfFilters);

        public final native void updateGlobalVolume(float[] globalFxs, int fxsCount);

        public final native void updateSplitsArray(int[] splits, int reelNumber, int numberOfSplits);

        public final native void updateTrimsArray(int[] trims, int reelNumber, int frameRate);
    }
}
