/*
 * Reacts to the end of an animation on the audio editing fragment, with the int given at
 * construction picking one of two behaviours. Kind 0 schedules a waveform reset through the
 * fragment's lifecycle scope, and every other kind freezes and redraws the two waveform views held
 * by the fragment's binding.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.lifecycle.LifecycleOwnerKt;

import s4.AudioBinding;

import com.pellania.changebgofvideo.EditAudioFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFragmentAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final EditAudioFragment fragment;

    public AudioFragmentAnimatorListener(EditAudioFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // Kind 0 is the only special value; 1, 2 or any other int falls to the default branch.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                super.onAnimationEnd(animation);
                EditAudioFragment fragment = this.fragment;
                // An animation can end after the fragment has been detached, and then nothing is
                // launched; launchWhenStarted further holds the task until the lifecycle reaches
                // STARTED.
                if (fragment.isAdded()) {
                    LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenStarted(new ResetWaveformsTask(fragment, null));
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                super.onAnimationEnd(animation);
                EditAudioFragment fragment2 = this.fragment;
                AudioBinding audioBinding = fragment2.binding;
                // The binding is read afresh before each access and must be non-null here,
                // otherwise checkNotNull throws a NullPointerException.
                Intrinsics.checkNotNull(audioBinding);
                // Waveforms that are not ready are left untouched; a ready one has touch input
                // disabled before it is redrawn.
                if (audioBinding.waveform.getWaveformReady()) {
                    AudioBinding audioBinding2 = fragment2.binding;
                    Intrinsics.checkNotNull(audioBinding2);
                    audioBinding2.waveform.setTouchEnabled(false);
                    AudioBinding audioBinding3 = fragment2.binding;
                    Intrinsics.checkNotNull(audioBinding3);
                    audioBinding3.waveform.refresh();
                }
                AudioBinding audioBinding4 = fragment2.binding;
                Intrinsics.checkNotNull(audioBinding4);
                if (audioBinding4.voiceWaveform.getWaveformReady()) {
                    AudioBinding audioBinding5 = fragment2.binding;
                    Intrinsics.checkNotNull(audioBinding5);
                    audioBinding5.voiceWaveform.setTouchEnabled(false);
                    AudioBinding audioBinding6 = fragment2.binding;
                    Intrinsics.checkNotNull(audioBinding6);
                    audioBinding6.voiceWaveform.refresh();
                    return;
                }
                return;
        }
    }
}
