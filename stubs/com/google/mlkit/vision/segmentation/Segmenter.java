/*
 * Stand-in for ML Kit's selfie Segmenter, whose artifact no registry here serves. process gives a
 * mask of the whole frame by the one rule in ForegroundRule, as an already completed Task; the
 * options do not change the rule.
 */
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Segmenter {
    Segmenter() {
    }

    public Task<SegmentationMask> process(InputImage image) {
        // ML Kit derives these with a trained model; this stub uses a border-colour rule instead.
        float[] confidences = ForegroundRule.confidences(image.getBitmapInternal());
        ByteBuffer buffer = ByteBuffer.allocateDirect(confidences.length * 4)
                .order(ByteOrder.nativeOrder());
        for (float confidence : confidences) {
            buffer.putFloat(confidence);
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, image.getWidth(), image.getHeight()));
    }

    public void close() {
        // Nothing is held between frames here, so there is nothing to release.
    }
}
