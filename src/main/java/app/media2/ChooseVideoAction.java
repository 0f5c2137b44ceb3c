/*
 * Runnable that forwards to one of three calls on a ChooseVideoFragment, picked by the kind fixed
 * at construction, so one class can be posted as several different callbacks.
 */
package app.media2;

import com.pellania.fragments.ChooseVideoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChooseVideoAction implements Runnable {

    public final int kind;
    public final ChooseVideoFragment fragment;

    public ChooseVideoAction(ChooseVideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 asks the fragment's main activity to handle a deep link and kind 1 applies the
        // search filter. Any other value, including negatives, requests going back.
        switch (kind) {
            case 0: {
                ChooseVideoFragment owner = fragment;
                // Each branch throws NullPointerException on a null fragment before it calls
                // anything.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.getMainActivity().handleDeepLink();
                return;
            }
            case 1: {
                ChooseVideoFragment owner = fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.applySearchFilter();
                return;
            }
            default: {
                ChooseVideoFragment owner = fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.onBackRequested();
                return;
            }
        }
    }
}
