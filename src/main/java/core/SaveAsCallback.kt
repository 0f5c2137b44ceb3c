/*
 * Picks the first free project folder and starts saving under the typed title, in a coroutine tied
 * to the activity's lifecycle.
 */
package core

import androidx.lifecycle.lifecycleScope
import app.media.MediaUtils
import app.media.importResult
import com.pellania.changebgofvideo.MainActivity
import kotlinx.coroutines.launch
import java.io.File

/**
 * Takes the title typed in the save-as dialog and saves the current work as a new project under
 * that title, in the first free "p1", "p2", ... folder of the projects directory. The callback
 * gets true once saved and false when the save ended in the info dialog.
 */
class SaveAsCallback(
    private val activity: MainActivity,
    private val callback: (Any?) -> Unit,
) : (Any?) -> Unit {

    override fun invoke(title: Any?) {
        val projectsDir = MediaUtils.getProjectsDir(activity.applicationContext)
        var number = 1
        // Takes the first missing number, even if higher ones exist: with p1 and p3 present and p2
        // absent, number stops at 2.
        while (File(projectsDir, "p$number").exists()) {
            number++
        }
        val projectDir = File(projectsDir, "p$number")
        activity.showPleaseWait()
        // title must be a String, or the cast inside the coroutine fails; the please-wait screen
        // is already showing by then.
        activity.lifecycleScope.launch {
            importResult(activity, { saved -> callback(saved) }, projectDir, title as String)
        }
    }
}
