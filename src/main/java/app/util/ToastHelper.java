package app.util;

import android.widget.Toast;

import com.pellania.changebgofvideo.MainActivity;

import app.nav2.FileNames;

/**
 * Shows a toast at a placed position.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    /**
     * offsetDp is the vertical offset in dp, gravity the toast gravity and xOffset the horizontal
     * offset in pixels, e.g. (64, activity, toast, Gravity.TOP, 0) shows it 64 dp below the top.
     */
    public static void showToast(int offsetDp, MainActivity activity, Toast toast, int gravity, int xOffset) {
        FileNames.showToastAt(offsetDp, activity, toast, gravity, xOffset);
    }
}
