/*
 * Shows a confirmation dialog whose title, message, optional icon and two button labels are read
 * from public fields in onViewCreated. onCreateView inflates the layout and gathers its four
 * required views into a ConfirmBinding, failing fast if one is missing. onViewCreated then fills
 * those views and attaches both buttons to one CallbackDispatcher. A null okText dismisses the
 * dialog at once, while a null title, message or cancel label hides just that view. On dismissal
 * the optional dismissCallback runs after the base class has handled it.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import app.ui.AppUtilsKt;
import app.util.ConfirmBinding;
import app.render.CallbackDispatcher;
import callbacks.VoidCallback;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; every use in onViewCreated re-reads it and asserts it is non-null.
     */
    public ConfirmBinding binding;

    public String titleText;

    public String messageText;

    public String okText;

    public String cancelText;

    /**
     * A drawable resource drawn on the left of the message; it is applied only when messageText is
     * also non-null.
     */
    public Integer iconRes;

    public VoidCallback positiveCallback;

    public VoidCallback negativeCallback;

    /**
     * Null means dismissal runs no extra code; when set, it is invoked on every dismissal, not
     * only after a button press.
     */
    public VoidCallback dismissCallback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(0x7F0D0048, container, false);

        // Holds the id of the view being checked, so the error names the first required view that
        // is missing; the lookups go cancel, message, ok, title.
        int i = 0x7F0A011C;
        Button cancelBtn = (Button) ViewBindings.findChildViewById(rootView, 0x7F0A011C);
        if (cancelBtn != null) {
            LinearLayout root = (LinearLayout) rootView;

            TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, 0x7F0A0309);
            if (dialogMessage != null) {
                Button okBtn = (Button) ViewBindings.findChildViewById(rootView, 0x7F0A0362);
                if (okBtn != null) {
                    TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, 0x7F0A0473);
                    if (dialogTitle != null) {
                        binding = new ConfirmBinding(cancelBtn, root, dialogMessage, okBtn, dialogTitle);
                        Intrinsics.checkNotNullExpressionValue(root, "mainLayout");
                        return root;
                    }
                    i = 0x7F0A0473;
                } else {
                    i = 0x7F0A0362;
                }
            } else {
                i = 0x7F0A0309;
            }
        }

        // Reached when any required child is absent; getResourceName turns the numeric id into its
        // resource name for the message.
        String resName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here stops the dialog from holding views after they are destroyed,
        // so later code must not assume it is set.
        binding = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        VoidCallback cb = dismissCallback;
        if (cb != null) {
            cb.invoke();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Without an ok label the dialog closes straight away, and no listener or text is set.
        if (okText == null) {
            dismiss();
            return;
        }

        // One dispatcher serves both buttons; it is passed to CallbackClickListener as its
        // Function1.
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 5);

        // Set positive button callback
        ConfirmBinding confirmBinding = binding;
        Intrinsics.checkNotNull(confirmBinding);
        // Variants 2 and 3 have the same body in CallbackClickListener, so both buttons forward
        // only the clicked view to the dispatcher.
        CallbackClickListener confirmListener = new CallbackClickListener(2, dispatcher);
        Button confirmBtn = (Button) confirmBinding.ok;
        confirmBtn.setOnClickListener(confirmListener);

        // Set negative button callback
        confirmBinding = binding;
        Intrinsics.checkNotNull(confirmBinding);
        CallbackClickListener cancelListener = new CallbackClickListener(3, dispatcher);
        Button cancelBtn = (Button) confirmBinding.cancel;
        cancelBtn.setOnClickListener(cancelListener);

        // Set up dialog title (hide if null)
        if (titleText == null) {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            TextView dialogTitle = (TextView) confirmBinding.title;
            AppUtilsKt.hideView(dialogTitle);
        } else {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            TextView dialogTitle2 = (TextView) confirmBinding.title;
            AppUtilsKt.showView(dialogTitle2);

            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            TextView dialogTitle3 = (TextView) confirmBinding.title;
            dialogTitle3.setText(titleText);
        }

        // Set up dialog message (hide if null)
        if (messageText == null) {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            TextView dialogMessage = (TextView) confirmBinding.message;
            AppUtilsKt.hideView(dialogMessage);
        } else {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            TextView dialogMessage2 = (TextView) confirmBinding.message;
            dialogMessage2.setText(messageText);

            // The icon is only considered inside the message branch, so a null messageText hides
            // the message and ignores iconRes.
            if (iconRes != null) {
                ConfirmBinding confirmBinding2 = binding;
                Intrinsics.checkNotNull(confirmBinding2);
                TextView dialogMessage3 = (TextView) confirmBinding2.message;

                // Unboxes the Integer; passing 0 for top, right and bottom leaves those sides
                // without a drawable.
                int iconResource = iconRes;
                dialogMessage3.setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
            }
        }

        // Set positive button text (hide if null)
        if (okText != null) {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            Button confirmButton = (Button) confirmBinding.ok;
            confirmButton.setText(okText);
        } else {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            Button okButton = (Button) confirmBinding.ok;
            AppUtilsKt.hideView(okButton);
        }

        // Set negative button text (hide if null)
        if (cancelText != null) {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            Button cancelButton = (Button) confirmBinding.cancel;
            cancelButton.setText(cancelText);
        } else {
            confirmBinding = binding;
            Intrinsics.checkNotNull(confirmBinding);
            Button cancelButton2 = (Button) confirmBinding.cancel;
            AppUtilsKt.hideView(cancelButton2);
        }
    }
}
