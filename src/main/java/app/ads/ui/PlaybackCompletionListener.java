/*
 * Handles the end of a MediaPlayer run for one of two fragment types chosen by kind. A kind of 0
 * means the owner is a SoundPlayerFragment, and any other value means a RecordVoiceFragment; the
 * owner is cast to match, so a mismatched pair throws ClassCastException.
 */
package app.ads.ui;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.pellania.fragments.RecordVoiceFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Fragment owner;

    public PlaybackCompletionListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (kind) {
            case 0:
                SoundPlayerFragment fragment = (SoundPlayerFragment) this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MediaPlayer mediaPlayer = fragment.player;
                Intrinsics.checkNotNull(mediaPlayer);
                // Pauses and seeks to 0 so the same player can be replayed, then resets the time
                // text, seek bar and play icon to their start state.
                mediaPlayer.pause();
                MediaPlayer rewindPlayer = fragment.player;
                Intrinsics.checkNotNull(rewindPlayer);
                rewindPlayer.seekTo(0);
                fragment.updateTimeText(0.0f);
                fragment.updateSeekBar(0.0f);
                fragment.updatePlayIcon(false);
                return;
            default:
                RecordVoiceFragment fragment2 = (RecordVoiceFragment) this.owner;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Stops the recording first, then refreshes the controls from that state.
                fragment2.stopRecording();
                fragment2.updateControls();
                return;
        }
    }
}
