/*
 * Function1 callback for an image picker fragment with two modes. Kind 0 receives the loaded image
 * paths, and any other kind receives the selected-image count. Mode 0 hands the list to the
 * adapter's differ, hides the please-wait dialog and shows the empty-state text only when the list
 * is empty. The other mode sets the toolbar title from the count. Both return Unit.
 */
package app.media2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.AdDialogBinding;
import app.picker.ImagePickerAdapter;
import app.ui.AppUtilsKt;
import com.pellania.fragments.ImagePickerFragment;

import java.util.ArrayList;

public final class ImagePickerUpdate implements Function1 {

    public final int kind;
    public final ImagePickerFragment fragment;

    public ImagePickerUpdate(ImagePickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        Unit unit = Unit.INSTANCE;
        ImagePickerFragment owner = fragment;
        switch (kind) {
            case 0: {
                ArrayList paths = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                ImagePickerAdapter imagePickerAdapter = owner.adapter;
                // The adapter is a late-initialized property, so using it before it is set throws
                // instead of continuing.
                if (imagePickerAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNull(paths);
                imagePickerAdapter.differ.submitList(paths);
                owner.getMainActivity().hidePleaseWait();
                // The list is submitted first. Then the message view is shown for an empty list
                // and hidden otherwise.
                boolean isEmpty = paths.isEmpty();
                AdDialogBinding binding = owner.binding;
                Intrinsics.checkNotNull(binding);
                TextView textView = (TextView) binding.emptyText;
                Intrinsics.checkNotNullExpressionValue(textView, "noImagesMessage");
                AppUtilsKt.setViewShown(textView, isEmpty);
                return unit;
            }
            default: {
                Integer selected = (Integer) obj;
                int selectedCount = selected.intValue();
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // A positive count picks the formatted title with the count as its argument, so 3
                // fills that string with 3. Zero or a negative count falls back to the plain title
                // string.
                if (selectedCount > 0) {
                    str = owner.getString(2132017784, selected);
                } else {
                    str = owner.getString(2132017331);
                }
                Intrinsics.checkNotNull(str);
                owner.getMainActivity().setToolbarTitle(str);
                return unit;
            }
        }
    }
}
