/*
 * Describes one audio file in a list and turns it into a URI for sharing or playback. A mediaId of
 * -1 marks an item known only by its file path; any other value names a MediaStore row in the
 * external or internal audio collection, chosen by external. toShareUri and toPlayableUri both
 * fall back to toMediaUri, which builds a content URI from the id or a file URI from path.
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

public final class AudioItem {
    public final String title;
    public final String artist;
    /**
     * path is mutable and is read again on every URI call, so changing it redirects the URIs
     * produced later.
     */
    public String path;
    public final long mediaId;
    public final boolean external;
    public boolean marked;
    // Length text shown beside the title; empty until it is known.
    public String duration = "";
    // Which icon the row shows: favourite, recording or unreadable file.
    public boolean isFavorite;
    public boolean isRecording;
    public boolean isCorrupted;

    public AudioItem(String title, String artist, String path, long mediaId, boolean external) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(path, "path");
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.mediaId = mediaId;
        this.external = external;
    }

    public final Uri toShareUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri;
        // A file in app storage gets a FileProvider URI on API levels above 23, with the package
        // name plus .provider as authority. If that throws, for example because the path lies
        // outside the provider's configured paths, the media URI is used instead.
        if (MediaUtils.isInAppStorage(context, new File(this.path))) {
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(this.path));
                } catch (Exception e) {
                    uri = toMediaUri();
                }
            } else {
                // On API 23 and below a plain file URI is returned.
                uri = Uri.fromFile(new File(this.path));
                Intrinsics.checkNotNull(uri);
            }
        } else {
            uri = toMediaUri();
        }
        return uri;
    }

    public final Uri toPlayableUri(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A MediaStore id takes precedence over the path. With id -1, an in-app file goes through
        // toShareUri, and any other path ends in toMediaUri, which then yields a file URI.
        if (this.mediaId != -1) {
            return toMediaUri();
        }
        if (MediaUtils.isInAppStorage(context, new File(this.path))) {
            return toShareUri(context);
        }
        return toMediaUri();
    }

    public final Uri toMediaUri() {
        Uri uri;
        if (this.mediaId != -1) {
            if (this.external) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            }
            // Appends the id as the last path segment; id 42 yields the collection URI followed by
            // /42.
            Uri uri2 = ContentUris.withAppendedId(uri, this.mediaId);
            Intrinsics.checkNotNull(uri2);
            return uri2;
        }
        Uri uri3 = Uri.fromFile(new File(this.path));
        Intrinsics.checkNotNullExpressionValue(uri3, "fromFile(...)");
        return uri3;
    }
}
