/*
 * Drives interactive move, resize and rotate of the selected paths on the editor canvas.
 * beginResize loads paths into the fragment's selection list and records the initial rectangle,
 * current rectangle and rotation in the shared selector state. applyResize then rebuilds every
 * path from its backShape snapshot, made by resizePaths, so each update starts from the same
 * snapshot rather than from the previous result. Rectangles are kept in units of emptyRect's
 * shorter side; computeHandles converts them to screen coordinates through CornerUpdater.
 * removeSelected and getActivePaths delete the selected path from whichever list holds it, with an
 * optional undo record.
 */
package app.shape;

import app.media.ClickAction;

import app.soundtrack.coroutines2.UndoAction;

import app.ui.AppUtilsKt;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectionManager {

    public final MainActivity activity;
    public final VideoPlayerScreen renderView;
    public float startRotation;
    /**
     * These drag points are captured by initDrag in pixels relative to emptyRect's top-left.
     * Resize and move use the offset of lastPoint from touchPoint; rotation uses the angles of
     * downPoint and touchPoint about the rectangle's center.
     */
    public final PointF downPoint = new PointF();
    public final PointF lastPoint = new PointF();
    public final PointF touchPoint = new PointF();
    /**
     * Twenty floats allocated by computeHandles on first use, holding handle i at indices 2i and
     * 2i + 1. CornerUpdater writes into this array.
     */
    public float[] coords;

    public int activeIndex = -1;

    public float zoom = 1.0f;
    /**
     * Number of the dragged handle: 0–7 resize edges and corners, 8 moves the rectangle, and any
     * other value rotates it; -1 means no handle.
     */
    public int handleIndex = -1;
    /**
     * Rectangle and rotation at drag start; applyResize restarts from them on every call.
     */
    public final RectF startRect = new RectF();
    public final PointF tempPoint = new PointF();

    public SelectionManager(MainActivity activity, VideoPlayerScreen renderView) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(renderView, "renderView");
        this.activity = activity;
        this.renderView = renderView;
    }

    /**
     * Gives every path a fresh backShape for the given rectangles and angle. This must run before
     * applyResize, which throws if a selected path has no backShape.
     */
    public static void resizePaths(List paths, RectF iniResizeRectF, RectF currResizeRectF, float angle) {
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(iniResizeRectF, "iniResizeRectF");
        Intrinsics.checkNotNullParameter(currResizeRectF, "currResizeRectF");
        PathResizer pathResizer = new PathResizer(angle, currResizeRectF, iniResizeRectF);
        for (Object obj : paths) {
            pathResizer.invoke(obj);
        }
    }

    /**
     * Unlinks and drops every selected path, clears the fragment's selecting flag, and redraws.
     */
    public static void clearSelection(SelectionManager selectionManager) {
        VideoPlayerScreen videoPlayerScreen = selectionManager.renderView;
        Iterator it = selectionManager.getPathList().iterator();
        while (it.hasNext()) {
            ((EditablePath) it.next()).clearLinks();
        }
        selectionManager.getPathList().clear();
        videoPlayerScreen.getFragment().getClass();
        videoPlayerScreen.getFragment().selecting = false;
        selectionManager.renderView.invalidate();
    }

    public final void removeSelected(boolean saveHistory) {
        VideoPlayerScreen videoPlayerScreen = this.renderView;
        // Nothing is removed when there is no selected path, but the view is still invalidated.
        if (videoPlayerScreen.getFragment().selectedPath != null) {
            clearSelection(this);
            // This is the same list object that the selected path lives in, so removing from it
            // edits the model directly.
            List activePaths = getActivePaths();
            if (saveHistory) {
                EditablePath editablePath = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath);
                ArrayList activePaths2 = getActivePaths();
                EditablePath editablePath2 = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath2);
                int iIndexOf = activePaths.indexOf(editablePath2);
                // The undo record takes the path's index before removal so that the path can be
                // restored in place.
                UndoAction undoAction = new UndoAction(editablePath, activePaths2, iIndexOf);
                this.activity.getViewModel().recycleTask(undoAction);
            }
            EditablePath editablePath3 = videoPlayerScreen.getFragment().selectedPath;
            Intrinsics.checkNotNull(editablePath3);
            activePaths.remove(editablePath3);
            // selectedPath is cleared last because getActivePaths reads it to choose the list.
            videoPlayerScreen.getFragment().selectedPath = null;
        }
        videoPlayerScreen.invalidate();
    }

    /**
     * Returns the children of the selected path's linked shape when one exists, otherwise the view
     * model's global path list.
     */
    public final ArrayList getActivePaths() {
        VideoPlayerScreen videoPlayerScreen = this.renderView;
        if (videoPlayerScreen.getFragment().selectedPath != null) {
            EditablePath editablePath = videoPlayerScreen.getFragment().selectedPath;
            Intrinsics.checkNotNull(editablePath);
            if (editablePath.hasLinkedShape()) {
                EditablePath editablePath2 = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath2);
                EditablePath editablePath3 = editablePath2.linkedShape;
                Intrinsics.checkNotNull(editablePath3);
                ArrayList arrayList = editablePath3.children;
                Intrinsics.checkNotNull(arrayList);
                return arrayList;
            }
        }
        return this.activity.getViewModel().globalPaths;
    }

    // Screen positions as x/y pairs: eight resize handles, the center and the rotation handle.
    public final float[] computeHandles() {
        int bgColor = VideoEditorViewModel.bgColor;
        // Rectangle coordinates are multiples of emptyRect's shorter side; for example, a 1080 ×
        // 1920 rectangle gives a factor of 1080.
        float fMin = Math.min(VideoEditorViewModel.emptyRect.width(), VideoEditorViewModel.emptyRect.height());
        RectF rectF = getSelectionState().currRect;
        float fCenterX = rectF.centerX();
        float fCenterY = rectF.centerY();
        if (this.coords == null) {
            this.coords = new float[20];
        }
        Ref.FloatRef floatRef = new Ref.FloatRef();
        floatRef.element = Float.POSITIVE_INFINITY;
        Ref.FloatRef floatRef2 = new Ref.FloatRef();
        floatRef2.element = Float.NEGATIVE_INFINITY;
        // The maximum-x reference starts at negative infinity and the minimum-y reference at
        // positive infinity, so the first point written sets both.
        CornerUpdater cornerUpdater = new CornerUpdater(this, fCenterX, fCenterY, fMin, floatRef2, floatRef);
        // Pairs 0–7 are top-left, top-center, top-right, left-center, right-center, bottom-left,
        // bottom-center and bottom-right, and pair 8 is the center. These are the handle numbers
        // that applyResize switches on.
        cornerUpdater.invoke(rectF.left, rectF.top, 0, 1);
        cornerUpdater.invoke(rectF.centerX(), rectF.top, 2, 3);
        cornerUpdater.invoke(rectF.right, rectF.top, 4, 5);
        cornerUpdater.invoke(rectF.left, rectF.centerY(), 6, 7);
        cornerUpdater.invoke(rectF.right, rectF.centerY(), 8, 9);
        cornerUpdater.invoke(rectF.left, rectF.bottom, 10, 11);
        cornerUpdater.invoke(rectF.centerX(), rectF.bottom, 12, 13);
        cornerUpdater.invoke(rectF.right, rectF.bottom, 14, 15);
        cornerUpdater.invoke(rectF.centerX(), rectF.centerY(), 16, 17);
        float handleWidth = VideoEditorViewModel.handleWidth * 2;
        float f2 = floatRef2.element + handleWidth;
        float f3 = floatRef.element + handleWidth;
        float[] fArr = this.coords;
        Intrinsics.checkNotNull(fArr);
        fArr[18] = f2;
        float[] fArr2 = this.coords;
        Intrinsics.checkNotNull(fArr2);
        fArr2[19] = f3;
        float[] fArr3 = this.coords;
        Intrinsics.checkNotNull(fArr3);
        fArr3[18] = -1024.0f;
        float[] fArr4 = this.coords;
        Intrinsics.checkNotNull(fArr4);
        return fArr4;
    }

    public final ArrayList<EditablePath> getPathList() {
        return this.renderView.getFragment().paths;
    }

    public final SelectorState getSelectionState() {
        return this.renderView.getFragment().selectorState;
    }

    /**
     * Requires handleIndex to be 0–9, since it reads the handle array at 2 × handleIndex. It sets
     * all three drag points to that handle's position and records the rectangle and rotation that
     * applyResize restarts from.
     */
    public final void initDrag() {
        float[] fArrComputeHandles = computeHandles();
        int i = this.handleIndex;
        float f = fArrComputeHandles[i * 2];
        int bgColor = VideoEditorViewModel.bgColor;
        float f3 = f - VideoEditorViewModel.emptyRect.left;
        float f4 = fArrComputeHandles[(i * 2) + 1] - VideoEditorViewModel.emptyRect.top;
        this.downPoint.set(f3, f4);
        this.lastPoint.set(f3, f4);
        this.touchPoint.set(f3, f4);
        this.startRect.set(getSelectionState().currRect);
        this.startRotation = getSelectionState().rotation;
    }

    public final void reorderPaths(List paths) {
        Intrinsics.checkNotNullParameter(paths, "paths");
        Ref.IntRef intRef = new Ref.IntRef();
        // The reference id is the first path's newColorId; an empty list or a value of -1 becomes
        // -2.
        intRef.element = paths.size() > 0 ? ((EditablePath) paths.get(0)).newColorId : -1;
        if (intRef.element == -1) {
            intRef.element = -2;
        }
        Iterator it = paths.iterator();
        boolean z = false;
        while (true) {
            if (it.hasNext()) {
                if (((EditablePath) it.next()).newColorId != intRef.element) {
                    break;
                }
            } else {
                z = true;
                break;
            }
        }
        Ref.IntRef intRef2 = new Ref.IntRef();
        // One ClickAction, holding the reference id and a fresh shared IntRef, visits every global
        // path, each path's children before the path itself.
        ClickAction clickAction = new ClickAction(intRef, 8, intRef2);
        for (EditablePath editablePath : (ArrayList<EditablePath>) this.activity.getViewModel().globalPaths) {
            ArrayList arrayList = editablePath.children;
            if (arrayList != null) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    clickAction.invoke(it2.next());
                }
            }
            clickAction.invoke(editablePath);
        }
        if (z) {
            paths.size();
        }
    }

    public final void applyResize() {
        // Expresses the drag in the rectangle's unrotated frame. lastPoint is rotated about
        // touchPoint by the negative selection rotation into tempPoint, and the offset is divided
        // by fMin to get normalized units.
        AppUtilsKt.rotatePoint(this.lastPoint, this.tempPoint, this.touchPoint.x, this.touchPoint.y, -getSelectionState().rotation);
        float fMin = Math.min(VideoEditorViewModel.emptyRect.width(), VideoEditorViewModel.emptyRect.height()) / 1.0f;
        PointF pointF = this.tempPoint;
        PointF pointF2 = this.touchPoint;
        float f2 = pointF.x;
        float f3 = pointF2.x;
        float f4 = (f2 - f3) / fMin;
        float f5 = (pointF.y - pointF2.y) / fMin;
        RectF rectF = getSelectionState().currRect;
        RectF rectF2 = this.startRect;
        // Each call restarts from startRect, so the offset counts as the whole drag, not a
        // per-event step.
        rectF.set(rectF2);
        switch (this.handleIndex) {
            case 0:
                getSelectionState().currRect.top += f5;
                getSelectionState().currRect.left += f4;
                break;
            case 1:
                getSelectionState().currRect.top += f5;
                break;
            case 2:
                getSelectionState().currRect.right += f4;
                getSelectionState().currRect.top += f5;
                break;
            case 3:
                getSelectionState().currRect.left += f4;
                break;
            case 4:
                getSelectionState().currRect.right += f4;
                break;
            case 5:
                getSelectionState().currRect.left += f4;
                getSelectionState().currRect.bottom += f5;
                break;
            case 6:
                getSelectionState().currRect.bottom += f5;
                break;
            case 7:
                // Keeps startRect's aspect ratio. For example, with a 0.4 × 0.2 start, ratio 2, dx
                // 0.1 and dy 0.05, the mean 0.075 extends right by 0.075 and bottom by 0.0375.
                float fWidth = rectF2.width() / rectF2.height();
                float f6 = (f4 + f5) / 2.0f;
                getSelectionState().currRect.right += f6;
                getSelectionState().currRect.bottom += f6 / fWidth;
                break;
            case 8:
                RectF rectF3 = getSelectionState().currRect;
                PointF pointF3 = this.lastPoint;
                float f7 = pointF3.x;
                PointF pointF4 = this.touchPoint;
                // The center handle moves the rectangle by the raw drag offset, without unrotating
                // it.
                rectF3.offset((f7 - pointF4.x) / fMin, (pointF3.y - pointF4.y) / fMin);
                break;
            default:
                float fCenterX = getSelectionState().currRect.centerX() * fMin;
                float fCenterY = getSelectionState().currRect.centerY() * fMin;
                PointF pointF5 = this.touchPoint;
                float f8 = pointF5.x;
                PointF pointF6 = this.downPoint;
                // Takes the angle swept from downPoint to touchPoint about the rectangle's center
                // in pixels, rounds it to whole degrees, and converts it back to radians. For
                // example, 0.5 rad is 28.65°, which rounds to 29° and becomes about 0.506 rad.
                float fRint = (((float) Math.rint(AppUtilsKt.radiansToDegrees(-((float) Math.atan2(pointF6.y - fCenterY, pointF6.x - fCenterX)) - (-((float) Math.atan2(pointF5.y - fCenterY, f8 - fCenterX)))))) / 180.0f) * 3.1415927f;
                getSelectionState().rotation = this.startRotation + fRint;
                break;
        }
        // For handles below 8, including -1, the new center is rotated about startRect's center by
        // the current rotation, carrying the unrotated resize into the rotated frame. Inverted
        // edges are then swapped so that width and height stay non-negative.
        if (this.handleIndex < 8) {
            this.tempPoint.set(getSelectionState().currRect.centerX(), getSelectionState().currRect.centerY());
            AppUtilsKt.rotatePoint(this.tempPoint, rectF2.centerX(), rectF2.centerY(), getSelectionState().rotation);
            getSelectionState().currRect.offsetTo(this.tempPoint.x - (getSelectionState().currRect.width() / 2.0f), this.tempPoint.y - (getSelectionState().currRect.height() / 2.0f));
            if (getSelectionState().currRect.left > getSelectionState().currRect.right) {
                float f9 = getSelectionState().currRect.left;
                getSelectionState().currRect.left = getSelectionState().currRect.right;
                getSelectionState().currRect.right = f9;
            }
            if (getSelectionState().currRect.top > getSelectionState().currRect.bottom) {
                float f10 = getSelectionState().currRect.top;
                getSelectionState().currRect.top = getSelectionState().currRect.bottom;
                getSelectionState().currRect.bottom = f10;
            }
        }
        // Rebuilds each selected path from its snapshot: restore points, resize by current over
        // initial size about iniRect, shift by the change in top-left, pass the rotation and
        // current center to scaleAbout, add the snapshot's own rotation, and scale the border by
        // the mean factor. iniRect needs non-zero width and height for these factors to be finite.
        Iterator it = getPathList().iterator();
        while (it.hasNext()) {
            EditablePath path = (EditablePath) it.next();
            float f11 = getSelectionState().currRect.left - getSelectionState().iniRect.left;
            float f12 = getSelectionState().currRect.top - getSelectionState().iniRect.top;
            float fWidth2 = getSelectionState().currRect.width() / getSelectionState().iniRect.width();
            float fHeight = getSelectionState().currRect.height() / getSelectionState().iniRect.height();
            AppUtilsKt.rectCenter(getSelectionState().currRect, this.tempPoint);
            EditablePath editablePath = path.backShape;
            Intrinsics.checkNotNull(editablePath);
            path.copyPoints(editablePath);
            path.relative = editablePath.relative;
            path.resizeTo(fWidth2, fHeight, getSelectionState().iniRect);
            path.translate(f11, f12, false);
            path.rotation = 0.0f;
            EditablePath.scaleAbout(path, getSelectionState().rotation, this.tempPoint, 8);
            path.rotation = getSelectionState().rotation + editablePath.rotation;
            path.rebuildOutline();
            path.setBorderWidth(((fWidth2 + fHeight) / 2.0f) * editablePath.borderWidth);
            path.updatePath(path.path, true, path.relative);
        }
    }

    /**
     * Starts a resize session by replacing the selection with paths and storing both rectangles
     * and the rotation. It then runs one applyResize with no drag, so the paths take their
     * transformed form right away.
     */
    public final void beginResize(List paths, RectF iniResizeRectF, RectF currResizeRectF, float rotation) {
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(iniResizeRectF, "iniResizeRectF");
        Intrinsics.checkNotNullParameter(currResizeRectF, "currResizeRectF");
        getPathList().clear();
        this.renderView.getFragment().selecting = true;
        getPathList().addAll(paths);
        getSelectionState().iniRect.set(iniResizeRectF);
        getSelectionState().currRect.set(currResizeRectF);
        getSelectionState().rotation = rotation;
        // Only when the first path's newColorId is not -1 does every selected path get
        // newStrokeScale set to the rotation value.
        if (!paths.isEmpty() && ((EditablePath) paths.get(0)).newColorId != -1) {
            Iterator it = getPathList().iterator();
            while (it.hasNext()) {
                ((EditablePath) it.next()).newStrokeScale = rotation;
            }
        }
        // handleIndex is set to 0 only so that initDrag reads a real handle. Resetting it to -1
        // sends applyResize to the rotation branch, where downPoint and touchPoint coincide, so
        // the rotation and center stay as given while the path loop applies them.
        this.handleIndex = 0;
        initDrag();
        this.handleIndex = -1;
        applyResize();
    }
}
