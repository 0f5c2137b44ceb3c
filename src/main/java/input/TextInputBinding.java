/*
 * Holds the views of the one-line text dialogs so both fragments can share the same button and
 * field handling.
 */
package input;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of the one-line text dialogs (TextInputFragment, TitleEditFragment): a cancel and a
 * confirm button and the text field. The root is a ConstraintLayout in one layout and a
 * LinearLayout in the other.
 */
public final class TextInputBinding {
    /**
     * Typed as View so one holder fits both root types; code that needs a method of the specific
     * layout must cast it.
     */
    public final View root;
    public final AppCompatButton cancelButton;
    public final AppCompatButton confirmButton;
    public final EditText titleInput;

    public TextInputBinding(View root, AppCompatButton cancelButton, AppCompatButton confirmButton, EditText titleInput) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.titleInput = titleInput;
    }
}
