/*
 * Runs one of two actions on a recordings fragment, chosen by the kind given at construction, so
 * one Runnable type can be posted for either action.
 */
package app.media2;

import com.pellania.fragments.RecordingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final RecordingsFragment fragment;

    public FragmentRunnable(RecordingsFragment recordingsFragment, int kind) {
        this.kind = kind;
        this.fragment = recordingsFragment;
    }

    @Override
    public final void run() {
        // Kind 0 goes back; every other value, not just 1, applies the search filter.
        switch (this.kind) {
            case 0:
                RecordingsFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.onBackPressed();
                break;
            default:
                RecordingsFragment this$02 = this.fragment;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.applySearchFilter();
                break;
        }
    }
}
