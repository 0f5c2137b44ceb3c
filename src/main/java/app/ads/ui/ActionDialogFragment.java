/*
 * Builds a two-button dialog. onCreateView inflates a fixed layout, checks that four child views
 * exist and keeps the two buttons in a TwoButtonBinding. onViewCreated then attaches one shared
 * click listener to both buttons. The binding lives only between onCreateView and onDestroyView,
 * which clears it, so code that reads it must run while the view exists. The onNegative and
 * onPositive fields hold callbacks for the owner to set; this class never reads them.
 */
package app.ads.ui;

import kotlin.jvm.functions.Function0;
import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import widgets.TwoButtonBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ActionDialogFragment extends BaseDialogFragment {
    public TwoButtonBinding binding;
    public Function0 onNegative;
    public Function0 onPositive;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout is inflated without attaching it (false) because the fragment machinery adds
        // the returned root to the container itself.
        View inflate = inflater.inflate(2131558464, container, false);
        AppCompatButton btnPositive = (AppCompatButton) ViewBindings.findChildViewById(inflate, 2131362068);
        if (btnPositive != null) {
            // i holds the ID of the view being checked next, so the exception below names the
            // first one that is missing. The text view and the inner layout are only checked here
            // and are not kept in the binding.
            int i = 2131362069;
            AppCompatButton btnNegative = (AppCompatButton) ViewBindings.findChildViewById(inflate, 2131362069);
            if (btnNegative != null) {
                i = 2131362931;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362931);
                if (textView != null) {
                    i = 2131362933;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362933);
                    if (linearLayout != null) {
                        // The root is cast to LinearLayout, so the layout's top-level view must be
                        // one.
                        this.binding = new TwoButtonBinding((LinearLayout) inflate, btnPositive, btnNegative);
                        Intrinsics.checkNotNullExpressionValue(inflate, "getRoot(...)");
                        return inflate;
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(2131362068)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no reference to the destroyed views; onCreateView sets it
        // again when the view is recreated.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // One listener instance, built from this fragment and the value 12, serves both buttons.
        // checkNotNull on the binding throws NullPointerException if this runs after
        // onDestroyView.
        com.applovin.mediation.nativeAds.SharedClickListener clickListener = new com.applovin.mediation.nativeAds.SharedClickListener(this, 12);
        TwoButtonBinding positiveBinding = this.binding;
        Intrinsics.checkNotNull(positiveBinding);
        ((AppCompatButton) positiveBinding.positiveButton).setOnClickListener(clickListener);
        TwoButtonBinding negativeBinding = this.binding;
        Intrinsics.checkNotNull(negativeBinding);
        ((AppCompatButton) negativeBinding.negativeButton).setOnClickListener(clickListener);
    }
}
