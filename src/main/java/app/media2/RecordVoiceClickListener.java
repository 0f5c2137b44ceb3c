/*
 * Handles clicks on the voice-recording screen, with mode choosing the action. Mode 0 toggles mute
 * on the video player, and mode 1 forwards the clicked view's id to the fragment. Mode 2 switches
 * the screen to one layout of buttons and panels. Any other mode switches it back and, on first
 * use when a video exists, wires the VideoView to a controller and listeners. The mode-0 listener
 * is attached only by that setup, and all branches read and write the fragment's fields directly.
 */
package app.media2;

import app.ads.ui.PlaybackCompletionListener;
import app.ads.ui.PlaybackErrorListener;
import app.media.SeekBarListener;
import app.ui.AppUtilsKt;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.Zk;
import com.pellania.fragments.RecordVoiceFragment;

import java.io.File;

public final class RecordVoiceClickListener implements View.OnClickListener {
   public final RecordVoiceFragment fragment;
   public final int mode;

   public RecordVoiceClickListener(RecordVoiceFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(mode) {
      case 0: {
         RecordVoiceFragment recordFragment = fragment;
         // showingPlayIcon is flipped and also serves as the mute flag: true sets volume 0 and
         // false sets full volume 1 on both channels.
         boolean muted = recordFragment.showingPlayIcon ^ true;
         recordFragment.showingPlayIcon = muted;
         MediaPlayer mediaPlayer = recordFragment.mediaPlayer;
         // Until the video is prepared mediaPlayer is null, so only the flag changes;
         // VideoPreparedListener applies the stored flag once the player exists.
         if (mediaPlayer != null) {
            float volume;
            if (muted) {
               volume = 0.0F;
            } else {
               volume = 1.0F;
            }

            mediaPlayer.setVolume(volume, volume);
            recordFragment.updatePlayIcon();
         }

         return;
      }
      case 1: {
         RecordVoiceFragment recordFragment = fragment;
         recordFragment.handleButtonClick(view.getId());
         return;
      }
      case 2: {
         RecordVoiceFragment recordFragment = fragment;
         Zk binding = recordFragment.binding;
         // Mode 2 hides one button, the constraint layout and the last button, shows the other
         // button and fades in the linear layout; the default branch reverses each of these steps.
         ImageButton button = (ImageButton) binding.b;
         AppUtilsKt.hideView(button);
         binding = recordFragment.binding;
         button = (ImageButton) binding.m;
         AppUtilsKt.showView(button);
         binding = recordFragment.binding;
         LinearLayout timeContainer = (LinearLayout) binding.j;
         AppUtilsKt.fadeInView(timeContainer);
         binding = recordFragment.binding;
         ConstraintLayout playerContainer = (ConstraintLayout) binding.p;
         AppUtilsKt.hideView(playerContainer);
         binding = recordFragment.binding;
         button = (ImageButton) binding.h;
         AppUtilsKt.hideView(button);
         return;
      }
      default: {
         RecordVoiceFragment recordFragment = fragment;
         Zk binding = recordFragment.binding;
         ImageButton button = (ImageButton) binding.m;
         AppUtilsKt.hideView(button);
         binding = recordFragment.binding;
         button = (ImageButton) binding.b;
         AppUtilsKt.showView(button);
         binding = recordFragment.binding;
         LinearLayout timeContainer = (LinearLayout) binding.j;
         AppUtilsKt.hideView(timeContainer);
         binding = recordFragment.binding;
         ConstraintLayout playerContainer = (ConstraintLayout) binding.p;
         AppUtilsKt.fadeInView(playerContainer);
         binding = recordFragment.binding;
         button = (ImageButton) binding.h;
         AppUtilsKt.fadeInView(button);
         recordFragment.updatePlayIcon();
         // The player is set up only once and only when there is a video
         if (recordFragment.getMainActivity().getViewModel().videoPath == null || recordFragment.mediaController != null) {
            return;
         }

         // Later clicks skip this setup because mediaController is then non-null; the controller
         // is anchored to the same VideoView it controls.
         Context context = recordFragment.requireContext();
         recordFragment.mediaController = new MediaController(context);
         binding = recordFragment.binding;
         MediaController controller = recordFragment.mediaController;
         ((VideoView)binding.q).setMediaController(controller);
         controller = recordFragment.mediaController;
         binding = recordFragment.binding;
         controller.setAnchorView((VideoView)binding.q);
         binding = recordFragment.binding;
         String videoPath = recordFragment.getMainActivity().getViewModel().videoPath;
         // videoPath is treated as a local file path and turned into a file URI.
         Uri videoUri = Uri.fromFile(new File(videoPath));
         ((VideoView)binding.q).setVideoURI(videoUri);
         binding = recordFragment.binding;
         ((VideoView)binding.q).setOnErrorListener(new PlaybackErrorListener(recordFragment, 1));
         binding = recordFragment.binding;
         ((VideoView)binding.q).setOnCompletionListener(new PlaybackCompletionListener(recordFragment, 1));
         binding = recordFragment.binding;
         ((VideoView)binding.q).setOnPreparedListener(new VideoPreparedListener(recordFragment));
         binding = recordFragment.binding;
         ((ImageButton)binding.h).setOnClickListener(new RecordVoiceClickListener(recordFragment, 0));
         binding = recordFragment.binding;
         ((SeekBar)binding.f).setOnSeekBarChangeListener(new SeekBarListener(recordFragment, 4));
         return;
      }
      }
   }
}
