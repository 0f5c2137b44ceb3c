/*
 * Runs one deferred screen step, chosen by kind, against the object it was built with. The caller
 * must pair each kind with a target of the type that kind casts to. A mismatched pair fails with a
 * ClassCastException only when the posted step finally runs, not when it is created. Any kind
 * other than 27, 28 or 29 does nothing.
 */
package E;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.fragments.MyProjectsFragment;

import app.media2.BaseFragment;
import app.util.ToastHelper;

/**
 * A step a screen posts to run after the current frame. kind names the step: 27 closes a dialog
 * restored without its state, 28 applies the projects filter once the list has stopped scrolling,
 * 29 warns that sound files which could not be loaded were left out of the tracks.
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
            case 29:
                // The app's message that a file cannot be played.
                MainActivity activity = ((BaseFragment) this.target).getMainActivity();
                ToastHelper.showToast(64, activity, Toast.makeText(activity, activity.getString(R.string.playback_error), Toast.LENGTH_SHORT), 48, 0);
                return;
            default:
                return;
        }
    }
}
