/*
 * Brings a worker's frame source to a requested time by decoding until the source's last position
 * equals its pending one. pendingUs is re-read on every pass, so a newer value written there while
 * decoding becomes the next target. When notify is set, WorkerCallback kinds 6 and 7 are posted to
 * the main handler before and after the loop.
 */
package app.render;

import android.os.Handler;

public final class SeekTask implements Runnable {

    public final BackgroundWorker owner;

    public final long time;

    public final boolean keyFrame;

    public final boolean notify;

    public SeekTask(BackgroundWorker owner, long time, boolean keyFrame, boolean notify) {
        this.owner = owner;
        this.time = time;
        this.keyFrame = keyFrame;
        this.notify = notify;
    }

    @Override
    public final void run() {
        BackgroundWorker worker = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "this$0");
        VideoFrameSource frameSource = worker.host;
        if (frameSource == null) {
            return;
        }
        // Recorded before the checks below, so even a run that decodes nothing leaves this time as
        // the pending one.
        frameSource.pendingUs = time;
        VideoFrameSource.stopRequested = false;
        // Already at this time: only WorkerCallback kind 3 is posted, on the worker handler, and
        // nothing is decoded.
        if (frameSource.lastSeekUs == time) {
            worker.workerHandler.post(new WorkerCallback(worker, 3));
            return;
        }

        // paused is set during each decode below, so a run that finds it set only records
        // pendingUs.
        if (!frameSource.paused) {
            Handler handler = worker.mainHandler;
            if (notify) {
                handler.post(new WorkerCallback(worker, 6));
            }
            VideoFrameSource.decodeFailed = false;
            long initialLastSeekUs = frameSource.lastSeekUs;

            // Keep decoding while the latest requested position has not been reached
            while (frameSource.lastSeekUs != frameSource.pendingUs && !VideoFrameSource.decodeFailed) {
                initialLastSeekUs = frameSource.lastSeekUs;
                frameSource.paused = true;
                frameSource.decodeFrame(frameSource.pendingUs, keyFrame);
                frameSource.paused = false;

                // A decode that leaves lastSeekUs unchanged ends the loop, so a position that
                // cannot be reached does not spin forever.
                if (initialLastSeekUs == frameSource.lastSeekUs) {
                    break;
                }
            }
            if (notify) {
                handler.post(new WorkerCallback(worker, 7));
            }
        }
    }
}
