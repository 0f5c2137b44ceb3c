/*
 * Drives the live display while a voice recording runs. Every 20 ms it recomputes the elapsed time
 * on the fragment, refreshes the shown time once per whole second and moves the seek bar to the
 * video position plus the elapsed time. The countdown length only bounds how long ticks keep
 * coming; onFinish does nothing.
 */
package app.media2;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Zk;
import com.pellania.fragments.RecordVoiceFragment;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingTimer extends CountDownTimer {
    public final RecordVoiceFragment fragment;

    public RecordingTimer(RecordVoiceFragment recordVoiceFragment) {
        super(10000000L, 20L);
        this.fragment = recordVoiceFragment;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long l) {
        RecordVoiceFragment recordVoiceFragment = this.fragment;
        // l is the time left, so 10000000 minus l is the time since this timer started; that is
        // added to the duration already stored. With 5000 stored and 9997000 left, elapsedTime is
        // 8000 ms.
        recordVoiceFragment.elapsedTime = recordVoiceFragment.recordedDuration + (10000000 - l);
        int i = (int) (((float) recordVoiceFragment.elapsedTime) / 1000.0f);
        // The text is redrawn only when the whole-second count changes, not on every tick.
        if (i != recordVoiceFragment.recordingTick) {
            recordVoiceFragment.recordingTick = i;
            Zk binding = recordVoiceFragment.binding;
            Intrinsics.checkNotNull(binding);
            LinearLayout recordedTimeContainer = (LinearLayout) binding.j;
            Intrinsics.checkNotNullExpressionValue(recordedTimeContainer, "recordedTimeContainer");
            if (recordedTimeContainer.getVisibility() == 0) {
                Zk binding2 = recordVoiceFragment.binding;
                Intrinsics.checkNotNull(binding2);
                long j = recordVoiceFragment.elapsedTime;
                // For 3725000 ms this gives 1 hour, 62 minus 60 = 2 minutes and 3725 minus 3720 =
                // 5 seconds, shown as 01:02:05.
                String format = String.format(Locale.ENGLISH, "%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(j)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(j))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j)))}, 3));
                ((TextView) binding2.i).setText(format);
            } else {
                recordVoiceFragment.updateTimeDisplay(((float) recordVoiceFragment.videoPosition) / 1000.0f + i);
            }
        }
        int videoPosition = recordVoiceFragment.videoPosition + ((int) recordVoiceFragment.elapsedTime);
        Zk binding3 = recordVoiceFragment.binding;
        Intrinsics.checkNotNull(binding3);
        // Progress is set only when it differs, which skips the update on ticks where it has not
        // changed.
        if (((SeekBar) binding3.f).getProgress() != videoPosition) {
            Zk binding4 = recordVoiceFragment.binding;
            Intrinsics.checkNotNull(binding4);
            ((SeekBar) binding4.f).setProgress(videoPosition);
        }
    }
}
