/*
 * Untyped holder: all five fields are plain Objects that start null, so readers must cast them.
 */
package tasks;

/**
 * What a clip's gain computation reports to: its view model, progress counter, progress listener,
 * the clip itself and the callback run once every clip has its gains.
 */
public final class ClipTask {
    public Object viewModel;
    public Object progress;
    public Object listener;
    public Object clip;
    public Object onDone;
}
