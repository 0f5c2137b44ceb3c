/*
 * Makes sure a Projects folder exists, under the external files dir or under filesDir when
 * getExternalFilesDir returns null. It then runs DeleteSelectedClips on that folder on the IO
 * dispatcher, resets the adapter's selected count to zero and reloads the projects.
 */
package app.media2

import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun ProjectsLoadJob(fragment: MyProjectsFragment) {
    val activity = fragment.mainActivity
    val rootPath = activity.getExternalFilesDir(null) ?: activity.filesDir
    val myProjects = File(rootPath, "Projects")
    if (!myProjects.exists()) myProjects.mkdir()
    withContext(Dispatchers.IO) { DeleteSelectedClips(fragment, myProjects, null).invokeSuspend(Unit) }
    fragment.adapter.selectedCount = 0
    fragment.vm.loadProjects()
}
