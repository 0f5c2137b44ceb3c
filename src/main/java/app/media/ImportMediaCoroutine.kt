/*
 * Copies the current project into the target directory on the IO dispatcher and registers it as a
 * saved project. Failure is reported through holder: 2 when a copy returns -1, and 1 when the
 * first copy returns -2. On success holder is left as the caller set it. Before copying, it clears
 * saveChanges, prunes unused media, writes a missing audio gains file and writes .nomedia markers.
 * After the copies, it writes a thumbnail and project info, inserts a database row, reads back the
 * newest row as the current project, processes tracks, saves state and copies the session file
 * into the target.
 */
package app.media

import app.data.ProjectInfo
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.FileOutputStream
import java.util.Date

suspend fun importMedia(
    activity: MainActivity,
    dir: File,
    holder: Ref.IntRef,
    title: String
) {

    withContext(Dispatchers.IO) {

        // Cleared here; importResult puts back its earlier value when the status is not 0.
        VideoEditorViewModel.saveChanges = false
        activity.deleteUnusedMedia()

        // Write the audio gains of the current project if the file is missing
        if (!FileUtils.getAudioGainsFile(activity.applicationContext).exists()) {
            val viewModel = activity.viewModel
            val audioGainsFile = FileUtils.getAudioGainsFile(viewModel.getApplication())
            val audioGains = viewModel.voiceTrack.audioInfo
            // With no audio info on the voice track, no gains file is written, and a write failure
            // is only logged.
            if (audioGains != null) {
                val text = audioGains.pointsText
                try {
                    val stream = FileOutputStream(audioGainsFile)
                    stream.write(text.toByteArray(Charsets.UTF_8))
                    stream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        // Both the project directory and the working media directory get an empty .nomedia marker.
        val noMediaFileProyecto = File(
            FileUtils.getCurrentProjectDir(activity.applicationContext),
            ".nomedia"
        )
        val currProjectDir = File(activity.applicationContext.filesDir, "currProj/media")

        // Created first so that its marker has a directory to be written into.
        if (!currProjectDir.exists()) {
            currProjectDir.mkdirs()
        }


        val noMediaFileCurrProj = File(currProjectDir, ".nomedia")
        FileUtils.writeTextFile(noMediaFileProyecto, "")
        FileUtils.writeTextFile(noMediaFileCurrProj, "")


        // copy returns the byte count copied, or -1 or -2 as the failure codes checked below. Each
        // progress value is posted to the view model, and the cast requires an Int.
        val encoder = VideoEncoder()
        var bytes = encoder.copy(
            FileUtils.getCurrentProjectDir(activity.applicationContext),
            dir
        ) { progress ->
            activity.viewModel.progress.postValue(progress as Int)
        }


        // On -1 the status becomes 2 and the partial target is removed. On -2 the status becomes 1
        // and the directory is kept.
        if (bytes == -1L) {
            holder.element = 2
            FileUtils.deleteRecursive(dir)
            if (dir.exists()) {
                dir.delete()
            }
        } else if (bytes == -2L) {
            holder.element = 1
        } else {
            // This second copy runs the other way, from the target back into the current project
            // directory, and its byte count is not kept.
            val encoder2 = VideoEncoder()
            if (encoder2.copy(dir, FileUtils.getCurrentProjectDir(activity.applicationContext)) { progress ->
                    activity.viewModel.progress.postValue(progress as Int)
                } == -1L) {
                holder.element = 2
                FileUtils.deleteRecursive(dir)
                if (dir.exists()) {
                    dir.delete()
                }
                // An aborted encoding ends the import here.
                if (VideoEncoder.aborted) {
                    return@withContext
                }
            }

            val path = dir.absolutePath
            // The last path segment becomes the stored project path, e.g. /files/projects/p12
            // gives p12.
            val projects = path.substring(path.lastIndexOf("/") + 1)
            // The size text comes from the first copy's byte count.
            val size = FileUtils.formatFileSize(bytes)
            // The thumbnail name is t followed by the current time in milliseconds, with a .webp
            // suffix.
            val name = "t" + System.currentTimeMillis() + ".webp"
            val file = File(dir, name)
            activity.saveCroppedBitmap(file)
            MainActivity.writeProjectInfo(dir, title, projects, size, name)
            // The same fields are stored in the database; id is not set here.
            val info = ProjectInfo().apply { this.title = title; thumbnail = name; this.path = projects; this.size = size; date = Date().time }
            val dao = AppDb.getInstance(activity).getProjectDao()
            dao.insert(info)
            val viewModel = activity.viewModel
            // Reads back the row with the highest id, which is taken as the one just inserted; if
            // there are no rows, project is null.
            val query = androidx.room.RoomSQLiteQuery.acquire("select * from project order by id DESC LIMIT 1", 0)

            val db = dao.database
            // Throws if called inside a suspending Room transaction, since this read blocks.
            db.assertNotSuspendingTransaction()
            val rows = androidx.room.util.query(db, query, false)
            val project = try {
                // Each lookup throws if its column is missing from the result.
                val columnIndexOrThrow = androidx.room.util.getColumnIndexOrThrow(rows, "id")
                val columnIndexOrThrow2 = androidx.room.util.getColumnIndexOrThrow(rows, "title")
                val columnIndexOrThrow3 = androidx.room.util.getColumnIndexOrThrow(rows, "size")
                val columnIndexOrThrow4 = androidx.room.util.getColumnIndexOrThrow(rows, "thumbnail")
                val columnIndexOrThrow5 = androidx.room.util.getColumnIndexOrThrow(rows, "path")
                val columnIndexOrThrow6 = androidx.room.util.getColumnIndexOrThrow(rows, "date")
                val projectInfo = if (rows.moveToFirst()) {
                    ProjectInfo().apply {
                        id = rows.getInt(columnIndexOrThrow)
                        // Null columns stay null instead of being read as strings.
                        this.title = if (rows.isNull(columnIndexOrThrow2)) null else rows.getString(columnIndexOrThrow2)
                        this.size = if (rows.isNull(columnIndexOrThrow3)) null else rows.getString(columnIndexOrThrow3)
                        thumbnail = if (rows.isNull(columnIndexOrThrow4)) null else rows.getString(columnIndexOrThrow4)
                        this.path = if (rows.isNull(columnIndexOrThrow5)) null else rows.getString(columnIndexOrThrow5)
                        date = rows.getLong(columnIndexOrThrow6)
                    }
                } else {
                    null
                }

                projectInfo
            } finally {
                rows.close()
                query.release()
            }

            viewModel.currProject = project
            activity.viewModel
            val trackList = activity.viewModel.soundFiles
            withContext(Dispatchers.IO) {
                activity.viewModel.processTracks(trackList)
            }
            activity.viewModel.saveState()
            // The saved session ends up inside the target as session.txt.
            FileUtils.copyFile(FileUtils.getSessionFile(activity), File(dir, "session.txt"))
        }
    }
}
