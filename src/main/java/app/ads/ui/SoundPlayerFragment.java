/*
 * Plays one audio track in a dialog with a play button, a seek bar, a title, and position and
 * duration labels. onCreateView gathers five required views into a DbHolder. When a track is set,
 * onViewCreated wires the button and seek bar listeners, shows the title and total duration, and
 * posts a ProgressRunnable; without a track it launches a LaunchBlock once the lifecycle is
 * started. The update methods redraw the icon, the position text and the seek bar from a time in
 * seconds, and onDismiss stops and releases the MediaPlayer.
 */
package app.ads.ui;

import callbacks.VoidCallback;
import app.media.AudioItem;
import app.media.SeekBarListener;
import app.views.DbHolder;
import util.TimeUtils;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Arrays;
import java.util.Locale;

import com.applovin.mediation.nativeAds.SharedClickListener;

public final class SoundPlayerFragment extends BaseDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; every update method asserts it, so calling
     * one with no view throws.
     */
    public DbHolder binding;

    public AudioItem track;

    public VoidCallback dismissCallback;

    /**
     * May be null, in which case startPlayback does nothing; onDismiss nulls it after release so
     * it is not reused.
     */
    public MediaPlayer player;
    /**
     * The seek bar max and the duration label are both derived from this value in onViewCreated,
     * which reads it as seconds.
     */
    public float durationSeconds;
    public boolean paused;
    /**
     * The seconds part last drawn by updateTimeText, used to skip redundant setText calls.
     */
    public int lastSecond;

    // Posted 10 ms after playback starts
    public final ProgressRunnable progressTicker = new ProgressRunnable(this, 1);

    /**
     * Starts the existing player, switches the button icon to its playing image, then schedules
     * progressTicker on the view; requireView throws if the view is gone, so call this only while
     * the view exists.
     */
    public final void startPlayback() {
        MediaPlayer mp = player;
        if (mp != null) {
            mp.start();
            updatePlayIcon(true);
            View v = requireView();
            v.postDelayed(progressTicker, 10L);
        }
    }

    /**
     * Only the image resource changes; true and false pick between two drawable ids.
     */
    public final void updatePlayIcon(boolean playing) {
        if (playing) {
            DbHolder bind = binding;
            Intrinsics.checkNotNull(bind);
            ImageButton soundPlayBtn = (ImageButton) bind.playButton;
            int icon = 0x7F08019E;
            soundPlayBtn.setImageResource(icon);
        } else {
            DbHolder bind = binding;
            Intrinsics.checkNotNull(bind);
            ImageButton soundPlayBtn = (ImageButton) bind.playButton;
            int icon = 0x7F0801A1;
            soundPlayBtn.setImageResource(icon);
        }
    }

    public final void updateTimeText(float seconds) {
        // Worked case: for 125.0 s, minutes is 2 and secs is TimeUtils.round(125.0) minus 120;
        // with the format %d:%d, a seconds part of 5 prints as 2:5, without a leading zero.
        int minutes = (int) (seconds / 60.0f);
        int secs = TimeUtils.round(seconds) - (minutes * 60);
        // The label is redrawn only when the seconds part changes, so repeated calls within the
        // same second cost no text update.
        if (secs != lastSecond) {
            DbHolder bind = binding;
            Intrinsics.checkNotNull(bind);
            TextView soundPosText = (TextView) bind.positionText;
            String time = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{minutes, secs}, 2));
            soundPosText.setText(time);
            lastSecond = secs;
        }
    }

    public final void updateSeekBar(float seconds) {
        // Progress is in milliseconds to match the max set in onViewCreated; 2.5 s becomes 2500,
        // and the cast drops any fraction of a millisecond.
        int progress = (int) (seconds * 1000);
        DbHolder bind = binding;
        Intrinsics.checkNotNull(bind);
        SeekBar soundSeekBar = (SeekBar) bind.seekBar;
        if (soundSeekBar.getProgress() != progress) {
            DbHolder bind2 = binding;
            Intrinsics.checkNotNull(bind2);
            SeekBar soundSeekBar2 = (SeekBar) bind2.seekBar;
            soundSeekBar2.setProgress(progress);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(0x7F0D0043, container, false);
        // Tracks the id being looked up so the thrown message names the first missing view; the
        // lookups go title text, play button, seek bar, position text, duration text.
        int i = 0x7F0A0390;
        TextView soundItemText = (TextView) ViewBindings.findChildViewById(inflate, 0x7F0A0390);
        if (soundItemText != null) {
            i = 0x7F0A0393;
            ImageButton soundPlayBtn = (ImageButton) ViewBindings.findChildViewById(inflate, 0x7F0A0393);
            if (soundPlayBtn != null) {
                i = 0x7F0A0396;
                SeekBar soundSeekBar = (SeekBar) ViewBindings.findChildViewById(inflate, 0x7F0A0396);
                if (soundSeekBar != null) {
                    i = 0x7F0A0397;
                    TextView soundPosText = (TextView) ViewBindings.findChildViewById(inflate, 0x7F0A0397);
                    if (soundPosText != null) {
                        i = 0x7F0A0398;
                        TextView soundDurText = (TextView) ViewBindings.findChildViewById(inflate, 0x7F0A0398);
                        if (soundDurText != null) {
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            this.binding = new DbHolder(
                                    linearLayout,
                                    soundItemText,
                                    soundPlayBtn,
                                    soundSeekBar,
                                    soundPosText,
                                    soundDurText,
                                    13);
                            Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
                            return linearLayout;
                        }
                    }
                }
            }
        }
        String resName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // Stop, then release, and clear the field so a later startPlayback sees null and does
        // nothing.
        MediaPlayer mp = this.player;
        if (mp != null) {
            Intrinsics.checkNotNull(mp);
            mp.stop();
            MediaPlayer mediaPlayer = this.player;
            Intrinsics.checkNotNull(mediaPlayer);
            mediaPlayer.release();
            this.player = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        AudioItem snapshot = this.track;
        // Without a track nothing is wired here; through lifecycleScope, the LaunchBlock runs once
        // the fragment reaches the started state.
        if (snapshot == null) {
            LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new LaunchBlock(this, null));
            return;
        }

        SharedClickListener clickListener = new SharedClickListener(this, 14);
        DbHolder bind = this.binding;
        Intrinsics.checkNotNull(bind);
        ImageButton imageButton = (ImageButton) bind.playButton;
        imageButton.setOnClickListener(clickListener);

        DbHolder bind2 = this.binding;
        Intrinsics.checkNotNull(bind2);
        SeekBar seekBar = (SeekBar) bind2.seekBar;
        SeekBarListener seekBarListener = new SeekBarListener(this, 3);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        DbHolder bind3 = this.binding;
        Intrinsics.checkNotNull(bind3);
        TextView textView = (TextView) bind3.titleText;
        AudioItem audioItem = this.track;
        Intrinsics.checkNotNull(audioItem);
        textView.setText(audioItem.title);

        float seconds = this.durationSeconds;
        int minutes = (int) (seconds / 60.0f);
        int secs = TimeUtils.round(seconds) - (minutes * 60);

        DbHolder bind4 = this.binding;
        Intrinsics.checkNotNull(bind4);
        SeekBar seekBar2 = (SeekBar) bind4.seekBar;
        // Example: a 90.5 s duration gives a max of 90500, the same millisecond scale that
        // updateSeekBar uses.
        int max = (int) (seconds * 1000);
        seekBar2.setMax(max);

        DbHolder bind5 = this.binding;
        Intrinsics.checkNotNull(bind5);
        TextView realDurationView = (TextView) bind5.durationText;
        String time = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{minutes, secs}, 2));
        realDurationView.setText(time);

        // View.post queues this runnable to run after this method returns; progressTicker is a
        // separate instance built with 1.
        view.post(new ProgressRunnable(this, 0));
    }
}
