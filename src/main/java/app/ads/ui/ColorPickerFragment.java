package app.ads.ui;

import K2.y2_2;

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

/**
 * Color picker dialog. savedColor is the starting color; recentColors is optional and fills the
 * strip of earlier picks.
 */
public final class ColorPickerFragment extends BaseDialogFragment {
    /**
     * Holds only the root and the two buttons; the picker, bars and strip are looked up again in
     * onViewCreated.
     */
    public PlaybackListenerAdapter binding;
    public ArrayList recentColors;
    public int savedColor;
    public O4.l_2 onDismiss; 

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        P4.h_2.f(inflater, "inflater");
        // Not attached to the container, so the root is the layout's LinearLayout.
        View inflate = inflater.inflate(2131558466, container, false);
        Button btnPositive = (Button) y2_2.a(2131362076, inflate);
        if (btnPositive != null) {
            // i follows the lookup, so the exception names the first missing view.
            int i = 2131362662;
            OpacityBar opacityBar = (OpacityBar) y2_2.a(2131362662, inflate);
            if (opacityBar != null) {
                i = 2131362700;
                ColorPicker colorPicker = (ColorPicker) y2_2.a(2131362700, inflate);
                if (colorPicker != null) {
                    i = 2131362752;
                    RecentColors recentColors2 = (RecentColors) y2_2.a(2131362752, inflate);
                    if (recentColors2 != null) {
                        i = 2131362753;
                        TextView recentColorsLabel = (TextView) y2_2.a(2131362753, inflate);
                        if (recentColorsLabel != null) {
                            i = 2131362764;
                            Button btnNegative = (Button) y2_2.a(2131362764, inflate);
                            if (btnNegative != null) {
                                i = 2131362891;
                                SVBar svBar = (SVBar) y2_2.a(2131362891, inflate);
                                if (svBar != null) {
                                    // The bars, picker, strip and label are only required to exist
                                    // here; the binding keeps the buttons.
                                    this.binding = new PlaybackListenerAdapter((LinearLayout) inflate, btnPositive, btnNegative);
                                    P4.h_2.e(inflate, "getRoot(...)");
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
        // Cleared with the view; button access after this is invalid.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        P4.h_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Found by ID because the binding does not carry the picker or its bars.
        View foundPicker = view.findViewById(2131362700);
        P4.h_2.e(foundPicker, "findViewById(...)");
        ColorPicker colorPickerView = (ColorPicker) foundPicker;
        View foundSvBar = view.findViewById(2131362891);
        P4.h_2.e(foundSvBar, "findViewById(...)");
        SVBar svBarView = (SVBar) foundSvBar;
        View foundOpacityBar = view.findViewById(2131362662);
        P4.h_2.e(foundOpacityBar, "findViewById(...)");
        OpacityBar opacityBarView = (OpacityBar) foundOpacityBar;
        // Both bars are attached before any color is applied, so the saved color set below reaches
        // them too.
        colorPickerView.D = svBarView;
        svBarView.setColorPicker(colorPickerView);
        colorPickerView.D.setColor(colorPickerView.r);
        colorPickerView.E = opacityBarView;
        opacityBarView.setColorPicker(colorPickerView);
        colorPickerView.E.setColor(colorPickerView.r);
        // Old and new center both start at savedColor, so the preview opens with no visible
        // change.
        colorPickerView.setOldCenterColor(this.savedColor);
        colorPickerView.setNewCenterColor(this.savedColor);
        colorPickerView.setColor(this.savedColor);
        View foundRecentColors = view.findViewById(2131362752);
        P4.h_2.e(foundRecentColors, "findViewById(...)");
        RecentColors recentColorsView = (RecentColors) foundRecentColors;
        // The listener is installed even when no list is given; it ignores touches while the strip
        // holds no colors.
        recentColorsView.setOnTouchListener(new RecentColorsTouchListener(recentColorsView, colorPickerView));
        ArrayList colorsList = this.recentColors;
        // With no list, the strip keeps its layout visibility. An empty list hides it, and a
        // non-empty one shows it.
        if (colorsList != null) {
            P4.h_2.c(colorsList);
            recentColorsView.setColors(colorsList);
            ArrayList colorsToCheck = this.recentColors;
            P4.h_2.c(colorsToCheck);
            if (colorsToCheck.size() > 0) {
                AppUtilsKt.showView(recentColorsView);
            } else {
                AppUtilsKt.hideView(recentColorsView);
            }
        }
        // A single handler for both buttons, also given the picker.
        ClickHandler clickListener = new ClickHandler(this, 4, colorPickerView);
        PlaybackListenerAdapter positiveBinding = this.binding;
        P4.h_2.c(positiveBinding);
        ((Button) positiveBinding.positiveButton).setOnClickListener(clickListener);
        PlaybackListenerAdapter negativeBinding = this.binding;
        P4.h_2.c(negativeBinding);
        ((Button) negativeBinding.negativeButton).setOnClickListener(clickListener);
    }
}
