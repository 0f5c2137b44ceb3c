/*
 * Runnable wrapper that defers a CallbackTask: each run builds a fresh CallbackTask for the same
 * worker and code and runs it on whatever thread runs this.
 */
package app.render;

/**
 * Posted by the decoding tasks to report to the worker's owner; code has the meaning it has in
 * CallbackTask (2 cancel, 3 deliver the frame bitmap, 6 and 7 busy on and off).
 */
public final class WorkerCallback implements Runnable {
    public final BackgroundWorker worker;
    public final int code;

    public WorkerCallback(BackgroundWorker worker, int code) {
        this.worker = worker;
        this.code = code;
    }

    @Override
    public void run() {
        new CallbackTask(worker, code).run();
    }
}
