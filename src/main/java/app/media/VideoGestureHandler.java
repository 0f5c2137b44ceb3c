/*
 * Turns touches on one view into edits and navigation on a VideoPlayerScreen: panning, flinging
 * and pinch-zooming the frame rectangle VideoEditorViewModel.emptyRect, resizing the subjects
 * area, moving, rotating or reshaping the selected EditablePath, dragging gradient stops, and
 * telling single taps from double taps. The constructor wires a TouchGestureDetector and a
 * ScaleGestureDetector to this object and installs a TouchHandler on the view. onDown records what
 * the finger grabbed in the SelectionManager indices, selectedIndex and dragMode, and onScroll
 * reads those values to pick the edit, so each drag depends on the onDown before it. The flags
 * ignoreNextScroll, scrolling, scrollPending and scaling carry state between callbacks.
 * MainActivity.mediaLoaded switches between subjects-area editing and shape editing.
 */
package app.media;

import app.audio.editor.CallbackRunner;
import app.picker.TouchHandler;
import app.render.ResultTask;
import app.shape.EditablePath;
import app.shape.GradientPaint;
import app.shape.SelectionManager;
import app.shape.TextElement;
import app.input.TouchGestureDetector;
import app.ui.AppUtilsKt;
import app.util.ArithmeticUtils;
import kotlin.internal.ProgressionUtilKt;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class VideoGestureHandler implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Set by onDown so that onScroll drops the first scroll callback of every gesture.
     */
    public boolean ignoreNextScroll;
    /**
     * Every callback casts this to VideoPlayerScreen, so a GestureTarget of any other type makes
     * those callbacks throw ClassCastException.
     */
    public final GestureTarget listener;
    /**
     * Finger span when the pinch began; onScale divides the current span by it to get the zoom
     * ratio.
     */
    public float startSpan;
    /**
     * Time of the last onDown; onSingleTapUp uses it to schedule the delayed single-tap action.
     */
    public long downTimeMillis;
    /**
     * Time and position of the last tap; a new tap within 0.2 s and within touchSlop on both axes
     * counts as a double tap.
     */
    public long lastTapTimeMillis;
    public float lastTapX;
    public float lastTapY;
    /**
     * Pixel distance used for double-tap matching, set to eight times a dimension resource.
     */
    public final int touchSlop;
    public float pendingTapX;
    public float pendingTapY;
    /**
     * Set to true in onDown and to false when a single tap is scheduled.
     */
    public boolean tapCandidate;
    public boolean scaling;
    public boolean scrolling;
    /**
     * Set on the first single-finger scroll of a gesture; onScaleBegin clears it and calls
     * commitEdits, so a drag cut short by a pinch is committed before zooming.
     */
    public boolean scrollPending;
    public final TouchGestureDetector touchGestureDetector;
    public final android.view.ScaleGestureDetector scaleDetector;
    public final android.os.Handler handler;
    /**
     * Run after a delay by onSingleTapUp when the tap is not a double tap.
     */
    public final ResultTask tapRunnable;

    public VideoGestureHandler(Context context, View targetView, GestureTarget listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        this.touchGestureDetector = new TouchGestureDetector(context, this);
        this.scaleDetector = new android.view.ScaleGestureDetector(context, this);
        // Delayed tap callbacks are posted to the main looper, so they run on the UI thread.
        this.handler = new android.os.Handler(Looper.getMainLooper());
        this.tapRunnable = new ResultTask(this, 4);
        this.touchSlop = context.getResources().getDimensionPixelSize(2131165387) * 8;
        targetView.setOnTouchListener(new TouchHandler(this, 2));
    }

    /**
     * Resets the grab state and hit-tests the touch to decide what the coming drag will edit. In
     * subjects-area mode it picks an edge; in editing mode a resize handle; otherwise the selected
     * shape's center, points or rotator. It then seeds the drag anchors from the grabbed point. It
     * always returns true so the detector keeps sending the gesture's events.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        this.scrolling = false;
        this.ignoreNextScroll = true;
        this.downTimeMillis = System.currentTimeMillis();
        this.tapCandidate = true;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
        // Clearing all three indices first means a touch that hits nothing leaves onScroll in pan
        // mode.
        videoPlayerScreen.getCa().activeIndex = -1;
        videoPlayerScreen.getCa().handleIndex = -1;
        videoPlayerScreen.selectedIndex = -1;
        if (MainActivity.mediaLoaded) {
            MainActivity mainActivity = videoPlayerScreen.activity;
            if (mainActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // Grab radius of 20 dp around each edge midpoint; with density 3 that is 60 px.
            int dpToPx = AppUtilsKt.dpToPxInt(20, mainActivity);
            RectF rectF2 = videoPlayerScreen.subjectsArea;
            float f = dpToPx;
            // 1..4: top, left, right, bottom edge grabbed; 0: none
            int i = VideoPlayerScreen.distance(x, y, rectF2.centerX(), rectF2.top) <= f ? 1 : VideoPlayerScreen.distance(x, y, rectF2.left, rectF2.centerY()) <= f ? 2 : VideoPlayerScreen.distance(x, y, rectF2.right, rectF2.centerY()) <= f ? 3 : VideoPlayerScreen.distance(x, y, rectF2.centerX(), rectF2.bottom) <= f ? 4 : 0;
            videoPlayerScreen.dragMode = i;
            if (i != 0) {
                // Gives visual feedback only when an edge was actually grabbed.
                videoPlayerScreen.strokeColor = -16711681;
            }
        } else {
            if (videoPlayerScreen.getFragment().editing) {
                SelectionManager selectionManager = videoPlayerScreen.getCa();
                // The handles array holds x,y pairs, so the loop visits even indices only.
                float[] computeHandles = videoPlayerScreen.getCa().computeHandles();
                // Gives the last even index not above length - 1; for length 18 this is 16, and
                // for an empty array it is -1, which skips the loop and leaves no handle grabbed.
                int first = ProgressionUtilKt.getProgressionLastElement(0, computeHandles.length - 1, 2);
                int i2 = -1;
                if (first >= 0) {
                    int i3 = 0;
                    i2 = -1;
                    while (true) {
                        float f2 = computeHandles[i3];
                        float f3 = computeHandles[i3 + 1];
                        // Both axes must fall within handleWidth. The first matching pair wins,
                        // except that pair index 16 (handle 8) replaces any earlier match.
                        if (Math.abs(f2 - x) < VideoEditorViewModel.handleWidth && Math.abs(f3 - y) < VideoEditorViewModel.handleWidth && (i2 == -1 || i3 == 16)) {
                            i2 = i3 / 2;
                        }
                        if (i3 == first) {
                            break;
                        }
                        i3 += 2;
                    }
                }
                selectionManager.handleIndex = i2;
            } else {
                SelectionManager selectionManager2 = videoPlayerScreen.getCa();
                SelectionManager selectionManager3 = videoPlayerScreen.getCa();
                RectF rectF3 = VideoEditorViewModel.emptyRect;
                // Shape coordinates are measured from the frame's top-left corner.
                float f4 = x - rectF3.left;
                float f5 = y - rectF3.top;
                VideoPlayerScreen videoPlayerScreen2 = selectionManager3.renderView;
                int i2 = -1;
                // hit-test the shape's center, then its points, then the rotation handle
                if (videoPlayerScreen2.getFragment().selectedPath != null) {
                    EditablePath editablePath = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath);
                    // Shape coordinates are normalized by the shorter frame side. For an 800x600
                    // frame, min is 600, so a point at (0.5, 0.25) sits at (300, 150) px from the
                    // frame corner.
                    float min = Math.min(rectF3.width(), rectF3.height());
                    RectF rectF4 = editablePath.outRect;
                    float centerX = rectF4.centerX() * min;
                    float centerY = rectF4.centerY() * min;
                    float f6 = editablePath.handleRadius;
                    if (Math.abs(f4 - centerX) < f6 && Math.abs(f5 - centerY) < f6) {
                        // -2 marks the center; a point index 0..size-1 marks a vertex; -3 marks
                        // the rotator; -1 marks nothing.
                        i2 = -2;
                    } else {
                        int size = editablePath.points.size();
                        i2 = 0;
                        while (true) {
                            if (i2 >= size) {
                                i2 = -1;
                                break;
                            }
                            PointF handleHitTest = editablePath.getPointAt(i2);
                            float f7 = handleHitTest.x * min;
                            float f8 = handleHitTest.y * min;
                            if (Math.abs(f4 - f7) < f6 && Math.abs(f5 - f8) < f6) {
                                break;
                            }
                            i2++;
                        }
                        // The rotator is only tested when no vertex matched and rotation is
                        // allowed.
                        if (i2 == -1 && EditablePath.showRotator) {
                            PointF pointF = editablePath.tempPoint;
                            editablePath.getCornerInto(pointF);
                            float f9 = pointF.x * min;
                            float f10 = pointF.y * min;
                            if (Math.abs(f4 - f9) < f6 && Math.abs(f5 - f10) < f6) {
                                i2 = -3;
                            }
                        }
                    }
                }
                selectionManager2.activeIndex = i2;
            }
            if (videoPlayerScreen.getCa().activeIndex != -1) {
                EditablePath editablePath2 = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath2);
                SelectionManager selectionManager4 = videoPlayerScreen.getCa();
                // Uses the grabbed index, which can be -2 or -3 as well as a vertex index, to get
                // the anchor point.
                PointF handlePoint = editablePath2.getPointAt(selectionManager4.activeIndex);
                RectF rectF5 = VideoEditorViewModel.emptyRect;
                float min2 = Math.min(rectF5.width(), rectF5.height());
                float f11 = handlePoint.x * min2;
                float f12 = handlePoint.y * min2;
                // All three anchors start at the grabbed point in pixels, so the first scroll
                // measures its movement from there.
                selectionManager4.lastPoint.set(f11, f12);
                selectionManager4.downPoint.set(f11, f12);
                selectionManager4.touchPoint.set(f11, f12);
                // Rotation starts here. The shape is snapshotted so onScroll can rebuild from the
                // snapshot on every move instead of adding rotations together.
                if (selectionManager4.activeIndex == -3) {
                    EditablePath editablePath3 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath3);
                    EditablePath editablePath4 = editablePath3.backShape;
                    if (editablePath4 != null) {
                        // Any earlier snapshot is cleared before it is replaced.
                        editablePath4.clear();
                    }
                    editablePath3.backShape = editablePath3.createCopy(true);
                    EditablePath editablePath5 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath5);
                    RectF rectF6 = videoPlayerScreen.getFragment().frameHolder.current;
                    Intrinsics.checkNotNullParameter(rectF6, "outRectF");
                    float min3 = Math.min(rectF5.width(), rectF5.height());
                    // Fills the current frame bounds of the shape in normalized units.
                    editablePath5.computeBounds2(rectF6);
                    float f13 = editablePath5.handleRadius / min3;
                    // Thin bounds are padded by the handle radius on both sides. For example,
                    // radius 30 and min side 600 give 0.05, so a zero-width shape gets bounds 0.1
                    // wide.
                    if (rectF6.width() < f13) {
                        rectF6.left -= f13;
                        rectF6.right += f13;
                    }
                    if (rectF6.height() < f13) {
                        rectF6.top -= f13;
                        rectF6.bottom += f13;
                    }
                    // Stores the padded bounds as the saved frame.
                    videoPlayerScreen.getFragment().frameHolder.saved.set(videoPlayerScreen.getFragment().frameHolder.current);
                    // Both branches hide the rotator while the rotation drag is running.
                    if (videoPlayerScreen.getFragment().selectedPath != null) {
                        EditablePath.showRotator = false;
                    } else {
                        EditablePath.showRotator = false;
                    }
                    videoPlayerScreen.invalidate();
                    EditablePath editablePath6 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath6);
                    // The current rotation of the shape and of each child becomes the base the
                    // drag rotates from.
                    editablePath6.baseRotation = editablePath6.rotation;
                    EditablePath editablePath7 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath7);
                    ArrayList<EditablePath> arrayList = editablePath7.children;
                    if (arrayList != null) {
                        for (EditablePath editablePath8 : arrayList) {
                            editablePath8.baseRotation = editablePath8.rotation;
                        }
                    }
                }
            } else if (videoPlayerScreen.getCa().handleIndex != -1) {
                // A grabbed resize handle prepares its drag state here; onScroll then applies the
                // resize.
                videoPlayerScreen.getCa().initDrag();
            } else if (videoPlayerScreen.selectedIndex != -1) {
                EditablePath editablePath9 = videoPlayerScreen.getFragment().selectedPath;
                if (editablePath9 == null) {
                    return true;
                }
                EditablePath editablePath10 = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath10);
                GradientPaint gradientPaint = editablePath10.fillShader;
                Intrinsics.checkNotNull(gradientPaint);
                RectF rectF7 = VideoEditorViewModel.emptyRect;
                // Gets the on-screen positions of the gradient's control points as x,y pairs in
                // the same order as the stop indices.
                float[] transformPoints = gradientPaint.transformPoints(rectF7, editablePath9.getBounds(), editablePath9.outRect, editablePath9.getScaledRotation());
                int i4 = videoPlayerScreen.selectedIndex;
                // Stop i sits at entries 2i and 2i+1, made relative to the frame corner.
                float f14 = transformPoints[i4 * 2] - rectF7.left;
                float f15 = transformPoints[(i4 * 2) + 1] - rectF7.top;
                videoPlayerScreen.getCa().downPoint.set(f14, f15);
                videoPlayerScreen.getCa().lastPoint.set(f14, f15);
                videoPlayerScreen.getCa().touchPoint.set(f14, f15);
            }
            videoPlayerScreen.invalidate();
        }
        return true;
    }

    /**
     * Throws the frame with the fling velocity, but only when no shape point or handle is grabbed
     * and media is not loaded.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent2, "motionEvent1");
        VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
        if (videoPlayerScreen.getCa().activeIndex == -1 && videoPlayerScreen.getCa().handleIndex == -1 && !MainActivity.mediaLoaded) {
            OverScroller overScroller = videoPlayerScreen.scroller;
            if (overScroller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
            // Stops any running scroll first so the new fling starts from the frame's current
            // position.
            overScroller.forceFinished(true);
            OverScroller overScroller2 = videoPlayerScreen.scroller;
            if (overScroller2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
            RectF rectF = VideoEditorViewModel.emptyRect;
            // The limits keep at least edgeMargin of the frame on screen. For a 1000 px wide frame
            // and a margin of 50, left may range from -950 to the view width minus 50.
            overScroller2.fling((int) rectF.left, (int) rectF.top, (int) f, (int) f2, -((int) (rectF.width() - videoPlayerScreen.edgeMargin)), videoPlayerScreen.getWidth() - videoPlayerScreen.edgeMargin, -((int) (rectF.height() - videoPlayerScreen.edgeMargin)), videoPlayerScreen.getHeight() - videoPlayerScreen.edgeMargin);
            videoPlayerScreen.postInvalidateOnAnimation();
        }
        return true;
    }

    /**
     * Does nothing in subjects-area mode. Otherwise a text element under the finger is passed to
     * onTextSelected with true; if there is none, the raw position goes to onScreenLongPress. A
     * callback that is not set is skipped.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
        if (MainActivity.mediaLoaded) {
            return;
        }
        TextElement findSubjectAt = videoPlayerScreen.findSubjectAt(x, y);
        if (findSubjectAt != null) {
            Function2<? super TextElement, ? super Boolean, Unit> function2 = videoPlayerScreen.onTextSelected;
            if (function2 == null) {
                return;
            }
            function2.invoke(findSubjectAt, Boolean.TRUE);
            return;
        }
        Function2<? super Float, ? super Float, Unit> function22 = videoPlayerScreen.onScreenLongPress;
        if (function22 == null) {
            return;
        }
        function22.invoke(Float.valueOf(x), Float.valueOf(y));
    }

    /**
     * Resizes the frame around the pinch focus. The new scale is the span ratio times the zoom
     * saved in onScaleBegin; for example, startSpan 200, current span 300 and zoom 1.5 give 2.25.
     * The frame size is previewRect scaled by that value. startX/startY hold the focus in unscaled
     * frame coordinates, so the new left/top put that content point under the fingers.
     */
    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(android.view.ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        float currentSpan = (scaleGestureDetector.getCurrentSpan() / this.startSpan) * ((VideoPlayerScreen) this.listener).getCa().zoom;
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
        RectF rectF = VideoEditorViewModel.previewRect;
        float width = rectF.width() * currentSpan;
        float height = rectF.height() * currentSpan;
        float f = videoPlayerScreen.startX * currentSpan;
        float f2 = videoPlayerScreen.startY * currentSpan;
        float f3 = focusX - f;
        float f4 = focusY - f2;
        MainActivity mainActivity = videoPlayerScreen.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // The 20 dp margin in pixels; the frame may not move further off-screen than this.
        float f5 = 20 * mainActivity.getResources().getDisplayMetrics().density;
        int width2 = videoPlayerScreen.getWidth() - ((int) f5);
        int i = -(((int) height) - ((int) f5));
        int height2 = videoPlayerScreen.getHeight() - ((int) f5);
        int i2 = -(((int) width) - ((int) f5));
        float f6 = i2;
        // keep at least a small part of the frame on screen
        if (f3 < f6) {
            f3 = f6;
        } else if (f3 > width2) {
            f3 = width2;
        }
        float f7 = i;
        if (f4 < f7) {
            f4 = f7;
        } else if (f4 > height2) {
            f4 = height2;
        }
        RectF rectF2 = VideoEditorViewModel.emptyRect;
        rectF2.set(f3, f4, width + f3, height + f4);
        // Stores the scale that was actually applied, so the next pinch and tap zoom start from
        // it.
        VideoEditorViewModel.zoomScale = rectF2.width() / rectF.width();
        videoPlayerScreen.invalidate();
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(android.view.ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        if (this.scrollPending) {
            this.scrollPending = false;
            this.scrolling = false;
            ((VideoPlayerScreen) this.listener).commitEdits();
        }
        this.scaling = true;
        this.startSpan = scaleGestureDetector.getCurrentSpan();
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
        videoPlayerScreen.getCa().zoom = VideoEditorViewModel.zoomScale;
        videoPlayerScreen.animating = false;
        OverScroller overScroller = videoPlayerScreen.scroller;
        if (overScroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }
        overScroller.forceFinished(true);
        videoPlayerScreen.getCa().activeIndex = -1;
        videoPlayerScreen.getCa().handleIndex = -1;
        RectF rectF = VideoEditorViewModel.emptyRect;
        // Turns the focus into unscaled frame coordinates. With the frame left at 100, focus x 400
        // and zoomScale 2, startX becomes 150.
        videoPlayerScreen.startX = (focusX - rectF.left) / VideoEditorViewModel.zoomScale;
        videoPlayerScreen.startY = (focusY - rectF.top) / VideoEditorViewModel.zoomScale;
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(android.view.ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
        float currentSpan = scaleGestureDetector.getCurrentSpan();
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        this.scaling = false;
    }

    /**
     * Applies one drag step to whatever onDown grabbed. It returns early for the first callback of
     * each gesture, does nothing during a pinch, and reacts only to one-finger moves. distanceX/Y
     * are the previous minus the current position, so they are negated to get the finger's
     * movement in pixels.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent2, "motionEvent1");
        if (this.ignoreNextScroll) {
            this.ignoreNextScroll = false;
            return true;
        }
        if (this.scaling) {
            return false;
        }
        final boolean z = motionEvent2.getPointerCount() == 1;
        motionEvent2.getX();
        motionEvent2.getY();
        if (z) {
            if (!this.scrolling) {
                this.scrolling = true;
                this.scrollPending = true;
            }
            final float f3 = -f;
            final float f4 = -f2;
            VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
            // A grabbed shape part takes priority, then a resize handle, then a gradient stop,
            // then frame panning or subjects-area editing.
            if (videoPlayerScreen.getCa().activeIndex != -1) {
                // If the shape was deselected mid-drag, the grab is dropped and this step is
                // skipped.
                if (videoPlayerScreen.getFragment().selectedPath == null) {
                    videoPlayerScreen.getCa().activeIndex = -1;
                    return true;
                }
                videoPlayerScreen.moveSubjectsArea(f3, f4);
                EditablePath editablePath = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath);
                // When the grabbed point is the shape's movingHandle, dragging it moves the whole
                // shape, like dragging the center.
                final boolean z2 = editablePath.movingHandle == videoPlayerScreen.getCa().activeIndex;
                if (videoPlayerScreen.getCa().activeIndex == -2 || z2) {
                    // move the whole shape and its children
                    RectF rectF = VideoEditorViewModel.emptyRect;
                    float min = Math.min(rectF.width(), rectF.height());
                    if (z2) {
                        EditablePath editablePath2 = videoPlayerScreen.getFragment().selectedPath;
                        Intrinsics.checkNotNull(editablePath2);
                        EditablePath editablePath3 = videoPlayerScreen.getFragment().selectedPath;
                        Intrinsics.checkNotNull(editablePath3);
                        // The reference is the grabbed handle's point, in normalized units.
                        editablePath2.getPointInto(editablePath3.movingHandle, videoPlayerScreen.touchPoint);
                    } else {
                        EditablePath editablePath4 = videoPlayerScreen.getFragment().selectedPath;
                        Intrinsics.checkNotNull(editablePath4);
                        editablePath4.getPointInto(-2, videoPlayerScreen.touchPoint);
                    }
                    // The offset is the finger's normalized position minus the reference point, so
                    // the reference jumps to the finger. The same offset is applied to every
                    // child.
                    float x3 = (videoPlayerScreen.getCa().lastPoint.x / min) - videoPlayerScreen.touchPoint.x;
                    float y2 = (videoPlayerScreen.getCa().lastPoint.y / min) - videoPlayerScreen.touchPoint.y;
                    EditablePath editablePath5 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath5);
                    editablePath5.translate(x3, y2, true);
                    EditablePath editablePath6 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath6);
                    ArrayList<EditablePath> arrayList = editablePath6.children;
                    if (arrayList != null) {
                        for (EditablePath editablePath7 : arrayList) {
                            editablePath7.translate(x3, y2, true);
                        }
                    }
                } else if (videoPlayerScreen.getCa().activeIndex == -3) {
                    // rotate the shape around its center, starting again from the saved copy
                    SelectionManager selectionManager = videoPlayerScreen.getCa();
                    // The rotation center is the center of the shape's outRect, converted to
                    // pixels for the angle math.
                    final VideoPlayerScreen videoPlayerScreen2 = selectionManager.renderView;
                    EditablePath editablePath8 = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath8);
                    RectF rectF2 = editablePath8.outRect;
                    PointF pointF = selectionManager.tempPoint;
                    AppUtilsKt.rectCenter(rectF2, pointF);
                    float f7 = pointF.x;
                    float f8 = pointF.y;
                    RectF rectF3 = VideoEditorViewModel.emptyRect;
                    float min2 = Math.min(rectF3.width(), rectF3.height());
                    float f9 = f7 * min2;
                    float f10 = f8 * min2;
                    PointF touchPoint = selectionManager.touchPoint;
                    // The y difference is flipped because screen y grows downward, which makes the
                    // angles counterclockwise.
                    float startAngle = (float) Math.atan2(f10 - touchPoint.y, touchPoint.x - f9);
                    PointF downPoint = selectionManager.downPoint;
                    // The angle from the down point to the current touch, rounded to whole degrees
                    // and then converted back to radians. A down point at 0° and a touch at 90°
                    // give -90°, that is -π/2.
                    final float rint = (float) Math.rint(AppUtilsKt.radiansToDegrees((float) Math.atan2(f10 - downPoint.y, downPoint.x - f9) - startAngle)) / 180.0f * 3.1415927f;
                    EditablePath editablePath9 = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath9);
                    EditablePath editablePath10 = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath10);
                    EditablePath editablePath11 = editablePath10.backShape;
                    Intrinsics.checkNotNull(editablePath11);
                    // The points are restored from the snapshot taken in onDown, and each child
                    // from the snapshot child at the same index, so each step applies the total
                    // angle once to the original shape.
                    editablePath9.copyPoints(editablePath11);
                    EditablePath editablePath12 = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath12);
                    ArrayList<EditablePath> arrayList2 = editablePath12.children;
                    if (arrayList2 != null) {
                        int i = 0;
                        for (EditablePath editablePath13 : arrayList2) {
                            int i2 = i + 1;
                            if (i < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            EditablePath editablePath14 = editablePath13;
                            EditablePath editablePath15 = videoPlayerScreen2.getFragment().selectedPath;
                            Intrinsics.checkNotNull(editablePath15);
                            EditablePath backShape = editablePath15.backShape;
                            Intrinsics.checkNotNull(backShape);
                            ArrayList<EditablePath> arrayList3 = backShape.children;
                            Intrinsics.checkNotNull(arrayList3);
                            editablePath14.copyPoints(arrayList3.get(i));
                            i = i2;
                        }
                    }
                    EditablePath editablePath16 = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath16);
                    // Applies the rounded angle about the normalized center to the shape and then
                    // to each child.
                    EditablePath.scaleAbout(editablePath16, rint, pointF, 4);
                    EditablePath editablePath17 = videoPlayerScreen2.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath17);
                    ArrayList<EditablePath> arrayList4 = editablePath17.children;
                    if (arrayList4 != null) {
                        for (EditablePath editablePath18 : arrayList4) {
                            EditablePath.scaleAbout(editablePath18, rint, pointF, 4);
                            editablePath18.release();
                        }
                    }
                } else {
                    // move a single point; the ends of a linked path move together
                    EditablePath editablePath19 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath19);
                    int size = editablePath19.points.size() - 1;
                    RectF rectF4 = VideoEditorViewModel.emptyRect;
                    float min3 = Math.min(rectF4.width(), rectF4.height());
                    // The target is the finger position in normalized units.
                    videoPlayerScreen.touchPoint.set(videoPlayerScreen.getCa().lastPoint.x / min3, videoPlayerScreen.getCa().lastPoint.y / min3);
                    EditablePath editablePath20 = videoPlayerScreen.getFragment().selectedPath;
                    Intrinsics.checkNotNull(editablePath20);
                    // On a path with hasLinked, grabbing the first or last point moves both to the
                    // same spot so the ends stay together; any other point moves alone.
                    if (!editablePath20.hasLinked || (videoPlayerScreen.getCa().activeIndex != 0 && videoPlayerScreen.getCa().activeIndex != size)) {
                        EditablePath editablePath21 = videoPlayerScreen.getFragment().selectedPath;
                        Intrinsics.checkNotNull(editablePath21);
                        EditablePath.movePoint(editablePath21, videoPlayerScreen.getCa().activeIndex, videoPlayerScreen.touchPoint);
                    } else {
                        EditablePath editablePath22 = videoPlayerScreen.getFragment().selectedPath;
                        Intrinsics.checkNotNull(editablePath22);
                        EditablePath.movePoint(editablePath22, 0, videoPlayerScreen.touchPoint);
                        EditablePath editablePath23 = videoPlayerScreen.getFragment().selectedPath;
                        Intrinsics.checkNotNull(editablePath23);
                        EditablePath.movePoint(editablePath23, size, videoPlayerScreen.touchPoint);
                    }
                }
            } else if (videoPlayerScreen.getCa().handleIndex != -1) {
                // Moves the grabbed resize handle, then lets the fragment react to the new size.
                videoPlayerScreen.moveSubjectsArea(f3, f4);
                videoPlayerScreen.getCa().applyResize();
                videoPlayerScreen.getFragment().onHandleMoved();
            } else if (videoPlayerScreen.selectedIndex != -1) {
                // drag a gradient stop
                videoPlayerScreen.moveSubjectsArea(f3, f4);
                RectF rectF5 = VideoEditorViewModel.emptyRect;
                float min4 = Math.min(rectF5.width(), rectF5.height());
                // The stop follows the finger, converted to normalized shape units.
                videoPlayerScreen.touchPoint.set(videoPlayerScreen.getCa().lastPoint.x / min4, videoPlayerScreen.getCa().lastPoint.y / min4);
                EditablePath editablePath24 = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath24);
                EditablePath editablePath25 = videoPlayerScreen.getFragment().selectedPath;
                Intrinsics.checkNotNull(editablePath25);
                GradientPaint gradientPaint = editablePath25.fillShader;
                Intrinsics.checkNotNull(gradientPaint);
                int stopIndex = videoPlayerScreen.selectedIndex;
                RectF gradURectF = editablePath24.getBounds();
                RectF uRectF = editablePath24.outRect;
                float rotation = editablePath24.getScaledRotation();
                Intrinsics.checkNotNullParameter(gradURectF, "gradURectF");
                Intrinsics.checkNotNullParameter(uRectF, "uRectF");
                float touchX = videoPlayerScreen.touchPoint.x;
                float touchY = videoPlayerScreen.touchPoint.y;
                PointF point = (PointF) gradientPaint.startHolder.getValue();
                point.set(touchX, touchY);
                // undo the shape's rotation, then make the point relative to the gradient bounds
                AppUtilsKt.rotatePoint(point, uRectF.centerX(), uRectF.centerY(), -rotation);
                point.set(point.x - gradURectF.left, point.y - gradURectF.top);
                PointF start = gradientPaint.startPoint;
                if (stopIndex == 0) {
                    // The first stop moves the gradient start point, stored as a fraction of the
                    // gradient bounds.
                    start.set(point.x / gradURectF.width(), point.y / gradURectF.height());
                } else {
                    int lastIndex = gradientPaint.stops.length - 1;
                    PointF end = gradientPaint.endPoint;
                    if (stopIndex == lastIndex) {
                        // The last stop moves the gradient end point the same way.
                        end.set(point.x / gradURectF.width(), point.y / gradURectF.height());
                    } else {
                        // project the point onto the start-end line to get the stop position
                        float startX = gradURectF.width() * start.x;
                        float startY = gradURectF.height() * start.y;
                        float endX = gradURectF.width() * end.x;
                        double dy = gradURectF.height() * end.y - startY;
                        double dx = endX - startX;
                        float lineAngle = (float) Math.atan2(dy, dx);
                        float lineLength = (float) Math.hypot(dx, dy);
                        float pointX = point.x - startX;
                        double pointDy = point.y - startY;
                        double pointDx = pointX;
                        float pointAngle = (float) Math.atan2(pointDy, pointDx);
                        // Distance times the cosine of the angle difference is the projection onto
                        // the line, divided by the line length. For start (0,0), end (100,0) and
                        // point (30,40), that is 50 × 0.6 / 100 = 0.3.
                        float position = (float) Math.hypot(pointDx, pointDy) * (float) Math.cos(pointAngle - lineAngle) / lineLength;
                        // Clamped to [0, 1] so the stop stays between the two end points.
                        if (position > 1.0f) {
                            position = 1.0f;
                        } else if (position < 0.0f) {
                            position = 0.0f;
                        }
                        gradientPaint.stops[stopIndex] = position;
                    }
                }
                // Rebuilds the shader from the changed points and stops.
                gradientPaint.updateShader();
            } else if (MainActivity.mediaLoaded) {
                int i3 = videoPlayerScreen.dragMode;
                // With no edge grabbed the frame pans; otherwise only the grabbed edge moves along
                // its axis. For example, dragMode 2 with f3 = -12 moves left 12 px to the left.
                if (i3 == 0) {
                    videoPlayerScreen.panFrame(f3, f4);
                } else {
                    if (i3 == 1) {
                        RectF rectF6 = videoPlayerScreen.subjectsArea;
                        rectF6.top += f4;
                    } else if (i3 == 2) {
                        RectF rectF7 = videoPlayerScreen.subjectsArea;
                        rectF7.left += f3;
                    } else if (i3 == 3) {
                        videoPlayerScreen.subjectsArea.right += f3;
                    } else if (i3 == 4) {
                        videoPlayerScreen.subjectsArea.bottom += f4;
                    }
                    videoPlayerScreen.invalidate();
                    videoPlayerScreen.invalidate();
                }
            } else {
                videoPlayerScreen.panFrame(f3, f4);
            }
            videoPlayerScreen.invalidate();
        }
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        float currentTimeMillis = (System.currentTimeMillis() - this.lastTapTimeMillis) / 1000.0f;
        float abs = Math.abs(motionEvent.getX() - this.lastTapX);
        float abs2 = Math.abs(motionEvent.getY() - this.lastTapY);
        // a quick second tap near the first one toggles the zoom
        if (currentTimeMillis < 0.2f && abs < this.touchSlop && abs2 < this.touchSlop) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            VideoPlayerScreen videoPlayerScreen = (VideoPlayerScreen) this.listener;
            // Stops any running animation and fling before the zoom animation starts.
            videoPlayerScreen.animating = false;
            OverScroller overScroller = videoPlayerScreen.scroller;
            if (overScroller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
            overScroller.forceFinished(true);
            RectF rectF = VideoEditorViewModel.previewRect;
            float width = rectF.width() / rectF.height();
            RectF rectF2 = VideoEditorViewModel.emptyRect;
            boolean contains = rectF2.contains(x, y);
            RectF fitRectWithin = videoPlayerScreen.fitRectWithin(videoPlayerScreen.getWidth(), videoPlayerScreen.getHeight());
            // Zooms in only if the frame currently matches the fitted rectangle, compared edge by
            // edge after rounding, and the tap falls inside it; otherwise the target stays the
            // fitted rectangle, so a double tap while zoomed returns to fit.
            if (ArithmeticUtils.round(rectF2.left) == ArithmeticUtils.round(fitRectWithin.left) && ArithmeticUtils.round(rectF2.top) == ArithmeticUtils.round(fitRectWithin.top) && ArithmeticUtils.round(rectF2.right) == ArithmeticUtils.round(fitRectWithin.right) && ArithmeticUtils.round(rectF2.bottom) == ArithmeticUtils.round(fitRectWithin.bottom) && contains) {
                // The zoomed frame is twice the view width, and its height follows the preview's
                // aspect ratio.
                float width2 = videoPlayerScreen.getWidth() * 2;
                float f2 = width2 / width;
                float width3 = width2 / rectF.width();
                float f3 = x - rectF2.left;
                float f4 = VideoEditorViewModel.zoomScale;
                // Turns the tap into a position on the zoomed frame. With a 1080x1920 view, a
                // 1000x750 preview, zoomScale 1 and a tap at frame point (500, 300), the scale is
                // 2.16, so the point becomes (1080, 648). The frame then spans (-540, 312, 1620,
                // 1932), which puts that point at the view center.
                float f5 = (f3 / f4) * width3;
                float f6 = ((y - rectF2.top) / f4) * width3;
                if (f5 < 0.0f) {
                    f5 = 0.0f;
                }
                float f7 = f6 < 0.0f ? 0.0f : f6;
                int width4 = videoPlayerScreen.getWidth() / 2;
                float f8 = width4 - f5;
                float height = (videoPlayerScreen.getHeight() / 2) - f7;
                fitRectWithin = new RectF(f8, height, f8 + width2, height + f2);
            }
            VideoPlayerScreen.startFrameAnimation(videoPlayerScreen, fitRectWithin);
            this.lastTapX = motionEvent.getX();
            this.lastTapY = motionEvent.getY();
            this.lastTapTimeMillis = System.currentTimeMillis();
            return true;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - this.downTimeMillis;
        this.tapCandidate = false;
        this.pendingTapX = motionEvent.getX();
        this.pendingTapY = motionEvent.getY();
        // The delay is 200 ms minus the time since touch-down, so the single-tap action runs about
        // 200 ms after the finger went down; a press held longer gives a negative delay.
        this.handler.postDelayed(new CallbackRunner(this.tapRunnable::invoke, 1), 200 - currentTimeMillis2);
        this.lastTapX = motionEvent.getX();
        this.lastTapY = motionEvent.getY();
        this.lastTapTimeMillis = System.currentTimeMillis();
        return true;
    }
}
