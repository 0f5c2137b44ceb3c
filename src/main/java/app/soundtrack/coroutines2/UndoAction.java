/*
 * Undoable removal of one path from a shared list: acquire removes it by equality and release
 * reinserts it at its recorded index.
 */
package app.soundtrack.coroutines2;

import java.util.ArrayList;

import app.shape.EditablePath;

/**
 * Removing a path from a list of paths. Undo puts the path back at the index it had, redo removes
 * it again.
 */
public final class UndoAction extends SoundTask {
    public final EditablePath path;
    public final ArrayList paths;
    /**
     * Must lie between 0 and the list size when release runs, or add throws
     * IndexOutOfBoundsException.
     */
    public final int index;

    public UndoAction(EditablePath path, ArrayList paths, int index) {
        this.path = path;
        this.paths = paths;
        this.index = index;
    }

    @Override
    public void acquire() {
        // Removes only the first element equal to path, and does nothing when it is absent.
        paths.remove(path);
    }

    @Override
    public void release() {
        paths.add(index, path);
    }
}
