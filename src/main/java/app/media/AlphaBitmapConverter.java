/*
 * Turns a segmentation mask into an alpha-only bitmap and hands it to a waiting coroutine. invoke
 * reads one float per pixel from the mask buffer, row by row, and turns each into an alpha value.
 * It then copies the pixels into a new ALPHA_8 bitmap of the mask's size and resumes callback with
 * that bitmap.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class AlphaBitmapConverter implements Function1 {
    /**
     * Receives the finished bitmap. It is cast to CancellableContinuationImpl when resumed, so
     * only that implementation works here.
     */
    public final CancellableContinuation callback;

    public AlphaBitmapConverter(CancellableContinuationImpl continuation) {
        this.callback = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        SegmentationMask mask = (SegmentationMask) obj;
        ByteBuffer byteBuffer = mask.getBuffer();
        Intrinsics.checkNotNullExpressionValue(byteBuffer, "getBuffer(...)");
        int i = mask.getWidth();
        int i2 = mask.getHeight();
        int[] iArr = new int[i * i2];
        int length = iArr.length;
        // Inverted mask: a confidence of 1 gives a fully transparent pixel
        for (int i3 = 0; i3 < length; i3++) {
            // Each getFloat moves the buffer position on by four bytes, so the buffer must hold
            // width times height floats. Example: a confidence of 0.25 gives 0.25 * 255 = 63.75,
            // cast to 63, so the alpha is 255 - 63 = 192.
            iArr[i3] = Color.argb(255 - ((int) (byteBuffer.getFloat() * 255)), 0, 0, 0);
        }
        Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ALPHA_8);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        // The stride equals the width, so the array is read as tightly packed rows.
        createBitmap.setPixels(iArr, 0, i, 0, 0, i, i2);
        ((CancellableContinuationImpl) this.callback).resumeWith(createBitmap);
        return Unit.INSTANCE;
    }
}
