/*
 * Runs after playback stops for a dragged track and moves the controller to the drop point. That
 * point is the value less the positionToMs result of the track's anchor, passed with the video
 * length through MathUtil.coerceAtMost.
 */
package app.media2;

import app.audio.editor.SoundTrack;

import com.pellania.fragments.MainFragment;

import callbacks.VoidCallback;
import helpers.MathUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SeekTrackAction implements VoidCallback, kotlin.jvm.functions.Function0 {
    public final MainFragment fragment;
    public final SoundTrack soundTrack;
    public final float value;

    public SeekTrackAction(MainFragment mainFragment, SoundTrack soundTrack, float f) {
        this.fragment = mainFragment;
        this.soundTrack = soundTrack;
        this.value = f;
    }

    @Override
    public final Object invoke() {
        MainFragment mainFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        SoundTrack soundTrack = this.soundTrack;
        Intrinsics.checkNotNullParameter(soundTrack, "$soundTrack");
        mainFragment.getMainActivity().getViewModel();
        float positionToMs = soundTrack.positionToMs(soundTrack.anchor);
        float f = this.value;
        // For a value of 12 and an anchor that maps to 2, the difference 10 is what goes with the
        // video length into coerceAtMost.
        float position = MathUtil.coerceAtMost(f - positionToMs, mainFragment.getMainActivity().getViewModel().getVideoLength());
        // A negative value skips seeking and toggles play; otherwise wasSeeking, captured in
        // FragmentCallbacks.onZoomChanged, picks seekWithPending over a direct seekTo.
        if (f < 0.0f) {
            mainFragment.getPlaybackController().togglePlay();
        } else if (mainFragment.wasSeeking) {
            mainFragment.getPlaybackController().seekWithPending(position);
        } else {
            mainFragment.getPlaybackController().seekTo(position, true, true);
        }
        return Unit.INSTANCE;
    }
}
