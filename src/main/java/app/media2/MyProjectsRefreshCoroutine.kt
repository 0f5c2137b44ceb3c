/*
 * Runs ProjectTitleUpdater on the IO dispatcher, then, back in the caller's context, hides the
 * wait indicator and refreshes one adapter item.
 */
package app.media2

import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.ProjectInfo

suspend fun myProjectsRefreshCoroutine(
    fragment: MyProjectsFragment,
    projectPath: String,
    projectInfo: ProjectInfo
) {
    withContext(Dispatchers.IO) {
        ProjectTitleUpdater(null, fragment, projectPath, projectInfo).invokeSuspend(Unit)
    }
    fragment.mainActivity.hidePleaseWait()
    fragment.adapter.notifyItemChanged(fragment.vm.sortMode)
}
