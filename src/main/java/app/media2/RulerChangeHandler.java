/*
 * Two-argument callback whose meaning depends on mode. Mode 0 receives an x,y point. It pauses
 * playback and, if the point lies in VideoEditorViewModel.emptyRect while the fragment is idle in
 * edit mode 0, replays the touch once the editor view stops; it then hides the vertical toolbar.
 * Other modes receive a ruler and its value, set the volume of one of two tracks, and either
 * schedule a preview update or refresh the amplitude scale.
 */
package app.media2;

import android.os.Handler;

import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.RulerDecimal;

public final class RulerChangeHandler implements kotlin.jvm.functions.Function2 {
   public final int mode;
   public final MainFragment fragment;

   public RulerChangeHandler(int mode, MainFragment fragment) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (mode) {
         case 0: {
            float x = (Float) first;
            float y = (Float) second;
            MainFragment mainFragment = fragment;
            if (mainFragment.isPlaying()) {
               mainFragment.pausePlayback();
            }

            // The touch is handed to stopPlayback as its callback instead of being handled
            // directly here.
            if (VideoEditorViewModel.emptyRect.contains(x, y) && !mainFragment.busy && mainFragment.editMode == 0) {
               mainFragment.getEditorView().stopPlayback(false, new MainFragmentPointAction(mainFragment, x, y));
            }

            if (mainFragment.getMainActivity().isToolbarVerVisible()) {
               mainFragment.getMainActivity().showToolbarVer(false);
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            RulerDecimal ruler = (RulerDecimal) first;
            float value = (Float) second;
            MainFragment mainFragment = fragment;
            // The ruler with this id sets track 1's volume and redraws the video-sound waveform;
            // any other ruler sets track 2 and the music waveform. The float is truncated, so 57.9
            // becomes 57.
            if (ruler.getId() == 2131363003) {
               VideoEditorViewModel.track1Volume = (int) value;
               mainFragment.getVideoSoundLayout().getWaveform().invalidate();
            } else {
               VideoEditorViewModel.track2Volume = (int) value;
               mainFragment.getMusicLayout().getWaveform().invalidate();
            }

            // During a preview, every pending callback and message on the handler is removed and a
            // MainFragmentRunnable(0) is posted 100 ms later. A quick series of ruler changes
            // therefore runs it only once, after the last change. Without a preview,
            // AmplitudeScale.refresh runs at once.
            if (mainFragment.previewActive) {
               Handler handler = mainFragment.handler;
               if (handler == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("handler");
                  throw null;
               }
               handler.removeCallbacksAndMessages(null);
               Handler delayedHandler = mainFragment.handler;
               if (delayedHandler == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("handler");
                  throw null;
               }
               delayedHandler.postDelayed(new MainFragmentRunnable(0, mainFragment), 100L);
            } else {
               AmplitudeScale.refresh();
            }

            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
