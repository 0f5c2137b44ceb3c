/*
 * Background coroutine body that queries the media store for images, optionally filtered by the
 * view model's query, and posts the results to the view model's images live data. It builds a LIKE
 * selection with matching arguments and sorts by date added, newest first. Each row that has a
 * file path becomes a MediaItem, titled with the display name minus its last extension. Rows
 * without a path are skipped, and a null cursor still posts an empty list.
 */
package app.media2;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import app.media.MediaItem;
import app.support.ChainBuilder;
import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

public final class LoadGalleryImages extends SuspendLambda implements Function2<Object, Object, Object> {

    public final GalleryViewModel owner;

    public LoadGalleryImages(GalleryViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadGalleryImages(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadGalleryImages) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList images = new ArrayList();
        owner.getClass();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
        ArrayList selectionArgs = new ArrayList();
        String selection = null;
        // For the query "cat" the pattern is "%cat%". Above API level 28 the selection matches
        // display name or title, so the pattern is added twice. Otherwise only the title is
        // matched and the pattern is added once.
        if (owner.query.length() > 0) {
            String pattern = ChainBuilder.concat("%", owner.query, "%");
            String displayNameClause = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?) OR " : "";
            selection = ChainBuilder.concat("(", displayNameClause, " (TITLE LIKE ?))");
            // One argument per placeholder in the selection
            if (displayNameClause.length() > 0) {
                selectionArgs.add(pattern);
            }
            selectionArgs.add(pattern);
        }
        // With no filter, null is passed for both the selection and its arguments.
        String[] args = selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]);
        Cursor cursor = owner.getApplication().getContentResolver().query(uri, GalleryViewModel.PROJECTION, selection, args, "date_added DESC");
        if (cursor != null) {
            try {
            // The finally block closes the cursor even if a column lookup throws.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                if (path != null) {
                    String title = null;
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn);
                    if (cursor.getString(columnIndexOrThrow) != null) {
                        title = cursor.getString(columnIndexOrThrow);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        // Only the last dot counts, so "clip.final.jpg" becomes "clip.final", and
                        // a name with no dot is kept whole.
                        int dotIndex = kotlin.text.StringsKt.lastIndexOf(title, ".", kotlin.text.StringsKt.getLastIndex(title), false);
                        if (dotIndex != -1) {
                            title = title.substring(0, dotIndex);
                            Intrinsics.checkNotNullExpressionValue(title, "substring(...)");
                        }
                    }
                    // A missing display name becomes an empty title instead of null.
                    if (title == null) {
                        title = "";
                    }
                    images.add(new MediaItem(path, title, cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
                }
            }
            } finally {
                cursor.close();
            }
        }
        androidx.lifecycle.MutableLiveData liveData = owner.images;
        Intrinsics.checkNotNull(liveData);
        // postValue is used because this runs on the IO dispatcher. The list is posted even when
        // it is empty.
        liveData.postValue(images);
        return Unit.INSTANCE;
    }
}
