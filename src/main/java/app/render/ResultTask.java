package app.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.ads.ka;
import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.VideoPlayerScreen;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.myviews.RulerDecimal;

import app.picker.DeferredAction;
import app.picker.ThumbnailAdapter;

import app.media.VideoGestureHandler;

import app.media2.ChooseVideoAction;

import app.audio.editor.AudioClip;

/**
 * Zero-argument callback that runs one of several actions on target depending on kind; most
 * branches return the shared unit value.
 */
public final class ResultTask implements O4.a_2 {

    public final int kind;
    public final Object target;

    public ResultTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                BackgroundWorker worker = (BackgroundWorker) this.target;

                P4.h_2.f(worker, "this$0");

                worker.mainHandler.post(new WorkerCallback(worker, 2));
                return D4.t_2.a;
            case 1:
                ((c.i) this.target).reportFullyDrawn();
                return null;
            case 2:
                ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) this.target;
                P4.h_2.f(thumbnailAdapter, "this$0");

                thumbnailAdapter.items.clear();
                thumbnailAdapter.items.addAll(thumbnailAdapter.buildItems());
                thumbnailAdapter.activity.getViewModel().applyDefaultStyles();
                thumbnailAdapter.notifyItemRangeChanged(0, thumbnailAdapter.items.size());

                DeferredAction deferredAction = new DeferredAction(thumbnailAdapter, 3);
                // The items are rebuilt in full before the change is reported across the whole
                // range, and a follow-up action is then posted through the adapter's handler; the
                // value returned is the result of post.
                return thumbnailAdapter.handler.post(deferredAction);
            case 3:
                AudioClip audioClip = (AudioClip) this.target;
                P4.h_2.f(audioClip, "this$0");

                // This treats bufferBytes as 2-byte samples spread over sampleCount channels; 4096
                // bytes with 2 channels gives an offset of 1024 sample frames. A sampleCount of 0
                // throws ArithmeticException.
                int sampleOffset = audioClip.bufferBytes / (audioClip.sampleCount * 2);
                // The choice of loop start or loop end, and clearing looping, happen under the
                // clip's lock so that a reader never sees one updated without the other.
                synchronized (audioClip.lock) {
                    if (audioClip.currentBuffer == audioClip.primaryBuffer) {
                        audioClip.loopStart = audioClip.startSample + sampleOffset;
                    } else {
                        audioClip.endSample = audioClip.startSample + sampleOffset;
                    }
                    audioClip.looping = false;
                }
                return D4.t_2.a;
            case 4:
                VideoGestureHandler videoGestureHandler = (VideoGestureHandler) this.target;
                P4.h_2.f(videoGestureHandler, "this$0");

                // The tap reaches the listener only when tapCandidate is false at the moment this
                // runs.
                if (!videoGestureHandler.tapCandidate) {
                    float tapX = videoGestureHandler.pendingTapX;
                    float tapY = videoGestureHandler.pendingTapY;
                    ((VideoPlayerScreen) videoGestureHandler.listener).onTap(tapX, tapY);
                }
                return D4.t_2.a;
            case 5:
                ka settingsHelper = (ka) this.target;
                P4.h_2.f(settingsHelper, "this$0");

                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = (h.j_2) settingsHelper.c;
                // Opens the system details screen for this app, so the user can change its
                // permissions there.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                return D4.t_2.a;
            case 6:
                ChooseVideoFragment chooseVideoFragment = (ChooseVideoFragment) this.target;
                P4.h_2.f(chooseVideoFragment, "this$0");

                chooseVideoFragment.getMainActivity().hidePleaseWait();

                AmplitudeScale.setSoundFiles(chooseVideoFragment.getMainActivity().getViewModel().soundFiles);
                AmplitudeScale.setTrackSamples(chooseVideoFragment.getMainActivity().getViewModel().voiceTrack.samples,
                        chooseVideoFragment.getMainActivity().getViewModel().musicTrack.samples);

                // The follow-up action waits 500 ms, after the wait dialog has been hidden and the
                // track data has been passed on.
                chooseVideoFragment.requireView().postDelayed(new ChooseVideoAction(chooseVideoFragment, 0), 500L);
                return D4.t_2.a;
            default:
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                P4.h_2.f(rulerDecimal, "this$0");
                rulerDecimal.clampScrollOffset();
                return D4.t_2.a;
        }
    }
}
