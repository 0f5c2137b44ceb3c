/*
 * Holds the options dialog's views so its user reaches them by field rather than by id lookup.
 */
package menu;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of the options dialog: up to three option buttons under a label.
 */
public final class OptionsBinding {
    public final LinearLayout root;

    /**
     * The buttons are known only by position; what each one does is wired by the code that uses
     * this holder.
     */
    public final AppCompatButton option1;

    public final AppCompatButton option2;

    public final AppCompatButton option3;

    public final TextView label;

    public final LinearLayout container;

    /**
     * Arguments map to fields one to one, in declaration order.
     */
    public OptionsBinding(LinearLayout root, AppCompatButton option1, AppCompatButton option2, AppCompatButton option3, TextView label, LinearLayout container) {
        this.root = root;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.label = label;
        this.container = container;
    }
}
