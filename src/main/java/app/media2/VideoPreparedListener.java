/*
 * When the recording screen's video is prepared, sizes the seek bar and the duration label from
 * the video length. It also keeps the MediaPlayer on the fragment and applies the mute state
 * stored in showingPlayIcon.
 */
package app.media2;

import util.TimeUtils;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.internal.ads.Zk;
import com.pellania.fragments.RecordVoiceFragment;

import java.util.Locale;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
   public final RecordVoiceFragment fragment;

   public VideoPreparedListener(RecordVoiceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPrepared(MediaPlayer mp) {
      RecordVoiceFragment recordFragment = fragment;
      Zk binding = recordFragment.binding;
      float videoViewDuration = (float)((VideoView)binding.q).getDuration() / 1000.0F;
      int videoViewMinutes = (int)(videoViewDuration / 60.0F);
      // Minutes are truncated, and seconds are the rounded total minus the whole minutes: 125.6 s
      // gives 2 and 126 - 120 = 6. Seconds are not zero-padded, so this shows "2:6", and 59.6 s
      // shows "0:60".
      int videoViewSeconds = TimeUtils.roundToInt(videoViewDuration) - videoViewMinutes * 60;
      binding = recordFragment.binding;
      ((SeekBar)binding.f).setMax((int)(videoViewDuration * 1000));
      binding = recordFragment.binding;
      String durationText = String.format(Locale.ENGLISH, "%d:%d", new Object[]{videoViewMinutes, videoViewSeconds});
      ((TextView)binding.g).setText(durationText);
      recordFragment.mediaPlayer = mp;
      if (mp != null) {
         float volume;
         // Here true means muted, the same meaning the mode-0 click listener gives it.
         if (recordFragment.showingPlayIcon) {
            volume = 0.0F;
         } else {
            volume = 1.0F;
         }

         mp.setVolume(volume, volume);
         recordFragment.updatePlayIcon();
      }
   }
}
