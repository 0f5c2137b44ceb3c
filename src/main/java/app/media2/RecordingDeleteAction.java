package app.media2;

import app.util.NavigationHelper;

import com.pellania.fragments.RecordVoiceFragment;

import java.io.File;

public final class RecordingDeleteAction implements O4.a_2 {
   public final int mode;
   public final RecordVoiceFragment fragment;

   public RecordingDeleteAction(RecordVoiceFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final Object a() {
      RecordVoiceFragment recordFragment;
      // Mode 0 deletes the recording file if it exists, without checking whether the delete
      // succeeded, then navigates. A null recordingFile throws. Other modes leave cleanup to
      // discardRecording.
      switch(this.mode) {
      case 0:
         recordFragment = this.fragment;
         File file = recordFragment.recordingFile;
         if (file == null) {
            P4.h_2.i("recordingFile");
            throw null;
         }

         if (file.exists()) {
            file = recordFragment.recordingFile;
            if (file == null) {
               P4.h_2.i("recordingFile");
               throw null;
            }

            file.delete();
         }

         NavigationHelper.findNavController(recordFragment.getMainActivity()).o(2131362156, false);
         return D4.t_2.a;
      default:
         recordFragment = this.fragment;
         recordFragment.discardRecording();
         return D4.t_2.a;
      }
   }
}
