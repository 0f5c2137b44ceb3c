/*
 * Runs one of eight small jobs chosen by kind on a single target object and returns a value from
 * invoke(), so it can be handed out as a no-argument function. The target is cast to the type its
 * branch expects; a mismatched pair throws ClassCastException. Most branches return Unit, kind 1
 * returns null and kind 2 returns the Boolean from Handler.post. Several branches only post
 * further work, so their effects happen later on the handler or view that receives it.
 */
package app.render;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.ads.ka;
import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.VideoPlayerScreen;
import com.pellania.fragments.ChooseVideoFragment;
import com.pellania.myviews.RulerDecimal;

import app.picker.DeferredAction;
import app.media.ThumbnailAdapter;

import app.media.VideoGestureHandler;

import app.media2.ChooseVideoAction;

import app.audio.editor.AudioClip;

public final class ResultTask implements Function0, callbacks.VoidCallback {

    /**
     * Values 0 to 6 have their own cases; any other value runs the default branch on a
     * RulerDecimal.
     */
    public final int kind;
    public final Object target;

    public ResultTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BackgroundWorker worker = (BackgroundWorker) this.target;

                Intrinsics.checkNotNullParameter(worker, "this$0");

                // Nothing is done here but posting a WorkerCallback with kind 2 to the worker's
                // main handler; the work runs there later.
                worker.mainHandler.post(new WorkerCallback(worker, 2));
                return Unit.INSTANCE;
            case 1:
                ((androidx.activity.ComponentActivity) this.target).reportFullyDrawn();
                return null;
            case 2:
                ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) this.target;
                Intrinsics.checkNotNullParameter(thumbnailAdapter, "this$0");

                // The item list is rebuilt in place before the range is notified, so the notified
                // count is the new size.
                thumbnailAdapter.items.clear();
                thumbnailAdapter.items.addAll(thumbnailAdapter.buildItems());
                thumbnailAdapter.activity.getViewModel().applyDefaultStyles();
                thumbnailAdapter.notifyItemRangeChanged(0, thumbnailAdapter.items.size());

                DeferredAction deferredAction = new DeferredAction(thumbnailAdapter, 3);
                // The result is whether the handler accepted the follow-up action, not whether it
                // has run.
                return thumbnailAdapter.handler.post(deferredAction);
            case 3:
                AudioClip audioClip = (AudioClip) this.target;
                Intrinsics.checkNotNullParameter(audioClip, "this$0");

                // Example: bufferBytes 4096 and sampleCount 2 give 4096 / 4 = 1024; a sampleCount
                // of 0 makes the integer division throw ArithmeticException.
                int sampleOffset = audioClip.bufferBytes / (audioClip.sampleCount * 2);
                // Which end is set depends on the current buffer: the primary buffer sets
                // loopStart, any other sets end_sample; looping is cleared in the same locked
                // step.
                synchronized (audioClip.lock) {
                    if (audioClip.currentBuffer == audioClip.primaryBuffer) {
                        audioClip.loopStart = audioClip.start_sample + sampleOffset;
                    } else {
                        audioClip.end_sample = audioClip.start_sample + sampleOffset;
                    }
                    audioClip.looping = false;
                }
                return Unit.INSTANCE;
            case 4:
                VideoGestureHandler videoGestureHandler = (VideoGestureHandler) this.target;
                Intrinsics.checkNotNullParameter(videoGestureHandler, "this$0");

                // The tap is forwarded only when tapCandidate is false, and the listener must be a
                // VideoPlayerScreen or the cast throws.
                if (!videoGestureHandler.tapCandidate) {
                    float tapX = videoGestureHandler.pendingTapX;
                    float tapY = videoGestureHandler.pendingTapY;
                    ((VideoPlayerScreen) videoGestureHandler.listener).onTap(tapX, tapY);
                }
                return Unit.INSTANCE;
            case 5:
                ka settingsHelper = (ka) this.target;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");

                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = (androidx.appcompat.app.AppCompatActivity) settingsHelper.c;
                // The package URI is built from the context's own package name, so the settings
                // screen opens for this app.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                return Unit.INSTANCE;
            case 6:
                ChooseVideoFragment chooseVideoFragment = (ChooseVideoFragment) this.target;
                Intrinsics.checkNotNullParameter(chooseVideoFragment, "this$0");

                // The wait indicator is hidden first, then the amplitude sources are rebuilt from
                // the view model's sound files and both tracks' clips.
                chooseVideoFragment.getMainActivity().hidePleaseWait();

                AmplitudeScale.setAudioSourcesFrom(chooseVideoFragment.getMainActivity().getViewModel().soundFiles);
                AmplitudeScale.applyReelSources(chooseVideoFragment.getMainActivity().getViewModel().voiceTrack.audioClips,
                        chooseVideoFragment.getMainActivity().getViewModel().musicTrack.audioClips);

                // The next step runs 500 ms later on the fragment's view; requireView throws if
                // the fragment has no view at this point.
                chooseVideoFragment.requireView().postDelayed(new ChooseVideoAction(chooseVideoFragment, 0), 500L);
                return Unit.INSTANCE;
            default:
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                Intrinsics.checkNotNullParameter(rulerDecimal, "this$0");
                rulerDecimal.clampScrollOffset();
                return Unit.INSTANCE;
        }
    }
}
