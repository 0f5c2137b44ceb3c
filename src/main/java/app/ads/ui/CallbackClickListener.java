package app.ads.ui;

import app.callbacks.ProgressListener;
import P4.h_2;

/**
 * Wraps a callback as a click listener. Variants 0 to 6 pass the clicked view,
 * variant 7 passes 0 and any other variant passes 1.
 */
public final class CallbackClickListener implements android.view.View.OnClickListener {

    public final int variant;
    public final ProgressListener listener;

    public CallbackClickListener(int variant, ProgressListener listener) {
        this.variant = variant;
        this.listener = listener;
    }

    /**
     * Variants 0 to 6 behave identically; the number only distinguishes call sites. The listener
     * is checked non-null on every click and throws if null.
     */
    @Override
    public final void onClick(android.view.View view) {
        switch (this.variant) {
            case 0:
                ProgressListener f0 = this.listener;
                h_2.f(f0, "$tmp0");
                f0.invoke(view);
                break;
            case 1:
                ProgressListener f1 = this.listener;
                h_2.f(f1, "$tmp0");
                f1.invoke(view);
                break;
            case 2:
                ProgressListener f2 = this.listener;
                h_2.f(f2, "$tmp0");
                f2.invoke(view);
                break;
            case 3:
                ProgressListener f3 = this.listener;
                h_2.f(f3, "$tmp0");
                f3.invoke(view);
                break;
            case 4:
                ProgressListener f4 = this.listener;
                h_2.f(f4, "$tmp0");
                f4.invoke(view);
                break;
            case 5:
                ProgressListener f5 = this.listener;
                h_2.f(f5, "$tmp0");
                f5.invoke(view);
                break;
            case 6:
                ProgressListener f6 = this.listener;
                h_2.f(f6, "$tmp0");
                f6.invoke(view);
                break;
            case 7:
                ProgressListener f7 = this.listener;
                // Variants 7 and up ignore the view and pass a fixed Integer choice, 0 here and 1
                // in the default branch.
                h_2.f(f7, "$goToSoundFiles");
                Integer i7 = 0;
                f7.invoke(i7);
                break;
            default:
                ProgressListener f8 = this.listener;
                h_2.f(f8, "$goToSoundFiles");
                Integer i8 = 1;
                f8.invoke(i8);
                break;
        }
    }
}
