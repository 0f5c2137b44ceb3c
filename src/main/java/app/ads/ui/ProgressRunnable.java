/*
 * Runnable for a SoundPlayerFragment whose kind picks one of two jobs. Kind 0 creates, prepares
 * and starts the fragment's player for its track. Any other value updates the progress display
 * once and reposts the fragment's progressTicker while playback continues.
 */
package app.ads.ui;

import callbacks.VoidCallback;
import android.media.MediaPlayer;

import androidx.fragment.app.FragmentActivity;

import app.media.AudioItem;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final SoundPlayerFragment owner;

    public ProgressRunnable(SoundPlayerFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SoundPlayerFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MediaPlayer deferred = new MediaPlayer();
                // The new player is stored on the fragment before its data source is set, and the
                // following steps read it back from that field.
                fragment.player = deferred;
                try {
                    FragmentActivity requireActivity = fragment.requireActivity();
                    AudioItem audioItem = fragment.track;
                    Intrinsics.checkNotNull(audioItem);
                    deferred.setDataSource(requireActivity, audioItem.toMediaUri());
                    MediaPlayer preparedPlayer = fragment.player;
                    Intrinsics.checkNotNull(preparedPlayer);
                    // prepare() is synchronous, so this runnable blocks until the track is ready
                    // or an exception is thrown.
                    preparedPlayer.prepare();
                    MediaPlayer completionPlayer = fragment.player;
                    Intrinsics.checkNotNull(completionPlayer);
                    // Kind 0 listeners are used, which match the SoundPlayerFragment owner.
                    completionPlayer.setOnCompletionListener(new PlaybackCompletionListener(fragment, 0));
                    MediaPlayer errorPlayer = fragment.player;
                    Intrinsics.checkNotNull(errorPlayer);
                    errorPlayer.setOnErrorListener(new PlaybackErrorListener(fragment, 0));
                    fragment.startPlayback();
                    return;
                } catch (Exception e) {
                    fragment.dismiss();
                    VoidCallback progressCallback = fragment.dismissCallback;
                    if (progressCallback != null) {
                        progressCallback.invoke();
                        return;
                    }
                    return;
                }
            default:
                SoundPlayerFragment fragment2 = owner;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                if (fragment2.player != null) {
                    // The position is converted from milliseconds to seconds; for example, 2500 ms
                    // gives 2.5.
                    float f = ((float) fragment2.player.getCurrentPosition()) / 1000.0f;
                    fragment2.updateSeekBar(f);
                    fragment2.updateTimeText(f);
                    MediaPlayer tickPlayer = fragment2.player;
                    Intrinsics.checkNotNull(tickPlayer);
                    if (tickPlayer.isPlaying()) {
                        // Reposts itself every 10 ms only while the player is playing. Once
                        // playback is paused or finished, the loop ends until something posts
                        // progressTicker again.
                        fragment2.requireView().postDelayed(fragment2.progressTicker, 10L);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
