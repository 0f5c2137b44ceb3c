/*
 * Publishes a finished voice recording to the device's shared audio collection and returns the
 * resulting content Uri. On Android 10 and later it inserts a row under a relative Music path,
 * copies the file's bytes into it and deletes the source. On older versions it inserts a row that
 * points at the existing file path and checks that the stored path exists. If either route leaves
 * no Uri, the file is moved into an app-owned folder and renameMedia supplies the Uri instead. A
 * recordingFile that was never set throws before any work starts.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pellania.changebgofvideo.R;
import com.pellania.fragments.RecordVoiceFragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.media.MediaUtils;
import app.media.SongListViewModel;
import app.nav2.FileNames;

public final class SaveRecordingJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordVoiceFragment fragment;

    public SaveRecordingJob(RecordVoiceFragment recordVoiceFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recordVoiceFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the same fragment and the new continuation.
        return new SaveRecordingJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The coroutine scope is only cast, never used; the body runs once with Unit as its input.
        return ((SaveRecordingJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The body has no suspension points, so it runs straight through, and its input is only
        // checked for a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        MediaUtils mediaUtilsInstance = MediaUtils.INSTANCE;
        Context requireContext = this.fragment.getMainActivity().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "getApplicationContext(...)");
        File file = this.fragment.recordingFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }
        String folderPath = FileNames.concatStrings(Environment.DIRECTORY_MUSIC, "/Change Background Of Video/Recordings/");
        String title = this.fragment.recordingName;
        Intrinsics.checkNotNullParameter(folderPath, "relativePath");
        Intrinsics.checkNotNullParameter(title, "audioTitle");
        Uri insertedUri = null;
        if (MediaUtils.isAndroid10OrLater()) {
            // The display name comes from findAvailableMediaName, given the folder, the title and
            // the recording's own extension, so the helper names the row rather than the title
            // alone.
            String availableMediaName = MediaUtils.findAvailableMediaName(requireContext, folderPath, title, ".".concat(MediaUtils.getFileExtension(file.getAbsolutePath())));
            ContentResolver contentResolver = requireContext.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", availableMediaName);
            contentValues.put("owner_package_name", requireContext.getPackageName());
            // The MIME type is fixed to audio/x-m4a whatever the source extension is.
            contentValues.put("mime_type", "audio/x-m4a");
            contentValues.put("relative_path", folderPath);
            // The insert and copy run while holding SongListViewModel.LOCK, so they never overlap
            // other code that synchronizes on that same lock.
            synchronized (SongListViewModel.LOCK) {
                insertedUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insertedUri != null) {
                    try {
                        OutputStream openOutputStream = contentResolver.openOutputStream(insertedUri);
                        InputStream input = contentResolver.openInputStream(Uri.fromFile(file));
                        MediaUtils.copyStream(input, openOutputStream);
                        if (openOutputStream != null) {
                            openOutputStream.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insertedUri);
                        requireContext.sendBroadcast(mediaScanIntent);
                        // The source file is deleted only after both streams have closed without
                        // an exception.
                        file.delete();
                    } catch (Exception e) {
                        // Any failure during the copy removes the half-written row and clears the
                        // Uri, which sends control to the fallback below.
                        contentResolver.delete(insertedUri, null, null);
                        insertedUri = null;
                    }
                }
            }
        } else {
            String artist = requireContext.getResources().getString(R.string.default_artist);
            Intrinsics.checkNotNullExpressionValue(artist, "getString(...)");
            // The date_added column takes seconds, so epoch milliseconds are divided by 1000.
            long currentTimeMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
            long readVideoDuration = MediaUtils.readVideoDuration(requireContext, file);
            long length = file.length();
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", title);
            contentValues.put("artist", artist);
            contentValues.put("album", "MJ Recordings");
            contentValues.put("_size", Long.valueOf(length));
            contentValues.put("duration", Long.valueOf(readVideoDuration));
            contentValues.put("mime_type", "audio/x-m4a");
            contentValues.put("date_added", Long.valueOf(currentTimeMillis));
            // On this route the row points at the file where it already lies, instead of receiving
            // a copy.
            contentValues.put("_data", file.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= 29) {
                contentValues.put("owner_package_name", requireContext.getPackageName());
            }
            ContentResolver contentResolver = requireContext.getContentResolver();
            insertedUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (insertedUri != null) {
                String path = null;
                String[] strArr = {"_data"};
                // The row is read back to learn the path the media store actually recorded.
                Cursor query = requireContext.getContentResolver().query(insertedUri, strArr, null, null, null);
                if (query != null && query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndex("_data"));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    query.close();
                    path = string;
                } else {
                    if (query != null) {
                        query.close();
                    }
                }
                // A row whose stored path is missing, or names no existing file, is deleted and
                // the Uri cleared, so it counts as a failed insert.
                if (path == null || !new File(path).exists()) {
                    contentResolver.delete(insertedUri, null, null);
                    insertedUri = null;
                } else {
                    // A scan broadcast for the new Uri is sent only on success, as on the other
                    // route.
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insertedUri);
                    requireContext.sendBroadcast(mediaScanIntent);
                }
            }
        }
        // The media store insert failed: keep the recording in app storage instead
        if (insertedUri == null) {
            File folder;
            // The Music recordings path maps to getRecordingsDir. Any other path uses a my_audios
            // folder under the external files directory, or under internal files when the external
            // one is null.
            if (folderPath.equals(Environment.DIRECTORY_MUSIC + "/Change Background Of Video/Recordings/")) {
                folder = MediaUtils.getRecordingsDir(requireContext);
            } else {
                File externalFilesDir = requireContext.getExternalFilesDir(null);
                if (externalFilesDir == null) {
                    externalFilesDir = requireContext.getFilesDir();
                }
                folder = new File(externalFilesDir, "my_audios");
                if (!folder.exists()) {
                    folder.mkdir();
                }
            }
            File targetFile = new File(folder, file.getName());
            MediaUtils.moveFile(file, targetFile);
            // The file keeps its own name in the new folder, and renameMedia's result becomes the
            // job's return value.
            insertedUri = mediaUtilsInstance.renameMedia(requireContext, folderPath, targetFile.getAbsolutePath(), title);
        }
        return insertedUri;
    }
}
