/*
 * Shows a dialog whose layout is a ScrollView holding one required button; onCreateView builds a
 * ScrollBinding from the two, onViewCreated attaches a SharedClickListener to the button, and
 * onDestroyView clears the binding.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import app.binding.ScrollBinding;

import com.applovin.mediation.nativeAds.SharedClickListener;

public final class ScrollButtonFragment extends BaseDialogFragment {

    public ScrollBinding binding;

    @Override
    public final android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        android.view.View rootView = inflater.inflate(0x7F0D0044, container, false);
        // The cast comes before the button lookup, so a root that is not a ScrollView fails with a
        // ClassCastException before any missing-view check.
        android.widget.ScrollView root = (android.widget.ScrollView) rootView;
        androidx.appcompat.widget.AppCompatButton actionBtn =
                (androidx.appcompat.widget.AppCompatButton) ViewBindings.findChildViewById(rootView, 0x7F0A0362);
        if (actionBtn == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(0x7F0A0362));
        }
        // The binding stays valid only until onDestroyView nulls it, and onViewCreated relies on
        // this method having set it.
        ScrollBinding binding = new ScrollBinding(root, actionBtn, 5);
        this.binding = binding;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ScrollBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Built once per view creation, with this fragment and 15.
        android.view.View.OnClickListener listener = new SharedClickListener(this, 15);
        ((androidx.appcompat.widget.AppCompatButton) binding.button).setOnClickListener(listener);
    }
}
