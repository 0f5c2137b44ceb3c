/*
 * Stand-in for ML Kit's SubjectSegmentation entry point, whose artifact no registry here serves:
 * hands out a stand-in SubjectSegmenter.
 */
package com.google.mlkit.vision.segmentation.subject;

public final class SubjectSegmentation {
    private SubjectSegmentation() {
    }

    public static SubjectSegmenter getClient(SubjectSegmenterOptions options) {
        // The options are ignored here, whereas ML Kit's client follows them.
        return new SubjectSegmenter();
    }
}
