/*
 * Stand-in for ML Kit's SubjectSegmenter, whose artifact no registry here serves. process scores
 * the frame by the one rule in ForegroundRule; the pixels scoring above 0.5 make one subject, the
 * bounding box around them, with the scores inside that box as its mask. A frame with no such
 * pixel has no subjects. The result comes as an already completed Task.
 */
package com.google.mlkit.vision.segmentation.subject;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.ForegroundRule;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public final class SubjectSegmenter {
    SubjectSegmenter() {
    }

    /**
     * The frame is scored on the calling thread before this returns, whereas ML Kit runs detection
     * in the background.
     */
    public Task<SubjectSegmentationResult> process(InputImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        float[] confidences = ForegroundRule.confidences(image.getBitmapInternal());
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (confidences[y * width + x] > 0.5f) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        List<Subject> subjects = new ArrayList<>();
        if (right >= 0) {
            int boxWidth = right - left + 1;
            int boxHeight = bottom - top + 1;
            FloatBuffer mask = FloatBuffer.allocate(boxWidth * boxHeight);
            for (int y = top; y <= bottom; y++) {
                mask.put(confidences, y * width + left, boxWidth);
            }
            mask.rewind();
            subjects.add(new Subject(mask, left, top, boxWidth, boxHeight));
        }
        return Tasks.forResult(new SubjectSegmentationResult(subjects));
    }

    public void close() {
        // Nothing is held between frames here, so there is nothing to release.
    }
}
