/*
 * Reacts to a MediaPlayer error for the fragment type selected by kind: 0 for a
 * SoundPlayerFragment, any other value for a RecordVoiceFragment. The owner is cast to match.
 */
package app.ads.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.fragments.RecordVoiceFragment;

import app.media2.StopRecordingJob;
import app.ui.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Fragment owner;

    public PlaybackErrorListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int i) {
        switch (kind) {
            case 0:
                SoundPlayerFragment fragment = (SoundPlayerFragment) this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                String string = requireActivity.getString(2132017800);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Shows a long toast (length code 1) at the top of the screen (gravity 48,
                // Gravity.TOP), offset 64 dp down, with the fragment's error text.
                Toast toast = Toast.makeText(requireActivity, string, 1);
                toast.setGravity(48, 0, AppUtilsKt.dpToPxInt(64, requireActivity));
                toast.show();
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener, which for this player rewinds it and resets the
                // controls.
                return false;
            default:
                RecordVoiceFragment fragment2 = (RecordVoiceFragment) this.owner;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // The stop job runs once the fragment's lifecycle is at least STARTED. Returning
                // true marks the error as handled, so no completion callback follows.
                LifecycleOwnerKt.getLifecycleScope(fragment2).launchWhenStarted(new StopRecordingJob(fragment2, null));
                return true;
        }
    }
}
