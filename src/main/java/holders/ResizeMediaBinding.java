/*
 * Holds the already-inflated views of the resize dialog so callers reach them by field instead of
 * by id lookup.
 */
package holders;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of the resize dialog (dialog_resize_media): the buttons for resizing the video or the
 * image, editing the text, done and cancel.
 */
public final class ResizeMediaBinding {
    public final LinearLayout root;
    public final AppCompatButton cancelButton;
    public final AppCompatButton editText;
    public final AppCompatButton resizeImage;
    public final AppCompatButton resizeVideo;
    public final AppCompatButton doneButton;

    /** kind is the number the dialog binds its layout under. */
    public ResizeMediaBinding(LinearLayout root, AppCompatButton cancelButton, AppCompatButton editText,
            AppCompatButton resizeImage, AppCompatButton resizeVideo, AppCompatButton doneButton, int kind) {
        // Every view is stored exactly as passed.
        this.root = root;
        this.cancelButton = cancelButton;
        this.editText = editText;
        this.resizeImage = resizeImage;
        this.resizeVideo = resizeVideo;
        this.doneButton = doneButton;
    }
}
