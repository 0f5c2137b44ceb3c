/*
 * Holds the view references of one of three dialog layouts, with one constructor per layout; the
 * fields of the other two layouts stay null. Only the frame picker can be inflated here. It is
 * inflated unattached and added to the parent when asked, then each required id is looked up and
 * cast to its view type. A view missing from the layout fails at once with its resource name,
 * instead of surfacing later as a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.pellania.changebgofvideo.R;

/**
 * Views of one of three dialogs: the count choice (radio options), the clip edit dialog (tm
 * fields) or the frame picker (four framed tiles). Only the fields of the layout bound are set.
 */
public final class ChoiceBinding {
    /**
     * The only field that every layout sets, and so the only final one.
     */
    public final LinearLayout root;

    /**
     * Count choice views, set only by the first constructor.
     */
    public AppCompatButton confirmBtn;
    public RadioButton radioSingle;
    public RadioButton radioTwoToFive;
    public RadioButton radioSixToTen;
    public RadioButton radioElevenToTwenty;
    public RadioButton radioTwentyToFifty;
    public RadioButton radioMoreThanFifty;
    public RadioButton radioUnlimited;
    public AppCompatButton startUsingBtn;
    public RadioGroup radioGroup;

    /**
     * Clip edit views, prefixed tm, set only by the second constructor.
     */
    public AppCompatButton tmAddAnimation;
    public CheckBox tmCheckBox;
    public AppCompatButton tmDeleteThumb;
    public EditText tmDurationInput;
    public AppCompatButton tmHideResizer;
    public AppCompatButton tmOkButton;
    public FrameLayout tmOkContainer;
    public AppCompatButton tmShowResizer;
    public ImageView tmThumbImage;
    public LinearLayout tmTimeContainer;

    /**
     * Frame picker views, set only by the third constructor and so by inflate.
     */
    public FrameLayout borderTopLeft;
    public FrameLayout borderTopRight;
    public FrameLayout borderBottomRight;
    public FrameLayout borderBottomLeft;
    public ImageView imageFill;
    public ImageView imageFit;
    public ImageView imageWrapping;
    public ImageView imageStretch;
    public AppCompatButton okButton;
    public AppCompatButton cancelButton;

    /** Count choice dialog. */
    public ChoiceBinding(LinearLayout root, AppCompatButton confirmBtn, RadioButton radioSingle,
            RadioButton radioTwoToFive, RadioButton radioSixToTen, RadioButton radioElevenToTwenty,
            RadioButton radioTwentyToFifty, RadioButton radioMoreThanFifty, RadioButton radioUnlimited,
            AppCompatButton startUsingBtn, RadioGroup radioGroup) {
        // Each constructor sets root and the fields of its own layout, and leaves the rest null.
        this.root = root;
        this.confirmBtn = confirmBtn;
        this.radioSingle = radioSingle;
        this.radioTwoToFive = radioTwoToFive;
        this.radioSixToTen = radioSixToTen;
        this.radioElevenToTwenty = radioElevenToTwenty;
        this.radioTwentyToFifty = radioTwentyToFifty;
        this.radioMoreThanFifty = radioMoreThanFifty;
        this.radioUnlimited = radioUnlimited;
        this.startUsingBtn = startUsingBtn;
        this.radioGroup = radioGroup;
    }

    /** Clip edit dialog. */
    public ChoiceBinding(LinearLayout root, AppCompatButton tmAddAnimation, CheckBox tmCheckBox,
            AppCompatButton tmDeleteThumb, EditText tmDurationInput, AppCompatButton tmHideResizer,
            AppCompatButton tmOkButton, FrameLayout tmOkContainer, AppCompatButton tmShowResizer,
            ImageView tmThumbImage, LinearLayout tmTimeContainer) {
        this.root = root;
        this.tmAddAnimation = tmAddAnimation;
        this.tmCheckBox = tmCheckBox;
        this.tmDeleteThumb = tmDeleteThumb;
        this.tmDurationInput = tmDurationInput;
        this.tmHideResizer = tmHideResizer;
        this.tmOkButton = tmOkButton;
        this.tmOkContainer = tmOkContainer;
        this.tmShowResizer = tmShowResizer;
        this.tmThumbImage = tmThumbImage;
        this.tmTimeContainer = tmTimeContainer;
    }

    /** Frame picker. */
    public ChoiceBinding(LinearLayout root, FrameLayout borderTopLeft, FrameLayout borderTopRight,
            FrameLayout borderBottomRight, FrameLayout borderBottomLeft, ImageView imageFill,
            ImageView imageFit, ImageView imageWrapping, ImageView imageStretch,
            AppCompatButton okButton, AppCompatButton cancelButton) {
        this.root = root;
        this.borderTopLeft = borderTopLeft;
        this.borderTopRight = borderTopRight;
        this.borderBottomRight = borderBottomRight;
        this.borderBottomLeft = borderBottomLeft;
        this.imageFill = imageFill;
        this.imageFit = imageFit;
        this.imageWrapping = imageWrapping;
        this.imageStretch = imageStretch;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    /**
     * Inflates the frame picker and binds its views; a missing view fails with its resource name.
     */
    public static ChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the layout's own root comes back, not the parent; it is
        // added by hand below when asked.
        View view = inflater.inflate(R.layout.dialog_frame_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The order of these ids matches the constructor arguments below, so a change to one needs
        // the same change to the other.
        int[] ids = {R.id.borderTopLeft, R.id.borderTopRight, R.id.borderBottomRight, R.id.borderBottomLeft,
                R.id.imageFill, R.id.imageFit, R.id.imageWrapping, R.id.imageStretch,
                R.id.ok_button, R.id.cancel_button};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the children of the inflated root for the id.
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                // Example: if imageFit is missing, the message carries that id's resource name and
                // no binding is built.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The casts follow the id order: four frames, four images, then two buttons. The root must
        // be a LinearLayout.
        return new ChoiceBinding((LinearLayout) view, (FrameLayout) found[0], (FrameLayout) found[1],
                (FrameLayout) found[2], (FrameLayout) found[3], (ImageView) found[4], (ImageView) found[5],
                (ImageView) found[6], (ImageView) found[7], (AppCompatButton) found[8],
                (AppCompatButton) found[9]);
    }
}
