/*
 * Adapts one Kotlin Function1 to an Android View.OnClickListener; the integer given at
 * construction decides, on every click, whether the callback gets the clicked view or a fixed
 * boxed number.
 */
package app.ads.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a callback as a click listener. Variants 0 to 6 pass the clicked view,
 * variant 7 passes 0 and any other variant passes 1.
 */
public final class CallbackClickListener implements android.view.View.OnClickListener {

    /**
     * Fixed at construction, and only three behaviours exist, so any value below 0 or above 7, for
     * example -1 or 9, acts the same as the default branch.
     */
    public final int variant;
    /**
     * Not checked in the constructor; a null callback is only caught by the Intrinsics check on
     * the first click.
     */
    public final Function1 listener;

    public CallbackClickListener(int variant, Function1 listener) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Branches 0 to 6 have identical bodies, so two listeners built with, say, 2 and 3 forward
        // a click in exactly the same way.
        switch (this.variant) {
            case 0:
                Function1 f0 = this.listener;
                Intrinsics.checkNotNullParameter(f0, "$tmp0");
                f0.invoke(view);
                break;
            case 1:
                Function1 f1 = this.listener;
                Intrinsics.checkNotNullParameter(f1, "$tmp0");
                f1.invoke(view);
                break;
            case 2:
                Function1 f2 = this.listener;
                Intrinsics.checkNotNullParameter(f2, "$tmp0");
                f2.invoke(view);
                break;
            case 3:
                Function1 f3 = this.listener;
                Intrinsics.checkNotNullParameter(f3, "$tmp0");
                f3.invoke(view);
                break;
            case 4:
                Function1 f4 = this.listener;
                Intrinsics.checkNotNullParameter(f4, "$tmp0");
                f4.invoke(view);
                break;
            case 5:
                Function1 f5 = this.listener;
                Intrinsics.checkNotNullParameter(f5, "$tmp0");
                f5.invoke(view);
                break;
            case 6:
                Function1 f6 = this.listener;
                Intrinsics.checkNotNullParameter(f6, "$tmp0");
                f6.invoke(view);
                break;
            case 7:
                Function1 f7 = this.listener;
                Intrinsics.checkNotNullParameter(f7, "$goToSoundFiles");
                // Boxed because Function1.invoke takes an Object.
                Integer i7 = 0;
                f7.invoke(i7);
                break;
            default:
                Function1 f8 = this.listener;
                Intrinsics.checkNotNullParameter(f8, "$goToSoundFiles");
                Integer i8 = 1;
                f8.invoke(i8);
                break;
        }
    }
}
