package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.media.RenderState;

public abstract class BitmapBufferHelper {
    /**
     * Makes the shared buffer bitmap and canvas match RenderState.scratchClipRect, creating them only
     * when needed.
     */
    public static void ensureCanvasBitmap(int width, int height) {
        Rect mBuffRect = RenderState.scratchClipRect;
        // The rect is the subject area (RenderState.unitRect, fractions of the frame) in the
        // frame's pixels. It is derived only while it is empty, so later size changes do not
        // move it.
        if (mBuffRect.isEmpty()) {
            mBuffRect.set(AppUtilsKt.clampToWxH(RenderState.unitRect, width, height));
        }
        if (mBuffRect.isEmpty()) {
            return;
        }
        Bitmap buffBmp = RenderState.sharedBitmap;
        boolean redoceCanvas = (buffBmp == null) ||
                buffBmp.getWidth() != mBuffRect.width()
                || buffBmp.getHeight() != mBuffRect.height();
        if (redoceCanvas) {
            // the buffer is missing or no longer matches the rect size, so it is recreated
            if (buffBmp != null) {
                // The old bitmap is recycled before it is replaced, so its pixel memory is
                // released at once.
                buffBmp.recycle();
            }
            RenderState.sharedBitmap = Bitmap.createBitmap(
                mBuffRect.width(),
                mBuffRect.height(),
                Bitmap.Config.ARGB_8888
            );
            // The canvas must be rebuilt, or it would keep drawing into the recycled bitmap.
            RenderState.sharedCanvas = new Canvas(RenderState.sharedBitmap);
        }
    }
}
