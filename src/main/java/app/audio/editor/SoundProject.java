/*
 * Pairs a project's audio clips with its segment list, copies the project and counts the samples
 * that remain once group segments are removed.
 */
package app.audio.editor;

import app.envelope.GroupSegment;
import app.envelope.Segment;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SoundProject {
    public final List<AudioClip> soundFiles;
    public final List<Segment> tracks;

    public SoundProject(List<AudioClip> soundFiles, List<Segment> tracks) {
        Intrinsics.checkNotNullParameter(soundFiles, "soundFiles");
        this.soundFiles = soundFiles;
        this.tracks = tracks;
    }
    /**
     * The copy gets a new list holding the same AudioClip objects, while each segment is replaced
     * by its copy() result.
     */
    public final SoundProject copy() {
        List filesCopy = new ArrayList((Collection) soundFiles);
        ArrayList tracksCopy = new ArrayList();
        for (Segment segment : (List<Segment>) tracks) {
            tracksCopy.add(segment.copy());
        }
        return new SoundProject(filesCopy, tracksCopy);
    }
    /**
     * Sums trimmedSamples, then for each GroupSegment clamps start and end to what remains and
     * subtracts the span; e.g. 1000 samples with groups 200-500 and 600-900 remove 300, then 700 -
     * 600 = 100, leaving 600.
     */
    public final int getUnusedSampleCount() {
        int removedSamples = 0;
        int sampleCount = 0;
        for (AudioClip audioFile : (List<AudioClip>) soundFiles) {
            sampleCount += audioFile.trimmedSamples;
        }
        for (Segment track : (List<Segment>) tracks) {
            if (track instanceof GroupSegment) {
                int soundSamples = sampleCount - removedSamples;
                int start = track.start;
                if (start > soundSamples) {
                    start = soundSamples;
                }
                int end = track.end;
                if (end > soundSamples) {
                    end = soundSamples;
                }
                removedSamples += end - start;
            }
        }
        return sampleCount - removedSamples;
    }
}
