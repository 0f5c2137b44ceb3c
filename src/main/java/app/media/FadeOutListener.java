/*
 * When the animation ends, hides the view with View.GONE and then runs the optional end callback;
 * start and repeat events do nothing.
 */
package app.media;

import android.view.View;
import android.view.animation.Animation;

import callbacks.VoidCallback;

public final class FadeOutListener implements Animation.AnimationListener {
    public final View view;
    public final VoidCallback endCallback;

    public FadeOutListener(View view, VoidCallback voidCallback) {
        this.view = view;
        this.endCallback = voidCallback;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // The view is hidden before the callback runs, so the callback already sees it gone.
        this.view.setVisibility(8);
        VoidCallback voidCallback = this.endCallback;
        if (voidCallback != null) {
            voidCallback.invoke();
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
