package app.ui;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Finds a track of one kind in an extractor: type 0 is audio, 1 is video.
 */
public final class TrackSelector {
    private TrackSelector() {
    }

    /**
     * Returns the index of the first track whose MIME type is of the given kind, or -1 when the
     * file has none.
     */
    public static int findTrack(MediaExtractor extractor, int type) {
        String prefix = type == 0 ? "audio/" : "video/";
        int count = extractor.getTrackCount();
        for (int i = 0; i < count; i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
