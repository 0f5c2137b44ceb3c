/*
 * One Function2 class serves two callbacks, chosen by kind at construction. invoke casts its
 * arguments to that kind's types, so each instance must only receive the argument types of its own
 * callback. Both paths act on the controller's fragment and return Unit.
 */
package app.media;

import com.pellania.fragments.MainFragment;

import app.shape.TextElement;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The preview's touch callbacks that PlaybackController hands to its screen. Kind 0 receives a
 * text element that was tapped (false) or long-pressed (true); kind 1 receives the x and y of a
 * long press on an empty part of the preview.
 */
public final class ScreenPressListener implements Function2 {
    public final PlaybackController controller;
    public final int kind;

    public ScreenPressListener(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        MainFragment fragment = this.controller.fragment;
        if (this.kind == 0) {
            TextElement textElement = (TextElement) first;
            boolean longPress = ((Boolean) second).booleanValue();
            fragment.selectTextPath(textElement, 0.0f, 0.0f);
            // A long press on a text goes on to edit it; a tap only selects it.
            if (longPress) {
                fragment.editTextPath();
            }
        } else {
            float x = ((Float) first).floatValue();
            float y = ((Float) second).floatValue();
            // Passes no text element, only the position of the press.
            fragment.handleTouch(null, x, y);
        }
        return Unit.INSTANCE;
    }
}
