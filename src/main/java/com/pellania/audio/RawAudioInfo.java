/*
 * Immutable apart from nSamples, the one value with a setter. The copy constructor gives an
 * independent object whose count can change without touching the original.
 */
package com.pellania.audio;

/**
 * Format of one audio source as the native engine reports it: sample rate, channel count, length
 * in sample frames and the size of one frame in bytes.
 */
public final class RawAudioInfo {
    private final int sampleRate;
    private final int nChannels;
    private int nSamples;
    private final int frameSize;

    public RawAudioInfo(int sampleRate, int nChannels, int nSamples, int frameSize) {
        this.sampleRate = sampleRate;
        this.nChannels = nChannels;
        this.nSamples = nSamples;
        this.frameSize = frameSize;
    }

    public RawAudioInfo(RawAudioInfo other) {
        this(other.sampleRate, other.nChannels, other.nSamples, other.frameSize);
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final int getNChannels() {
        return nChannels;
    }

    public final int getNSamples() {
        return nSamples;
    }

    public final void setNSamples(int nSamples) {
        this.nSamples = nSamples;
    }

    public final int getFrameSize() {
        return frameSize;
    }

    /**
     * Rounds a player buffer size in bytes up to whole frames, e.g. 1001 bytes with 4-byte frames
     * gives 1004.
     */
    public final int getRecommendedPlayerBufferSize(int minBytes) {
        // A zero or negative frame size cannot be rounded to, so the requested size is returned as
        // is.
        if (frameSize <= 0) {
            return minBytes;
        }
        // Integer ceiling: adding frameSize - 1 before dividing rounds up, while an exact multiple
        // such as 1000 with 4-byte frames stays 1000.
        return (minBytes + frameSize - 1) / frameSize * frameSize;
    }
}
