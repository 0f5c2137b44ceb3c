/*
 * Coroutine body that prepares the view model's sound files for editing. When sources are
 * reported, it drops clips that JNI does not list as loaded, removes them from the voice and music
 * tracks too, and runs onTracksRemoved if any were dropped. It then loads audio info for the
 * remaining clips and starts a background gain computation for each unselected one. Each of those
 * clips gets a ClipTask that shares one progress counter and carries block and onReady. When no
 * clip is unselected, the slot scale and thumbnails are updated and onReady is launched on the
 * main dispatcher straight away.
 */
package app.media;

import androidx.lifecycle.ViewModelKt;

import app.audio.editor.AudioClip;
import kotlin.ResultKt;
import tasks.ClipTask;

import callbacks.VoidCallback;

import audio.AudioSession;

import com.pellania.audio.RawAudioInfo;
import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class TrackRemovalContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoEditorViewModel controller;
    public final Function2 block;
    public final Function0 onTracksRemoved;
    public final Function0 onReady;

    public TrackRemovalContinuation(VideoEditorViewModel controller, Function0 onTracksRemoved, Function2 block, Function0 onReady, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.onTracksRemoved = onTracksRemoved;
        this.block = block;
        this.onReady = onReady;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TrackRemovalContinuation(this.controller, this.onTracksRemoved, this.block, this.onReady, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke runs invokeSuspend directly on the calling thread and returns Unit, so all the
        // work except the spawned gain threads finishes before it returns.
        TrackRemovalContinuation continuation = (TrackRemovalContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int mode = VideoEditorViewModel.mode;
        VideoEditorViewModel videoEditorViewModel = this.controller;
        int fileCount = AmplitudeScale.setAudioSourcesFrom(videoEditorViewModel.soundFiles);
        ArrayList soundFiles = videoEditorViewModel.soundFiles;
        // Pruning happens only when setAudioSourcesFrom reports at least one file; with 0 the list
        // is left as it is.
        if (fileCount > 0) {
            boolean removedAny = false;
            // Walks from the end, so removing index i does not shift the clips still to be
            // visited.
            for (int i = soundFiles.size() - 1; -1 < i; i--) {
                if (!JNI.Companion.isSourceLoaded(((AudioClip) soundFiles.get(i)).filePath)) {
                    Object objRemoveAt = soundFiles.remove(i);
                    Intrinsics.checkNotNullExpressionValue(objRemoveAt, "removeAt(...)");
                    AudioClip audioClip = (AudioClip) objRemoveAt;
                    // List.remove drops one occurrence per call, so looping until it returns false
                    // clears every copy of the clip from each track.
                    while (videoEditorViewModel.voiceTrack.audioClips.remove(audioClip)) {
                    }
                    while (videoEditorViewModel.musicTrack.audioClips.remove(audioClip)) {
                    }
                    removedAny = true;
                }
            }
            if (removedAny) {
                Function0 onTracksRemoved = this.onTracksRemoved;
                if (onTracksRemoved != null) {
                    onTracksRemoved.invoke();
                }
            }
        }
        Iterator it = soundFiles.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            ((AudioClip) next).loadAudioInfo();
        }
        // Called after pruning and info loading, before VideoEditorViewModel.gainStep is read into
        // each clip below.
        videoEditorViewModel.updateGainStep();
        // One counter, starting at -1, is shared by every ClipTask created in this pass.
        Ref.IntRef intRef = new Ref.IntRef();
        intRef.element = -1;
        Iterator it2 = soundFiles.iterator();
        Intrinsics.checkNotNullExpressionValue(it2, "iterator(...)");
        boolean allReady = true;
        while (it2.hasNext()) {
            Object next2 = it2.next();
            Intrinsics.checkNotNullExpressionValue(next2, "next(...)");
            AudioClip audioClip2 = (AudioClip) next2;
            // Selected clips are skipped. Any unselected clip clears allReady, even one whose
            // audio info stays null and therefore gets no gain thread.
            if (!audioClip2.selected) {
                Function0 onReady = this.onReady;
                Function2 block = this.block;
                VideoEditorViewModel owner = this.controller;
                ClipTask clipTask = new ClipTask();
                clipTask.progress = intRef;
                clipTask.clip = audioClip2;
                clipTask.listener = block;
                clipTask.viewModel = owner;
                clipTask.onDone = (VoidCallback) () -> onReady.invoke();
                audioClip2.envelope = clipTask;
                int numChannels = audioClip2.channelCount;
                audioClip2.loadAudioInfo();
                RawAudioInfo audioInfo = audioClip2.audioInfo;
                if (audioInfo != null) {
                    audioClip2.fadeMode = VideoEditorViewModel.gainStep;
                    int nSamples = audioInfo.getNSamples();
                    RawAudioInfo rawAudioInfo = audioClip2.audioInfo;
                    Intrinsics.checkNotNull(rawAudioInfo);
                    // Gain entries are samples divided by frame size, then by the gain step, with
                    // a minimum of 1. Example: 441000 samples, frame size 4 and gain step 100 give
                    // 110250 / 100 = 1102 entries, so a 4408-byte direct buffer at four bytes per
                    // entry.
                    int nFrames = nSamples / rawAudioInfo.getFrameSize() / audioClip2.fadeMode;
                    if (nFrames <= 0) {
                        nFrames = 1;
                    }
                    audioClip2.gainsBuffer = ByteBuffer.allocateDirect(nFrames * 4);
                    JNI jni = new JNI();
                    ByteBuffer buffer = audioClip2.gainsBuffer;
                    Intrinsics.checkNotNull(buffer);
                    int subSampling = audioClip2.fadeMode;
                    AudioSession session = new AudioSession();
                    session.clip = audioClip2;
                    session.total = numChannels;
                    jni.session = session;
                    JNI.Companion.stopItJni(false, 0);
                    // Gains are computed off the coroutine thread
                    Runnable runnable = () -> JNI.computeFrameGains(jni, buffer, subSampling, numChannels);
                    // One thread is started per unselected clip that has audio info, and this
                    // coroutine does not wait for any of them.
                    new Thread(runnable).start();
                }
                allReady = false;
            }
        }
        // allReady is true only when every clip is selected or the list is empty. Otherwise
        // onReady is not launched here and is reachable only through each ClipTask's onDone.
        if (allReady) {
            videoEditorViewModel.updateSlotScale();
            videoEditorViewModel.updateThumbnailPixels();
            // onReady runs inside a CallbackContinuation on the main dispatcher within the view
            // model's scope, so it does not run if that scope is cancelled before the launch
            // starts.
            BuildersKt.launch(ViewModelKt.getViewModelScope(videoEditorViewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, new CallbackContinuation(this.onReady, null));
        }
        return Unit.INSTANCE;
    }
}
