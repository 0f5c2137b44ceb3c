/*
 * Shows a color picker dialog seeded with savedColor and a strip of recent colors. onCreateView
 * inflates the layout, requires seven child views and keeps only the two buttons in the binding.
 * onViewCreated looks up the picker, its SV and opacity bars and the recent strip again by ID,
 * links the bars to the picker and sets its colors. Touches on the strip go to a
 * RecentColorsTouchListener, which writes the tapped color into the picker, and a single
 * ClickHandler, given the picker, handles both buttons. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.ads.ui;

import kotlin.jvm.functions.Function1;
import androidx.viewbinding.ViewBindings;

import app.picker.ClickHandler;
import app.ui.AppUtilsKt;
import app.util.PlaybackListenerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellania.changebgofvideo.RecentColors;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerFragment extends BaseDialogFragment {
    public PlaybackListenerAdapter binding;
    /**
     * List of recent colors read in onViewCreated; if it is still null there, the strip gets no
     * colors and keeps the visibility set in its layout.
     */
    public ArrayList recentColors;
    /**
     * Starting color for the picker; it stays 0 if the owner never sets it before the view is
     * created.
     */
    public int savedColor;
    public Function1 onDismiss; 

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(2131558466, container, false);
        Button btnPositive = (Button) ViewBindings.findChildViewById(inflate, 2131362076);
        if (btnPositive != null) {
            // i holds the ID being checked next, so the exception names the first missing view.
            // For example, if the opacity bar is found but the picker is not, i has already become
            // the picker's ID when the chain falls through.
            int i = 2131362662;
            OpacityBar opacityBar = (OpacityBar) ViewBindings.findChildViewById(inflate, 2131362662);
            if (opacityBar != null) {
                i = 2131362700;
                ColorPicker colorPicker = (ColorPicker) ViewBindings.findChildViewById(inflate, 2131362700);
                if (colorPicker != null) {
                    i = 2131362752;
                    RecentColors recentColors2 = (RecentColors) ViewBindings.findChildViewById(inflate, 2131362752);
                    if (recentColors2 != null) {
                        i = 2131362753;
                        TextView recentColorsLabel = (TextView) ViewBindings.findChildViewById(inflate, 2131362753);
                        if (recentColorsLabel != null) {
                            i = 2131362764;
                            Button btnNegative = (Button) ViewBindings.findChildViewById(inflate, 2131362764);
                            if (btnNegative != null) {
                                i = 2131362891;
                                SVBar svBar = (SVBar) ViewBindings.findChildViewById(inflate, 2131362891);
                                if (svBar != null) {
                                    // Only the root and the two buttons are kept; the picker, bars
                                    // and strip are looked up again in onViewCreated.
                                    this.binding = new PlaybackListenerAdapter((LinearLayout) inflate, btnPositive, btnNegative);
                                    Intrinsics.checkNotNullExpressionValue(inflate, "getRoot(...)");
                                    return inflate;
                                }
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
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View foundPicker = view.findViewById(2131362700);
        Intrinsics.checkNotNullExpressionValue(foundPicker, "findViewById(...)");
        ColorPicker colorPickerView = (ColorPicker) foundPicker;
        View foundSvBar = view.findViewById(2131362891);
        Intrinsics.checkNotNullExpressionValue(foundSvBar, "findViewById(...)");
        SVBar svBarView = (SVBar) foundSvBar;
        View foundOpacityBar = view.findViewById(2131362662);
        Intrinsics.checkNotNullExpressionValue(foundOpacityBar, "findViewById(...)");
        OpacityBar opacityBarView = (OpacityBar) foundOpacityBar;
        // The bars are attached before any color is set, so they are already linked when the
        // picker receives savedColor.
        colorPickerView.addSVBar(svBarView);
        colorPickerView.addOpacityBar(opacityBarView);
        // Old and new center colors both start at savedColor, so the picker opens showing no
        // difference between them.
        colorPickerView.setOldCenterColor(this.savedColor);
        colorPickerView.setNewCenterColor(this.savedColor);
        colorPickerView.setColor(this.savedColor);
        View foundRecentColors = view.findViewById(2131362752);
        Intrinsics.checkNotNullExpressionValue(foundRecentColors, "findViewById(...)");
        RecentColors recentColorsView = (RecentColors) foundRecentColors;
        // The listener is registered even when no recent list was given; with a null or empty list
        // a tap leaves the picker unchanged.
        recentColorsView.setOnTouchListener(new RecentColorsTouchListener(recentColorsView, colorPickerView));
        ArrayList colorsList = this.recentColors;
        if (colorsList != null) {
            Intrinsics.checkNotNull(colorsList);
            recentColorsView.setColors(colorsList);
            ArrayList colorsToCheck = this.recentColors;
            Intrinsics.checkNotNull(colorsToCheck);
            // An empty list hides the strip and a non-empty one shows it; for example, a list of
            // three colors shows it with those three.
            if (colorsToCheck.size() > 0) {
                AppUtilsKt.showView(recentColorsView);
            } else {
                AppUtilsKt.hideView(recentColorsView);
            }
        }
        // One handler serves both buttons and receives this fragment, the value 4 and the picker.
        ClickHandler clickListener = new ClickHandler(this, 4, colorPickerView);
        PlaybackListenerAdapter positiveBinding = this.binding;
        Intrinsics.checkNotNull(positiveBinding);
        ((Button) positiveBinding.positiveButton).setOnClickListener(clickListener);
        PlaybackListenerAdapter negativeBinding = this.binding;
        Intrinsics.checkNotNull(negativeBinding);
        ((Button) negativeBinding.negativeButton).setOnClickListener(clickListener);
    }
}
