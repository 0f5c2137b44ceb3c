package app.soundtrack.coroutines2;

/**
 * One undoable edit in the view model's history. The view model keeps the done edits and the
 * undone ones in two lists: undoing moves an edit from the first to the second and calls release,
 * redoing moves it back and calls acquire. An edit that falls out of the history, or is dropped
 * because a new edit cleared the undone ones, is disposed.
 */
public abstract class SoundTask {
    /** Applies the edit again after it was undone. */
    public abstract void acquire();

    /** Reverts the edit. */
    public abstract void release();

    /** Lets go of what the edit holds; it is never applied or reverted after this. */
    public void dispose() {
    }
}
