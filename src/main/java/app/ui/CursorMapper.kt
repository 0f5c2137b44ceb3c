package app.ui

import android.content.Context
import android.database.Cursor
import app.media.MediaFile
import app.media.MediaUtils
import com.pellania.changebgofvideo.MainActivity

/**
 * Reads the current row of a video query made with the my-videos projection into a MediaFile.
 */
object CursorMapper {
    /**
     * The name is the display name without its extension, the size and duration are formatted as
     * in the video lists, the folder is the row's album and external tells which MediaStore
     * collection the row came from. A row without a path gives null.
     */
    @JvmStatic
    fun read(context: Context, cursor: Cursor, external: Boolean): MediaFile? {
        val path = cursor.getString(cursor.getColumnIndexOrThrow("_data")) ?: return null
        val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        val size = MediaUtils.formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("_size")))
        val duration = MediaUtils.formatDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")))
        val displayName = cursor.getString(cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn))
        val name = MediaUtils.getFileBaseName(displayName ?: path)
        val folder = cursor.getString(cursor.getColumnIndexOrThrow("album"))
        return MediaFile(name, size, duration, folder, path, id, external)
    }
}
