/*
 * Android view model that lists audio files from the system MediaStore. queryMediaCursor builds a
 * query on the internal or external audio table from the search text and a filter code.
 * readSoundFiles turns each returned row into a SoundFileInfo. loadSounds registers a content
 * observer on external audio once and starts LoadRecordingsCoroutine on the IO dispatcher, and
 * onCleared removes that observer. filterType and query are shared state, read on each query.
 */
package app.media2;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import com.pellania.changebgofvideo.MainActivity;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.media.MediaChangeObserver;
import app.media.SoundFileInfo;
import app.render.CallbackDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class SoundFilesViewModel extends AndroidViewModel {

    /**
     * readSoundFiles looks columns up by name and falls back to defaults when one is missing, so
     * rows still load when a cursor lacks some of these columns.
     */
    public static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MainActivity.displayNameColumn, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, "is_ringtone", "is_music", "is_alarm", "is_notification"};
    public MediaChangeObserver observer;

    public androidx.lifecycle.MutableLiveData<ArrayList<SoundFileInfo>> filesLiveData;

    /**
     * Code 6 adds no selection, so every audio row is returned; queryMediaCursor handles the other
     * codes.
     */
    public int filterType = 6;

    /**
     * A non-empty query overrides filterType entirely.
     */
    public String query = "";


    public SoundFilesViewModel(Application application) {
        super(application);
    }

    /**
     * Consumes the cursor from its current position to the end without closing it. It appends one
     * entry for each row whose DATA column is present and non-null, and skips the other rows.
     */
    public static final void readSoundFiles(SoundFilesViewModel viewModel, Cursor cursor, ArrayList arrayList, boolean external) {
        String title;
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            if (columnIndex != -1) {
                String path = cursor.getString(columnIndex);
                if (path != null) {
                    int columnIndex2 = cursor.getColumnIndex(MainActivity.displayNameColumn);
                    String album = "";
                    if (columnIndex2 == -1 || cursor.getString(columnIndex2) == null) {
                        title = "";
                    } else {
                        title = cursor.getString(columnIndex2);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        // cut the title at the dot
                        int dotIndex = kotlin.text.StringsKt.lastIndexOf(title, ".", kotlin.text.StringsKt.getLastIndex(title), false);
                        if (dotIndex != -1) {
                            title = title.substring(0, dotIndex);
                            Intrinsics.checkNotNullExpressionValue(title, "substring(...)");
                        }
                    }
                    int columnIndex3 = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    String artist = columnIndex3 != -1 ? cursor.getString(columnIndex3) : "";
                    int columnIndex4 = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                    if (columnIndex4 != -1) {
                        album = cursor.getString(columnIndex4);
                    }
                    int columnIndex5 = cursor.getColumnIndex("is_ringtone");
                    // Starts true and is cleared unless the is_notification column exists and
                    // holds a value above zero.
                    boolean isNotification = true;
                    boolean isRingtone = columnIndex5 != -1 && cursor.getInt(columnIndex5) > 0;
                    int columnIndex6 = cursor.getColumnIndex("is_music");
                    if (columnIndex6 != -1) {
                        cursor.getInt(columnIndex6);
                    }
                    int columnIndex7 = cursor.getColumnIndex("is_alarm");
                    boolean isAlarm = columnIndex7 != -1 && cursor.getInt(columnIndex7) > 0;
                    int columnIndex8 = cursor.getColumnIndex("is_notification");
                    if (columnIndex8 == -1 || cursor.getInt(columnIndex8) <= 0) {
                        isNotification = false;
                    }
                    int columnIndex9 = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    // A missing _ID column gives -1 as the stored id.
                    arrayList.add(new SoundFileInfo(path, title, columnIndex9 != -1 ? cursor.getLong(columnIndex9) : -1L, artist, album, isRingtone, isAlarm, isNotification, external));
                }
            }
        }
    }

    public static final Cursor queryMediaCursor(SoundFilesViewModel soundFilesViewModel, int source) {
        Uri uri;
        // Any source other than 2 reads the external audio table.
        if (source == 2) {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "INTERNAL_CONTENT_URI");
        } else {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
        }
        String selection = null;
        int filter = soundFilesViewModel.filterType;
        ArrayList<String> selectionArgs = new ArrayList<>();
        String searchText = soundFilesViewModel.query;
        if (searchText != null && searchText.length() > 0) {
            // The display name clause and its extra argument apply only above API 28. For the
            // query rock on API 30 the arguments are four copies of %rock%, and on API 28 three,
            // one per placeholder.
            String displayNameClause = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?) OR " : "";
            selection = "(" + displayNameClause + " (TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?))";
            String pattern = "%" + soundFilesViewModel.query + "%";
            if (displayNameClause.length() > 0) {
                selectionArgs.add(pattern);
            }
            selectionArgs.add(pattern);
            selectionArgs.add(pattern);
            selectionArgs.add(pattern);
        } else if (filter == 4) {
            // Above API 28 the extension match uses the display name, and otherwise the file path
            // column.
            selection = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?)" : "(_DATA LIKE ?)";
            selectionArgs.add("%mp3");
        } else if (filter == 5) {
            selection = Build.VERSION.SDK_INT > 28 ? "(_display_name LIKE ?)" : "(_DATA LIKE ?)";
            selectionArgs.add("%m4a");
        } else if (filter == 6) {
            selectionArgs.clear();
        } else if (filter == 0) {
            selection = "(IS_RINGTONE == 1)";
        } else if (filter == 1) {
            selection = "(IS_MUSIC == 1)";
        } else if (filter == 2) {
            selection = "(IS_ALARM == 1)";
        } else if (filter != 3) {
            selectionArgs.clear();
        } else {
            selection = "(IS_NOTIFICATION == 1)";
        }
        // An empty argument list is passed as null, matching a selection with no placeholders.
        String[] args = selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
        ContentResolver contentResolver = soundFilesViewModel.getApplication().getContentResolver();
        // Rows come back sorted by the display name column, and the returned cursor belongs to the
        // caller.
        return contentResolver.query(uri, PROJECTION, selection, args, MainActivity.displayNameColumn + " ASC");
    }



    @Override
    public final void onCleared() {
        // observer is set only once loadSounds has run, so a view model that was never loaded has
        // nothing to unregister.
        if (this.observer != null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            MediaChangeObserver mediaChangeObserver = this.observer;
            Intrinsics.checkNotNull(mediaChangeObserver);
            contentResolver.unregisterContentObserver(mediaChangeObserver);
        }
    }


    public final void loadSounds() {
        // Registering only when observer is null keeps repeated loadSounds calls from adding more
        // observers.
        if (this.observer == null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            // The main-looper Handler makes change notifications arrive on the UI thread.
            MediaChangeObserver mediaChangeObserver = new MediaChangeObserver(new CallbackDispatcher(this, 9), new Handler(Looper.getMainLooper()), 3);
            // Passing true also delivers changes for URIs below the external audio URI, such as
            // single items.
            contentResolver.registerContentObserver(uri, true, mediaChangeObserver);
            this.observer = mediaChangeObserver;
        }
        // The load runs on the IO dispatcher in viewModelScope, which is cancelled when the view
        // model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadRecordingsCoroutine(this, null));
    }



}
