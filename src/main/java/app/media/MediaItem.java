/*
 * Describes one media entry by its file path, display name and MediaStore id, and turns it into a
 * Uri for loading.
 */
package app.media;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class MediaItem {

    public final long mediaId;
    public final String path;
    public boolean selected;
    public final String name;

    public MediaItem(String path, String name, long mediaId) {
        this.mediaId = mediaId;
        this.path = path;
        this.name = name;
    }

    public final Uri toUri() {
        long mediaId = this.mediaId;
        // A mediaId of -1 means there is no MediaStore row, so the file path is used; any other id
        // is appended to the external images collection.
        if (mediaId != -1) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
        }
        Uri uri = Uri.fromFile(new File(path));
        return uri;
    }
}
