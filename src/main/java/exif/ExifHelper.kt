/*
 * Wraps one ExifInterface, which parses the file's metadata when constructed, so reading
 * orientation later queries that parsed copy rather than the file.
 */
package exif

import android.media.ExifInterface

/**
 * The EXIF tags of an image file that the bitmap loaders read. Opening a missing or unreadable file
 * throws IOException.
 */
class ExifHelper(path: String) {
    private val exif = ExifInterface(path)

    /** The ExifInterface orientation code; ORIENTATION_NORMAL when the tag is absent. */
    val orientation: Int
        get() = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}
