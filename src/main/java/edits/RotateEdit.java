/*
 * Records one rotation of a shape for undo and redo; both directions call EditablePath.scaleAbout
 * with the same center and mode, differing only in the sign of angle.
 */
package edits;

import android.graphics.PointF;

import app.shape.EditablePath;
import app.soundtrack.coroutines2.SoundTask;

/**
 * A shape turned by angle radians about center. Undo turns it back by the same angle and redo
 * turns it again; each turn adds to the shape's rotation and rebuilds its path.
 */
public final class RotateEdit extends SoundTask {
    public final EditablePath shape;
    public final float angle;
    /**
     * Held by reference: changing this point after the edit is recorded changes the pivot that
     * undo and redo turn about.
     */
    public final PointF center;

    public RotateEdit(EditablePath shape, float angle, PointF center) {
        this.shape = shape;
        this.angle = angle;
        this.center = center;
    }

    @Override
    public void acquire() {
        // 12: start from the current rotation and rebuild the path afterwards.
        EditablePath.scaleAbout(shape, angle, center, 12);
    }

    @Override
    public void release() {
        EditablePath.scaleAbout(shape, -angle, center, 12);
    }
}
