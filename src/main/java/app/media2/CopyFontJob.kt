/*
 * Copies a picked TrueType or OpenType font into the app's private "fonts" folder, then clears the
 * main fragment's busy state and reloads its font list. A null resolved path ends the job
 * silently, and a path without a .ttf or .otf ending only raises an alert. The success message
 * appears only when the whole copy finished.
 */
package app.media2

import android.net.Uri
import app.media.MediaUtils
import app.ui.showFinalAlertByResId
import app.nav2.FileNames
import com.pellania.changebgofvideo.R
import com.pellania.fragments.MainFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

suspend fun copyFontJob(fragment: MainFragment, fontUri: Uri) {
    val context = fragment.requireContext()
    val filePath = MediaUtils.resolveFilePath(context, fontUri)
    if (filePath != null) {
        // The test is on the resolved path's ending and is case-sensitive, so a name ending ".TTF"
        // counts as the wrong type.
        if (!filePath.endsWith(".ttf") && !filePath.endsWith(".otf")) {
            showFinalAlertByResId(fragment.getMainActivity(), R.string.wrong_file_type, R.string.wrong_file_desc)
        } else {
            val dir = File(fragment.requireContext().filesDir, "fonts")
            if (!dir.exists()) {
                dir.mkdir()
            }
            val destDir = dir.path
            var partial: File? = null
            var copied = false
            try {
                val destDirFile = File(destDir)
                if (!destDirFile.exists()) {
                    destDirFile.mkdirs()
                }
                // The font keeps its source file name: "/x/Roboto.ttf" becomes "Roboto.ttf" in the
                // fonts folder, replacing any font already there under that name.
                val fontName = filePath.substring(filePath.lastIndexOf(File.separator) + 1)
                val destPath = destDir + File.separator + fontName
                val input = FileInputStream(filePath)
                val output = FileOutputStream(destPath)
                partial = File(destPath)
                val buffer = ByteArray(1024)
                while (true) {
                    val bytesRead = input.read(buffer)
                    if (bytesRead == -1) break
                    output.write(buffer, 0, bytesRead)
                }
                input.close()
                output.flush()
                output.close()
                // The source file is deleted once copied, so the font is moved rather than
                // duplicated.
                File(filePath).delete()
                copied = true
            } catch (e: Exception) {
                e.printStackTrace()
                // A half-written destination file is removed so reloadFonts never finds a broken
                // font.
                partial?.delete()
            }
            // Busy state is cleared even if the copy failed; the success message needs a complete copy.
            fragment.setBusy(false)
            fragment.reloadFonts()
            val activity = fragment.getMainActivity()
            if (copied) {
                FileNames.showMessage(64, activity, activity.getString(R.string.font_copied), 48, 0)
            }
        }
    }
}
