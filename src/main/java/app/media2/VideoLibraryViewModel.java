/*
 * A view model that queries the platform media store for videos, with optional search text matched
 * by LIKE against title, artist, album and, above API level 28, display name. queryVideos returns
 * the raw Cursor ordered by descending _id, and the caller must close it. videosLiveData is where
 * loaded results are posted.
 */
package app.media2;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

import com.google.android.gms.internal.mlkit_vision_mediapipe.StringConcat;
import kotlin.jvm.internal.Intrinsics;

public final class VideoLibraryViewModel extends AndroidViewModel {
    public final Application application;
    public MutableLiveData videosLiveData;
    /**
     * Columns requested by every query, in this order; one name comes from
     * MainActivity.displayNameColumn.
     */
    public static final String[] VIDEO_PROJECTION = {"_id", "_size", "duration", MainActivity.displayNameColumn, "artist", "album", "_data"};
    public final int internalMode;
    public final int externalMode;
    /**
     * Set to true in the constructor; the loader checks it to decide whether to run a second
     * query.
     */
    public final boolean singleSource;
    public String searchQuery;

    public VideoLibraryViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.application = application;
        this.internalMode = 1;
        this.externalMode = 2;
        this.singleSource = true;
        this.searchQuery = "";
    }

    public static final Cursor queryVideos(VideoLibraryViewModel videoLibraryViewModel, int i) {
        Uri externalContentUri;
        // Mode externalMode reads the internal volume, any other mode the external one.
        if (i == videoLibraryViewModel.externalMode) {
            externalContentUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        } else {
            externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        ArrayList arrayList = new ArrayList();
        String query = videoLibraryViewModel.searchQuery;
        String selection = null;
        // A null or empty searchQuery leaves both the selection and its arguments null, so every
        // video is returned.
        if (query != null && query.length() > 0) {
            // The query is wrapped in % on both sides, so cat becomes %cat% and matches any value
            // that contains it.
            String pattern = StringConcat.concat("%", videoLibraryViewModel.searchQuery, "%");
            String displayNameClause;
            // The display name is only searched above API level 28.
            if (Build.VERSION.SDK_INT > 28) {
                displayNameClause = "(_display_name LIKE ?) OR ";
            } else {
                displayNameClause = "";
            }
            selection = StringConcat.concat("(", displayNameClause, " (TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?))");
            // One argument per placeholder: four when the display-name clause is present, three
            // otherwise.
            if (displayNameClause.length() != 0) {
                arrayList.add(pattern);
            }
            arrayList.add(pattern);
            arrayList.add(pattern);
            arrayList.add(pattern);
        }
        String[] array = arrayList.isEmpty() ? null : (String[]) arrayList.toArray(new String[0]);
        return videoLibraryViewModel.application.getContentResolver().query(externalContentUri, VIDEO_PROJECTION, selection, array, "_id DESC");
    }
}
