/*
 * Dialog asking the user to choose between two options, video or sound, with positive and negative
 * buttons. onCreateView inflates its layout, requires six child views and keeps the buttons, the
 * radio group and both radio buttons in a RadioChoiceBinding. onViewCreated attaches one shared
 * click listener to both buttons and checks the video option by default. The binding exists only
 * between onCreateView and onDestroyView, so each access in between is null-checked and throws if
 * it runs later.
 */
package app.ads.ui;

import kotlin.jvm.functions.Function1;
import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;

import views.RadioChoiceBinding;
import kotlin.jvm.internal.Intrinsics;

public final class RadioChoiceFragment2 extends BaseDialogFragment {
    public RadioChoiceBinding binding;
    /**
     * Function1 callback for the owner to set; this class never calls it.
     */
    public Function1 onSelect;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(2131558465, container, false);
        AppCompatButton btnPositive = (AppCompatButton) ViewBindings.findChildViewById(inflate, 2131362076);
        if (btnPositive != null) {
            // i is updated before each lookup so the exception message names the first missing
            // view. For example, if both buttons are found but the radio group is not, the message
            // names the group's ID.
            int i = 2131362658;
            AppCompatButton btnNegative = (AppCompatButton) ViewBindings.findChildViewById(inflate, 2131362658);
            if (btnNegative != null) {
                i = 2131362744;
                RadioGroup radio_group = (RadioGroup) ViewBindings.findChildViewById(inflate, 2131362744);
                if (radio_group != null) {
                    i = 2131362749;
                    RadioButton radio_video = (RadioButton) ViewBindings.findChildViewById(inflate, 2131362749);
                    if (radio_video != null) {
                        i = 2131362750;
                        RadioButton radio_sound = (RadioButton) ViewBindings.findChildViewById(inflate, 2131362750);
                        if (radio_sound != null) {
                            i = 2131362986;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362986);
                            if (linearLayout != null) {
                                // The trailing 11 is passed to the binding's constructor
                                // unchanged. The last LinearLayout is checked but not stored.
                                this.binding = new RadioChoiceBinding((LinearLayout) inflate, btnPositive, btnNegative, radio_group, radio_video, radio_sound, 11);
                                Intrinsics.checkNotNullExpressionValue(inflate, "getRoot(...)");
                                return inflate;
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(2131362076)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so no reference to the destroyed views remains; onCreateView sets it again when
        // the view is recreated.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share this one listener instance, built from this fragment and the value
        // 13.
        com.applovin.mediation.nativeAds.SharedClickListener clickListener = new com.applovin.mediation.nativeAds.SharedClickListener(this, 13);
        RadioChoiceBinding positiveBinding = this.binding;
        Intrinsics.checkNotNull(positiveBinding);
        ((AppCompatButton) positiveBinding.positiveButton).setOnClickListener(clickListener);
        RadioChoiceBinding negativeBinding = this.binding;
        Intrinsics.checkNotNull(negativeBinding);
        ((AppCompatButton) negativeBinding.negativeButton).setOnClickListener(clickListener);
        RadioChoiceBinding videoBinding = this.binding;
        Intrinsics.checkNotNull(videoBinding);
        ((RadioButton) videoBinding.radioVideo).setChecked(true);
        RadioChoiceBinding soundBinding = this.binding;
        Intrinsics.checkNotNull(soundBinding);
        ((RadioButton) soundBinding.radioSound).setChecked(false);
    }
}
