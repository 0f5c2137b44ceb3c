package E;

import androidx.fragment.app.DialogFragment;

import com.pellania.fragments.MyProjectsFragment;

/**
 * A step a screen posts to run after the current frame. kind names the step: 27 closes a dialog
 * restored without its state, 28 applies the projects filter once the list has stopped scrolling.
 */
public final class PostRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PostRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 27:
                ((DialogFragment) this.target).dismiss();
                return;
            case 28:
                ((MyProjectsFragment) this.target).applyFilter();
                return;
            default:
                return;
        }
    }
}
