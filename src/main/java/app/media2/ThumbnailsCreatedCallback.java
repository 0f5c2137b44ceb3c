/*
 * Finishes thumbnail creation once a video decoder worker is ready. It builds the clip thumbnails
 * from the worker's video info into the given list, hides the wait indicator, raises the shared
 * stop flag and then calls the completion callback. The flag is a BooleanRef shared with the code
 * that created this callback, so that code sees the change too.
 */
package app.media2;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import app.render.BackgroundWorker;
import app.render.VideoFrameSource;

public final class ThumbnailsCreatedCallback implements Function0 {
    public final MainFragment fragment;
    public final BackgroundWorker videoDecoderLooper;
    public final ArrayList vidThumbnails;
    public final BooleanRef stopThumbnailsCreation;
    public final Function0 onCreated;

    public ThumbnailsCreatedCallback(MainFragment fragment, BackgroundWorker videoDecoderLooper, ArrayList vidThumbnails, BooleanRef stopThumbnailsCreation, Function0 onCreated) {
        this.fragment = fragment;
        this.videoDecoderLooper = videoDecoderLooper;
        this.vidThumbnails = vidThumbnails;
        this.stopThumbnailsCreation = stopThumbnailsCreation;
        this.onCreated = onCreated;
    }

    @Override
    public final Object invoke() {
        BaseFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BackgroundWorker looper = this.videoDecoderLooper;
        Intrinsics.checkNotNullParameter(looper, "$videoDecoderLooper");
        ArrayList vidThumbnails = this.vidThumbnails;
        Intrinsics.checkNotNullParameter(vidThumbnails, "$vidThumbnails");
        BooleanRef stopThumbnailsCreation = this.stopThumbnailsCreation;
        Intrinsics.checkNotNullParameter(stopThumbnailsCreation, "$stopThumbnailsCreation");
        Function0 onCreated = this.onCreated;
        Intrinsics.checkNotNullParameter(onCreated, "$onCreated");
        VideoEditorViewModel viewModel = this$0.getMainActivity().getViewModel();
        VideoFrameSource host = looper.host;
        // The worker must already hold its video source; a null host throws before anything is
        // built.
        Intrinsics.checkNotNull(host);
        viewModel.buildThumbnails(host.toVideoInfo(), vidThumbnails);
        this$0.getMainActivity().hidePleaseWait();
        // The flag is raised before onCreated runs, so that callback already sees creation as
        // stopped.
        stopThumbnailsCreation.element = true;
        onCreated.invoke();
        return Unit.INSTANCE;
    }
}
