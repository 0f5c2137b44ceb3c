/*
 * An undoable filter removal. Each direction picks one of two paths: through the editor's layout
 * when one is showing a track, or straight on the view model's track otherwise. It then rebuilds
 * that track's active filters.
 */
package app.soundtrack.coroutines2;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.envelope.Segment;

/**
 * Removing a trim (a group segment or any other filter) from a track. Undo puts the segment back,
 * redo removes it again; the track in the view model is changed even when no layout shows it.
 */
public final class TrimRequest extends TrackItem {
    public TrimRequest(MainActivity activity, Segment trimFilter, int kind) {
        super(activity, kind, trimFilter);
    }

    public final Segment getTrimFilter() {
        // Safe only because the constructor takes a Segment as the payload.
        return (Segment) payload;
    }

    @Override
    public void acquire() {
        SoundTrackLayout layout = getTrackLayout();
        // The layout path is taken whenever the layout has any track; it is not compared with
        // getSoundTrack.
        if (layout != null && layout.getSoundTrack() != null) {
            SoundTrackLayout.removeFilter(layout, getTrimFilter());
        } else {
            getSoundTrack().allFilters.remove(getTrimFilter());
            // Removing from allFilters alone does not update the active set, so
            // rebuildActiveFilters must follow.
            getSoundTrack().rebuildActiveFilters();
        }
    }

    @Override
    public void release() {
        SoundTrackLayout layout = getTrackLayout();
        if (layout != null && layout.getSoundTrack() != null) {
            layout.restoreFilter(getTrimFilter());
        } else {
            // add appends at the end of allFilters, so the segment need not return to its earlier
            // place in that list.
            getSoundTrack().allFilters.add(getTrimFilter());
            getSoundTrack().rebuildActiveFilters();
        }
    }
}
