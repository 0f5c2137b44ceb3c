/*
 * Holds views without changing them: the constructor stores the root layout and both buttons in
 * final fields exactly as given, with no null checks.
 */
package widgets;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of the two-button dialog.
 */
public final class TwoButtonBinding {
    public final LinearLayout root;

    public final AppCompatButton positiveButton;

    public final AppCompatButton negativeButton;

    public TwoButtonBinding(LinearLayout root, AppCompatButton positiveButton, AppCompatButton negativeButton) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }
}
