/*
 * No-argument action on the voice-recording fragment, chosen by mode. Mode 0 deletes the recording
 * file if it exists, then pops the back stack down to a fixed destination and keeps that
 * destination. Any other mode calls the fragment's discardRecording. The class also implements
 * VoidCallback.
 */
package app.media2;

import app.navigation.NavigationHelper;

import com.pellania.fragments.RecordVoiceFragment;

import java.io.File;

public final class RecordingDeleteAction implements kotlin.jvm.functions.Function0, callbacks.VoidCallback {
   public final int mode;
   public final RecordVoiceFragment fragment;

   public RecordingDeleteAction(RecordVoiceFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      RecordVoiceFragment recordFragment;
      switch(this.mode) {
      case 0:
         recordFragment = this.fragment;
         File file = recordFragment.recordingFile;
         // If recordingFile is unset, this throws Kotlin's uninitialized-property exception
         // instead of skipping the delete.
         if (file == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
         }

         if (file.exists()) {
            file = recordFragment.recordingFile;
            if (file == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
               throw null;
            }

            file.delete();
         }

         // With inclusive set to false, popping stops at the given destination and leaves it on
         // the stack.
         NavigationHelper.from(recordFragment.getMainActivity()).popBackStack(2131362156, false);
         return kotlin.Unit.INSTANCE;
      default:
         recordFragment = this.fragment;
         recordFragment.discardRecording();
         return kotlin.Unit.INSTANCE;
      }
   }
}
