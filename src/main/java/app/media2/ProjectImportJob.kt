/*
 * Imports a project with a wait indicator shown: it resets the activity state, then calls
 * MyProjectsFragment.countProjects with the path. A result of -2 shows a warning toast and any
 * other non-zero result shows the import-error toast; in both cases the job stops there. Only a
 * zero result sets the loaded project as current, clears the overlay and handles the deep link.
 */
package app.media2

import android.widget.Toast
import app.picker.ObjectFactory
import app.data.ProjectInfo
import app.nav2.FileNames
import com.pellania.changebgofvideo.R
import com.pellania.fragments.MyProjectsFragment

internal suspend fun ProjectImportJob(fragment: MyProjectsFragment, path: String?, loadedProject: ProjectInfo?) {
    fragment.mainActivity.showPleaseWait(R.string.hold_on, ObjectFactory(10))
    fragment.mainActivity.resetState()
    // path must not be null here; the !! throws before the wait indicator is hidden.
    val importResult = MyProjectsFragment.countProjects(fragment, path!!)
    fragment.mainActivity.hidePleaseWait()

    if (importResult == -2) {
        val activity = fragment.mainActivity
        val string = activity.getString(R.string.warning_create_multiple_bitmaps)
        FileNames.showToastAt(64, activity, Toast.makeText(activity, string, Toast.LENGTH_SHORT), 48, 0)
        return
    }

    if (importResult != 0) {
        fragment.mainActivity.showImportErrorToast()
        return
    }

    fragment.mainActivity.viewModel.currProject = loadedProject
    fragment.mainActivity.showOverlay = false
    fragment.mainActivity.handleDeepLink()
}
