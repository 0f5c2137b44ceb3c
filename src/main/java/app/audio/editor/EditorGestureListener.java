/*
 * Translates touch gestures for three kinds of view, choosing behaviour from mode. In mode 0,
 * waveform gestures are forwarded to the SoundTrackLayout behind the view's listener: touch-down
 * and tap call layout handlers, scroll either drags the playback marker or pans the track, fling
 * starts the layout's OverScroller, and long press reports the touched time and segment. In mode
 * 1, onDown hit-tests an envelope control point and later scrolls move it vertically, reporting
 * each move to the view's EnvelopeListener. In the ruler mode, down stops motion, scroll shifts
 * and clamps the offset and reports the centred value, and fling and tap start motion toward a new
 * offset. All gesture state lives in the target views' public fields, which onDown resets before
 * the scrolls of each gesture read them.
 */
package app.audio.editor;


import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.pellania.audio.WaveformView;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.myviews.Envolvente;
import com.pellania.myviews.RulerDecimal;
import com.pellania.myviews.SoundTrackLayout;

import app.envelope.Segment;
import app.soundtrack.coroutines.EnvelopeListener;
import app.soundtrack.coroutines.ProgressListener;
import app.soundtrack.coroutines.SoundTrackListener;
import app.binding.ScrollBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import callbacks.VoidCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.WeakHashMap;

public final class EditorGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: waveform, 1: envelope, other: decimal ruler
    public final int mode;
    /**
     * Cast to WaveformView, Envolvente or RulerDecimal by mode, so a view of the wrong kind for
     * its mode throws ClassCastException on the first gesture.
     */
    public final View target;
    public EditorGestureListener(View view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e, "e");
                WaveformView view = (WaveformView) target;
                // pixelScale is seeded with the finger's x so onScroll can subtract each distanceX
                // and keep it equal to the current finger position.
                view.pixelScale = e.getX();
                WaveformListener listener = view.listener;
                Intrinsics.checkNotNull(listener);
                float x = e.getX();
                float y = e.getY();
                ((SoundTrackLayout) listener).handleTouchDown(x, y);
                return true;
            case 1:
                Intrinsics.checkNotNullParameter(e, "e");
                Envolvente envView = (Envolvente) target;
                boolean handled = false;
                // Clearing pressed makes the first onScroll of this gesture take the drag-start
                // branch.
                envView.pressed = false;
                int touchX = (int) e.getX();
                envView.lastY = (int) e.getY();
                int touchY = envView.lastY;
                int touchedPoint = -1;
                if (envView.points != null) {
                    // control points are stored as consecutive x, y pairs
                    int offset = 0;
                    while (true) {
                        int[] points = envView.points;
                        Intrinsics.checkNotNull(points);
                        if (offset >= points.length) {
                            break;
                        }
                        int[] xPoints = envView.points;
                        Intrinsics.checkNotNull(xPoints);
                        int pointX = xPoints[offset];
                        int[] yPoints = envView.points;
                        Intrinsics.checkNotNull(yPoints);
                        int pointY = yPoints[offset + 1];
                        // The hit zone is a square of half-size innerSize around each point and
                        // the first match wins; e.g. with innerSize 20, a touch at (115, 65) hits
                        // a point at (100, 50), and offset 4 gives index 2.
                        if (Math.abs(pointX - touchX) <= envView.innerSize && Math.abs(pointY - touchY) <= envView.innerSize) {
                            touchedPoint = offset / 2;
                            break;
                        }
                        offset += 2;
                    }
                }
                // Stays -1 when points is null or no point is within reach, which later disables
                // point dragging in onScroll.
                envView.activeIndex = touchedPoint;
                // The gesture is claimed only when the points are shown and one was hit; the
                // drag-start event needs both an envelope listener and the SoundTrackLayout two
                // parents up.
                if (envView.getControlPointsVisible() && envView.activeIndex != -1) {
                    EnvelopeListener envelopeListener = envView.listener;
                    if (envelopeListener != null) {
                        Intrinsics.checkNotNull(envelopeListener);
                        SoundTrackListener soundTrackListener = ((SoundTrackLayout) envView.getParent().getParent()).commonEventsListener;
                        if (soundTrackListener != null) {
                            soundTrackListener.onDragStarted();
                        }
                    }
                    handled = true;
                }
                return handled;
            default:
                Intrinsics.checkNotNullParameter(e, "e");
                // Stops any fling and pending snap, and sets dirtyFlag so the next onScroll is
                // treated as the start of a slide; an inactive ruler returns false and declines
                // the gesture.
                RulerDecimal rulerDecimal = (RulerDecimal) target;
                OverScroller scroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(scroller);
                scroller.forceFinished(true);
                rulerDecimal.animating = false;
                rulerDecimal.snapPending = false;
                rulerDecimal.dirtyFlag = true;
                return rulerDecimal.getActive();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int minX;
        int maxX;
        boolean handled = true;
        View view = this.target;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e2, "e2");
                WaveformView waveformView = (WaveformView) view;
                WaveformListener listener = waveformView.listener;
                Intrinsics.checkNotNull(listener);
                e2.getX();
                SoundTrackLayout layout = (SoundTrackLayout) listener;
                // Without a soundtrack nothing moves, though the fling is still reported as
                // handled.
                if (layout.getSoundTrack() != null) {
                    // While the playback marker is being dragged, a fling only checks auto-scroll
                    // and cancels the progress listener instead of scrolling.
                    if (layout.getTouchingPlaybackBall()) {
                        layout.checkAutoScroll();
                        ProgressListener progressListener = layout.playbackListener;
                        Intrinsics.checkNotNull(progressListener);
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        progressListener.onCancelled();
                    } else {
                        SoundTrack soundTrack = layout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        int left = soundTrack.leftPadding;
                        Intrinsics.checkNotNull(soundTrack);
                        // The fling starts from the sum of the track's leftPadding and
                        // rightPadding.
                        int leftPadding = left + soundTrack.rightPadding;
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        int maxLength = layout.getSoundTrack().maxLength;
                        int width = layout.getWaveform().getWidth();
                        if (maxLength <= width) {
                            width = maxLength;
                        }
                        // Reel 0 may fling back to 0, while any other reel cannot fling below its
                        // current leftPadding.
                        if (layout.getNReel() == 0) {
                            minX = 0;
                        } else {
                            Intrinsics.checkNotNull(layout.getSoundTrack());
                            minX = layout.getSoundTrack().leftPadding;
                        }
                        // With clamping on reel 0 the end stays a full view width before
                        // maxLength, e.g. maxLength 5000 and width 1080 give maxX 3920; otherwise
                        // maxX is maxLength itself.
                        if (layout.clampScroll && layout.getNReel() == 0) {
                            Intrinsics.checkNotNull(layout.getSoundTrack());
                            maxX = layout.getSoundTrack().maxLength - width;
                        } else {
                            Intrinsics.checkNotNull(layout.getSoundTrack());
                            maxX = layout.getSoundTrack().maxLength;
                        }
                        OverScroller overScroller = layout.mScroller;
                        // mScroller is a late-initialized property; reaching a fling before it is
                        // set throws.
                        if (overScroller == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        overScroller.forceFinished(true);
                        OverScroller flingScroller = layout.mScroller;
                        if (flingScroller == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mScroller");
                            throw null;
                        }
                        // Velocity is negated so a leftward swipe moves the position forward; the
                        // vertical range is pinned to 0.
                        flingScroller.fling(leftPadding, 0, (int) (-velocityX), 0, minX, maxX, 0, 0);
                        // touchOffset is zeroed and scrolling flagged before updateFling steps the
                        // scroller.
                        layout.scrolling = true;
                        layout.touchOffset = 0.0f;
                        layout.updateFling();
                    }
                }
                return true;
            case 2:
                Intrinsics.checkNotNullParameter(e2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) view;
                // An inactive ruler ignores flings and lets the detector treat the event as
                // unhandled.
                if (!rulerDecimal.getActive()) {
                    return false;
                }
                int startOffset = rulerDecimal.scrollOffset;
                OverScroller rulerScroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(rulerScroller);
                rulerScroller.forceFinished(true);
                OverScroller rulerFlingScroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(rulerFlingScroller);
                // Only horizontal motion counts, because the vertical bounds are 0..0 even though
                // velocityY is passed.
                rulerFlingScroller.fling(startOffset, 0, -((int) velocityX), (int) velocityY, rulerDecimal.minScrollOffset, rulerDecimal.maxScrollOffset, 0, 0);
                // snapPending asks the ruler to settle on a value once the fling ends, and
                // postInvalidateOnAnimation schedules the next frame.
                rulerDecimal.snapPending = true;
                WeakHashMap viewAnimators = null;
                rulerDecimal.postInvalidateOnAnimation();
                return handled;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e, "e");
                WaveformListener listener = ((WaveformView) this.target).listener;
                Intrinsics.checkNotNull(listener);
                float y = e.getY();
                SoundTrackLayout layout = (SoundTrackLayout) listener;
                // Long press is reported only when a common events listener is attached.
                if (layout.commonEventsListener != null) {
                    SoundTrack soundTrack = layout.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack);
                    int left = soundTrack.leftPadding;
                    Intrinsics.checkNotNull(soundTrack);
                    // The touch position is leftPadding plus rightPadding plus touchOffset,
                    // truncated to int, then turned into milliseconds and paired with the segment
                    // found under the touch's y.
                    int leftPadding = (int) (left + soundTrack.rightPadding + layout.touchOffset);
                    Intrinsics.checkNotNull(layout.getSoundTrack());
                    float positionMs = layout.getSoundTrack().positionToMs(leftPadding);
                    Segment filterAtTouch = layout.filterAtTouch(y, leftPadding, false);
                    SoundTrackListener soundTrackListener = layout.commonEventsListener;
                    Intrinsics.checkNotNull(soundTrackListener);
                    Intrinsics.checkNotNull(layout.getSoundTrack());
                    soundTrackListener.onItemDragged(layout.getSoundTrack(), positionMs, filterAtTouch);
                }
                break;
            default:
                super.onLongPress(e);
                break;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e2, "e2");
                WaveformView waveformView = (WaveformView) this.target;
                // pixelScale now holds the current finger x, since onDown set it and each scroll
                // subtracts that step's distanceX.
                waveformView.pixelScale -= distanceX;
                WaveformListener listener = waveformView.listener;
                Intrinsics.checkNotNull(listener);
                float touchX = waveformView.pixelScale;
                SoundTrackLayout layout = (SoundTrackLayout) listener;
                SoundTrack soundTrack = layout.getSoundTrack();
                if (soundTrack != null) {
                    if (layout.getTouchingPlaybackBall()) {
                        // Dragging the marker adds the finger's travel to the saved playback
                        // position; e.g. touchOffset 200, savedPlayback 1000 and finger at 260
                        // give trailer 1060, which is reported, drawn and invalidated.
                        soundTrack.trailer = ((int) (touchX - layout.touchOffset)) + layout.savedPlayback;
                        ProgressListener progressListener = layout.playbackListener;
                        Intrinsics.checkNotNull(progressListener);
                        SoundTrack channelTrack = layout.getSoundTrack();
                        Intrinsics.checkNotNull(channelTrack);
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        SoundTrack trailerTrack = layout.getSoundTrack();
                        Intrinsics.checkNotNull(trailerTrack);
                        progressListener.onProgress(channelTrack.channelMode, trailerTrack.trailer);
                        WaveformView waveform = layout.getWaveform();
                        Intrinsics.checkNotNull(layout.getSoundTrack());
                        waveform.setPlayback(layout.getSoundTrack().trailer);
                        layout.getWaveform().invalidate();
                    } else {
                        int channelMode = soundTrack.channelMode;
                        // Channel mode 0 pans the track by changing leftPadding; delta is
                        // touchOffset minus finger x, so dragging right lowers leftPadding.
                        if (channelMode == 0) {
                            // With clamping, leftPadding stays within 0 and maxLength minus the
                            // visible width; e.g. savedOffset 3800 and delta 300 give 4100, which
                            // with maxLength 5000 and width 1080 is pulled back to 3920.
                            if (layout.clampScroll) {
                                int delta = (int) (layout.touchOffset - touchX);
                                int newLeft = layout.savedOffset + delta;
                                Intrinsics.checkNotNull(soundTrack);
                                int maxLength = soundTrack.maxLength;
                                int width = layout.getWaveform().getWidth();
                                if (maxLength <= width) {
                                    width = maxLength;
                                }
                                if (newLeft < 0) {
                                    newLeft = 0;
                                } else {
                                    Intrinsics.checkNotNull(layout.getSoundTrack());
                                    if (layout.getSoundTrack().maxLength - newLeft < width) {
                                        Intrinsics.checkNotNull(layout.getSoundTrack());
                                        newLeft = layout.getSoundTrack().maxLength - width;
                                    }
                                }
                                Intrinsics.checkNotNull(layout.getSoundTrack());
                                layout.getSoundTrack().leftPadding = newLeft;
                            } else {
                                int delta = (int) (layout.touchOffset - touchX);
                                int newLeft = layout.savedOffset + delta;
                                if (newLeft < 0) {
                                    // At the lower edge the drag is re-anchored to the current
                                    // finger x with savedOffset 0, so reversing direction moves
                                    // away from the edge at once.
                                    layout.touchOffset = touchX - 0;
                                    layout.savedOffset = 0;
                                    Intrinsics.checkNotNull(layout.getSoundTrack());
                                    layout.getSoundTrack().leftPadding = 0;
                                } else {
                                    int clamped;
                                    Intrinsics.checkNotNull(soundTrack);
                                    // At or past maxLength the drag is pinned and re-anchored in
                                    // the same way, with savedOffset set to maxLength.
                                    if (newLeft >= soundTrack.maxLength) {
                                        Intrinsics.checkNotNull(layout.getSoundTrack());
                                        clamped = layout.getSoundTrack().maxLength;
                                        layout.touchOffset = touchX - 0;
                                        Intrinsics.checkNotNull(layout.getSoundTrack());
                                        layout.savedOffset = layout.getSoundTrack().maxLength;
                                    } else {
                                        clamped = newLeft;
                                    }
                                    Intrinsics.checkNotNull(layout.getSoundTrack());
                                    layout.getSoundTrack().leftPadding = clamped;
                                }
                            }
                            SoundTrackListener soundTrackListener = layout.commonEventsListener;
                            if (soundTrackListener != null) {
                                int nReel = layout.getNReel();
                                Intrinsics.checkNotNull(layout.getSoundTrack());
                                // Listeners receive the reel index with the final, already clamped
                                // leftPadding.
                                soundTrackListener.onRangeChanged(nReel, layout.getSoundTrack().leftPadding);
                            }
                        } else {
                            // Other channel modes shift extraOffset instead, using
                            // savedExtraOffset as the anchor.
                            int delta = (int) (layout.touchOffset - touchX);
                            Intrinsics.checkNotNull(layout.getSoundTrack());
                            int rightPadding;
                            // A loaded track may move back by the voice track's length when that
                            // track has audio, otherwise by a fixed bound; e.g. a voice maxLength
                            // of 3000 allows extraOffset down to -3000, and an unloaded track
                            // stops at 0.
                            if (layout.getSoundTrack().loaded) {
                                MainActivity mainActivity = layout.activity;
                                if (mainActivity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                                    throw null;
                                }
                                SoundTrack mainTrack = mainActivity.getViewModel().voiceTrack;
                                rightPadding = -(mainTrack.hasAudio() ? mainTrack.maxLength : 10000000);
                            } else {
                                rightPadding = 0;
                            }
                            int newRight = layout.savedExtraOffset + delta;
                            // Below the lower bound the drag is re-anchored and rightPadding keeps
                            // the bound itself, so extraOffset ends at exactly that bound.
                            if (newRight < rightPadding) {
                                layout.touchOffset = touchX - 0;
                                layout.savedExtraOffset = rightPadding;
                            } else {
                                Intrinsics.checkNotNull(layout.getSoundTrack());
                                if (newRight >= layout.getSoundTrack().maxLength) {
                                    Intrinsics.checkNotNull(layout.getSoundTrack());
                                    rightPadding = layout.getSoundTrack().maxLength;
                                    layout.touchOffset = touchX - 0;
                                    Intrinsics.checkNotNull(layout.getSoundTrack());
                                    layout.savedExtraOffset = layout.getSoundTrack().maxLength;
                                } else {
                                    rightPadding = newRight;
                                }
                            }
                            Intrinsics.checkNotNull(layout.getSoundTrack());
                            layout.getSoundTrack().extraOffset = rightPadding;
                            SoundTrackListener scrollListener = layout.commonEventsListener;
                            if (scrollListener != null) {
                                Intrinsics.checkNotNull(layout.getSoundTrack());
                                Intrinsics.checkNotNull(layout.getSoundTrack());
                                // The listener receives extraOffset after scaleToPosition converts
                                // it, and updateMaxScroll then refreshes the layout's scroll
                                // limits.
                                scrollListener.onScrolled(layout.getSoundTrack().scaleToPosition(layout.getSoundTrack().extraOffset));
                            }
                            layout.updateMaxScroll();
                        }
                        // Both pan branches refresh the playback display and redraw the envelope
                        // after the offset changes.
                        layout.updatePlayback();
                        layout.drawEnvelope();
                    }
                }
                return true;
            case 1:
                Intrinsics.checkNotNullParameter(e2, "e2");
                Envolvente envView = (Envolvente) this.target;
                boolean dragging = envView.pressed;
                boolean handled = true;
                // pressed is false only on the first scroll after onDown, so that event starts the
                // drag and later events move the point.
                if (dragging) {
                    if (envView.activeIndex != -1) {
                        // distanceY is the previous y minus the current y, so subtracting it makes
                        // lastY follow the finger.
                        envView.lastY -= (int) distanceY;
                        EnvelopeListener envelopeListener = envView.listener;
                        if (envelopeListener != null) {
                            Intrinsics.checkNotNull(envelopeListener);
                            envelopeListener.onPointMoved(envView.activeIndex, envView.lastY);
                        }
                    } else {
                        // Once a drag is underway with no point selected the scroll is declined.
                        handled = false;
                    }
                } else {
                    envView.pressed = true;
                    if (envView.activeIndex != -1) {
                        int[] controlPoints = envView.points;
                        Intrinsics.checkNotNull(controlPoints);
                        // Points are x, y pairs, so the active point's y sits at index * 2 + 1;
                        // the drag restarts from the point's stored y rather than the touch y.
                        envView.lastY = controlPoints[(envView.activeIndex * 2) + 1];
                        EnvelopeListener startListener = envView.listener;
                        if (startListener != null) {
                            Intrinsics.checkNotNull(startListener);
                            startListener.onPointMoved(envView.activeIndex, envView.lastY);
                        }
                    }
                }
                return handled;
            default:
                Intrinsics.checkNotNullParameter(e2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                // An inactive ruler declines scrolls.
                if (!rulerDecimal.getActive()) {
                    return false;
                }
                if (rulerDecimal.dirtyFlag) {
                    // the first scroll after touching down does not move the ruler
                    rulerDecimal.dirtyFlag = false;
                    Function0 onSlideStart = rulerDecimal.getOnSlideStart();
                    if (onSlideStart != null) {
                        onSlideStart.invoke();
                    }
                    rulerDecimal.scrollOffset += (int) 0.0f;
                    int offset = rulerDecimal.scrollOffset;
                    int minOffset = rulerDecimal.minScrollOffset;
                    if (offset < minOffset) {
                        rulerDecimal.scrollOffset = minOffset;
                    } else {
                        int currentOffset = rulerDecimal.scrollOffset;
                        int maxOffset = rulerDecimal.maxScrollOffset;
                        if (currentOffset > maxOffset) {
                            rulerDecimal.scrollOffset = maxOffset;
                        }
                    }
                    // The centred value is the whole frames up to the view centre times valueStep;
                    // e.g. offset 400, width 1080, gap 20, frameWidth 30 and step 5 give centerX
                    // 950, frame 31, value 155.
                    int centerX = (rulerDecimal.scrollOffset + (rulerDecimal.getMeasuredWidth() / 2)) + (rulerDecimal.centerGapPx / 2);
                    int frameWidth = rulerDecimal.frameWidth;
                    int value = (centerX / frameWidth) * rulerDecimal.valueStep;
                    // lastReportedValue stops the same value from being reported on every scroll
                    // step.
                    if (value != rulerDecimal.lastReportedValue) {
                        rulerDecimal.lastReportedValue = value;
                        Function2 valueListener = rulerDecimal.visibleValueListener;
                        if (valueListener != null) {
                            valueListener.invoke(rulerDecimal, (rulerDecimal.minValue + value) / rulerDecimal.valueScale);
                        }
                    }
                    rulerDecimal.invalidate();
                } else {
                    // distanceX is the previous x minus the current x, so dragging left raises the
                    // offset, which is then kept within minScrollOffset and maxScrollOffset.
                    rulerDecimal.scrollOffset += (int) distanceX;
                    int offset = rulerDecimal.scrollOffset;
                    int minOffset = rulerDecimal.minScrollOffset;
                    if (offset < minOffset) {
                        rulerDecimal.scrollOffset = minOffset;
                    } else {
                        int currentOffset = rulerDecimal.scrollOffset;
                        int maxOffset = rulerDecimal.maxScrollOffset;
                        if (currentOffset > maxOffset) {
                            rulerDecimal.scrollOffset = maxOffset;
                        }
                    }
                    int centerX = (rulerDecimal.scrollOffset + (rulerDecimal.getMeasuredWidth() / 2)) + (rulerDecimal.centerGapPx / 2);
                    int frameWidth = rulerDecimal.frameWidth;
                    int value = (centerX / frameWidth) * rulerDecimal.valueStep;
                    if (value != rulerDecimal.lastReportedValue) {
                        rulerDecimal.lastReportedValue = value;
                        Function2 valueListener = rulerDecimal.visibleValueListener;
                        if (valueListener != null) {
                            valueListener.invoke(rulerDecimal, (rulerDecimal.minValue + value) / rulerDecimal.valueScale);
                        }
                    }
                    rulerDecimal.invalidate();
                }
                return true;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e, "e");
                WaveformListener listener = ((WaveformView) this.target).listener;
                Intrinsics.checkNotNull(listener);
                ((SoundTrackLayout) listener).handleTap(e.getY(), true);
                return true;
            case 2:
                Intrinsics.checkNotNullParameter(e, "e");
                // Tap handling applies to the ruler in mode 2 only; an inactive ruler returns
                // false.
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                if (!rulerDecimal.getActive()) {
                    return false;
                }
                float x = e.getX();
                int halfWidth = rulerDecimal.getMeasuredWidth() / 2;
                // Converts the tap into a frame on the ruler's content; e.g. x 100, offset 400,
                // gap 20 and frameWidth 30 give position 510, frame 17; a position between
                // -frameWidth and 0 truncates to frame 0.
                float position = rulerDecimal.centerGapPx / 2.0f + x + rulerDecimal.scrollOffset;
                int frameWidth = rulerDecimal.frameWidth;
                int frame = (int) (position / frameWidth);
                int maxFrame = (rulerDecimal.maxValue - rulerDecimal.minValue) / rulerDecimal.valueStep;
                // Taps past either end of the value range are consumed without moving the ruler.
                if (frame < 0 || frame > maxFrame) {
                    return true;
                }
                // The half widths cancel, leaving frame * frameWidth + gap / 2, so the example
                // gives centerX 520 and, with step 5, value 85.
                int centerX = (rulerDecimal.getMeasuredWidth() / 2) + ((frame * frameWidth) - halfWidth) + (rulerDecimal.centerGapPx / 2);
                int value = (centerX / rulerDecimal.frameWidth) * rulerDecimal.valueStep;
                Function0 voidCallback = rulerDecimal.slideStartListener;
                if (voidCallback != null) {
                    voidCallback.invoke();
                }
                // Sets up an animation from the current offset toward the offset for the tapped
                // value; animDelta is start minus target, and the start time allows progress to be
                // measured from it.
                int scrollOffsetForValue = rulerDecimal.valueToScrollOffset(value);
                rulerDecimal.animStartOffset = rulerDecimal.scrollOffset;
                rulerDecimal.animDelta = rulerDecimal.animStartOffset - scrollOffsetForValue;
                rulerDecimal.animating = true;
                rulerDecimal.animStartTime = System.currentTimeMillis();
                rulerDecimal.invalidate();
                // The tapped value is reported at once rather than when the animation ends.
                if (value != rulerDecimal.lastReportedValue) {
                    rulerDecimal.lastReportedValue = value;
                    Function2 valueListener = rulerDecimal.visibleValueListener;
                    if (valueListener != null) {
                        valueListener.invoke(rulerDecimal, (rulerDecimal.minValue + value) / rulerDecimal.valueScale);
                    }
                }
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }
}
