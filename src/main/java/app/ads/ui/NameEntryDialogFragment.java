/*
 * Shows a dialog with a text field prefilled with a name, an optional warning line and two buttons
 * that share one ClickHandler, which is also given the input field. onCreateView looks up five
 * required child views and throws if any is missing, onViewCreated fills and wires them, and
 * onDestroyView drops the binding. onSaveInstanceState marks the saved state, so a dialog
 * recreated from it skips all setup and instead posts a PostRunnable to its view.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;
import app.picker.ClickHandler;
import E.PostRunnable;
import app.support.ChainBuilder;
import app.ui.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.internal.ads.ed;

import java.util.Random;

public final class NameEntryDialogFragment extends BaseDialogFragment {

    public Function1 listener = null;

    public ed binding;

    /**
     * When true, onViewCreated makes the warning text visible; when false, the warning keeps
     * whatever visibility the layout gives it.
     */
    public boolean showWarning;

    /**
     * If this is still null when the view is created, a random default is generated and stored
     * here, so later view creations on the same instance reuse it.
     */
    public String title;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        android.view.View rootView = inflater.inflate(0x7F0D0046, container, false);
        // Lookups run in a fixed order and the first missing view throws, naming its resource; the
        // root is cast to LinearLayout only after this first check passes.
        AppCompatButton actionBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, 0x7F0A011C);
        if (actionBtn == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A011C);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.LinearLayout root = (android.widget.LinearLayout) rootView;
        AppCompatButton cancelBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, 0x7F0A0153);
        if (cancelBtn == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A0153);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.EditText inputField = (android.widget.EditText) ViewBindings.findChildViewById(rootView, 0x7F0A0476);
        if (inputField == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A0476);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.LinearLayout inputArea = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, 0x7F0A04AA);
        if (inputArea == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A04AA);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.TextView warningText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, 0x7F0A04BD);
        if (warningText == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A04BD);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new ed(root, actionBtn, cancelBtn, inputField, warningText);
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so views are not held after destruction; onViewCreated asserts it is non-null
        // again.
        this.binding = null;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Always written, so any state this dialog saves carries the flag, and onViewCreated
        // treats every restore from it as one to skip.
        outState.putBoolean("closeMeWhenRestoring", true);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("closeMeWhenRestoring", false)) {
            // View.post defers the runnable until after the current main-thread work, so it runs
            // once this callback has returned; the early return leaves the text field and buttons
            // untouched.
            view.post(new PostRunnable(this, 27));
            return;
        }

        // Set up the input field with a default title if not already set
        ed binding = this.binding;
        Intrinsics.checkNotNull(binding);
        android.widget.TextView inputField = (android.widget.EditText) binding.f;
        Intrinsics.checkNotNullExpressionValue(inputField, "titleInput");
        if (title == null) {
            // Random().nextInt(1000000) gives a value from 0 to 999999, which ChainBuilder.concat
            // combines with the text video_.
            title = ChainBuilder.concat(new Random().nextInt(1000000), "video_");
        }
        inputField.setText(title);

        // Set click listeners
        ClickHandler clickHandler = new ClickHandler(this, 5, inputField);
        if (showWarning) {
            ed binding2 = this.binding;
            Intrinsics.checkNotNull(binding2);
            android.widget.TextView warningText = (android.widget.TextView) binding2.g;
            Intrinsics.checkNotNullExpressionValue(warningText, "warning");
            AppUtilsKt.showView(warningText);
        }
        
        ed binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        AppCompatButton cancelBtn = (AppCompatButton) binding2.c;
        cancelBtn.setOnClickListener(clickHandler);
        
        binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        AppCompatButton doneBtn = (AppCompatButton) binding2.d;
        doneBtn.setOnClickListener(clickHandler);
    }
}
