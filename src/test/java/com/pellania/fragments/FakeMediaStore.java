/*
 * Backs the media store authority in tests with an in-memory SQLite table. insert stamps each row
 * with the volume and media type from its uri, and fills in a file path, a date and a name when
 * they are missing. query, update and delete narrow the caller's selection first to any row id in
 * the uri and then to that kind. openFile serves a row's file, and call records the uris of a
 * request so that confirmDelete can later remove their rows and files. Every change notifies
 * observers of the uri.
 */
package com.pellania.fragments;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * The device's media store as the tests see it: one table of media rows (audio and video share
 * it, as the columns are the same), the files they point at, and the delete request the system
 * answers with a confirmation prompt.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;
    private File storage;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " title TEXT, artist TEXT, album TEXT, _data TEXT, relative_path TEXT, mime_type TEXT,"
                + " owner_package_name TEXT, date_added INTEGER, _size INTEGER, duration INTEGER,"
                + " is_ringtone INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                + " kind TEXT)");
        // Rows inserted without _data get their files under this directory, by relative path.
        storage = new File(getContext().getCacheDir(), "device-storage");
        storage.mkdirs();
        return true;
    }

    private static String kind(Uri uri) {
        // With fewer than two path segments the kind is empty, and such rows only match queries on
        // a uri of the same shape.
        List<String> segments = uri.getPathSegments();
        // The volume and the media type: "external/audio", "internal/audio", "external/video".
        return segments.size() > 1 ? segments.get(0) + "/" + segments.get(1) : "";
    }

    private static String withId(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        // Only an all-digit last segment counts as a row id.
        if (!last.matches("\\d+")) return selection;
        String byId = "_id = " + last;
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private static String byKind(Uri uri, String selection) {
        // Continuing the example, this adds kind = 'external/audio', so a video row with _id 7 is
        // never matched through an audio uri.
        String k = "kind = '" + kind(uri) + "'";
        return selection == null ? k : "(" + selection + ") AND " + k;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query("media", projection, byKind(uri, withId(uri, selection)), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied, so the fields added below do not change the caller's values.
        ContentValues row = new ContentValues(values);
        row.put("kind", kind(uri));
        if (!row.containsKey("_data")) {
            String rel = row.getAsString("relative_path");
            File dir = new File(storage, rel == null ? "" : rel);
            dir.mkdirs();
            // For example, relative_path "Music/" and name "a.mp3" give device-storage/Music/a.mp3
            // under the cache directory.
            row.put("_data", new File(dir, row.getAsString("_display_name")).getAbsolutePath());
        }
        if (!row.containsKey("_display_name")) {
            row.put("_display_name", new File(row.getAsString("_data")).getName());
        }
        // Stored in seconds, not milliseconds.
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert("media", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        // The result is the table uri with the new row id appended, the shape that withId
        // recognises.
        return ContentUris.withAppendedId(uri, id);
    }

    /** A row added by the test: a file on the device the media store knows of. */
    public long add(Uri table, File file, String relativePath, String album) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("relative_path", relativePath);
        row.put("album", album);
        // add passes the file's real path, so insert keeps it instead of making one under
        // device-storage.
        return ContentUris.parseId(insert(table, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update("media", values, byKind(uri, withId(uri, selection)), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("media", byKind(uri, withId(uri, selection)), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri needs a row id for this query to pick one row; without one, the first row of
        // that kind is served.
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            // A write opening creates a missing file and its folders, so a writer can fill a row
            // that insert only named.
            if (mode.contains("w") && !file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    /** The uris of the last delete or write request, which the system asks the user about. */
    public java.util.ArrayList<Uri> requested = new java.util.ArrayList<>();

    /** The user consents to the last delete request: the system removes the rows and their files. */
    public void confirmDelete() {
        // Each file is deleted before its row, because the row holds the file's path.
        for (Uri uri : requested) {
            try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
                while (c.moveToNext()) new File(c.getString(0)).delete();
            }
            delete(uri, null, null);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Each call replaces the list, so confirmDelete acts only on the latest request.
        requested = new java.util.ArrayList<>();
        android.content.ClipData clip = extras == null ? null
                : extras.getParcelable("clip_data", android.content.ClipData.class);
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) requested.add(clip.getItemAt(i).getUri());
        // The method name is upper-cased into the action: a call named "delete" gives
        // android.provider.action.REQUEST_DELETE.
        Intent prompt = new Intent("android.provider.action.REQUEST_" + method.toUpperCase());
        Bundle result = new Bundle();
        // The pending intent is returned under "result", where the caller finds the prompt to
        // start.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, prompt,
                PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
