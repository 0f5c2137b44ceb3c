package app.media;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.render.BackgroundWorker;
import app.render.VideoFrameSource;

public final class LooperSetupAction implements O4.a_2 {
    public final MainActivity activity;
    public final BackgroundWorker looper;
    public final O4.l_2 onSetup;
    public final int index;
    public LooperSetupAction(MainActivity activity, BackgroundWorker looper, int index, O4.l_2 onSetup) {
        this.activity = activity;
        this.looper = looper;
        this.index = index;
        this.onSetup = onSetup;
    }

    @Override
    public Object a() {
        MainActivity activity = this.activity;
        activity.hidePleaseWait();
        BackgroundWorker looper = this.looper;
        VideoFrameSource host = looper.host;
        if (host != null) {
            int indexSafe = this.index;
            // index must be a valid position in videoTrims, or get throws.
            host.setSegments(VideoEditorViewModel.videoTrims.get(indexSafe));
        }
        this.onSetup.e(this.looper);
        return D4.t_2.a;
    }
}
