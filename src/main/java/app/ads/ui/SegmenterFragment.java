/*
 * Runs a dialog with seven controls, whose layout follows two flags: whether the auto-segmenter is
 * on and whether the fast mode is chosen. onCreateView inflates the layout and requires eight
 * child views, throwing a NullPointerException that names the first one absent. It stores seven of
 * them in a binding built field by field. onViewCreated dismisses the dialog when no listener is
 * set. Otherwise it attaches one shared click listener to five buttons and calls
 * updateSegmentationButtons. That method rebuilds every visibility from the current flags and can
 * run again while the binding is live.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import segmentation.AutoSegmenterBinding;

import app.ui.AppUtilsKt;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.nativeAds.SharedClickListener;

/**
 * Fragment for auto-segmenter configuration
 * Provides options for area selection and segmentation mode
 */
public final class SegmenterFragment extends BaseDialogFragment {

    /** Listener for segmentation events */
    public Function1 listener;
    /** Whether to use fast segmentation mode */
    public boolean checkFast = true;
    /** Whether auto-segmenter is enabled */
    public boolean autoSegmenterEnabled = true;
    public AutoSegmenterBinding binding;

    /**
     * Updates the visibility of segmentation buttons based on state
     */
    public final void updateSegmentationButtons() {
        // Recomputes all seven views from autoSegmenterEnabled and checkFast on every call. Each
        // checkNotNull throws if it runs before onCreateView or after onDestroyView.
        if (autoSegmenterEnabled) {
            // Auto-segmenter enabled - show all options
            AutoSegmenterBinding autoSegmenterBinding = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding);
            AppCompatButton appCompatButton = (AppCompatButton) autoSegmenterBinding.enableAutoSegmenter;
            Intrinsics.checkNotNullExpressionValue(appCompatButton, "enableAutoSegmenter");
            // In the enabled state the enable button goes to hideView. The disable, target-area
            // and fast buttons go to showView.
            AppUtilsKt.hideView(appCompatButton);

            AutoSegmenterBinding autoSegmenterBinding2 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding2);
            AppCompatButton appCompatButton2 = (AppCompatButton) autoSegmenterBinding2.disableAutoSegmenter;
            Intrinsics.checkNotNullExpressionValue(appCompatButton2, "disableAutoSegmenter");
            AppUtilsKt.showView(appCompatButton2);

            AutoSegmenterBinding autoSegmenterBinding3 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding3);
            AppCompatButton appCompatButton3 = (AppCompatButton) autoSegmenterBinding3.selectTargetArea;
            Intrinsics.checkNotNullExpressionValue(appCompatButton3, "selectTargetArea");
            AppUtilsKt.showView(appCompatButton3);

            AutoSegmenterBinding autoSegmenterBinding4 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding4);
            AppCompatButton appCompatButton4 = (AppCompatButton) autoSegmenterBinding4.fastSegmentation;
            Intrinsics.checkNotNullExpressionValue(appCompatButton4, "fastSegmentation");
            AppUtilsKt.showView(appCompatButton4);

            AutoSegmenterBinding autoSegmenterBinding5 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding5);
            AppCompatButton appCompatButton5 = (AppCompatButton) autoSegmenterBinding5.accurateSegmentation;
            Intrinsics.checkNotNullExpressionValue(appCompatButton5, "accurateSegmentation");
            // Accurate segmentation only available on Android N+
            boolean isAndroidN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            // Passes true only on API level 24 or higher. On lower levels the accurate button is
            // not passed as shown, whatever checkFast holds.
            AppUtilsKt.setViewShown(appCompatButton5, isAndroidN);

            AutoSegmenterBinding autoSegmenterBinding6 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding6);
            ImageView imageView = (ImageView) autoSegmenterBinding6.checkFast;
            Intrinsics.checkNotNullExpressionValue(imageView, "checkFast");
            // checkFast and checkAccurate receive opposite flags, so one indicator gets true and
            // the other false. For example, checkFast true passes true for the fast mark and false
            // for the accurate one.
            AppUtilsKt.setViewShown(imageView, checkFast);

            AutoSegmenterBinding autoSegmenterBinding7 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding7);
            ImageView imageView2 = (ImageView) autoSegmenterBinding7.checkAccurate;
            Intrinsics.checkNotNullExpressionValue(imageView2, "checkAccurate");
            AppUtilsKt.setViewShown(imageView2, !checkFast);
        } else {
            // Auto-segmenter disabled - show only enable button
            AutoSegmenterBinding autoSegmenterBinding8 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding8);
            AppCompatButton appCompatButton6 = (AppCompatButton) autoSegmenterBinding8.enableAutoSegmenter;
            Intrinsics.checkNotNullExpressionValue(appCompatButton6, "enableAutoSegmenter");
            // In the disabled state only the enable button goes to showView. The six others, both
            // indicators included, go to hideView whatever checkFast holds.
            AppUtilsKt.showView(appCompatButton6);

            AutoSegmenterBinding autoSegmenterBinding9 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding9);
            AppCompatButton appCompatButton7 = (AppCompatButton) autoSegmenterBinding9.disableAutoSegmenter;
            Intrinsics.checkNotNullExpressionValue(appCompatButton7, "disableAutoSegmenter");
            AppUtilsKt.hideView(appCompatButton7);

            AutoSegmenterBinding autoSegmenterBinding10 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding10);
            AppCompatButton appCompatButton8 = (AppCompatButton) autoSegmenterBinding10.selectTargetArea;
            Intrinsics.checkNotNullExpressionValue(appCompatButton8, "selectTargetArea");
            AppUtilsKt.hideView(appCompatButton8);

            AutoSegmenterBinding autoSegmenterBinding11 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding11);
            AppCompatButton appCompatButton9 = (AppCompatButton) autoSegmenterBinding11.fastSegmentation;
            Intrinsics.checkNotNullExpressionValue(appCompatButton9, "fastSegmentation");
            AppUtilsKt.hideView(appCompatButton9);

            AutoSegmenterBinding autoSegmenterBinding12 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding12);
            AppCompatButton appCompatButton10 = (AppCompatButton) autoSegmenterBinding12.accurateSegmentation;
            Intrinsics.checkNotNullExpressionValue(appCompatButton10, "accurateSegmentation");
            AppUtilsKt.hideView(appCompatButton10);

            AutoSegmenterBinding autoSegmenterBinding13 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding13);
            ImageView imageView3 = (ImageView) autoSegmenterBinding13.checkFast;
            Intrinsics.checkNotNullExpressionValue(imageView3, "checkFast");
            AppUtilsKt.hideView(imageView3);

            AutoSegmenterBinding autoSegmenterBinding14 = binding;
            Intrinsics.checkNotNull(autoSegmenterBinding14);
            ImageView imageView4 = (ImageView) autoSegmenterBinding14.checkAccurate;
            Intrinsics.checkNotNullExpressionValue(imageView4, "checkAccurate");
            AppUtilsKt.hideView(imageView4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflate the layout and bind its views
        View view = inflater.inflate(2131558476, container, false);
        // Id reported when a required child view is missing
        int missingId = 2131361841;
        // Each lookup is nested in the previous success, and missingId is advanced just before it.
        // A null return therefore leaves missingId naming the first absent view, and later views
        // are not searched.
        AppCompatButton accurateSegmentation = (AppCompatButton) ViewBindings.findChildViewById(view, 2131361841);
        if (accurateSegmentation != null) {
            missingId = 2131362086;
            ImageView checkAccurate = (ImageView) ViewBindings.findChildViewById(view, 2131362086);
            if (checkAccurate != null) {
                missingId = 2131362087;
                ImageView checkFastView = (ImageView) ViewBindings.findChildViewById(view, 2131362087);
                if (checkFastView != null) {
                    missingId = 2131362179;
                    AppCompatButton disableAutoSegmenter = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362179);
                    if (disableAutoSegmenter != null) {
                        missingId = 2131362213;
                        AppCompatButton enableAutoSegmenter = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362213);
                        if (enableAutoSegmenter != null) {
                            missingId = 2131362243;
                            AppCompatButton fastSegmentation = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362243);
                            if (fastSegmentation != null) {
                                missingId = 2131362835;
                                AppCompatButton selectTargetArea = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362835);
                                if (selectTargetArea != null) {
                                    missingId = 2131362931;
                                    // This TextView must exist, but it is only checked and never
                                    // kept in the binding.
                                    if ((TextView) ViewBindings.findChildViewById(view, 2131362931) != null) {
                                        ConstraintLayout rootView = (ConstraintLayout) view;
                                        // The no-arg constructor is filled field by field with the
                                        // seven views that updateSegmentationButtons and
                                        // onViewCreated use.
                                        AutoSegmenterBinding autoSegmenterBinding = new AutoSegmenterBinding();
                                        autoSegmenterBinding.accurateSegmentation = accurateSegmentation;
                                        autoSegmenterBinding.checkAccurate = checkAccurate;
                                        autoSegmenterBinding.checkFast = checkFastView;
                                        autoSegmenterBinding.disableAutoSegmenter = disableAutoSegmenter;
                                        autoSegmenterBinding.enableAutoSegmenter = enableAutoSegmenter;
                                        autoSegmenterBinding.fastSegmentation = fastSegmentation;
                                        autoSegmenterBinding.selectTargetArea = selectTargetArea;
                                        binding = autoSegmenterBinding;
                                        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                                        return rootView;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the resource name of missingId goes into the
        // exception message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later updateSegmentationButtons calls fail their checkNotNull instead of
        // touching views that no longer exist.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // A null listener closes the dialog before any click handler is attached or any visibility
        // is applied.
        if (listener == null) {
            dismiss();
            return;
        }
        // Lambda listener wrapper for click handling
        final int clickListenerId = 19;
        // One SharedClickListener, built from this fragment and 19, goes on all five buttons.
        SharedClickListener viewClickDispatcher = new SharedClickListener(this, clickListenerId);

        // Attach listener to all buttons
        ((AppCompatButton) binding.selectTargetArea).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.fastSegmentation).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.accurateSegmentation).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.disableAutoSegmenter).setOnClickListener(viewClickDispatcher);
        ((AppCompatButton) binding.enableAutoSegmenter).setOnClickListener(viewClickDispatcher);

        // Set initial button visibility
        updateSegmentationButtons();
    }
}
