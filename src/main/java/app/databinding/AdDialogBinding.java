/*
 * Plain holder of the image picker's views; every field is null until the picker assigns it.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the image picker: three source buttons, the Google Photos button, the image grid and
 * the text shown when there are no images. The picker sets each field after looking the view up.
 */
public final class AdDialogBinding {
    public ImageButton buttonOne;

    public ImageButton buttonTwo;

    public ImageButton buttonThree;

    public ImageButton fabGooglePhotos;

    public RecyclerView recyclerView;

    public TextView emptyText;
}
