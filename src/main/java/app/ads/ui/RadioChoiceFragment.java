/*
 * Shows a single-choice dialog of seven radio options with two buttons, and preselects one option
 * from selectedIndex. onCreateView looks up its child views in a fixed order and throws on the
 * first missing one. It then stores the two buttons, the seven radio buttons and the group,
 * together with the root, in a ChoiceBinding. onViewCreated attaches one SharedClickListener to
 * both buttons and checks the radio button matching selectedIndex, and onDestroyView drops the
 * binding. selectedIndex is read only in onViewCreated, so it must be set before the view is
 * created for the preselection to take effect.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;
import app.binding.ChoiceBinding;
import kotlin.jvm.functions.Function1;

import androidx.appcompat.widget.AppCompatButton;

import com.applovin.mediation.nativeAds.SharedClickListener;

public final class RadioChoiceFragment extends BaseDialogFragment {

    public Function1 listener;

    /**
     * Valid only between onCreateView and onDestroyView; each access in onViewCreated re-reads it
     * and asserts it is non-null.
     */
    public ChoiceBinding binding;

    /**
     * Starts at 6, which no case matches, so by default the switch falls to its default branch and
     * radioSingle is checked.
     */
    public int selectedIndex = 6;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, as onCreateView must return the view unattached.
        android.view.View rootView = inflater.inflate(0x7F0D0047, container, false);
        
        // Each lookup below follows the same pattern: find the child by id and, if it is absent,
        // throw a NullPointerException carrying the resource name, so the first missing view in
        // this order is the one reported.
        AppCompatButton confirmBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, 0x7F0A011C);
        if (confirmBtn == null) {
            String name = rootView.getResources().getResourceName(0x7F0A011C);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.TextView dialogTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, 0x7F0A012C);
        if (dialogTitle == null) {
            String name = rootView.getResources().getResourceName(0x7F0A012C);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioSingle = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01D6);
        if (radioSingle == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01D6);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioTwoToFive = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01D7);
        if (radioTwoToFive == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01D7);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioSixToTen = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01D8);
        if (radioSixToTen == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01D8);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioElevenToTwenty = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01D9);
        if (radioElevenToTwenty == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01D9);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioTwentyToFifty = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01DA);
        if (radioTwentyToFifty == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01DA);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioMoreThanFifty = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01DB);
        if (radioMoreThanFifty == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01DB);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.RadioButton radioUnlimited = (android.widget.RadioButton) ViewBindings.findChildViewById(rootView, 0x7F0A01DC);
        if (radioUnlimited == null) {
            String name = rootView.getResources().getResourceName(0x7F0A01DC);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        AppCompatButton startUsingBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, 0x7F0A0362);
        if (startUsingBtn == null) {
            String name = rootView.getResources().getResourceName(0x7F0A0362);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // The group is required as well; a missing group stops creation the same way a missing
        // button does.
        android.widget.RadioGroup radioGroup = (android.widget.RadioGroup) ViewBindings.findChildViewById(rootView, 0x7F0A03B8);
        if (radioGroup == null) {
            String name = rootView.getResources().getResourceName(0x7F0A03B8);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        android.widget.LinearLayout choiceArea = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, 0x7F0A04AA);
        if (choiceArea == null) {
            String name = rootView.getResources().getResourceName(0x7F0A04AA);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // The root cast happens only after every child lookup has succeeded; a root that is not a
        // LinearLayout would fail here with a ClassCastException.
        android.widget.LinearLayout root = (android.widget.LinearLayout) rootView;
        this.binding = new ChoiceBinding(
            root, 
            confirmBtn, 
            radioSingle, 
            radioTwoToFive, 
            radioSixToTen, 
            radioElevenToTwenty, 
            radioTwentyToFifty, 
            radioMoreThanFifty, 
            radioUnlimited, 
            startUsingBtn, 
            radioGroup
        );
        // The Kotlin-style check cannot fail here, because root is a cast of the inflated view.
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing it stops the fragment from keeping the destroyed view tree alive.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        
        // One SharedClickListener, built with this fragment and 16, is attached to both buttons.
        SharedClickListener dispatcher = new SharedClickListener(this, 16);
        
        ChoiceBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Listener setup happens before the preselection, so the click listener is in place
        // whichever branch the switch takes.
        AppCompatButton confirmBtn = (AppCompatButton) binding.confirmBtn;
        confirmBtn.setOnClickListener(dispatcher);
        
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        AppCompatButton startUsingBtn = (AppCompatButton) binding.startUsingBtn;
        startUsingBtn.setOnClickListener(dispatcher);

        // Index mapping: 0 checks radioUnlimited, 1 radioMoreThanFifty, 2 radioElevenToTwenty, 3
        // radioTwentyToFifty, 4 radioTwoToFive, 5 radioSixToTen, and anything else radioSingle;
        // for example, selectedIndex 3 checks radioTwentyToFifty, and -1 or 6 checks radioSingle.
        switch (this.selectedIndex) {
            case 0: {
                ChoiceBinding choiceBinding = this.binding;
                Intrinsics.checkNotNull(choiceBinding);
                android.widget.RadioButton radioUnlimited = (android.widget.RadioButton) choiceBinding.radioUnlimited;
                radioUnlimited.setChecked(true);
                break;
            }
            case 1: {
                ChoiceBinding choiceBinding2 = this.binding;
                Intrinsics.checkNotNull(choiceBinding2);
                android.widget.RadioButton radioMoreThanFifty = (android.widget.RadioButton) choiceBinding2.radioMoreThanFifty;
                radioMoreThanFifty.setChecked(true);
                break;
            }
            case 2: {
                ChoiceBinding choiceBinding3 = this.binding;
                Intrinsics.checkNotNull(choiceBinding3);
                android.widget.RadioButton radioElevenToTwenty = (android.widget.RadioButton) choiceBinding3.radioElevenToTwenty;
                radioElevenToTwenty.setChecked(true);
                break;
            }
            case 3: {
                ChoiceBinding choiceBinding4 = this.binding;
                Intrinsics.checkNotNull(choiceBinding4);
                android.widget.RadioButton radioTwentyToFifty = (android.widget.RadioButton) choiceBinding4.radioTwentyToFifty;
                radioTwentyToFifty.setChecked(true);
                break;
            }
            case 4: {
                ChoiceBinding choiceBinding5 = this.binding;
                Intrinsics.checkNotNull(choiceBinding5);
                android.widget.RadioButton radioTwoToFive = (android.widget.RadioButton) choiceBinding5.radioTwoToFive;
                radioTwoToFive.setChecked(true);
                break;
            }
            // Index 5 maps to radioSixToTen while 4 maps to radioTwoToFive, so the indexes do not
            // follow the order in which the buttons are looked up.
            case 5: {
                ChoiceBinding choiceBinding6 = this.binding;
                Intrinsics.checkNotNull(choiceBinding6);
                android.widget.RadioButton radioSixToTen = (android.widget.RadioButton) choiceBinding6.radioSixToTen;
                radioSixToTen.setChecked(true);
                break;
            }
            // Covers the initial value 6 and any out-of-range index such as 7 or -1.
            default: {
                ChoiceBinding choiceBinding7 = this.binding;
                Intrinsics.checkNotNull(choiceBinding7);
                android.widget.RadioButton radioSingle = (android.widget.RadioButton) choiceBinding7.radioSingle;
                radioSingle.setChecked(true);
                break;
            }
        }
    }
}
