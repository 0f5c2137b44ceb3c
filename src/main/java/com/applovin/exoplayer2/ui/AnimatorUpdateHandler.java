package com.applovin.exoplayer2.ui;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.AppUtilsKt;
import com.pellania.changebgofvideo.MainActivity;

/**
 * Animation update listener; b picks the target. Kind 3 fades the main activity's please-wait
 * screen: its alpha follows the animated value, and once a fade started by hidePleaseWait reaches
 * 0 the screen is hidden.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object a;
    public final int b;

    public AnimatorUpdateHandler(Object target, int kind) {
        this.a = target;
        this.b = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (this.b == 3) {
            MainActivity activity = (MainActivity) this.a;
            float alpha = (Float) animation.getAnimatedValue();
            View screen = (ConstraintLayout) activity.binding.k;
            screen.setAlpha(alpha);
            // showPleaseWait clears the flag, so a fade-in is never cut short here.
            if (activity.isHidingPleaseWait && alpha <= 0f) {
                activity.isHidingPleaseWait = false;
                AppUtilsKt.hideView(screen);
            }
        }
    }
}
