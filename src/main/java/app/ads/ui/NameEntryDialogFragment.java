package app.ads.ui;

import K2.y2_2;

import app.callbacks.ProgressListener;
import app.picker.ClickHandler;
import app.tasks.PostRunnable;
import app.text.ChainBuilder;
import app.ui.AppUtilsKt;
import P4.h_2;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.internal.ads.ed;

import java.util.Random;

/**
 * Text-entry dialog for a name, with an optional warning line. It is deliberately not restored
 * after recreation.
 */
public final class NameEntryDialogFragment extends BaseDialogFragment {

    public ProgressListener listener = null;

    public ed binding;

    public boolean showWarning;

    public String title;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        h_2.f(inflater, "inflater");
        android.view.View rootView = inflater.inflate(0x7F0D0046, container, false);
        // Each required view is checked individually, and the exception names the first ID that is
        // missing.
        AppCompatButton actionBtn = (AppCompatButton) y2_2.a(0x7F0A011C, rootView);
        if (actionBtn == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A011C);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.LinearLayout root = (android.widget.LinearLayout) rootView;
        AppCompatButton cancelBtn = (AppCompatButton) y2_2.a(0x7F0A0153, rootView);
        if (cancelBtn == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A0153);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.EditText inputField = (android.widget.EditText) y2_2.a(0x7F0A0476, rootView);
        if (inputField == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A0476);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // This lookup only proves the view exists; it is not stored in the binding.
        android.widget.LinearLayout inputArea = (android.widget.LinearLayout) y2_2.a(0x7F0A04AA, rootView);
        if (inputArea == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A04AA);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        android.widget.TextView warningText = (android.widget.TextView) y2_2.a(0x7F0A04BD, rootView);
        if (warningText == null) {
            String resourceName = rootView.getResources().getResourceName(0x7F0A04BD);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new ed(root, actionBtn, cancelBtn, inputField, warningText);
        h_2.e(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        h_2.f(dialog, "dialog");
        super.onDismiss(dialog);
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        h_2.f(outState, "outState");
        super.onSaveInstanceState(outState);
        // Marks any saved state so a recreated instance closes itself instead of showing without
        // its callback and fields.
        outState.putBoolean("closeMeWhenRestoring", true);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        h_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // On restore the dialog is closed from a posted task, after view creation finishes, and no
        // listeners are bound.
        if (savedInstanceState != null && savedInstanceState.getBoolean("closeMeWhenRestoring", false)) {
            view.post(new PostRunnable(this, 27));
            return;
        }

        // Set up the input field with a default title if not already set
        ed binding = this.binding;
        h_2.c(binding);
        android.widget.TextView inputField = (android.widget.EditText) binding.f;
        h_2.e(inputField, "titleInput");
        if (title == null) {
            // Default name is "video_" plus a random number in 0..999999; it is kept in title so
            // it stays fixed until the view is recreated.
            title = ChainBuilder.concat(new Random().nextInt(1000000), "video_");
        }
        inputField.setText(title);

        // Set click listeners
        ClickHandler clickHandler = new ClickHandler(this, 5, inputField);
        // The warning keeps its layout visibility unless showWarning is set.
        if (showWarning) {
            ed binding2 = this.binding;
            h_2.c(binding2);
            android.widget.TextView warningText = (android.widget.TextView) binding2.g;
            h_2.e(warningText, "warning");
            AppUtilsKt.show(warningText);
        }
        
        ed binding2 = this.binding;
        h_2.c(binding2);
        AppCompatButton cancelBtn = (AppCompatButton) binding2.c;
        cancelBtn.setOnClickListener(clickHandler);
        
        binding2 = this.binding;
        h_2.c(binding2);
        AppCompatButton doneBtn = (AppCompatButton) binding2.d;
        doneBtn.setOnClickListener(clickHandler);
    }
}
