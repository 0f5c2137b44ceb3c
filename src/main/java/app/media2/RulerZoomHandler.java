/*
 * Two-argument ruler callback whose mode picks the action. Mode 1 applies a timeline zoom, mode 3
 * sets the blur amount, and other modes do nothing. Zooming updates the shared
 * VideoEditorViewModel.zoomLevel, rescales the slots, refreshes the timeline and reapplies any
 * visible range selection. When sound tracks exist, it then realigns both track layouts to the
 * marker position.
 */
package app.media2;

import app.audio.editor.SoundTrack;
import app.shape.EditablePath;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.RulerDecimal;
import com.pellania.myviews.SoundTrackLayout;

public final class RulerZoomHandler implements kotlin.jvm.functions.Function2 {
   public final int mode;
   public final MainFragment fragment;

   public RulerZoomHandler(int mode, MainFragment fragment) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      RulerDecimal ruler = (RulerDecimal)first;
      float value = (Float)second;
      MainFragment mainFragment = fragment;
      int currentMode = mode;
      if (currentMode == 1) {
         if (mainFragment.getMainActivity().getViewModel().hasSoundTracks()) {
            // Zoom level is 4 minus the ruler value, truncated: value 1 gives 3 and value 2.5
            // gives 1. It changes only when sound tracks exist, but the slot scale and timeline
            // are refreshed on every mode-1 call.
            VideoEditorViewModel.zoomLevel = (int)(4 - value);
            mainFragment.getVideoSoundLayout().setZoomLevel(VideoEditorViewModel.zoomLevel);
            mainFragment.getMusicLayout().setZoomLevel(VideoEditorViewModel.zoomLevel);
         }

         mainFragment.getMainActivity().getViewModel().updateSlotScale();
         mainFragment.refreshTimeline();
         if (mainFragment.isRangeVisible()) {
            (mainFragment.getFgThumbsView().getShowMarkers() ? mainFragment.getFgThumbsView() : mainFragment.getBgThumbsView()).setSelection(mainFragment.selectionStart, mainFragment.selectionEnd);
         }

         if (mainFragment.getMainActivity().getViewModel().hasSoundTracks()) {
            SoundTrackLayout.scrollByPixels(mainFragment.getVideoSoundLayout(), VideoEditorViewModel.markerPos);
            mainFragment.getMusicLayout().setPlaybackPixel((int)VideoEditorViewModel.markerPos);
            SoundTrack soundTrack = mainFragment.getMusicLayout().getSoundTrack();
            if (soundTrack != null) {
               SoundTrack currentTrack = mainFragment.getMusicLayout().getSoundTrack();
               // After the zoom, the music track's anchor is set to its own rightPadding.
               soundTrack.anchor = currentTrack.rightPadding;
            }

            mainFragment.getMusicLayout().updateMaxScroll();
            // The runnable is posted to the timeline's message queue, so it runs after this
            // handler returns.
            mainFragment.getVideoTimeline().post(new MainFragmentRunnable(2, mainFragment));
         }
      } else if (currentMode == 3) {
         EditablePath selectedPath = mainFragment.selectedPath;
         // With no selected path, the blur count defaults to 2.
         mainFragment.setBlurAmount(value, selectedPath != null ? selectedPath.blurCount : 2);
      }

      return kotlin.Unit.INSTANCE;
   }
}
