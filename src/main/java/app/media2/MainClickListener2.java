/*
 * Click listener bound to a fragment and a mode; only mode 3 acts, advancing the fragment one step
 * through stepBy(1).
 */
package app.media2;

import android.view.View;

import com.pellania.fragments.MainFragment;

public final class MainClickListener2 implements View.OnClickListener {
   public final MainFragment fragment;
   public final int mode;

   public MainClickListener2(int mode, MainFragment fragment) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      MainFragment mainFragment = fragment;
      // For every other mode the click does nothing.
      if (mode == 3) {
         mainFragment.stepBy(1);
      }

   }
}
