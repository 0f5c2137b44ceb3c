/*
 * Static helpers for the editor's media work. They resolve the app's folders (current project,
 * projects, recordings and exported videos), build unique file names, and copy, move, rename and
 * delete files. They also read video duration, image size and EXIF orientation, convert between
 * Bundles and JSON, turn masks and drawables into bitmaps, and move folder-based projects into the
 * Room database. The current project lives under filesDir/currProj, while projects, recordings and
 * my_videos sit under the external app files dir, with filesDir as fallback. Many I/O helpers
 * catch exceptions, print the trace and return a default such as false, null, 0 or the input Uri
 * instead of throwing.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.widget.Toast
import androidx.recyclerview.widget.PixelSize
import app.media2.MyVideosViewModel
import app.ui.CursorMapper
import app.ui.ExportSettings
import androidx.room.Room
import app.ui.dpToPxInt
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.db.AppDb
import exif.ExifHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.ProjectInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.FloatBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.json.JSONException
import org.json.JSONObject

object MediaUtils {

    @JvmField var text = ""

    /** Makes the given folder the one the export writes to. */
    @JvmStatic
    fun setOutputFolder(context: Context, folder: String) {
        // Only writes the shared ExportSettings.outputDir; the context argument is not read.
        ExportSettings.outputDir = folder
    }

    /**
     * The public Movies folder is used only before Android 10 (SDK 28 or lower, per
     * isAndroid10OrLater) and only when it is writable. Otherwise the app-specific my_videos
     * folder from getMyVideosDir is returned.
     */
    @JvmStatic
    fun getVideoDirectory(context: Context): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        var videosDir: File? = null
        if (dir.canWrite() && !isAndroid10OrLater()) {
            videosDir = File(dir, "Change Background Of Video")
            if (!videosDir.exists()) {
                // An existing folder skips this block and is returned as is. A newly created
                // folder is returned at once. If mkdir fails, the name without spaces is tried,
                // and the result of that second mkdir is not checked.
                if (videosDir.mkdir()) return videosDir
                videosDir = File(dir, "ChangeBackgroundOfVideo")
                if (!videosDir.exists()) videosDir.mkdir()
            }
        } else {
            videosDir = getMyVideosDir(context)
        }
        return videosDir
    }

    /**
     * Reads the size MainActivity stores. The !! throws until MainActivity has filled it, so this
     * must only be read after that.
     */
    @JvmStatic
    val screenSize: Point
        get() = MainActivity.screenSize!!

    /**
     * getRealMetrics reports the whole display, including areas taken by system bars.
     */
    @JvmStatic
    fun getRealScreenSize(d: Display): Point {
        val p = Point()
        val dm = DisplayMetrics()
        d.getRealMetrics(dm)
        p.x = dm.widthPixels
        p.y = dm.heightPixels
        return Point(p.x, p.y)
    }

    /**
     * Names session.txt inside the current project folder. getCurrentProjectDir creates the
     * folder, but the file itself is not created here.
     */
    @JvmStatic
    fun getSessionFile(context: Context): File {
        val projDir = getCurrentProjectDir(context)
        val sessionFile = File(projDir, "session.txt")
        return sessionFile
    }

    /**
     * Copies by transferring the whole source channel into the destination from offset 0.
     * FileOutputStream truncates an existing destination, so old content is replaced. Returns true
     * on success and false on any exception, for example a missing source.
     */
    @JvmStatic
    fun copyFile(srcFile: File, destFile: File): Boolean {
        // Missing parent folders are created first, because FileOutputStream cannot create
        // directories.
        if (!destFile.parentFile.exists()) destFile.parentFile.mkdirs()
        try {
            if (!destFile.exists()) {
                destFile.createNewFile()
            }
            val source: FileChannel = FileInputStream(srcFile).getChannel()
            val destination: FileChannel = FileOutputStream(destFile).getChannel()
            destination.transferFrom(source, 0, source.size())
            source.close()
            destination.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The videoName argument is not read. The target name comes from ExportSettings and is looked
     * up in getVideoDirectory.
     */
    @JvmStatic
    fun deleteVideoFile(context: Context, videoName: String) {
        // delete the saved video file
        try {
            // ExportSettings.extension is added only when baseName lacks it: baseName clip with
            // .mp4 gives clip.mp4, and baseName clip.mp4 stays clip.mp4.
            val finalFileName =
                if (ExportSettings.baseName.endsWith(ExportSettings.extension)) ExportSettings.baseName
                else ExportSettings.baseName + ExportSettings.extension
            val videoDir = getVideoDirectory(context)
            val savedVideo = File(videoDir, finalFileName)
            if (savedVideo.delete()) {
                context.deleteFile(savedVideo.absolutePath)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns null for a null path or a missing file. The title is the last path segment without
     * its final extension, and ext is everything after the last dot in the whole path. For
     * /music/a.b.mp3 this gives title a.b and ext mp3.
     */
    @JvmStatic
    fun buildSongFromPath(path: String?): AudioItem? {
        var song: AudioItem? = null
        if (path != null && File(path).exists()) {
            var title = path.substring(path.lastIndexOf("/") + 1)
            run { val dotIndex = title.lastIndexOf("."); title = title.substring(0, if (dotIndex == -1) title.length else dotIndex) }
            val ext = path.substring(path.lastIndexOf(".") + 1)
            song = AudioItem(title, ext, path, -1, true)
        }
        return song
    }

    /**
     * The name is looked up first in filesDir/fonts, which is created if absent. Otherwise
     * default.ttf maps to the system default typeface, and any other name loads from
     * assets/fonts/<name>. Any failure, such as a missing asset, yields null.
     */
    @JvmStatic
    fun loadFont(context: Context, name: String): Typeface? {
        var typeFace: Typeface? = null
        try {
            var fontsDir = File(context.filesDir, "fonts")
            if (!fontsDir.exists()) fontsDir.mkdir()
            val isCustomFont = File(fontsDir, name).exists()
            typeFace = if (isCustomFont) {
                fontsDir = File(context.filesDir, "fonts")
                if (!fontsDir.exists()) fontsDir.mkdir()
                Typeface.createFromFile(fontsDir.path + File.separator + name)
            } else {
                if (name == "default.ttf") Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                else Typeface.createFromAsset(context.assets, "fonts/$name")
            }
        } catch (e: Exception) {
            typeFace = null
            e.printStackTrace()
        }
        return typeFace
    }

    /**
     * Every % becomes _, and _<ms> is inserted before the first dot. With ms 123, a.tar.gz becomes
     * a_123.tar.gz, and a name without a dot becomes name_123.
     */
    @JvmStatic
    fun appendTimestamp(nameWithExt: String, ms: Long): String {
        val nameNoExt: String
        val ext: String
        val safeFileName = nameWithExt.replace("%", "_")
        val dotIndex = safeFileName.indexOf(".")
        nameNoExt = if (dotIndex == -1) { // no existe extension
            safeFileName + "_" + ms
        } else {
            ext = safeFileName.substring(dotIndex + 1)
            safeFileName.substring(0, dotIndex) + "_" + ms + "." + ext
        }
        return nameNoExt
    }

    /**
     * Sources are tried in order: all ClipData items, else the single data Uri, else a string
     * extra named data holding |-separated file paths. An intent with none of these gives an empty
     * list.
     */
    @JvmStatic
    fun getUrisFromIntent(intent: Intent): ArrayList<Uri> {
        val mediaUris = ArrayList<Uri>()
        if (intent.clipData != null) {
            val cb = intent.clipData
            for (i in 0 until intent.clipData!!.itemCount) {
                val item = cb!!.getItemAt(i)
                mediaUris.add(item.uri)
            }
        } else if (intent.data != null) {
            mediaUris.add(intent.data!!)
        } else {
            val filePaths = intent.getStringExtra("data")
            if (filePaths != null) {
                // This splits on the literal text "|"; Kotlin's split with a String argument does
                // not use regular expressions.
                val paths = filePaths.split("|").toTypedArray()
                for (path in paths) {
                    mediaUris.add(Uri.fromFile(File(path)))
                }
            }
        }
        return mediaUris
    }

    /**
     * Returns the bare name (no folder) of the first audio<i>.<extension> that is absent from dir,
     * trying i from 0 to 99999. With audio0.m4a and audio1.m4a present, it returns audio2.m4a.
     * Pass the extension without a dot, and dir must not be null.
     */
    @JvmStatic
    fun findFreeAudioName(dir: String?, extension: String): String {
        var dir = dir
        if (!dir!!.endsWith("/")) dir += "/"
        for (i in 0..99999) {
            val fileName = "audio$i.$extension"
            val path = dir + fileName
            val exists = File(path).exists()
            if (!exists) return fileName
        }
        // Reached only when all 100000 candidates exist. This fixed fallback joins its prefix and
        // the extension with no dot and is not checked for existence.
        return "holi$extension"
    }

    /**
     * Appends (1), (2) and so on until no MediaStore video row has the same RELATIVE_PATH and
     * DISPLAY_NAME. The extension must include its dot: with clip.mp4 taken, clip and .mp4 give
     * clip (1).mp4. Before Android 10 no query runs, so the bare name is always returned.
     */
    @JvmStatic
    fun findAvailableMediaName(context: Context, relativePath: String?, name: String?, extension: String): String {
        var count = 0
        while (true) {
            val fileName = name + (if (count == 0) "" else " ($count)") + extension
            var exists = false
            if (isAndroid10OrLater()) {
                val cr = context.contentResolver
                val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val projection = arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME)
                val selection = "((${MediaStore.MediaColumns.RELATIVE_PATH} = ?) AND (${MediaStore.MediaColumns.DISPLAY_NAME} = ?))"
                val selectionArgs = arrayOf(relativePath, fileName)
                val cursor = cr.query(uri, projection, selection, selectionArgs, null)
                if (cursor != null) {
                    // moveToFirst is true only when at least one matching row exists.
                    exists = cursor.moveToFirst()
                    cursor.close()
                }
            }
            if (!exists) {
                return name + (if (count == 0) "" else " ($count)") + extension
            }
            count++ // Incremento para buscar otro nombre disponible
        }
    }

    /**
     * Cleans the title: spaces become _, then only letters, digits and _ are kept. It also ensures
     * dir ends with / and ext starts with a dot, then tries title, title1, title2 and so on up to
     * title999. Example: title My clip! with ext mp4 and My_clip.mp4 present returns My_clip1.mp4.
     * The result is a name without the folder, and null dir or ext throws.
     */
    @JvmStatic
    fun buildUniqueFileName(dir: String?, title: String, ext: String?): String {
        @Suppress("NAME_SHADOWING") var ext = ext
        @Suppress("NAME_SHADOWING") var dir = dir
        @Suppress("NAME_SHADOWING") val title = title.replace(" ", "_")
        // Limpiar el titulo
        val titleSb = StringBuilder()
        for (i in 0 until title.length) {
            if (title[i].isLetterOrDigit() || title[i] == '_') {
                titleSb.append(title[i])
            }
        }

        // Debe terminar con "/"
        if (!dir!!.endsWith("/")) {
            dir += "/"
        }

        // Incluir el punto en la extensión
        if (!ext!!.startsWith(".")) {
            ext = ".$ext"
        }

        // Encontrar el nombre único
        for (i in 0..999) {
            val sb1 = StringBuilder()
            sb1.append(dir).append(titleSb.toString())
            if (i > 0) sb1.append(i)
            sb1.append(ext)
            val flnm = sb1.toString()
            val exists = File(flnm).exists()
            if (!exists) {
                // The number is appended only once a free candidate is found, so the returned name
                // matches the path that was checked.
                if (i > 0) titleSb.append(i)
                break
            }
        }
        // If all 1000 candidates exist, the loop ends without a break and the cleaned title is
        // returned with no number.
        return titleSb.toString() + ext
    }

    /**
     * Returns null when the path does not exist. The local size holds the duration text from
     * formatDuration (00:00:00 when metadata cannot be read), and length2 holds the formatFileSize
     * text. MediaFile receives them in the order name, length2, size.
     */
    @JvmStatic
    fun createVideoItem(context: Context, path: String): MediaFile? {
        val f = File(path)
        if (f.exists()) {
            val length = readVideoDuration(context, f)
            val size = formatDuration(length)
            val length2 = formatFileSize(f.length())
            val name = getFileBaseName(path)
            val item = MediaFile(name, length2, size, "Change Background Of Video", path, -1, true)
            item.path = path
            return item
        }
        return null
    }

    /**
     * file: Uris are read from disk through createVideoItem. Any other scheme is queried with
     * MyVideosViewModel.PROJECTION, and the first row is mapped by CursorMapper. The result is
     * null when the query fails or has no rows.
     */
    @JvmStatic
    fun getVideoItemFromUri(activity: MainActivity, uri: Uri): MediaFile? {
        var item: MediaFile? = null
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            val path = uri.path
            item = createVideoItem(activity, path!!)
        } else {
            val cursor = activity.contentResolver.query(uri, MyVideosViewModel.PROJECTION, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    item = CursorMapper.read(activity, cursor, true)
                }
                cursor.close()
            }
        }
        return item
    }

    /**
     * SDK 33 is Android 13.
     */
    @JvmStatic
    fun isAndroid13OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= 33
    }

    /**
     * Decodes with inSampleSize, so each side shrinks by that factor, which BitmapFactory rounds
     * down to a power of two. It then applies the EXIF orientation so the result is upright.
     * Returns null only if decoding fails; if the EXIF read fails, the bitmap is returned
     * unrotated.
     */
    @JvmStatic
    fun decodeRotatedBitmap(scaleFactor: Int, filePath: String?): Bitmap? {
        val bmOptions = BitmapFactory.Options()
        bmOptions.inSampleSize = scaleFactor
        // Both options are ignored from Android 7 onward, so they are set only on SDK 23 and
        // lower.
        if (Build.VERSION.SDK_INT <= 23) {
            bmOptions.inPreferQualityOverSpeed = true
        }
        if (Build.VERSION.SDK_INT <= 23) {
            bmOptions.inDither = true // for Android 6.0 and lower
        }
        var bitmap = BitmapFactory.decodeFile(filePath, bmOptions)
        if (bitmap == null) return null
        var needsTransform = false
        var matrix: Matrix? = null
        try {
            val exif = ExifHelper(filePath!!)
            matrix = Matrix()
            needsTransform = true
            // Each case builds the matrix that undoes the stored orientation. The mirrored cases
            // rotate first and then mirror horizontally with postScale; for example, TRANSPOSE is
            // a 90 degree turn followed by a horizontal mirror.
            when (exif.orientation) {
                ExifInterface.ORIENTATION_NORMAL -> needsTransform = false
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
                else -> needsTransform = false
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        if (!needsTransform) matrix = null
        if (matrix != null) {
            val bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap may return the same object when the matrix changes nothing, so the
            // source is recycled only when a new bitmap came back.
            if (!bitmap.equals(bitmapNew)) {
                bitmap.recycle()
            }
            bitmap = bitmapNew
        }
        return bitmap
    }

    /**
     * The source is deleted only after copyFile reports success, so a failed copy leaves it in
     * place. When both files share a parent folder nothing happens, so this never renames within a
     * folder.
     */
    @JvmStatic
    fun moveFile(from: File, destFile: File) {
        val dest: File?
        val src: File?
        dest = destFile
        src = from
        if (dest.parentFile != src.parentFile) {
            val dstCreated = copyFile(src, dest)
            if (dstCreated) src.delete()
        }
    }

    /**
     * Builds a mask of origImgWidth by origImgHeight in which every pixel starts white (opaque).
     * Each subject mask value above 0.5 clears the matching pixel to transparent, shifted by the
     * subject offsets. The subject region must lie inside the full image, or the index runs out of
     * range.
     */
    @JvmStatic
    fun maskToBitmap(mySubject: SubjectSize, optBm: Bitmap?): Bitmap {
        val transColor = Color.argb(0, 0, 0, 0)
        val subject = mySubject.subject!!
        val mask: FloatBuffer = subject.mask!!
        val width: Int = mySubject.origImgWidth
        val height: Int = mySubject.origImgHeight
        val maskPixels = IntArray(width * height)
        for (i in maskPixels.indices) {
            maskPixels[i] = Color.WHITE // Color maskPixels as unselected
        }
        val subWidth = subject.width
        val subHeight = subject.height
        val subSize = subWidth * subHeight
        for (i in 0 until subSize) {
            if (mask.get(i) > 0.5f) {
                // Example: with subWidth 100 and offset (10, 20), mask index 205 maps to x 15 and
                // y 22, which is pixel 22 * width + 15.
                val x = i % subWidth + subject.offsetX
                val y = i / subWidth + subject.offsetY
                maskPixels[y * width + x] = transColor // Color maskPixels as selected
            }
        }
        var bitmapMask: Bitmap
        if (optBm != null && !optBm.isRecycled) {
            bitmapMask = optBm
            bitmapMask.setPixels(maskPixels, 0, width, 0, 0, width, height)
        } else bitmapMask = Bitmap.createBitmap(maskPixels, width, height, Bitmap.Config.ALPHA_8)
        return bitmapMask
    }

    /**
     * Joins all lines without newlines, which is harmless for JSON since line breaks there are
     * only whitespace. The text is parsed as one object and converted by jsonToBundle. Any read or
     * parse failure returns null, including the RuntimeException that jsonToBundle rethrows.
     */
    @JvmStatic
    fun readBundleFromFile(f: File): Bundle? {
        try {
            val inputStream: InputStream = FileInputStream(f)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var receiveString: String?
            val stringBuilder = StringBuilder()
            while (bufferedReader.readLine().also { receiveString = it } != null) {
                stringBuilder.append(receiveString)
            }
            inputStream.close()
            return jsonToBundle(JSONObject(stringBuilder.toString()))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Returns the container's duration in milliseconds. It returns 0 when the file cannot be
     * opened or lacks the duration key, because the !! then throws and the exception is caught.
     */
    @JvmStatic
    fun readVideoLength(context: Context?, file: File): Long {
        try {
            val uri = Uri.fromFile(file)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val timeInMillisec = time!!.toInt()
            return timeInMillisec.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * With onlyMp4, the name is shortened only when it ends in lower-case .mp4, so clip.MP4 and
     * clip.mov come back unchanged. Otherwise everything from the last dot is dropped, so a.b.c
     * gives a.b.
     */
    @JvmStatic
    fun stripExtension(fileName: String, onlyMp4: Boolean): String {
        var fileName = fileName
        if (onlyMp4) {
            val isMp4 = fileName.endsWith(".mp4")
            if (isMp4) {
                val dotIndex = fileName.lastIndexOf(".")
                if (dotIndex != -1) {
                    return fileName.substring(0, dotIndex)
                }
            }
        } else {
            val dotIndex = fileName.lastIndexOf(".")
            if (dotIndex != -1) {
                fileName = fileName.substring(0, dotIndex)
            }
        }
        return fileName
    }

    /**
     * Overwrites the file with the content in the platform default charset. mkdir creates only the
     * direct parent, so the folder above it must already exist, or the write fails and is printed.
     */
    @JvmStatic
    fun writeTextFile(file: File, content: String) {
        if (!file.parentFile.exists()) file.parentFile.mkdir()
        try {
            val stream = FileOutputStream(file)
            stream.write(content.toByteArray())
            stream.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The format comes from a substring of the file name: any name containing png is saved as PNG,
     * else one containing webp as WebP, else JPEG, all at quality 90. So photo.png.jpg is written
     * as PNG. From Android 11 the lossy WebP constant replaces the deprecated WEBP one.
     */
    @JvmStatic
    fun saveBitmap(dst: File, bmp: Bitmap) {
        val type = dst.name
        try {
            val fOut: FileOutputStream
            if (type.contains("png")) {
                fOut = FileOutputStream(dst)
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fOut)
            } else if (type.contains("webp")) {
                fOut = FileOutputStream(dst)
                val webpFormat: Bitmap.CompressFormat
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) webpFormat = Bitmap.CompressFormat.WEBP_LOSSY
                else webpFormat = Bitmap.CompressFormat.WEBP
                bmp.compress(webpFormat, 90, fOut)
            } else {
                fOut = FileOutputStream(dst)
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            }
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Places the toast at the top, 64 dp below the edge, using the string resource's text.
     */
    @JvmStatic
    fun showToast(context: Context, stringResId: Int, shortDuration: Boolean) {
        val msg = context.getString(stringResId)
        val toast = Toast.makeText(context, msg, if (shortDuration) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
        toast.setGravity(Gravity.TOP, 0, dpToPxInt(64, context))
        toast.show()
    }

    /**
     * Inserts one ProjectInfo row, dated now, for each folder under getProjectsDir. Folders with
     * an info file take their fields from its lines; the rest use the folder name and a summed
     * size. Room is opened first if there is no open instance. dao.insert runs on the calling
     * thread, so Room's main-thread check applies.
     */
    @JvmStatic
    fun migrateProjectsToDb(activity: MainActivity) {
        val projects = getProjectsDir(activity).listFiles() ?: return
        val instance = AppDb.instance
        if (instance == null || !instance.isOpen) {
            synchronized(AppDb::class.java) {
                // The new database is named appDb and replaces any closed instance held in
                // AppDb.instance.
                AppDb.instance = Room.databaseBuilder(activity, AppDb::class.java, "appDb").build()
            }
        }
        val db = AppDb.instance!!
        val dao = db.projectDao
        for (p in projects) {
            if (p.isDirectory) {
                val infoFiles = p.listFiles(InfoFileFilter())
                // When several files match InfoFileFilter, only the first in listFiles order is
                // read.
                val file = if (infoFiles != null && infoFiles.size != 0) infoFiles[0] else null
                if (file != null) { // read info file
                    var contents: String? = null
                    try {
                        val inputStream = FileInputStream(file)
                        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                        val stringBuilder = StringBuilder()
                        var receiveString: String?
                        while (bufferedReader.readLine().also { receiveString = it } != null) {
                            stringBuilder.append(receiveString).append("\n")
                        }
                        if (stringBuilder.length > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length - 1) // remove last new line character
                        }
                        contents = stringBuilder.toString()
                        inputStream.close()
                    } catch (ignored: java.lang.Exception) {
                        contents = null
                    }
                    if (contents != null) {
                        // readLine already removed the original line endings, so the split sees
                        // only the \n characters added above.
                        val lines = contents.split("\n").toTypedArray()
                        // The info file must hold at least three lines (title, name, size), in the
                        // order MainActivity.writeProjectInfo writes them; a fourth line is an optional subtitle.
                        val name = lines[1]
                        val title = lines[0]
                        val size = lines[2]
                        var subtitle: String? = null
                        if (lines.size > 3) subtitle = lines[3]
                        val info = ProjectInfo()
                        // The second line becomes path, the first title, the third size, and the
                        // optional fourth is stored as thumbnail.
                        info.path = name
                        info.title = title
                        info.size = size
                        info.thumbnail = subtitle
                        info.date = Date().time
                        dao.insert(info)
                    }
                } else {
                    val info = ProjectInfo()
                    info.path = p.name
                    info.title = p.name // title = name
                    info.date = Date().time
                    // Size sums one level of the audio folder, the images folder and the project
                    // folder itself, skipping entries named .nomedia, and formatFileSize turns the
                    // total into text.
                    var size: Long = 0
                    val audioDir = File(p, "audio")
                    val imgDir = File(p, "images")
                    var files = audioDir.listFiles()
                    if (files != null) {
                        for (f in files) if (f.name != ".nomedia") size += f.length()
                    }
                    files = imgDir.listFiles()
                    if (files != null) {
                        for (f in files) if (f.name != ".nomedia") size += f.length()
                    }
                    files = p.listFiles()
                    if (files != null) {
                        for (f in files) if (f.name != ".nomedia") size += f.length()
                    }
                    info.size = formatFileSize(size)
                    dao.insert(info)
                }
            }
        }
    }

    /**
     * Writes into the shared VideoEditorViewModel.reelOffsets array in place, so every holder of
     * that array sees 0 at index 0 and position at index 1. The array needs at least two slots.
     */
    @JvmStatic
    fun setSharedPair(position: Int) {
        val pair: IntArray = VideoEditorViewModel.reelOffsets
        pair[0] = 0
        pair[1] = position
    }

    /**
     * SDK_INT above 28 means API 29 (Android 10) or later.
     */
    @JvmStatic
    fun isAndroid10OrLater(): Boolean {
        return Build.VERSION.SDK_INT > 28
    }

    /**
     * A BitmapDrawable returns its own bitmap rather than a copy, so recycling the result affects
     * the drawable too. Other drawables are drawn into a new ARGB_8888 bitmap of their intrinsic
     * size, or 1x1 when they report no size, as colour drawables do.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            val bitmapDrawable = drawable
            if (bitmapDrawable.bitmap != null) {
                return bitmapDrawable.bitmap
            }
        }
        val bitmap: Bitmap
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // setBounds resizes the drawable itself, and that size stays in effect after this call.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Only String, Int, Double and Boolean values are copied; longs, nested objects, arrays and
     * JSON null are dropped. A whole-number JSON value such as 2 arrives as Int and stays an Int.
     */
    @JvmStatic
    fun jsonToBundle(jsonObject: JSONObject): Bundle {
        try {
            val bundle = Bundle()
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject[key]
                if (value is String) {
                    bundle.putString(key, value)
                } else if (value is Int) {
                    bundle.putInt(key, value)
                } else if (value is Double) {
                    // Subtracts the 0.1 that bundleToJson adds to floats: a Float 1.5 is written
                    // as about 1.6 and read back as about 1.5, with possible float rounding. A
                    // Double stored in the bundle was not offset, so it comes back 0.1 lower and
                    // as a Float.
                    bundle.putFloat(key, value.toFloat() - 0.1f)
                } else if (value is Boolean) {
                    bundle.putBoolean(key, value)
                }
            }
            return bundle
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Copies every entry as is, except that Float values are raised by 0.1 so jsonToBundle can
     * subtract it again. A value JSONObject rejects makes put throw JSONException, which is
     * rethrown as RuntimeException.
     */
    @JvmStatic
    fun bundleToJson(bundle: Bundle): JSONObject {
        try {
            val jsonObject = JSONObject()
            val keys = bundle.keySet()
            for (key in keys) {
                var value = bundle[key]
                if (value is Float) value = value + 0.1f
                jsonObject.put(key, value)
            }
            return jsonObject
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed here.
     * Any error, including a null stream, ends the copy silently and can leave partial output.
     */
    @JvmStatic
    fun copyStream(input: InputStream?, output: OutputStream?) {
        try {
            val buffer = ByteArray(4096)
            var size: Int
            while (input!!.read(buffer, 0, 4096).also { size = it } >= 0) {
                output!!.write(buffer, 0, size)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Songs with a MediaStore id other than -1 are removed by one content-resolver delete. The
     * others are deleted by file path and counted one by one. The returned count adds both. The
     * list must not be empty, and the first song's external flag picks the content URI for every
     * id.
     */
    @JvmStatic
    fun deleteSongs(context: Context, songs: ArrayList<AudioItem>): Int {
        var deleted = 0
        val ids: MutableList<String> = ArrayList(songs.size)
        for (i in songs.indices.reversed()) {
            val mediaId = songs[i].mediaId
            if (mediaId != -1L) {
                ids.add(mediaId.toString())
            } else if (File(songs[i].path!!).delete()) { // absolute path is available
                deleted++
            }
        }
        val selectionArgs = ids.toTypedArray()
        // Builds one ? placeholder per id. Because the loop runs backwards, ids 5 then 9 give _id
        // in (?,?) with arguments 9 and 5.
        val selection = String.format(Locale.ENGLISH, "_id in (%s)",
            TextUtils.join(",", Collections.nCopies(selectionArgs.size, "?")))
        val uri = if (songs[0].external) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        deleted += context.contentResolver.delete(uri, selection, selectionArgs)
        return deleted
    }

    /**
     * Empties a directory but keeps the directory itself, and a plain file argument is left
     * untouched. Each child folder is emptied, recursing through deeper levels, before the child
     * is deleted.
     */
    @JvmStatic
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                if (child.isDirectory) {
                    // empty the sub directory, then remove it
                    for (grandChild in child.listFiles()) {
                        if (grandChild.isDirectory) {
                            deleteRecursively(grandChild)
                            grandChild.delete()
                        } else {
                            grandChild.delete()
                        }
                    }
                    child.delete()
                } else {
                    child.delete()
                }
            }
        }
    }

    /**
     * True when the absolute path contains the internal files dir path or the external app files
     * dir path. Before Android 10 it is also true whenever the file is readable.
     */
    @JvmStatic
    fun isInAppStorage(context: Context, file: File): Boolean {
        val internalStorage: File = context.filesDir
        val externalStorage: File? = context.getExternalFilesDir(null)
        val filePath = file.absolutePath
        return ((filePath.contains(internalStorage.absolutePath)
                || (externalStorage != null
                        && filePath.contains(externalStorage.absolutePath)))
                || (!isAndroid10OrLater() && file.canRead()))
    }

    /**
     * Truncates to whole seconds and prints mm:ss with minutes uncapped, so 3725.9 gives 62:05.
     */
    @JvmStatic
    fun formatTime(time: Float): String {
        val newTime = time.toInt()
        val minutes = newTime / 60
        val seconds = newTime % 60
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
    }

    /**
     * Uses the external app files dir when available, else filesDir; mkdirs creates any missing
     * parents.
     */
    @JvmStatic
    fun getRecordingsDir(context: Context): File {
        val baseFolder = context.getExternalFilesDir(null)
        val audioDir = baseFolder ?: context.filesDir
        val dir = File(audioDir, "recordings")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Same base choice as getRecordingsDir. A single mkdir is enough because the base folder
     * already exists.
     */
    @JvmStatic
    fun getMyVideosDir(context: Context): File {
        val baseFolder = context.getExternalFilesDir(null)
        val dir = baseFolder ?: context.filesDir
        val videosDir = File(dir, "my_videos")
        if (!videosDir.exists()) videosDir.mkdir()
        return videosDir
    }

    /**
     * Reads only the image header, then swaps the two sides for the four EXIF orientations that
     * turn the image by 90 degrees. This matches what decodeRotatedBitmap produces: a 4000x3000
     * photo tagged ROTATE_90 gives a 3000 and b 4000. An undecodable file leaves -1 in both.
     */
    @JvmStatic
    fun getImageSize(path: String?): PixelSize {
        val bmOptions = BitmapFactory.Options()
        // Get the dimensions of the bitmap
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bmOptions)
        var width = bmOptions.outWidth
        var height = bmOptions.outHeight
        try {
            val exif = ExifHelper(path!!)
            when (exif.orientation) {
                // These four orientations are the ones that decodeRotatedBitmap handles with a 90
                // or -90 degree rotation.
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_TRANSVERSE -> {
                    val temp = width
                    width = height
                    height = temp
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        val size = PixelSize()
        size.a = width
        size.b = height
        return size
    }

    /**
     * From Android 6 the theme-aware getColor is called with no theme; older versions use the
     * single-argument form.
     */
    @JvmStatic
    fun getCompatColor(context: Context, r: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return context.resources.getColor(r, null)
        return context.resources.getColor(r)
    }

    /**
     * The internal filesDir/currProj folder, shared by getSessionFile and the gains helpers.
     */
    @JvmStatic
    fun getCurrentProjectDir(context: Context): File {
        val dir = File(context.filesDir, "currProj")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getGainsDir(context: Context): File {
        val file = File(context.filesDir, "currProj/gains")
        if (!file.exists()) file.mkdirs()
        return file
    }

    /**
     * Builds the same currProj/gains path as getGainsDir by hand, so renaming that folder means
     * changing both methods.
     */
    @JvmStatic
    fun getAudioGainsFile(context: Context): File {
        val gainsDir = File(context.filesDir, "currProj/gains")
        if (!gainsDir.exists()) gainsDir.mkdirs()
        return File(gainsDir, "audio_gains.txt")
    }

    /**
     * Same steps and results as readVideoLength but takes a non-null context; createVideoItem uses
     * this one.
     */
    @JvmStatic
    fun readVideoDuration(context: Context, file: File): Long {
        try {
            val uri = Uri.fromFile(file)
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val timeInMillisec = time!!.toInt()
            return timeInMillisec.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Returns the text after the last dot anywhere in the path. A path with no dot comes back
     * whole, and /a.b/file gives b/file.
     */
    @JvmStatic
    fun getFileExtension(path: String): String {
        return path.substring(path.lastIndexOf(".") + 1)
    }

    /**
     * Gives the last path segment without its final extension, so /x/clip.final.mp4 gives
     * clip.final.
     */
    @JvmStatic
    fun getFileBaseName(path: String): String {
        var title = path.substring(path.lastIndexOf("/") + 1)
        run { val dotIndex = title.lastIndexOf("."); title = title.substring(0, if (dotIndex == -1) title.length else dotIndex) }
        return title
    }

    /**
     * Converts milliseconds to hh:mm:ss, reducing minutes and seconds to their remainders:
     * 3,725,000 ms gives 01:02:05. Hours are not capped.
     */
    @JvmStatic
    fun formatDuration(duration: Long): String {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d",
            MILLISECONDS.toHours(duration),
            MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(MILLISECONDS.toHours(duration)),
            MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(MILLISECONDS.toMinutes(duration)))
    }

    /**
     * Uses 1024-based steps with one decimal: 1023 gives 1023 bytes, 1536 gives 1.5 KB, and
     * 5,242,880 gives 5.0 MB.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) {
            return size.toString() + " bytes"
        } else if (size < 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1f KB", size / 1024f)
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1f MB", size / (1024f * 1024f))
        } else {
            return String.format(Locale.ENGLISH, "%.1f GB", (size / (1024.0 * 1024.0 * 1024.0)).toFloat())
        }
    }

    /**
     * The Projects folder under the external app files dir or filesDir, whose subfolders
     * migrateProjectsToDb walks.
     */
    @JvmStatic
    fun getProjectsDir(context: Context): File {
        val baseFolder = context.getExternalFilesDir(null)
        val dir = baseFolder ?: context.filesDir
        val projectsDir = File(dir, "Projects")
        if (!projectsDir.exists()) projectsDir.mkdir()
        return projectsDir
    }

    /**
     * Renames the file in place and returns its new file Uri, or the original file Uri when both
     * attempts fail. The first name comes from findAvailableMediaName, which checks MediaStore
     * only on Android 10 and later. If that rename fails, a second name from buildUniqueFileName
     * is tried.
     */
    @JvmStatic
    fun renameMedia(context: Context, relativePath: String?, path: String?, title: String?): Uri {
        // change name of item
        val ext = MediaUtils.getFileExtension(path!!)
        val file = File(path)
        var updatedUri = Uri.fromFile(file)
        try {
            val unique = findAvailableMediaName(context, relativePath, title, ".$ext")
            val newFile = File(file.parentFile, unique)
            val renamed = file.renameTo(newFile)
            if (renamed) updatedUri = Uri.fromFile(newFile)
            else {
                val title2 = MediaUtils.stripExtension(unique, false)
                val newFile2 = File(file.parentFile, buildUniqueFileName(file.absolutePath, title2, ext))
                val renamed2 = file.renameTo(newFile2)
                if (renamed2) updatedUri = Uri.fromFile(newFile2)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return updatedUri
    }

    /**
     * A file Uri whose path contains the package name is returned directly. Every other Uri,
     * including file Uris outside the app, is resolved through the DATA column on the IO
     * dispatcher. The result is null when the query fails, has no rows or the column is empty.
     */
    @JvmStatic
    suspend fun resolveFilePath(context: Context, uri: Uri): String? {
        var result: String? = null
        // && stops early, so uri.path!! is only read after the null check.
        if ("file".equals(uri.scheme, ignoreCase = true) && uri.path != null && uri.path!!.contains(context.packageName)) {
            return uri.path // path is available
        } else {
            withContext(Dispatchers.IO) {
                // look up the file path behind the content uri
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) result = cursor.getString(0)
                }
            }
        }
        return result
    }
}
