/*
 * An undoable cut made of several segments. The last segment becomes the TrackItem payload, and
 * acquire and release walk the list in opposite directions through the audio editor's layout.
 */
package app.soundtrack.coroutines2;

import java.util.List;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.envelope.Segment;

/**
 * Cutting a selection out of a track, or keeping only the selection: the segments the edit added
 * (SoundTrackLayout.groupSelectedFilter or trimEdges), the last of them a group segment. Undo
 * takes them off the track from the last, so what was cut comes back; redo puts them back in
 * order. Both run in the audio editor, which shows the track.
 */
public final class CutCommand extends TrackItem {
    public final List<Segment> segments;

    public CutCommand(MainActivity activity, int kind, List<Segment> segments) {
        // The list must not be empty; an empty list makes get(-1) throw before the command is
        // built.
        super(activity, kind, segments.get(segments.size() - 1));
        this.segments = segments;
    }

    @Override
    public void acquire() {
        for (Segment segment : segments) {
            // Needs the audio editor on screen: getTrackLayout returns null otherwise.
            getTrackLayout().restoreFilter(segment);
        }
    }

    @Override
    public void release() {
        // Removed from the last to the first, so each removal sees the track as it was right after
        // that segment was added.
        for (int i = segments.size() - 1; i >= 0; i--) {
            SoundTrackLayout.removeFilter(getTrackLayout(), segments.get(i));
        }
    }
}
