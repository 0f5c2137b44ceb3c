/*
 * Runs as a no-argument callback that hides the activity's please-wait indicator and gives the
 * worker's frame source the trim segments stored at index in VideoEditorViewModel.videoTrims. It
 * then passes the worker to onSetup and returns Unit.
 */
package app.media;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.render.BackgroundWorker;
import app.render.VideoFrameSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class LooperSetupAction implements Function0 {
    public final MainActivity activity;
    public final BackgroundWorker looper;
    public final Function1 onSetup;
    public final int index;
    public LooperSetupAction(MainActivity activity, BackgroundWorker looper, int index, Function1 onSetup) {
        this.activity = activity;
        this.looper = looper;
        this.index = index;
        this.onSetup = onSetup;
    }

    @Override
    public Object invoke() {
        MainActivity activity = this.activity;
        activity.hidePleaseWait();
        BackgroundWorker looper = this.looper;
        VideoFrameSource host = looper.host;
        // With no host the segments are skipped, but onSetup still runs.
        if (host != null) {
            int indexSafe = this.index;
            host.setSegments(VideoEditorViewModel.videoTrims.get(indexSafe));
        }
        this.onSetup.invoke(this.looper);
        return Unit.INSTANCE;
    }
}
