/*
 * Records one shape translation for undo and redo: acquire applies the offset again and release
 * applies its exact negation, so a redo followed by an undo leaves the shape where it started.
 */
package edits;

import app.shape.EditablePath;
import app.soundtrack.coroutines2.SoundTask;

/**
 * A shape moved by (dx, dy). Recorded after the drag has moved it, so undo moves it back and redo
 * moves it again.
 */
public final class MoveEdit extends SoundTask {
    public final EditablePath shape;
    public final float dx;
    public final float dy;

    public MoveEdit(EditablePath shape, float dx, float dy) {
        this.shape = shape;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void acquire() {
        shape.translate(dx, dy, true);
    }

    @Override
    public void release() {
        shape.translate(-dx, -dy, true);
    }
}
