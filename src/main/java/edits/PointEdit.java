/*
 * Records one point move for undo and redo; both directions go through EditablePath.movePoint with
 * the same index and one of the two stored points.
 */
package edits;

import android.graphics.PointF;

import app.shape.EditablePath;
import app.soundtrack.coroutines2.SoundTask;

/**
 * One point of a shape dragged from oldPoint to newPoint; the caller fills both in. Undo puts the
 * point back at oldPoint and redo at newPoint, rebuilding the shape's outline and path each time.
 */
public final class PointEdit extends SoundTask {
    public final EditablePath shape;
    public final int index;
    /**
     * Both points start at (0, 0), so they must be filled in before the edit is first undone or
     * redone.
     */
    public final PointF oldPoint = new PointF();
    public final PointF newPoint = new PointF();

    public PointEdit(EditablePath shape, int index) {
        this.shape = shape;
        this.index = index;
    }

    @Override
    public void acquire() {
        EditablePath.movePoint(shape, index, newPoint);
    }

    @Override
    public void release() {
        EditablePath.movePoint(shape, index, oldPoint);
    }
}
