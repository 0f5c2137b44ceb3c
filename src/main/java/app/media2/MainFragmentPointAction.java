/*
 * Captures a touch point so it can be replayed later as a no-argument function: invoking it passes
 * x and y to the fragment's handleTouch with a null first argument and returns Unit.
 */
package app.media2;

import com.pellania.fragments.MainFragment;

public final class MainFragmentPointAction implements kotlin.jvm.functions.Function0 {
   public final MainFragment fragment;
   public final float x;
   public final float y;

   public MainFragmentPointAction(MainFragment fragment, float x, float y) {
      this.fragment = fragment;
      this.x = x;
      this.y = y;
   }

   @Override
   public final Object invoke() {
      MainFragment mainFragment = fragment;
      mainFragment.handleTouch(null, x, y);
      return kotlin.Unit.INSTANCE;
   }
}
