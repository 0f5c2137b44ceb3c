/*
 * Thin static wrappers over Canvas.clipOutRect, one for an int Rect and one for a float RectF.
 */
package app.compat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Canvas calls that exist only from API 26; callers check the version first.
 */
public final class CanvasCompat {
    private CanvasCompat() {
    }

    public static boolean clipOutRect(Canvas canvas, Rect rect) {
        // Removes the rectangle from the current clip and returns true when the clip left is not
        // empty.
        return canvas.clipOutRect(rect);
    }

    public static boolean clipOutRectF(Canvas canvas, RectF rect) {
        return canvas.clipOutRect(rect);
    }
}
