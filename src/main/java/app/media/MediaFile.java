/*
 * Holds one media entry's metadata and builds a Uri for it. An id other than -1 marks an entry in
 * the MediaStore video collection, and the external flag picks the external or internal
 * collection. With id -1 the path is used instead. getUri prefers a MediaStore Uri, then a
 * FileProvider Uri for files in app storage, and falls back to getMediaUri.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class MediaFile {
    public final String album;
    public final boolean external;
    public final String folder;
    public boolean flagged;
    public final long id;
    public final String name;
    public String path;
    public final String size;

    public MediaFile(String name, String size, String album, String folder, String path, long id, boolean external) {
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(path, "path");
        this.name = name;
        this.size = size;
        this.album = album;
        this.folder = folder;
        this.path = path;
        this.id = id;
        this.external = external;
    }

    public final Uri getUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri;
        if (this.id != -1) {
            uri = getMediaUri();
        } else if (FileUtils.isInAppStorage(context, new File(this.path))) {
            if (FileUtils.isInAppStorage(context, new File(this.path))) {
                // Files in app storage get a plain file Uri on API 23 and below. Newer versions
                // use a FileProvider Uri under the authority <package>.provider. If FileProvider
                // rejects the file, getMediaUri returns a file Uri, because id is -1 here.
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(new File(this.path));
                    Intrinsics.checkNotNull(uri);
                } else {
                    try {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(this.path));
                    } catch (Exception e) {
                        uri = getMediaUri();
                    }
                }
            } else {
                uri = getMediaUri();
            }
        } else {
            uri = getMediaUri();
        }
        return uri;
    }

    public final Uri getMediaUri() {
        Uri uri;
        if (this.id != -1) {
            if (!this.external) {
                uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            Uri withAppendedId = ContentUris.withAppendedId(uri, this.id);
            Intrinsics.checkNotNull(withAppendedId);
            return withAppendedId;
        }
        // Entries with id -1 get a file Uri built from the current path.
        Uri fromFile = Uri.fromFile(new File(this.path));
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
        return fromFile;
    }
}
