/*
 * Shows a dialog of resize and edit choices, where a caller's three flags decide which option
 * buttons are passed as shown. onCreateView inflates the layout and requires five buttons. If one
 * is absent it throws a NullPointerException that names it. onViewCreated closes the dialog when
 * no listener is set. Otherwise it attaches one shared click listener to every button and applies
 * the flags. onDestroyView clears the binding, so the flags and listener must be set before the
 * view is created.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import holders.ResizeMediaBinding;

import app.ui.AppUtilsKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.applovin.mediation.nativeAds.SharedClickListener;

/**
 * Fragment for selecting which media type to resize
 * Shows options for image, video, or text editing
 */
public final class ResizeMediaFragment extends BaseDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. onViewCreated dereferences it directly, so
     * it is valid only between those two calls.
     */
    public ResizeMediaBinding binding;
    /** Listener for resize selection events */
    public Function1 listener;
    /** Whether to show video resize option */
    public boolean resizeVideo;
    /** Whether to show image resize option */
    public boolean resizeImage;
    /** Whether to show text edit option */
    public boolean editText;

    /**
     * Creates the fragment view with media options buttons
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558473, container, false);
        // Id reported when a required child view is missing
        int missingId = 2131362052;
        // Each button is searched only after the previous one was found. missingId is advanced
        // first, so a null result leaves it naming the view that failed.
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362052);
        if (cancelButton != null) {
            missingId = 2131362207;
            AppCompatButton editTextButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362207);
            if (editTextButton != null) {
                missingId = 2131362767;
                AppCompatButton resizeImageButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362767);
                if (resizeImageButton != null) {
                    missingId = 2131362768;
                    AppCompatButton resizeVideoButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362768);
                    if (resizeVideoButton != null) {
                        missingId = 2131362988;
                        AppCompatButton doneButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362988);
                        if (doneButton != null) {
                            LinearLayout rootView = (LinearLayout) view;
                            binding = new ResizeMediaBinding(rootView, cancelButton, editTextButton, resizeImageButton, resizeVideoButton, doneButton, 12);
                            Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                            return rootView;
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the resource name of missingId goes into the
        // exception text.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // A null listener dismisses the dialog and returns before any click handler is attached or
        // any visibility is set.
        if (listener == null) {
            dismiss();
            return;
        }
        // Lambda listener wrapper for click handling
        final int clickListenerId = 17;
        // A single SharedClickListener, built from this fragment and 17, goes on all five buttons,
        // so every click reaches the same object.
        SharedClickListener viewClickDispatcher = new SharedClickListener(this, clickListenerId);

        ((AppCompatButton) binding.resizeVideo).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.resizeImage).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.editText).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.doneButton).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.cancelButton).setOnClickListener(viewClickDispatcher);

        // Each option button is handed its own flag through setViewShown. The three flags are Java
        // booleans that default to false, so any a caller never set are passed as false.
        AppCompatButton appCompatButton = (AppCompatButton) binding.resizeVideo;
        Intrinsics.checkNotNullExpressionValue(appCompatButton, "resizeVideo");
        AppUtilsKt.setViewShown(appCompatButton, resizeVideo);

        AppCompatButton appCompatButton2 = (AppCompatButton) binding.resizeImage;
        Intrinsics.checkNotNullExpressionValue(appCompatButton2, "resizeImage");
        AppUtilsKt.setViewShown(appCompatButton2, resizeImage);

        AppCompatButton appCompatButton3 = (AppCompatButton) binding.editText;
        Intrinsics.checkNotNullExpressionValue(appCompatButton3, "editText");
        AppUtilsKt.setViewShown(appCompatButton3, editText);
    }
}
