/*
 * Plain holder for two group-filter lists and the activity they belong to. Both lists are stored
 * as the same objects that were passed in, so changes made through them show in the holder.
 */
package app.soundtrack.coroutines2;

import java.util.ArrayList;

import app.envelope.GroupSegment;

import com.pellania.changebgofvideo.MainActivity;

/**
 * Two versions of a track's group filters, kept so the main screen can switch between them: the
 * loaders put one of the two lists in place on the track layout while the activity shows its
 * loading overlay.
 */
public final class SoundTrackHolder {
    /**
     * Not final, so the holder can be pointed at a different activity after it is built.
     */
    public MainActivity activity;
    public final ArrayList<GroupSegment> groupFilters;
    public final ArrayList<GroupSegment> groupFiltersAlt;

    public SoundTrackHolder(MainActivity activity, ArrayList<GroupSegment> groupFilters, ArrayList<GroupSegment> groupFiltersAlt) {
        this.activity = activity;
        this.groupFilters = groupFilters;
        this.groupFiltersAlt = groupFiltersAlt;
    }
}
