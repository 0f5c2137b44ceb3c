/*
 * Holds a scroll view and one child view under two names, so the scroll-button dialog and the help
 * screen can share this binding and each read the field it expects.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view and the one child its screen uses: the action button of the scroll-button dialog
 * or the text of the help screen. Both names refer to that child.
 */
public final class ScrollBinding {
    public final ScrollView root;

    public final View button;

    public final View helpText;

    /** kind is the number the screen binds its layout under. */
    public ScrollBinding(ScrollView root, View child, int kind) {
        this.root = root;
        // button and helpText always refer to the same view, so reading either gives the child
        // passed in.
        this.button = child;
        this.helpText = child;
    }
}
