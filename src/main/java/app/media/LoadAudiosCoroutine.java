/*
 * Builds the song list for a SongListViewModel and posts it to the model's songs LiveData. Songs
 * come first from files in an app-specific folder, then from media store rows whose folder or
 * album matches, newest first. The model's pendingRequest chooses recordings (1) or other audios
 * (any other value) for both sources, and its searchQuery narrows only the media store query.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import app.util.StringUtils;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class LoadAudiosCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SongListViewModel this$0;

    public LoadAudiosCoroutine(SongListViewModel $receiver, Continuation completion) {
        super(2, completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        File folder;
        ResultKt.throwOnFailure($result);
        ArrayList songs = new ArrayList<>();
        SongListViewModel viewModel = this.this$0;
        int pendingRequest = viewModel.pendingRequest;
        Context context = viewModel.getApplication();
        // Songs stored in the app's own folder
        if (pendingRequest == 1) {
            File externalFilesDir = context.getExternalFilesDir(null);
            // Falls back to internal app storage when external storage is unavailable, so a base
            // directory is found either way.
            File baseDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
            folder = new File(baseDir, "recordings");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            File externalFilesDir = context.getExternalFilesDir(null);
            File baseDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
            folder = new File(baseDir, "my_audios");
            if (!folder.exists()) {
                folder.mkdir();
            }
        }
        // Listing and parsing hold SongListViewModel.LOCK so that they do not interleave with
        // other code synchronizing on that lock.
        synchronized (SongListViewModel.LOCK) {
            // listFiles returns null when the folder is missing or unreadable, and then no local
            // songs are added.
            File[] listFiles = folder.listFiles();
            if (listFiles != null) {
                Iterator iterator = ArrayIteratorKt.iterator(listFiles);
                while (iterator.hasNext()) {
                    File file = (File) iterator.next();
                    // Files that MediaUtils cannot turn into an AudioItem come back as null and
                    // are skipped.
                    AudioItem audioItem = MediaUtils.buildSongFromPath(file.getAbsolutePath());
                    if (audioItem != null) {
                        songs.add(audioItem);
                    }
                }
            }
        }
        // Songs published to the media store
        SongListViewModel model = this.this$0;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList selectionArgs = new ArrayList<>();
        String folderName;
        String column;
        // Above API 28, rows are matched by their relative_path, a folder under the music
        // directory; on older versions the album column carries the folder name instead.
        if (Build.VERSION.SDK_INT > 28) {
            if (model.pendingRequest == 1) {
                folderName = Environment.DIRECTORY_MUSIC + "/Change Background Of Video/Recordings/";
            } else {
                folderName = Environment.DIRECTORY_MUSIC + "/Change Background Of Video/";
            }
            column = "relative_path";
        } else {
            if (model.pendingRequest == 1) {
                folderName = "AM2V recordings";
            } else {
                folderName = "Change Background Of Video";
            }
            column = "album";
        }
        String searchQuery = model.searchQuery;
        String selection;
        if (searchQuery != null && searchQuery.length() > 0) {
            String query = model.searchQuery;
            Intrinsics.checkNotNull(query);
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String lowerCase = query.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // The lowercased query is wrapped in % wildcards and stored back into searchQuery; for
            // example, "Beat" becomes "%beat%", so any display name containing it matches.
            model.searchQuery = "%" + lowerCase + "%";
            selection = "((" + column + " LIKE ?) AND (" + MainActivity.displayNameColumn + " LIKE ?))";
            selectionArgs.add(folderName);
            String pattern = model.searchQuery;
            Intrinsics.checkNotNull(pattern);
            selectionArgs.add(pattern);
        } else {
            // With no wildcards in folderName, the LIKE acts as a whole-value match on the folder
            // column.
            selection = "(" + column + " LIKE ?)";
            selectionArgs.add(folderName);
        }
        String[] args = (String[]) selectionArgs.toArray(new String[0]);
        // Sorting by date_added DESC lists the newest media store entries first; they are appended
        // after the local folder songs.
        Cursor cursor = model.getApplication().getContentResolver().query(uri, SongListViewModel.PROJECTION, selection, args, "date_added DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                AudioItem song;
                // Rows without a _data path produce no song.
                if (data == null) {
                    song = null;
                } else {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn));
                    if (title != null) {
                        // The title is the display name cut before the dot that
                        // StringUtils.indexOf finds; a missing display name becomes an empty
                        // title.
                        int dotIndex = StringUtils.indexOf(title, 6, ".");
                        if (dotIndex != -1) {
                            title = title.substring(0, dotIndex);
                            Intrinsics.checkNotNullExpressionValue(title, "substring(...)");
                        }
                    } else {
                        title = "";
                    }
                    cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // The extension is everything after that dot in the path; when no dot is
                    // found, the index -1 plus 1 gives 0 and the whole path is kept.
                    String extension = data.substring(StringUtils.indexOf(data, 6, ".") + 1);
                    Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
                    song = new AudioItem(title, extension, data, id, true);
                }
                if (song != null) {
                    songs.add(song);
                }
            }
            cursor.close();
        }
        MutableLiveData songsLiveData = this.this$0.songs;
        Intrinsics.checkNotNull(songsLiveData);
        // postValue lets this run off the main thread, and observers receive the list on the main
        // thread.
        songsLiveData.postValue(songs);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadAudiosCoroutine(this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        LoadAudiosCoroutine loadAudiosCoroutine = (LoadAudiosCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        loadAudiosCoroutine.invokeSuspend(unit);
        return unit;
    }
}
