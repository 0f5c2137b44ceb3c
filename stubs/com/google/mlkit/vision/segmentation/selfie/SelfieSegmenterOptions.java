/*
 * Stand-in for ML Kit's SelfieSegmenterOptions, whose artifact no registry here serves: holds the
 * detector mode the app sets; the stand-in Segmenter's rule does not depend on it.
 */
package com.google.mlkit.vision.segmentation.selfie;

/**
 * The builder's mode starts at 0 here, not at STREAM_MODE, which is ML Kit's default.
 */
public final class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;

    private final int detectorMode;

    private SelfieSegmenterOptions(Builder builder) {
        this.detectorMode = builder.detectorMode;
    }

    public static final class Builder {
        private int detectorMode;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(this);
        }
    }
}
