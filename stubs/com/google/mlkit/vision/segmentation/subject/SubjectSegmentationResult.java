/*
 * Stand-in for ML Kit's SubjectSegmentationResult, whose artifact no registry here serves: the
 * subjects found in one frame.
 */
package com.google.mlkit.vision.segmentation.subject;

import java.util.List;

public final class SubjectSegmentationResult {
    private final List<Subject> subjects;

    SubjectSegmentationResult(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
