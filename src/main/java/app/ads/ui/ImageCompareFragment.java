/*
 * Dialog that shows two bitmaps: onCreateView binds the layout's two image views, throwing with
 * the resource name of the first one absent, and onViewCreated sets afterBitmap on the secondary
 * view and beforeBitmap on the primary one. Both bitmaps and viewModel are assigned from outside
 * before the view exists; a null viewModel makes the dialog dismiss itself. onDestroyView drops
 * the binding and both bitmaps.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;
import app.ads.ui.ImageCompareBinding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ImageCompareFragment extends BaseDialogFragment {
    public ImageCompareBinding binding;
    public Bitmap beforeBitmap;
    public Bitmap afterBitmap;
    /**
     * Only its presence is checked here; null makes the dialog dismiss itself.
     */
    public app.soundtrack.coroutines.ProgressListener viewModel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(2131558479, container, false);
        // Set to each ID before its lookup, so the exception below names the view that was not
        // found.
        int missingId = 2131362055;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, 2131362055);
        if (firstImage != null) {
            missingId = 2131362245;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, 2131362245);
            if (secondImage != null) {
                // The layout's root must be a LinearLayout, or the cast throws.
                LinearLayout root = (LinearLayout) view;
                binding = new ImageCompareBinding(root, firstImage, secondImage);
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // The fragment stops holding both bitmaps once its view is gone; they must be assigned
        // again before a new view is created.
        beforeBitmap = null;
        afterBitmap = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Without a view model, setup stops after dismiss(), so no images or listeners are
        // set.
        if(viewModel == null) {
            dismiss();
            return;
        }

        // One listener, built with this fragment and the value 21, takes clicks from both images;
        // a null bitmap just leaves its image view empty.
        final com.applovin.mediation.nativeAds.SharedClickListener dispatcher = new com.applovin.mediation.nativeAds.SharedClickListener(this, 21);
        ((ImageView) binding.secondary).setOnClickListener(dispatcher);
        ((ImageView) binding.primary).setOnClickListener(dispatcher);

        ((ImageView) binding.secondary).setImageBitmap(afterBitmap);
        ((ImageView) binding.primary).setImageBitmap(beforeBitmap);
    }
}
