package app.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of an inflated layout: the confirm dialog (title, message, ok and cancel) or the sound
 * files list (two floating buttons and the list). Only the fields of the layout bound are set.
 */
public final class ConfirmBinding {
    public final View root;

    public Button cancel;

    public TextView message;

    public Button ok;

    public TextView title;

    public ImageButton fabAdd;

    public ImageButton fabCheck;

    public RecyclerView recyclerView;

    /** Confirm dialog; the cancel button comes first, as the dialog looks its views up. */
    public ConfirmBinding(Button cancel, LinearLayout root, TextView message, Button ok, TextView title) {
        this.root = root;
        this.cancel = cancel;
        this.message = message;
        this.ok = ok;
        this.title = title;
    }

    /** Sound files list; kind is the number the fragment binds its layout under. */
    public ConfirmBinding(CoordinatorLayout root, ImageButton fabAdd, ImageButton fabCheck, RecyclerView recyclerView, int kind) {
        this.root = root;
        this.fabAdd = fabAdd;
        this.fabCheck = fabCheck;
        this.recyclerView = recyclerView;
    }
}
