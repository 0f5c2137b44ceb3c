/*
 * Wraps a fragment and a callback as a no-argument function whose action is chosen by mode. Mode 0
 * closes the fragment's panels and then runs the callback. Any other mode fixes the export output
 * folder and the resolution setting first, then runs the callback if there is one. Both branches
 * return Unit, so the object fits wherever a Kotlin () -> Unit is expected.
 */
package app.media2;

import app.media.MediaUtils;
import app.ui.AppUtilsKt;
import app.ui.ExportSettings;

import com.pellania.fragments.MainFragment;

public final class FragmentBlockAction implements kotlin.jvm.functions.Function0 {
   public final int mode;
   public final MainFragment fragment;
   public final kotlin.jvm.functions.Function0 block;

   public FragmentBlockAction(MainFragment fragment, kotlin.jvm.functions.Function0 block, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.block = block;
   }

   @Override
   public final Object invoke() {
      // Mode 0 calls block with no null check, so it needs a non-null block; the default branch
      // accepts a null block.
      switch (mode) {
         case 0: {
            MainFragment mainFragment = fragment;
            kotlin.jvm.functions.Function0 action = block;

            mainFragment.closePanels();
            action.invoke();

            return kotlin.Unit.INSTANCE;
         }
         default: {
            MainFragment mainFragment = fragment;
            // Make sure the output folder ends with the path suffix
            MediaUtils.setOutputFolder(mainFragment.getMainActivity(), kotlin.text.StringsKt.endsWith(ExportSettings.outputDir, ExportSettings.pathSuffix, false) ? ExportSettings.outputDir : ExportSettings.outputDir.concat(ExportSettings.pathSuffix));
            // Value 3 is saved under key "rs" and also copied into the activity field, so the
            // stored preference and the live setting agree.
            AppUtilsKt.putPrefInt(mainFragment.getMainActivity(), 3, "rs");
            mainFragment.getMainActivity().resolutionSetting = 3;
            kotlin.jvm.functions.Function0 action = block;
            if (action != null) {
               action.invoke();
            }

            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
