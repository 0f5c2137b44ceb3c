/*
 * Pairs the clips and envelope segments of a cut-out stretch so they can become a separate
 * SoundProject. The lists are raw and their elements are cast when copied, so segments must hold
 * only Segment objects.
 */
package app.audio.editor;

import java.util.ArrayList;
import java.util.List;

import app.envelope.Segment;

/**
 * A stretch of a track cut out for editing: the clips it covers and the segments that fall in
 * it, with segment positions counted from the start of the stretch.
 */
public final class RangeEdit {
    public final List clips;
    public final List segments;

    public RangeEdit(List clips, List segments) {
        this.clips = clips;
        this.segments = segments;
    }

    /**
     * The stretch as a sound project of its own: a new clip list holding the same clips, and a
     * copy of each segment, so editing the project leaves the track's segments untouched.
     */
    public final SoundProject copy() {
        ArrayList segmentsCopy = new ArrayList();
        for (Object segment : segments) {
            // Clips stay shared with the track; only segments are copied.
            segmentsCopy.add(((Segment) segment).copy());
        }
        return new SoundProject(new ArrayList(clips), segmentsCopy);
    }
}
