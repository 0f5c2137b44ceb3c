/*
 * Scans the clips from index from up to but not including to, and returns the last one whose time
 * range contains a fixed pixel position converted to seconds, or -1 if none does. A clip's range
 * runs from its progress to the next clip's progress, or to progress plus duration for the last
 * clip in the list.
 */
package app.media;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.util.ArrayList;
import java.util.List;

// Finds the last thumbnail in [from, to) whose time range contains the given position.
public final class ThumbnailIndexFinder implements kotlin.jvm.functions.Function2 {
    public final List thumbnails;
    public final MainActivity activity;
    public final int time;

    public ThumbnailIndexFinder(int time, MainActivity activity, ArrayList thumbnails) {
        this.thumbnails = thumbnails;
        this.activity = activity;
        this.time = time;
    }

    @Override
    public Object invoke(Object from, Object to) {
        MainActivity activity = this.activity;
        List thumbnails = this.thumbnails;
        int found = -1;
        int idx = (Integer) from;
        int end = (Integer) to;

        // The loop does not stop at a hit, so when ranges overlap the highest matching index wins.
        for (int position = idx; position < end; ++position) {
            MediaClip clip = (MediaClip) thumbnails.get(position);
            float clipInH = clip.progress;
            // E.g. progress 2.0 followed by a clip at 3.5 gives the range [2.0, 3.5), so 3.5
            // itself belongs to the next clip.
            float clipOutH2 = position < thumbnails.size() - 1 ? ((MediaClip) thumbnails.get(position + 1)).progress : clip.progress + clip.duration;
            activity.getViewModel();
            float time2 = VideoEditorViewModel.pxToSeconds(this.time);
            if (time2 >= clipInH && time2 < clipOutH2) {
                found = position;
            }
        }

        return found;
    }
}
