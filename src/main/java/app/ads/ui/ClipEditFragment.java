/*
 * Edit dialog for one media clip: onCreateView inflates the layout and collects its root and ten
 * child views into a ChoiceBinding, throwing if any child is absent, and onViewCreated then wires
 * clicks, decides which controls are visible and fills in the thumbnail and duration. The caller
 * must assign clipInfo and viewModel before the view is created; without viewModel the dialog
 * dismisses itself, and a null clipInfo makes setup throw. Visibility follows three flags read
 * when the view is created: isLocked, showTimeline and isResizing. onDestroyView drops the binding
 * and the clip, so both are valid only while a view exists.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import app.ui.AppUtilsKt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import kotlin.jvm.internal.Intrinsics;
import app.media.MediaClip;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.Locale;

import app.binding.ChoiceBinding;

public class ClipEditFragment extends BaseDialogFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it holds views only between those two
     * calls.
     */
    public ChoiceBinding binding;
    /**
     * Supplies the thumbnail path and the duration text; it must be non-null when onViewCreated
     * runs.
     */
    public MediaClip clipInfo;
    /**
     * Only tested for null here; a null value makes the dialog dismiss itself during
     * onViewCreated.
     */
    public kotlin.jvm.functions.Function4 viewModel;
    /**
     * Defaults to true; when false, unlocked mode hides both resizer buttons.
     */
    public boolean showTimeline = true;
    /**
     * Switches onViewCreated to the locked set of visible controls.
     */
    public boolean isLocked;
    /**
     * Picks which of the two resizer buttons shows when unlocked and showTimeline is true.
     */
    public boolean isResizing;

    /**
     * Finds each required child in a fixed order; missingId is set to an ID just before that ID is
     * looked up, so when a lookup returns null the code falls through to the throw with exactly
     * that view's ID. For example, if the check box is absent, missingId already holds its ID and
     * the later lookups are skipped.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates without attaching to the container, because the fragment adds the returned view
        // itself.
        View view = layoutInflater.inflate(2131558478, container, false);
        int missingId = 2131362936;
        AppCompatButton addAnimationButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362936);
        if (addAnimationButton != null) {
            missingId = 2131362937;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, 2131362937);
            if (checkBox != null) {
                missingId = 2131362938;
                AppCompatButton deleteThumbButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362938);
                if (deleteThumbButton != null) {
                    missingId = 2131362939;
                    EditText durationInput = (EditText) ViewBindings.findChildViewById(view, 2131362939);
                    if (durationInput != null) {
                        missingId = 2131362940;
                        AppCompatButton hideResizerButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362940);
                        if (hideResizerButton != null) {
                            missingId = 2131362941;
                            AppCompatButton okButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362941);
                            if (okButton != null) {
                                missingId = 2131362942;
                                FrameLayout okContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131362942);
                                if (okContainer != null) {
                                    missingId = 2131362943;
                                    AppCompatButton showResizerButton = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362943);
                                    if (showResizerButton != null) {
                                        missingId = 2131362944;
                                        ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(view, 2131362944);
                                        if (thumbImage != null) {
                                            missingId = 2131362945;
                                            LinearLayout timeContainer = (LinearLayout) ViewBindings.findChildViewById(view, 2131362945);
                                            if (timeContainer != null) {
                                                // The cast requires the layout's root to be a
                                                // LinearLayout; any other root type throws
                                                // ClassCastException.
                                                LinearLayout root = (LinearLayout) view;
                                                binding = new ChoiceBinding(root, addAnimationButton, checkBox,
                                                        deleteThumbButton, durationInput, hideResizerButton, okButton,
                                                        okContainer, showResizerButton, thumbImage, timeContainer);
                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into a
        // readable name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding leaves no views referenced after they are destroyed; clipInfo is
        // cleared too, so it must be assigned again before a new view is created.
        binding = null;
        clipInfo = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Without a view model, setup stops after dismiss(), so no listener is set and no
        // image or duration is loaded.
        if(viewModel == null) {
            dismiss();
            return;
        }

        // One listener object, built with this fragment and the value 20, is set on all six
        // clickable views.
        final com.applovin.mediation.nativeAds.SharedClickListener dispatcher = new com.applovin.mediation.nativeAds.SharedClickListener(this, 20);
        ((AppCompatButton) binding.tmDeleteThumb).setOnClickListener(dispatcher);
        ((AppCompatButton) binding.tmAddAnimation).setOnClickListener(dispatcher);
        ((AppCompatButton) binding.tmShowResizer).setOnClickListener(dispatcher);
        ((AppCompatButton) binding.tmHideResizer).setOnClickListener(dispatcher);
        ((ImageView) binding.tmThumbImage).setOnClickListener(dispatcher);
        ((AppCompatButton) binding.tmOkButton).setOnClickListener(dispatcher);

        // Locked mode only hides the four action buttons; the time and OK containers keep whatever
        // visibility the layout gives them.
        if(isLocked) {
            AppCompatButton tmDeleteThumb = (AppCompatButton) binding.tmDeleteThumb;
            Intrinsics.checkNotNullExpressionValue(tmDeleteThumb, "tmDeleteThumb");
            AppUtilsKt.hideView(tmDeleteThumb);

            AppCompatButton tmAddAnimation = (AppCompatButton) binding.tmAddAnimation;
            Intrinsics.checkNotNullExpressionValue(tmAddAnimation, "tmAddAnimation");
            AppUtilsKt.hideView(tmAddAnimation);

            AppCompatButton tmShowResizer = (AppCompatButton) binding.tmShowResizer;
            Intrinsics.checkNotNullExpressionValue(tmShowResizer, "tmShowResizer");
            AppUtilsKt.hideView(tmShowResizer);

            AppCompatButton tmHideResizer = (AppCompatButton) binding.tmHideResizer;
            Intrinsics.checkNotNullExpressionValue(tmHideResizer, "tmHideResizer");
            AppUtilsKt.hideView(tmHideResizer);
        } else {
            AppCompatButton tmDeleteThumb = (AppCompatButton) binding.tmDeleteThumb;
            Intrinsics.checkNotNullExpressionValue(tmDeleteThumb, "tmDeleteThumb");
            AppUtilsKt.showView(tmDeleteThumb);

            AppCompatButton tmAddAnimation = (AppCompatButton) binding.tmAddAnimation;
            Intrinsics.checkNotNullExpressionValue(tmAddAnimation, "tmAddAnimation");
            AppUtilsKt.showView(tmAddAnimation);

            AppCompatButton tmShowResizer = (AppCompatButton) binding.tmShowResizer;
            Intrinsics.checkNotNullExpressionValue(tmShowResizer, "tmShowResizer");
            AppUtilsKt.showView(tmShowResizer);

            LinearLayout tmTimeContainer = (LinearLayout) binding.tmTimeContainer;
            Intrinsics.checkNotNullExpressionValue(tmTimeContainer, "tmTimeContainer");
            AppUtilsKt.showView(tmTimeContainer);

            FrameLayout tmOkContainer = (FrameLayout) binding.tmOkContainer;
            Intrinsics.checkNotNullExpressionValue(tmOkContainer, "tmOkContainer");
            AppUtilsKt.showView(tmOkContainer);

            // Trace: showTimeline true with isResizing true shows tmHideResizer and hides
            // tmShowResizer; isResizing false does the reverse; showTimeline false hides both.
            if (showTimeline) {
                if (isResizing) {
                    AppCompatButton tmHideResizer = (AppCompatButton) binding.tmHideResizer;
                    Intrinsics.checkNotNullExpressionValue(tmHideResizer, "tmHideResizer");
                    AppUtilsKt.showView(tmHideResizer);

                    AppCompatButton tmShowResizer2 = (AppCompatButton) binding.tmShowResizer;
                    Intrinsics.checkNotNullExpressionValue(tmShowResizer2, "tmShowResizer");
                    AppUtilsKt.hideView(tmShowResizer2);
                } else {
                    AppCompatButton tmHideResizer = (AppCompatButton) binding.tmHideResizer;
                    Intrinsics.checkNotNullExpressionValue(tmHideResizer, "tmHideResizer");
                    AppUtilsKt.hideView(tmHideResizer);

                    AppCompatButton tmShowResizer2 = (AppCompatButton) binding.tmShowResizer;
                    Intrinsics.checkNotNullExpressionValue(tmShowResizer2, "tmShowResizer");
                    AppUtilsKt.showView(tmShowResizer2);
                }
            } else {
                AppCompatButton tmHideResizer = (AppCompatButton) binding.tmHideResizer;
                Intrinsics.checkNotNullExpressionValue(tmHideResizer, "tmHideResizer");
                AppUtilsKt.hideView(tmHideResizer);

                AppCompatButton tmShowResizer2 = (AppCompatButton) binding.tmShowResizer;
                Intrinsics.checkNotNullExpressionValue(tmShowResizer2, "tmShowResizer");
                AppUtilsKt.hideView(tmShowResizer2);
            }
        }

        ImageView tmThumbImage = (ImageView) binding.tmThumbImage;
        Intrinsics.checkNotNullExpressionValue(tmThumbImage, "tmThumbImage");

        // Glide.with(this) binds the request to this fragment's lifecycle, so the load is paused
        // and cleared along with the fragment.
        RequestManager requestManager = Glide.with(this);
        // Throws NullPointerException if clipInfo was never assigned, or was cleared by
        // onDestroyView and not set again.
        Intrinsics.checkNotNull(clipInfo);
        String path = clipInfo.path;

        // Calling getClass() only forces a null check on the manager; the path is then loaded as a
        // Drawable with a cross-fade, and the error drawable resource is shown if loading fails.
        requestManager.getClass();
        ((RequestBuilder) requestManager.as(Drawable.class).load(path)
                .transition(DrawableTransitionOptions.withCrossFade()).error(2131231091)).into(tmThumbImage);

        MediaClip mediaClip = clipInfo;
        Intrinsics.checkNotNull(mediaClip);
        // Locale.ENGLISH keeps the decimal separator a period on every device locale; %.1f rounds
        // to one decimal, so 2.46 becomes "2.5" and 12.0 stays "12.0".
        String lengthText = String.format(Locale.ENGLISH, "%.1f", new Object[]{mediaClip.duration});
        ((EditText) binding.tmDurationInput).setText(lengthText);
    }
}
