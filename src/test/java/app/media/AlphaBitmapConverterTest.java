/*
 * Runs ML Kit's selfie segmenter in stream mode on a 6 by 5 white frame that holds one black
 * pixel. The mask goes to AlphaBitmapConverter together with a continuation that ignores resumes.
 * The bitmap is then read straight back from that continuation's result. It must match the frame's
 * size, be fully transparent at the black pixel and be opaque elsewhere.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlphaBitmapConverterTest {

    @Test
    public void foregroundOfTheMaskBecomesTransparentAtTheSamePlace() {
        // A white frame with one black pixel at x = 3, y = 1.
        Bitmap frame = Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        frame.setPixel(3, 1, Color.BLACK);
        // The task's result is read at once, with no wait, so the mask must be ready when process
        // returns.
        SegmentationMask mask = Segmentation.getClient(new SelfieSegmenterOptions.Builder()
                        .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE).build())
                .process(InputImage.fromBitmap(frame)).getResult();

        // The delegate's resumeWith does nothing, so the converted bitmap is taken back from this
        // wrapper through getResult; 1 is the resume mode.
        CancellableContinuationImpl<Object> waiting = new CancellableContinuationImpl<>(
                new Continuation<Object>() {
                    @Override
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(Object result) {
                    }
                }, 1);
        new AlphaBitmapConverter(waiting).invoke(mask);
        Bitmap alpha = (Bitmap) waiting.getResult();

        assertEquals(6, alpha.getWidth());
        assertEquals(5, alpha.getHeight());
        assertEquals(0, Color.alpha(alpha.getPixel(3, 1)));
        // (1, 3) is the black pixel's position with x and y swapped, so this catches a transposed
        // mask.
        assertEquals(255, Color.alpha(alpha.getPixel(1, 3)));
        assertEquals(255, Color.alpha(alpha.getPixel(0, 0)));
    }
}
