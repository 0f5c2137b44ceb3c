/*
 * Shows a dialog of up to three option buttons, each set up from the optionIds table and
 * highlighted when its id equals selectedOption. onCreateView inflates the layout and requires
 * five child views. If one is absent it throws a NullPointerException that names it. onViewCreated
 * then wires the clicks, applies each configured button's id, text and left drawable, and sets the
 * highlight background. onDestroyView drops the binding. optionIds and selectedOption are read
 * only in onViewCreated, so they take effect only when set before the view is created.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

import app.render.CallbackDispatcher;

import app.ui.AppUtilsKt;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import menu.OptionsBinding;

/**
 * Fragment displaying a list of configurable options
 */
public final class OptionsFragment extends BaseDialogFragment {

    public Function1 listener;
    public OptionsBinding binding;
    /**
     * Holds three triples: slots 0, 3 and 6 hold the view id given to option1, option2 and
     * option3. The slot after each holds the string resource for that button's text, and the next
     * one holds the drawable resource for its left icon. For example, optionIds[3] to optionIds[5]
     * configure option2.
     */
    public final int[] optionIds = new int[9];
    /**
     * Compared against optionIds[0], [3] and [6] in onViewCreated, and only the first match gets
     * the highlight background.
     */
    public int selectedOption;

    {
        // Every slot starts at -1, the value onViewCreated treats as an unconfigured option. Only
        // the id slots 0, 3 and 6 are tested, so a configured option's text and drawable slots
        // must hold real resource ids.
        for (int i = 0; i < 9; i++) {
            this.optionIds[i] = -1;
        }
        this.selectedOption = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the fragment machinery attaches the returned root, not this
        // call.
        View view = inflater.inflate(2131558477, container, false);
        // Id reported when a required child view is missing
        int missingId = 2131362677;
        // Each lookup runs only after the previous one succeeded, and missingId is advanced just
        // before it. A null result therefore falls out of the nesting with missingId naming that
        // view.
        AppCompatButton option1 = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362677);
        if (option1 != null) {
            missingId = 2131362678;
            AppCompatButton option2 = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362678);
            if (option2 != null) {
                missingId = 2131362679;
                AppCompatButton option3 = (AppCompatButton) ViewBindings.findChildViewById(view, 2131362679);
                if (option3 != null) {
                    missingId = 2131362931;
                    TextView label = (TextView) ViewBindings.findChildViewById(view, 2131362931);
                    if (label != null) {
                        missingId = 2131362933;
                        LinearLayout container2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362933);
                        if (container2 != null) {
                            LinearLayout rootView = (LinearLayout) view;
                            // The binding is the only route by which onViewCreated and
                            // onDestroyView reach these views.
                            binding = new OptionsBinding(rootView, option1, option2, option3, label, container2);
                            Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                            return rootView;
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the id into its resource name
        // for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding cleared, any later access through it fails the checkNotNull calls
        // instead of reaching views that no longer exist.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        final int clickListenerId = 6;
        // One dispatcher, built from this fragment and 6, is shared by all three buttons, and each
        // CallbackClickListener wraps it with a different int (4, 5, 6).
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, clickListenerId);
        OptionsBinding optionsBinding = binding;
        Intrinsics.checkNotNull(optionsBinding);
        ((AppCompatButton) optionsBinding.option1).setOnClickListener(new CallbackClickListener(4, callbackDispatcher));
        OptionsBinding optionsBinding2 = binding;
        Intrinsics.checkNotNull(optionsBinding2);
        ((AppCompatButton) optionsBinding2.option2).setOnClickListener(new CallbackClickListener(5, callbackDispatcher));
        OptionsBinding optionsBinding3 = binding;
        Intrinsics.checkNotNull(optionsBinding3);
        ((AppCompatButton) optionsBinding3.option3).setOnClickListener(new CallbackClickListener(6, callbackDispatcher));

        // Option1 is applied only when its id slot is not -1. Otherwise the button keeps the state
        // the layout gave it, and slots 1 and 2 are never read.
        if (optionIds[0] != -1) {
            OptionsBinding optionsBinding4 = binding;
            Intrinsics.checkNotNull(optionsBinding4);
            AppCompatButton appCompatButton = (AppCompatButton) optionsBinding4.option1;
            Intrinsics.checkNotNullExpressionValue(appCompatButton, "option1");
            AppUtilsKt.showView(appCompatButton);
            // The click listener was attached before setId, so it stays in place. After this,
            // looking the button up needs optionIds[0], not its layout id.
            OptionsBinding optionsBinding5 = binding;
            Intrinsics.checkNotNull(optionsBinding5);
            ((AppCompatButton) optionsBinding5.option1).setId(optionIds[0]);
            OptionsBinding optionsBinding6 = binding;
            Intrinsics.checkNotNull(optionsBinding6);
            AppCompatButton appCompatButton2 = (AppCompatButton) optionsBinding6.option1;
            int[] ids = optionIds;
            // setText(int) treats ids[1] as a string resource id.
            appCompatButton2.setText(ids[1]);
            OptionsBinding optionsBinding7 = binding;
            Intrinsics.checkNotNull(optionsBinding7);
            Resources resources = getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
            // Read of the shared TypedValue cache; the value is not used
            ThreadLocal typedValueCache = null;
            // The drawable is loaded with no theme, and checkNotNull throws if the lookup yields
            // null. It then becomes the left compound drawable at its intrinsic size.
            Drawable drawable = ResourcesCompat.getDrawable(resources, ids[2], null);
            Intrinsics.checkNotNull(drawable);
            ((AppCompatButton) optionsBinding7.option1).setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
        }

        // Same steps as option1, using slots 3, 4 and 5 for option2.
        if (optionIds[3] != -1) {
            OptionsBinding optionsBinding8 = binding;
            Intrinsics.checkNotNull(optionsBinding8);
            AppCompatButton appCompatButton3 = (AppCompatButton) optionsBinding8.option2;
            Intrinsics.checkNotNullExpressionValue(appCompatButton3, "option2");
            AppUtilsKt.showView(appCompatButton3);
            OptionsBinding optionsBinding9 = binding;
            Intrinsics.checkNotNull(optionsBinding9);
            ((AppCompatButton) optionsBinding9.option2).setId(optionIds[3]);
            OptionsBinding optionsBinding10 = binding;
            Intrinsics.checkNotNull(optionsBinding10);
            AppCompatButton appCompatButton4 = (AppCompatButton) optionsBinding10.option2;
            int[] ids = optionIds;
            appCompatButton4.setText(ids[4]);
            OptionsBinding optionsBinding11 = binding;
            Intrinsics.checkNotNull(optionsBinding11);
            Resources resources2 = getResources();
            Intrinsics.checkNotNullExpressionValue(resources2, "getResources(...)");
            ThreadLocal typedValueCache = null;
            Drawable drawable2 = ResourcesCompat.getDrawable(resources2, ids[5], null);
            Intrinsics.checkNotNull(drawable2);
            ((AppCompatButton) optionsBinding11.option2).setCompoundDrawablesWithIntrinsicBounds(drawable2, (Drawable) null, (Drawable) null, (Drawable) null);
        }

        // Same steps again, using slots 6, 7 and 8 for option3.
        if (optionIds[6] != -1) {
            OptionsBinding optionsBinding12 = binding;
            Intrinsics.checkNotNull(optionsBinding12);
            AppCompatButton appCompatButton5 = (AppCompatButton) optionsBinding12.option3;
            Intrinsics.checkNotNullExpressionValue(appCompatButton5, "option3");
            AppUtilsKt.showView(appCompatButton5);
            OptionsBinding optionsBinding13 = binding;
            Intrinsics.checkNotNull(optionsBinding13);
            ((AppCompatButton) optionsBinding13.option3).setId(optionIds[6]);
            OptionsBinding optionsBinding14 = binding;
            Intrinsics.checkNotNull(optionsBinding14);
            AppCompatButton appCompatButton6 = (AppCompatButton) optionsBinding14.option3;
            int[] ids = optionIds;
            appCompatButton6.setText(ids[7]);
            OptionsBinding optionsBinding15 = binding;
            Intrinsics.checkNotNull(optionsBinding15);
            Resources resources3 = getResources();
            Intrinsics.checkNotNullExpressionValue(resources3, "getResources(...)");
            ThreadLocal typedValueCache = null;
            Drawable drawable3 = ResourcesCompat.getDrawable(resources3, ids[8], null);
            Intrinsics.checkNotNull(drawable3);
            ((AppCompatButton) optionsBinding15.option3).setCompoundDrawablesWithIntrinsicBounds(drawable3, (Drawable) null, (Drawable) null, (Drawable) null);
        }

        // Mark the selected option with a different background
        int i = this.selectedOption;
        // Because this is an if-else chain, a value matching several id slots highlights only the
        // earliest button, and a value matching none changes no background.
        if (i == optionIds[0]) {
            OptionsBinding optionsBinding16 = binding;
            Intrinsics.checkNotNull(optionsBinding16);
            ((AppCompatButton) optionsBinding16.option1).setBackgroundResource(2131231442);
        } else if (i == optionIds[3]) {
            OptionsBinding optionsBinding17 = binding;
            Intrinsics.checkNotNull(optionsBinding17);
            ((AppCompatButton) optionsBinding17.option2).setBackgroundResource(2131231442);
        } else if (i == optionIds[6]) {
            OptionsBinding optionsBinding18 = binding;
            Intrinsics.checkNotNull(optionsBinding18);
            ((AppCompatButton) optionsBinding18.option3).setBackgroundResource(2131231442);
        }
    }
}
