/*
 * Runnable that does one of two jobs chosen by kind. Kind 0 polls an AudioPlayer's clip every 50
 * ms until the clip is neither muted nor looping. It then posts follow-up work carrying the index
 * and a SoundTrackAction to the given Handler. Any other kind sizes a preview from the
 * MainFragment's root view. When both sides are positive, it shows the please-wait state and opens
 * the video on a new BackgroundWorker, with the Function1 wrapped in a MappingCallback.
 */
package app.audio.editor;

import app.media.DeferredAction;
import app.media.LooperSetupAction;
import app.media.MainActivityAction;
import app.media.MainActivityConsumer;
import app.media.MappingCallback;
import app.render.OpenVideoTask;
import app.render.BackgroundWorker;
import app.soundtrack.coroutines.SoundTrackAction;
import app.ui.AppUtilsKt;

import android.os.Handler;

import app.soundtrack.coroutines.ProgressListener;
import callbacks.VoidCallback;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.MainFragment;


public final class AudioSetupTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;
    public final int index;
    public final Object callback;

    public AudioSetupTask(Object owner, Object argument, int index, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AudioPlayer audioPlayer = (AudioPlayer) owner;
                Handler handler = (Handler) argument;
                // Wait until the clip is neither muted nor looping before posting the action
                while (true) {
                    final AudioClip audioClip = audioPlayer.source;
                    if (!audioClip.muted && !audioClip.looping) {
                        SoundTrackAction action = (SoundTrackAction) callback;
                        final int i = index;
                        handler.post(new com.applovin.mediation.nativeAds.adPlacer.a_2(audioPlayer, i, action, 1));
                        return;
                    }
                    // The sleep blocks whichever thread runs this task, and an interrupt is only
                    // printed, so the loop keeps waiting until both flags clear.
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            default:
                final MainFragment mainFragment = (MainFragment) owner;
                String videoPath = (String) (argument);
                kotlin.jvm.functions.Function1 onSetup = (kotlin.jvm.functions.Function1) (callback);
                final int surfaceWidth = mainFragment.getBinding().getRoot().getWidth();
                // 60 dp is taken off the root height: a 2000 px root with 60 dp mapping to 180 px
                // leaves 1820.
                final int surfaceHeightMinusBottomNavHeight = mainFragment.getBinding().getRoot().getHeight()
                        - AppUtilsKt.dpToPxInt(60, mainFragment.getMainActivity());
                // A view that has not been laid out measures 0, so in that case the video is not
                // opened and the please-wait state is hidden.
                if (surfaceWidth > 0 && surfaceHeightMinusBottomNavHeight > 0) {
                    MainActivity mainActivity = mainFragment.getMainActivity();
                    final MappingCallback onCreated = new MappingCallback(2, onSetup);
                    mainActivity.showPleaseWait(null, null);
                    final BackgroundWorker videoRender = new BackgroundWorker();
                    // All four worker callbacks are assigned before the post below, so they are in
                    // place when the worker thread runs OpenVideoTask; onConfirm and onDismiss
                    // share onCreated.
                    videoRender.onConfirm = new DeferredAction(mainActivity, videoPath, onCreated, 1);
                    videoRender.onResult = new MainActivityConsumer(mainActivity, 6);
                    videoRender.onCancel = new MainActivityAction(mainActivity, 2);
                    final int previewWindowIndex = index;
                    videoRender.onDismiss = new LooperSetupAction(mainActivity, videoRender, previewWindowIndex, onCreated);
                    Integer width = surfaceWidth;
                    Integer height = surfaceHeightMinusBottomNavHeight;
                    videoRender.workerHandler.post(new OpenVideoTask(videoRender, mainActivity, videoPath,
                            previewWindowIndex, width, height, true, true));
                } else {
                    mainFragment.getMainActivity().hidePleaseWait();
                }
                return;
        }
    }
}
