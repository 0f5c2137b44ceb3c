/*
 * Shows a title editing dialog built from an input and two buttons. onCreateView requires all
 * three and throws a NullPointerException naming the first one absent. onViewCreated fills the
 * input from title when it is set, then attaches one ClickHandler, which also holds the input, to
 * both buttons. onDismiss runs the optional dismissCallback after the superclass handling.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;
import callbacks.VoidCallback;

import kotlin.jvm.internal.Intrinsics;

import app.picker.ClickHandler;

import input.TextInputBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Fragment for editing a title
 * 
 * Shows a simple dialog with text input for title editing
 * Uses TextInputBinding for layout reuse
 */
public final class TitleEditFragment extends BaseDialogFragment {

    public TextInputBinding binding;
    public Function1 listener;
    /**
     * Invoked from onDismiss after the superclass handling; when null, nothing runs.
     */
    public VoidCallback dismissCallback;
    /**
     * Applied in onViewCreated only when non-null; otherwise the input keeps the layout's text.
     */
    public String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558475, container, false);
        // Id reported when a required child view is missing
        int missingId = 2131362076;
        // Lookups nest, and missingId is advanced before each one, so a failed lookup leaves it on
        // the absent view.
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362076);
        if (cancelButton != null) {
            missingId = 2131362808;
            AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362808);
            if (confirmButton != null) {
                missingId = 2131362934;
                EditText titleInput = (EditText) ViewBindings.findChildViewById(view, 2131362934);
                if (titleInput != null) {
                    LinearLayout rootView = (LinearLayout) view;
                    // TextInputBinding is reused here, with a LinearLayout root and this layout's
                    // own ids.
                    binding = new TextInputBinding(rootView, cancelButton, confirmButton, titleInput);
                    Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                    return rootView;
                }
            }
        }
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
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // super.onDismiss runs first, then the optional callback.
        super.onDismiss(dialog);

        VoidCallback voidCallback = dismissCallback;
        if (voidCallback != null) {
            voidCallback.invoke();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        TextView titleInput = binding.titleInput;
        Intrinsics.checkNotNullExpressionValue(titleInput, "titleInput");
        String str = title;
        if (str != null) {
            titleInput.setText(str);
        }

        final int clickHandlerId = 6;
        // The ClickHandler is built from the title input, 6 and this fragment, and the same
        // instance is set on cancel and on confirm.
        ClickHandler clickHandler = new ClickHandler(titleInput, clickHandlerId, this);
        binding.cancelButton.setOnClickListener(clickHandler);
        binding.confirmButton.setOnClickListener(clickHandler);
    }
}
