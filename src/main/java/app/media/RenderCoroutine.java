/*
 * Suspend lambda whose loop keeps no local state across its delay, so one label value covers both
 * the first run and every resume; each pass recomputes the time from the wall clock. The shared
 * FloatRef lets the launcher read the last time reached. The loop ends when the controller's
 * seeking flag clears or when the duration is reached.
 */
package app.media;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.DelayKt;

/**
 * Plays the preview without sound tracks: while playback runs, the time since renderStartTime is
 * added to the start time and the controller seeks there, about 30 times a second, telling its
 * listener, which pauses at a stop the fragment asked for. Reaching the end pauses playback.
 */
public final class RenderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // About one frame at 30 frames a second.
    private static final long FRAME_INTERVAL_MS = 33L;

    public int label;
    public final PlaybackController controller;
    public final Ref.FloatRef currentTime;
    public final float startTime;
    public final long renderStartTime;

    public RenderCoroutine(PlaybackController controller, Ref.FloatRef currentTime, float startTime, long renderStartTime, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.currentTime = currentTime;
        this.startTime = startTime;
        this.renderStartTime = renderStartTime;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenderCoroutine(this.controller, this.currentTime, this.startTime, this.renderStartTime, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenderCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Labels 0 and 1 both enter the loop, and after a resume the loop condition is checked
        // again.
        if (this.label != 0 && this.label != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        ResultKt.throwOnFailure(obj);
        PlaybackController controller = this.controller;
        // seeking doubles as the "is playing" flag, so stopping playback ends the loop.
        while (controller.seeking) {
            // Adds the elapsed wall time in seconds to the start time: startTime 4.0 with 2500 ms
            // since renderStartTime gives 6.5.
            float time = this.startTime + (System.currentTimeMillis() - this.renderStartTime) / 1000.0f;
            this.currentTime.element = time;
            // At or past the end, for example 6.5 against a duration of 6.0, playback pauses and
            // the coroutine ends without seeking.
            if (time >= controller.duration) {
                controller.pause();
                return Unit.INSTANCE;
            }
            controller.seekTo(time, false, true);
            this.label = 1;
            // If delay suspends, the loop carries on at the next invokeSuspend call; otherwise it
            // runs the next frame at once.
            if (DelayKt.delay(FRAME_INTERVAL_MS, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
