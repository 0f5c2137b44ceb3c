/*
 * Touch listener that picks one of three behaviours by a kind code fixed at construction and casts
 * its owner to the type that kind expects, so owner and kind must be paired correctly. Kind 0
 * records which thumbnail resize edge was pressed, kind 1 turns a finger lift into a tap with a
 * 300 ms window, and any other kind drives a video view's gesture detectors and ends edits on
 * lift.
 */
package app.picker;

import kotlin.jvm.functions.Function0;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import adapters.ThumbnailsAdapter;
import app.media.VideoGestureHandler;
import app.shape.EditablePath;
import app.touch.TapHandler;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoPlayerScreen;
import com.pellania.myviews.ThumbnailBgConstraintLayout;

import java.util.ArrayList;

public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchHandler(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                ThumbnailsAdapter adapter = (ThumbnailsAdapter) this.owner;
                // Work happens only on ACTION_DOWN (0), and false is returned so the event is not
                // consumed and continues to the view's own handling.
                if (motionEvent.getActionMasked() == 0) {
                    // The edge is reset on every press so an earlier drag cannot leave resizing
                    // set, even when the adapter is not resizable.
                    adapter.resizeEdge = -1;
                    Function0 touchListener = adapter.touchListener;
                    if (touchListener != null) {
                        touchListener.invoke();
                    }
                    View layoutView = view.findViewById(2131362925);
                    ThumbnailBgConstraintLayout layout = (ThumbnailBgConstraintLayout) layoutView;
                    if (adapter.resizable) {
                        Number position = adapter.positionOf(view);
                        if (position != null) {
                            adapter.touchedPosition = position.intValue();
                        }
                        // Example with a 200 px wide layout and resizerWidth 20: x 10 hits the
                        // start edge (0) when that resizer is drawn, x 190 hits the end edge (1)
                        // because 190 > 180, and x 100 gives -1; the start edge is tested first.
                        float x = motionEvent.getX();
                        boolean drawStartResizer = layout.getDrawStartResizer();
                        int resizerWidth = adapter.resizerWidth;
                        // 0 = start resizer touched, 1 = end resizer touched, -1 = none
                        adapter.resizeEdge = drawStartResizer && x < resizerWidth ? 0
                                : layout.getDrawEndResizer() && x > layout.getWidth() - resizerWidth ? 1 : -1;
                    }
                    adapter.resizing = adapter.resizeEdge != -1;
                }
                return false;
            }
            case 1: {
                TapHandler tapHandler = (TapHandler) this.owner;
                int action = motionEvent.getAction();
                // Only ACTION_UP (1) counts as a tap, and every event returns false, so none is
                // consumed.
                if (action != 1) {
                    return false;
                }
                // only a tap within 300 ms of the previous one keeps tapEnabled set during onTap()
                long elapsed = System.currentTimeMillis() - tapHandler.lastTapMillis;
                // Example: a lift 250 ms after the last tap leaves tapEnabled as the previous tap
                // left it, true; a lift 400 ms later, or a negative gap after the clock moved
                // back, clears it before onTap runs.
                if (elapsed < 0 || elapsed > 300) {
                    tapHandler.tapEnabled = false;
                }
                tapHandler.onTap();
                tapHandler.tapEnabled = true;
                tapHandler.lastTapMillis = System.currentTimeMillis();
                return false;
            }
            default: {
                VideoGestureHandler gestureHandler = (VideoGestureHandler) this.owner;
                int actionMasked = motionEvent.getActionMasked();
                // Because of the short-circuit, the scale detector sees the event only while more
                // than one pointer is down, but the gesture detector sees every event; the event
                // counts as consumed if either handled it.
                boolean isScaling = motionEvent.getPointerCount() > 1 && gestureHandler.scaleDetector.onTouchEvent(motionEvent);
                boolean isHandledByDetector = ((GestureDetector) gestureHandler.touchGestureDetector.detector).onTouchEvent(motionEvent) || isScaling;
                if (actionMasked == 1) {
                    motionEvent.getX();
                    motionEvent.getY();
                    VideoPlayerScreen screen = (VideoPlayerScreen) gestureHandler.listener;
                    if (MainActivity.mediaLoaded) {
                        screen.dragMode = 0;
                        screen.strokeColor = -16711936;
                        screen.invalidate();
                    } else {
                        EditablePath editablePath = screen.getFragment().selectedPath;
                        if (editablePath != null) {
                            editablePath.pressed = false;
                        }
                        // With activeIndex -3, every global path and its children drop their
                        // links, and then the children of the selected path are released.
                        if (screen.getCa().activeIndex == -3) {
                            for (EditablePath shape : screen.getCa().activity.getViewModel().globalPaths) {
                                ArrayList children = shape.children;
                                if (children != null) {
                                    for (EditablePath child : (ArrayList<EditablePath>) children) {
                                        child.clearLinks();
                                    }
                                }
                                shape.clearLinks();
                            }
                            EditablePath currentPath = screen.getFragment().selectedPath;
                            ArrayList currentChildren = currentPath.children;
                            if (currentChildren != null) {
                                for (EditablePath path : (ArrayList<EditablePath>) currentChildren) {
                                    path.release();
                                }
                            }
                        }
                        if (screen.getFragment().selectedPath != null) {
                            EditablePath.showRotator = true;
                        } else {
                            EditablePath.showRotator = false;
                        }
                        screen.invalidate();
                        screen.invalidate();
                    }
                    // A pending scroll is committed only when a single pointer lifts, so lifting
                    // one finger of a pinch leaves it pending.
                    if (motionEvent.getPointerCount() == 1 && gestureHandler.scrollPending) {
                        gestureHandler.scrollPending = false;
                        motionEvent.getX();
                        motionEvent.getY();
                        screen.commitEdits();
                    }
                }
                return isHandledByDetector;
            }
        }
    }
}
