/*
 * Records a resize of several shapes as two lists of detached copies, one per entry of paths and
 * in the same order: after holds the finished shapes and before the rebuilt starting shapes. Undo
 * and redo both go through apply, which copies one list's state back into the live shapes, and
 * dispose clears the copies once the edit is dropped.
 */
package edits;

import android.graphics.PointF;
import android.graphics.RectF;

import app.shape.EditablePath;
import app.soundtrack.coroutines2.SoundTask;
import app.ui.AppUtilsKt;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

/**
 * The selected shapes resized with the selection handles. Recorded once the drag has ended, so the
 * shapes already hold the new size: their copies are taken as the state to redo, and the state to
 * undo is rebuilt from each shape's backShape (its baseline in the initial rect) at the rect and
 * rotation the drag started from, the same way the selection rebuilds a shape while resizing.
 */
public final class ResizeEdit extends SoundTask {
    public final MainActivity activity;
    public final ArrayList<EditablePath> paths;
    public final RectF iniRect;
    public final RectF startRect;
    public final RectF frame;
    public final float startRotation;
    public final float strokeScale;
    private final ArrayList<EditablePath> before = new ArrayList<>();
    private final ArrayList<EditablePath> after = new ArrayList<>();

    public ResizeEdit(MainActivity activity, ArrayList<EditablePath> paths, RectF iniRect, RectF startRect, RectF frame,
                      float startRotation, float strokeScale) {
        this.activity = activity;
        this.paths = paths;
        this.iniRect = iniRect;
        this.startRect = startRect;
        this.frame = frame;
        this.startRotation = startRotation;
        this.strokeScale = strokeScale;
        // Offset and scale from the baseline rect to the start rect; e.g. iniRect (0, 0, 100, 50)
        // and startRect (20, 10, 220, 110) give dx 20, dy 10 and sx = sy = 2.
        float dx = startRect.left - iniRect.left;
        float dy = startRect.top - iniRect.top;
        float sx = startRect.width() / iniRect.width();
        float sy = startRect.height() / iniRect.height();
        PointF center = AppUtilsKt.rectCenter(startRect);
        for (EditablePath path : paths) {
            after.add(path.createCopy(false));
            EditablePath start = path.createCopy(false);
            EditablePath base = path.backShape;
            // Without a backShape the undo state stays a plain copy of the finished shape, so
            // undoing leaves that shape unchanged.
            if (base != null) {
                start.copyPoints(base);
                start.relative = base.relative;
                start.resizeTo(sx, sy, iniRect);
                start.translate(dx, dy, false);
                // Rotation is zeroed first so the baseline's own rotation is added only once.
                start.rotation = 0.0f;
                EditablePath.scaleAbout(start, startRotation, center, 8);
                start.rotation = startRotation + base.rotation;
                // The border grows with the mean of the two scales: with sx 2 and sy 2, a baseline
                // width of 3 becomes 6.
                start.setBorderWidth(((sx + sy) / 2.0f) * base.borderWidth);
            }
            before.add(start);
        }
    }

    /**
     * Relies on states holding one copy per shape at the same index, which the constructor keeps
     * by adding exactly one entry to each list per path.
     */
    private void apply(ArrayList<EditablePath> states) {
        for (int i = 0; i < paths.size(); i++) {
            EditablePath path = paths.get(i);
            EditablePath state = states.get(i);
            path.copyPoints(state);
            path.relative = state.relative;
            path.rotation = state.rotation;
            path.setBorderWidth(state.borderWidth);
            // Outline and path are rebuilt only after points, relative, rotation and border width
            // have all been copied from the stored state.
            path.rebuildOutline();
            path.updatePath(path.path, true, path.relative);
        }
    }

    @Override
    public void acquire() {
        apply(after);
    }

    @Override
    public void release() {
        apply(before);
        for (EditablePath path : paths) {
            // Undo also sets each shape's newStrokeScale to the strokeScale given when the edit
            // was recorded.
            path.newStrokeScale = strokeScale;
        }
    }

    @Override
    public void dispose() {
        for (EditablePath state : before) {
            state.clear();
        }
        for (EditablePath state : after) {
            state.clear();
        }
        before.clear();
        after.clear();
    }
}
