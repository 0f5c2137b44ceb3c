/*
 * Adapts a result for one Function1 target, chosen by kind. Kind 0 turns an ML Kit segmentation
 * mask into an alpha-only bitmap, kinds 1 and 2 pass an Integer or a BackgroundWorker through
 * unchanged, and any other kind maps an Integer to a Boolean. Each branch calls onGotten once and
 * returns Unit.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.ByteBuffer;

import app.render.BackgroundWorker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MappingCallback implements Function1 {
    public final int kind;

    public final Function1 onGotten;

    public MappingCallback(int kind, Function1 onGotten) {
        this.kind = kind;
        this.onGotten = onGotten;
    }

    @Override
    public final Object invoke(Object payload) {
        switch (this.kind) {
            case 0: {
                SegmentationMask frame = (SegmentationMask) payload;
                Function1 onGotten = this.onGotten;
                // getFloat reads from the buffer's current position and advances it, so one pass
                // reads width × height floats in row order.
                ByteBuffer buffer = frame.getBuffer();
                int width = frame.getWidth();
                int height = frame.getHeight();
                int count = width * height;
                int[] pixels = new int[count];
                // The inverted confidence of each mask value becomes the pixel alpha
                for (int index = 0; index < count; index++) {
                    // Example: confidence 0.25 gives (int) 63.75 = 63 and alpha 192, while
                    // confidence 1.0 gives alpha 0, which is fully transparent.
                    pixels[index] = Color.argb(255 - ((int) (buffer.getFloat() * 255)), 0, 0, 0);
                }
                // ALPHA_8 stores only the alpha channel, so the zero colour components in pixels
                // are dropped.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                onGotten.invoke(bitmap);
                return Unit.INSTANCE;
            }
            case 1: {
                Integer value = (Integer) payload;
                value.intValue();
                Function1 onGotten = this.onGotten;
                onGotten.invoke(value);
                return Unit.INSTANCE;
            }
            case 2: {
                BackgroundWorker worker = (BackgroundWorker) payload;
                Function1 onGotten = this.onGotten;
                onGotten.invoke(worker);
                return Unit.INSTANCE;
            }
            default: {
                int intValue = ((Integer) payload).intValue();
                Function1 onGotten = this.onGotten;
                // True only for this one fixed value; every other integer yields false.
                if (intValue == 2131362245) {
                    onGotten.invoke(Boolean.TRUE);
                } else {
                    onGotten.invoke(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
