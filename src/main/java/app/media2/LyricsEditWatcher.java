/*
 * A TextWatcher that mirrors an edit field into the text element selected in MainFragment. Only
 * onTextChanged acts. When the fragment's editMode is 2 and its selected element is a TextElement,
 * it splits the field's text into lines, stores them in the element's label style and rebuilds the
 * element's path. It then clears the player frame and sets VideoEditorViewModel.saveChanges. In
 * every other case it does nothing.
 */
package app.media2;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;
import com.pellania.fragments.MainFragment;

import java.util.Collection;
import java.util.Objects;

import app.shape.EditablePath;
import app.shape.LabelStyle;
import app.shape.TextElement;
import app.util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class LyricsEditWatcher implements TextWatcher {
    public final MainFragment fragment;
    public final AppCompatEditText editText;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public LyricsEditWatcher(MainFragment mainFragment, AppCompatEditText appCompatEditText) {
        this.fragment = mainFragment;
        this.editText = appCompatEditText;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TextElement textElement;
        MainFragment mainFragment = this.fragment;
        // Mode 2 is the only mode in which typing writes into the element; in other modes the
        // element is left unchanged.
        if (mainFragment.editMode == 2) {
            EditablePath editablePath = mainFragment.selectedElement;
            if (editablePath instanceof TextElement) {
                textElement = (TextElement) editablePath;
            } else {
                textElement = null;
            }
            if (textElement != null) {
                // A frame animation fitted to the screen's current size is started only when none
                // is running, so repeated keystrokes don't restart it.
                if (!mainFragment.isAnimating()) {
                    VideoPlayerScreen screen = mainFragment.getPlayerController().getScreen();
                    VideoPlayerScreen.startFrameAnimation(screen, screen.fitRectWithin(screen.getWidth(), screen.getHeight()));
                }
                // The field's whole text is split on newline characters, so "a\nb" becomes two
                // lines, and the resulting array replaces the element's previous lines.
                String[] strArr = (String[]) ((Collection) StringUtils.split(String.valueOf(this.editText.getText()), new String[]{"\n"})).toArray(new String[0]);
                Intrinsics.checkNotNullParameter(strArr, "lines");
                LabelStyle labelStyle = textElement.labelStyle;
                Objects.requireNonNull(labelStyle);
                labelStyle.lines = strArr;
                // The path is rebuilt from the new lines before the player frame is cleared.
                textElement.refreshPath();
                mainFragment.getPlayerController().clearFrame(true);
                VideoEditorViewModel.saveChanges = true;
            }
        }
    }
}
