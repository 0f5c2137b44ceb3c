/*
 * Stand-in for ML Kit's SubjectSegmenterOptions, whose artifact no registry here serves: records
 * the two features the app turns on, the subject list and each subject's confidence mask; the
 * stand-in SubjectSegmenter always gives both.
 */
package com.google.mlkit.vision.segmentation.subject;

public final class SubjectSegmenterOptions {
    private final boolean multipleSubjects;
    private final boolean subjectConfidenceMasks;

    private SubjectSegmenterOptions(Builder builder) {
        this.multipleSubjects = builder.multipleSubjects;
        this.subjectConfidenceMasks = builder.subjectConfidenceMasks;
    }

    public static final class Builder {
        private boolean multipleSubjects;
        private boolean subjectConfidenceMasks;

        public Builder enableMultipleSubjects() {
            this.multipleSubjects = true;
            return this;
        }

        public Builder enableSubjectConfidenceMasks() {
            this.subjectConfidenceMasks = true;
            return this;
        }

        public SubjectSegmenterOptions build() {
            return new SubjectSegmenterOptions(this);
        }
    }
}
