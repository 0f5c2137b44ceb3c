package app.media2;

import com.pellania.fragments.MainFragment;

public final class MainFragmentPointAction implements O4.a_2 {
   public final MainFragment fragment;
   public final float x;
   public final float y;

   public MainFragmentPointAction(MainFragment fragment, float x, float y) {
      this.fragment = fragment;
      this.x = x;
      this.y = y;
   }

   @Override
   public final Object a() {
      MainFragment mainFragment = fragment;
      // This runs the touch at the stored point with no event object. It is built for the tap
      // handled in RulerChangeHandler.
      mainFragment.handleTouch(null, x, y);
      return D4.t_2.a;
   }
}
