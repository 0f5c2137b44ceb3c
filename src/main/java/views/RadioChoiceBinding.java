/*
 * Holds views without changing them: the constructor stores each given view once in a final field,
 * checks none of them, and keeps nothing else, so a null passed in stays null. root is the
 * outermost layout, and both buttons and both radio buttons sit under it. The fields are public
 * and final, so callers read them directly and cannot swap a view later.
 */
package views;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of the video-or-sound choice dialog.
 */
public final class RadioChoiceBinding {
    public final LinearLayout root;

    public final AppCompatButton positiveButton;

    public final AppCompatButton negativeButton;

    public final RadioGroup radioGroup;

    public final RadioButton radioVideo;

    public final RadioButton radioSound;

    /** kind is the number the dialog binds its layout under. */
    public RadioChoiceBinding(LinearLayout root, AppCompatButton positiveButton, AppCompatButton negativeButton, RadioGroup radioGroup, RadioButton radioVideo, RadioButton radioSound, int kind) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.radioGroup = radioGroup;
        this.radioVideo = radioVideo;
        this.radioSound = radioSound;
    }
}
