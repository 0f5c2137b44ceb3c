/*
 * Holds views with no logic of its own: every field starts null and stays null until assigned, so
 * code that reads one before the views are looked up gets null.
 */
package segmentation;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of the segmenter dialog: the buttons that pick the target area, the fast or accurate
 * mode and turn the automatic segmenter on or off, and the check marks of the two modes.
 * SegmenterFragment sets each field after looking the view up.
 */
public final class AutoSegmenterBinding {
    public AppCompatButton accurateSegmentation;
    public ImageView checkAccurate;
    public ImageView checkFast;
    public AppCompatButton disableAutoSegmenter;
    public AppCompatButton enableAutoSegmenter;
    public AppCompatButton fastSegmentation;
    public AppCompatButton selectTargetArea;
}
