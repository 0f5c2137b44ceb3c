package app.media2;

import app.media.MediaUtils;
import app.ui.AppUtilsKt;
import app.ui.ExportSettings;

import com.pellania.fragments.MainFragment;

public final class FragmentBlockAction implements O4.a_2 {
   public final int mode;
   public final MainFragment fragment;
   public final O4.a_2 block;

   public FragmentBlockAction(MainFragment fragment, O4.a_2 block, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.block = block;
   }

   @Override
   public final Object a() {
      // Mode 0 closes the panels before running the block. Any other mode stores the output folder
      // and preference first, and runs the block only when it is non-null.
      switch (mode) {
         case 0: {
            MainFragment mainFragment = fragment;
            O4.a_2 action = block;

            mainFragment.closePanels();
            action.a();

            return D4.t_2.a;
         }
         default: {
            MainFragment mainFragment = fragment;
            // Make sure the output folder ends with the path suffix
            MediaUtils.setOutputFolder(mainFragment.getMainActivity(), X4.k_2.c(ExportSettings.outputDir, ExportSettings.pathSuffix, false) ? ExportSettings.outputDir : ExportSettings.outputDir.concat(ExportSettings.pathSuffix));
            // Option 3 is both saved under "rs" and set on the activity, so the stored and live
            // values agree.
            AppUtilsKt.savePreference(mainFragment.getMainActivity(), 3, "rs");
            mainFragment.getMainActivity().savedOption = 3;
            O4.a_2 action = block;
            if (action != null) {
               action.a();
            }

            return D4.t_2.a;
         }
      }
   }
}
