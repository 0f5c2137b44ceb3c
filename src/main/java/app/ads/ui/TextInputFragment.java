/*
 * Shows a text dialog with a title input, a cancel button and a confirm button. onCreateView
 * requires all three and throws a NullPointerException naming the first one absent. onViewCreated
 * copies title, titleEditable and defaultText into the views, then attaches one shared click
 * listener to both buttons. The fields must be set before the view is created, because they are
 * read only there.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import input.TextInputBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.nativeAds.SharedClickListener;

/**
 * Fragment for text input dialog
 */
public final class TextInputFragment extends BaseDialogFragment {

    /** View binding for layout */
    public TextInputBinding binding;

    /** Initial dialog title */
    public String title;
    /** Default text for confirm button */
    public String defaultText;
    /** Listener for dialog events */
    public Function1 listener;
    /** Whether the title field can be edited; it can unless a caller turns it off. */
    public boolean titleEditable = true;

    /**
     * Only updates the field. It reaches the input when onViewCreated next runs, not on a view
     * already shown.
     */
    public final void setTitleEditable(boolean editable) {
        titleEditable = editable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout is inflated without attaching it to container.
        View view = inflater.inflate(2131558474, container, false);
        // Id reported when a required child view is missing
        int missingId = 2131362076;
        // Unlike the other lookups in these fragments, missingId is assigned only in the branch
        // where a lookup failed. The root is cast before confirm and title are checked.
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362076);
        if (cancelButton != null) {
            ConstraintLayout rootView = (ConstraintLayout) view;
            AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362764);
            if (confirmButton != null) {
                EditText titleInput = (EditText) ViewBindings.findChildViewById(view, 2131362931);
                if (titleInput != null) {
                    binding = new TextInputBinding(rootView, cancelButton, confirmButton, titleInput);
                    Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                    return rootView;
                }
                missingId = 2131362931;
            } else {
                missingId = 2131362764;
            }
        }
        // Reached only after a failed lookup; missingId holds the absent view's id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Adds nothing beyond the null check and the superclass call.
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Show the title
        binding.titleInput.setText(title);
        // TextView.setText(null) shows empty text, so a null title leaves the field blank. The
        // input stays enabled unless titleEditable was turned off.
        binding.titleInput.setEnabled(titleEditable);

        // Set custom confirm button text if provided
        if (defaultText != null) {
            // When defaultText is null, the confirm button keeps the text from the layout.
            binding.confirmButton.setText(defaultText);
        }

        final int clickListenerId = 18;
        // One SharedClickListener, built from this fragment and 18, handles both buttons.
        SharedClickListener viewClickDispatcher = new SharedClickListener(this, clickListenerId);
        binding.cancelButton.setOnClickListener(viewClickDispatcher);
        binding.confirmButton.setOnClickListener(viewClickDispatcher);
    }
}
