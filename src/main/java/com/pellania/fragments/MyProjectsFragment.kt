/*
 * Lists the user's saved projects with search filtering and a multi-select mode for deletion, and
 * opens a chosen project. ProjectsViewModel holds the projects LiveData and the search query. The
 * fragment observes that LiveData, and updateToolbar reads its current value to choose which
 * toolbar actions to show. Selection state lives in the adapter (selectionMode, selectedCount);
 * back presses and menu actions change it and then call updateToolbar. Search text arrives through
 * onMessage and reaches the view model through applyFilter, while opening goes through
 * confirmDelete and then openProject.
 */
package com.pellania.fragments

import E.PostRunnable
import L2.showConfirmationWithResIds
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListScrollListener
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import n0.ObserverAdapter
import app.picker.ProjectAdapter
import app.media.MediaUtils
import app.media.MyAction
import databinding.FragmentMyVideosBinding
import app.data.ProjectInfo
import app.media2.BaseFragment
import app.media2.MyProjectsAction
import app.media2.MyProjectsDeferred
import app.media2.PairAction
import app.media2.ProjectImportJob
import app.media2.ProjectRestoreJob
import app.media2.ProjectsFragmentCallback
import app.media2.ProjectsViewModel

class MyProjectsFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so each binding!! use outside that window
     * throws.
     */
    @JvmField var binding: FragmentMyVideosBinding? = null
    /**
     * Created in onAttach, so it exists before onViewCreated, the menu handlers and the filter
     * code read it.
     */
    lateinit var vm: ProjectsViewModel
    /**
     * Created in onViewCreated; onBackPressed and updateToolbar throw an uninitialized-property
     * error if they run before that.
     */
    lateinit var adapter: ProjectAdapter
    /**
     * While true, applyFilter stops the list scroll and posts a runnable instead of comparing
     * filter text.
     */
    var pendingRefresh = false
    var filterText: String = ""
    /**
     * Last filter text acted on; comparing it with filterText means a repeated identical message
     * does nothing.
     */
    var appliedFilter: String = ""

    companion object {
        // Runs the restore job in the background and returns the count it collected
        @JvmStatic
        suspend fun countProjects(fragment: MyProjectsFragment, path: String): Int {
            // The IntRef lets the job write its count back across the withContext call; it starts
            // at 0, so the result is 0 if the job never sets it.
            val countProjects = Ref.IntRef()
            withContext(Dispatchers.IO) { ProjectRestoreJob(path, fragment, countProjects, null).invokeSuspend(Unit) }
            return countProjects.element
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the fragment rather than its view, so the loaded projects outlive a destroyed
        // and recreated view.
        vm = ViewModelProvider(this)[ProjectsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMyVideosBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.recyclerView.addOnScrollListener(ListScrollListener(this, 3))
        adapter = ProjectAdapter(this, binding!!.recyclerView)
        adapter.onItemClick = ProjectsFragmentCallback(this, 0)
        adapter.onItemLongClick = ProjectsFragmentCallback(this, 1)
        adapter.onItemAction = PairAction(this, 1)
        binding!!.recyclerView.setAdapter(adapter)
        binding!!.recyclerView.setLayoutManager(LinearLayoutManager(mainActivity))
        mainActivity.hideKeyboard()

        // Creates and loads only when no LiveData exists yet, so a recreated view reuses the list
        // already loaded.
        if (vm.projects == null) {
            vm.projects = MutableLiveData()
            vm.loadProjects()
        }
        // Observing with viewLifecycleOwner removes the observer at onDestroyView, so recreating
        // the view does not stack observers.
        vm.projects!!.observe(this.viewLifecycleOwner, ObserverAdapter(3, ProjectsFragmentCallback(this, 2)))
        // A query left from an earlier view is cleared and the list reloaded, so the new view
        // starts unfiltered.
        if (vm.searchQuery.isNotEmpty()) {
            if ("" != vm.searchQuery) {
                vm.searchQuery = ""
                vm.loadProjects()
            }
        }

        // Toolbar items: id, icon, label
        stateHolder.invoke(R.id.action_search, R.drawable.search, R.string.search)
        stateHolder.invoke(R.id.action_delete, 2131231079, R.string.remove)
        stateHolder.invoke(R.id.action_select_all_checkbox, 2131231163, 2132017780)
        stateHolder.invoke(R.id.action_cancel_selection, 2131231080, 2132017383)
        stateHolder.invoke(R.id.action_select_all, 2131231089, 2132017383)
        stateHolder.invoke(R.id.action_scan_video, 2131231114, 2132017595)

        // Starts with nothing selected; if the projects LiveData has no value yet, updateToolbar
        // returns early.
        updateToolbar(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Stores the intent on the activity, then runs the back handling, which outside selection mode
     * and the wait state ends in handleDeepLink.
     */
    override fun onNewIntent(intent: Intent) {
        mainActivity.pendingIntent = intent
        onBackPressed()
    }

    /**
     * Checked in order: leave selection mode, warn while isPleaseWaitClickable is true, otherwise
     * hand off to the activity.
     */
    override fun onBackPressed() {
        if (adapter.selectionMode) {
            adapter.selectedCount = 0
            adapter.selectionMode = false
            adapter.clearSelection()
            updateToolbar(0)
        } else if (mainActivity.isPleaseWaitClickable()) {
            showWarningAlertDialog(mainActivity, mainActivity.getString(R.string.scanning_video_list_try_later), alignStart = true)
        } else {
            mainActivity.handleDeepLink()
        }
    }

    /**
     * selectedItems picks the toolbar while in selection mode; with 5 projects, 5 shows delete and
     * cancel selection, 2 shows delete and the select-all checkbox, and 0 shows only the checkbox.
     */
    fun updateToolbar(selectedItems: Int) {
        if (vm.projects == null) {
            vm.projects = MutableLiveData()
            vm.loadProjects()
        }
        // Returns without touching the toolbar while the LiveData has no value, such as before the
        // first load delivers.
        val projects = (vm.projects!!.value as List<*>?) ?: return
        mainActivity.clearSelections()
        if (adapter.selectionMode) {
            // The title count comes from adapter.selectedCount, not from the selectedItems
            // argument.
            mainActivity.setToolbarTitle(getString(R.string.selectedItems, adapter.selectedCount))
            if (projects.isEmpty()) {
                adapter.enableSelection(false)
                adapter.clearSelection()
                // An empty list leaves nothing to select, so selection is switched off and the
                // toolbar is built again.
                updateToolbar(0)
            } else if (selectedItems > 0 && selectedItems == projects.size) {
                (mainActivity.toolbarItems[R.id.action_delete] as MyAction).visible = true
                (mainActivity.toolbarItems[R.id.action_cancel_selection] as MyAction).visible = true
            } else if (selectedItems > 0) {
                (mainActivity.toolbarItems[R.id.action_delete] as MyAction).visible = true
                (mainActivity.toolbarItems[R.id.action_select_all_checkbox] as MyAction).visible = true
            } else {
                (mainActivity.toolbarItems[R.id.action_select_all_checkbox] as MyAction).visible = true
            }
        } else {
            (mainActivity.toolbarItems[R.id.action_select_all] as MyAction).visible = projects.isNotEmpty()
            (mainActivity.toolbarItems[R.id.action_search] as MyAction).visible = projects.isNotEmpty()
            mainActivity.setToolbarTitleRes(R.string.my_projects)
        }
        mainActivity.updateToolbarHor(1)
    }

    override fun onMenuItemSelected(
        itemId: Int
    ) {
        // While the wait state holds, every menu action, home included, is refused with the
        // warning.
        if (mainActivity.isPleaseWaitClickable()) {
            showWarningAlertDialog(mainActivity, mainActivity.getString(R.string.scanning_video_list_try_later), alignStart = true)
            return
        }
        if (itemId == android.R.id.home) {
            onBackPressed()
        } else if (itemId == R.id.action_search) {
            mainActivity.setSearchVisible(show = true)
        } else if (itemId == R.id.action_select_all) {
            // Enters selection mode with nothing selected and rebinds every row so each redraws in
            // selection mode.
            adapter.selectedCount = 0
            adapter.selectionMode = true
            adapter.notifyItemRangeChanged(0, adapter.getItemCount())
            updateToolbar(0)
        } else if (itemId == R.id.action_select_all_checkbox) {
            // Marks every item and sets the count to the item total, so updateToolbar shows delete
            // and cancel selection when that total equals the project count.
            for (track in adapter.items) {
                (track as ProjectInfo).selected = true
            }
            adapter.selectedCount = adapter.items.size
            adapter.notifyItemRangeChanged(0, adapter.items.size)
            updateToolbar(adapter.items.size)
        } else if (itemId == R.id.action_cancel_selection) {
            adapter.clearSelection()
            updateToolbar(0)
        } else if (itemId == R.id.action_delete) {
            // Deletion happens only through the confirmation callback, not here.
            mainActivity.showConfirmationWithResIds(null, R.string.are_you_sure_delete_projects, null, null, MyProjectsAction(this, 0))
        } else if (itemId == R.id.action_scan_video) {
            mainActivity.showToolbarVer(!mainActivity.isToolbarVerVisible())
        }
    }

    /**
     * Each message from the activity is taken as search text.
     */
    override fun onMessage(message: String) {
        filterText = message
        applyFilter()
    }

    fun applyFilter() {
        // The comparison is deferred: the scroll is stopped and a runnable is posted to the list's
        // message queue.
        if (pendingRefresh) {
            binding!!.recyclerView.stopScroll()
            binding!!.recyclerView.post(PostRunnable(this, 28))
        } else if (filterText != appliedFilter) {
            appliedFilter = filterText
            if (filterText != vm.searchQuery) {
                mainActivity.hideKeyboard()
                if (filterText != vm.searchQuery) {
                    vm.searchQuery = filterText
                    vm.loadProjects()
                }
            }
        }
    }

    /**
     * When VideoEditorViewModel.saveChanges is true, a dialog with two callbacks that both carry
     * the position is shown; otherwise the project opens directly.
     */
    fun confirmDelete(position: Int) {
        if (VideoEditorViewModel.saveChanges) {
            mainActivity.showConfirmationWithResIds(
                R.string.changes_not_saved,
                R.string.changes_will_be_lost,
                R.string.if_you_cancel_changes,
                2132017675,
                MyProjectsDeferred(this, position, 0),
                MyProjectsDeferred(this, position, 1)
            )
        } else {
            openProject(position)
        }
    }

    fun openProject(position: Int) {
        // position must be a valid index into adapter.items and path must be non-null, or this
        // throws.
        val projectInfo = adapter.items[position] as ProjectInfo
        var newProjectFile = File(MediaUtils.getProjectsDir(mainActivity), projectInfo.path!!)
        val newProjectPath = newProjectFile.absolutePath
        // A missing project file shows a toast and nothing is launched.
        if (newProjectFile.exists()) {
            // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch { ProjectImportJob(this@MyProjectsFragment, newProjectPath, projectInfo) }
        } else {
            MediaUtils.showToast(mainActivity, R.string.file_not_found, true)
        }
    }
}
