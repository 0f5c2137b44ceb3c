/*
 * Shows the user's audio recordings in a list and lets them search, select, rename and delete
 * them, or open the recorder screen. The list comes from the songs LiveData of a fragment-scoped
 * SongListViewModel. Its loading flag switches the toolbar between normal and selection mode, and
 * updateSelectionUi rebuilds the toolbar from that flag and the marked items. IntentSenders posted
 * to the view model's deleteRequest and messages are launched through one result launcher, and a
 * granted result runs any pending rename and then re-queries. On Android R and later, deletion
 * goes through MediaStore requests; older versions first ask for a storage permission with code
 * 130 and then hand the work to the activity.
 */
package com.pellania.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener
import app.media2.MyAudiosAdapter
import app.media2.PairAction
import app.media2.FragmentListObserver
import app.media.showFragmentCoroutine
import app.media2.BaseFragment
import app.media.AudioItem
import app.media.SongListViewModel
import app.ui.showMessageDialog
import L2.showView
import com.google.android.gms.internal.ads.ed
import com.pellania.changebgofvideo.VideoEditorViewModel
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import java.io.File

class RecordingsFragment : BaseFragment() {
    lateinit var vm: SongListViewModel
    /**
     * Turned on by a long press and turned off by the back button or by a new search query. This
     * is separate from vm.loading, which decides the toolbar mode.
     */
    private var isSelecting = false
    lateinit var adapter: MyAudiosAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    @JvmField var binding: ed? = null
    lateinit var writeRequestLauncher: ActivityResultLauncher<IntentSenderRequest>
    var pendingRequestCode = 0

    /**
     * Each press closes one layer in a fixed order: item selection, then the contextual menu, then
     * toolbar selection mode (vm.loading), and only after those does it hand over to deep-link
     * handling.
     */
    override fun onBackPressed() {
        if (isSelecting) {
            (binding!!.g as RecyclerView).stopScroll()
            (binding!!.g as RecyclerView).post {
                isSelecting = false
                adapter.selectionMode = false
                adapter.notifyDataSetChanged()
                updateSelectionUi()
            }
        } else if (mainActivity.isContextualMenuEnabled()) {
            mainActivity.hideContextualMenu()
        } else if (vm.loading.value == true) {
            // The loading observer set up in onViewCreated reacts to this change by calling
            // updateSelectionUi, which brings back the normal toolbar.
            vm.loading.setValue(false)
        } else {
            mainActivity.handleDeepLink()
        }
    }

    /**
     * These codes match the ones passed to requestStoragePermission: 100 in navigateToRecorder and
     * 130 in deleteSelectedRecordings. After a grant the same action is retried, and any other
     * code is ignored.
     */
    override fun onPermissionResult(requestCode: Int) {
        when (requestCode) {
            100 -> navigateToRecorder(R.id.record)
            130 -> deleteSelectedRecordings()
        }
    }

    fun requestWriteAccess(audio: AudioItem) {
        val uri = audio.toMediaUri()
        val contentResolver = vm.getApplication<android.app.Application>().contentResolver
        // createWriteRequest exists only from API 30, so every caller checks for
        // Build.VERSION_CODES.R first. The sender is posted to vm.messages, whose observer
        // launches writeRequestLauncher.
        val writeRequest = MediaStore.createWriteRequest(contentResolver, arrayListOf(uri))
        vm.messages.postValue(writeRequest.intentSender)
    }

    override fun onMessage(query: String) {
        this.searchQuery = query
        applySearchFilter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the fragment lets the view model outlive a view recreation, which is why
        // onViewCreated creates songs only when it is still null.
        vm = ViewModelProvider(this)[SongListViewModel::class.java]
        // Registration happens in onAttach, before the fragment starts, which the Activity Result
        // API requires. Delete requests and write requests both report back here.
        writeRequestLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // renameGranted does nothing unless a rename is pending, so granted delete and
                // action-button requests only refresh the list. A cancelled result leaves
                // pendingRename set.
                renameGranted()
                refreshRecordings()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_recordings, container, false)
        // Records the first lookup that failed, checked in the order fabMic, emptyText,
        // recyclerView, so the exception names the right view.
        var missingId = R.id.fabMic
        val fabMic = ViewBindings.findChildViewById<View>(view, R.id.fabMic) as ImageButton?
        if (fabMic != null) {
            val mainLayout = view as ConstraintLayout
            val emptyText = ViewBindings.findChildViewById<View>(view, R.id.emptyText) as TextView?
            if (emptyText != null) {
                val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.recyclerView) as RecyclerView?
                if (recyclerView != null) {
                    // The binding is built only when all three child views were found.
                    binding = ed(fabMic, mainLayout, emptyText, recyclerView, 17, false)
                    return mainLayout
                }
                missingId = R.id.recyclerView
            } else {
                missingId = R.id.emptyText
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Example: if the layout has no emptyText child, the message ends with the full resource
        // name of R.id.emptyText.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Holds the raw text from onMessage. applySearchFilter trims it and compares it with
     * vm.searchQuery.
     */
    @JvmField var searchQuery = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchQuery = ""
        (binding!!.f as TextView).setText(R.string.no_recordings)
        (binding!!.g as RecyclerView).addOnScrollListener(ListScrollListener(this, 5))
        adapter = MyAudiosAdapter(binding!!.g as RecyclerView)
        (binding!!.g as RecyclerView).adapter = adapter
        (binding!!.g as RecyclerView).setHasFixedSize(true)
        (binding!!.g as RecyclerView).setLayoutManager(LinearLayoutManager(this.mainActivity))
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        val dividerItemDecoration = androidx.recyclerview.widget.DividerItemDecoration(mainActivity, 1)
        (binding!!.g as RecyclerView).addItemDecoration(dividerItemDecoration)

        // A tap toggles the row's mark while selecting; otherwise it makes the recording the
        // activity's currentVideo.
        adapter.onItemClick = { position -> val audio = adapter.items[position]
            if (isSelecting) {
                adapter.toggleSelection(audio)
                updateSelectionUi()
            } else {
                mainActivity.currentVideo = audio
            }
        }
        // pendingRename is not set here, so a granted write request only triggers a refresh.
        adapter.onItemActionHandler = { position -> val audio = adapter.items[position]
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestWriteAccess(audio)
            }
        }
        adapter.onSelectionChanged = { updateSelectionUi() }
        // A row's more button opens the recording's menu: rename, delete, share and details.
        adapter.onMoreClick = { v, position -> PairAction(this, 3).invoke(v, position) }
        // Only the first long press turns on selection mode. Later long presses just toggle the
        // pressed row, and the UI is updated both right away and again in a posted runnable.
        adapter.onItemLongClickHandler = { _, position ->
            if (!isSelecting) {
                isSelecting = true
                adapter.selectionMode = isSelecting
                (binding!!.g as RecyclerView).post {
                    updateSelectionUi()
                }
            }
            adapter.toggleSelection(adapter.items[position])
            updateSelectionUi()
        }
        adapter.onItemsChangedHandler = { updateSelectionUi() }

        showView(binding!!.c as ImageButton)
        (binding!!.c as ImageButton).setOnClickListener { this.navigateToRecorder(R.id.record) }

        mainActivity.showPleaseWait()

        // The toolbar is rebuilt every time the selection-mode flag changes.
        vm.loading.observe(viewLifecycleOwner) { updateSelectionUi() }
        // Created only once per view model, so coming back to this screen reuses the existing
        // LiveData and its contents.
        if (vm.songs == null) {
            vm.songs = MutableLiveData()
        }
        // Fills the list, hides the please-wait screen and shows the empty-list message.
        vm.songs!!.observe(viewLifecycleOwner, FragmentListObserver(this, 2))
        vm.pendingRequest = 1
        vm.startObserving()
        // A filter left in the view model from an earlier view is cleared and queried again, so
        // the list starts unfiltered, matching the empty searchQuery set above.
        if (vm.searchQuery!!.isNotEmpty() && "" != vm.searchQuery) {
            vm.searchQuery = ""
            vm.startObserving()
        }
        // Either LiveData may send an IntentSender, and both go to the same launcher.
        vm.deleteRequest.observe(viewLifecycleOwner) { intentSender ->
            writeRequestLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
        }
        vm.messages.observe(viewLifecycleOwner) { intentSender ->
            writeRequestLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
        }
        // Toolbar actions: id, icon (the word of what each does: the first opens the drawer, the
        // fifth starts selecting) and title
        stateHolder.invoke(R.id.openTrash, R.drawable.ic_menu, R.string.delete)
        stateHolder.invoke(R.id.deleteRecordings, R.drawable.ic_remove, R.string.delete)
        stateHolder.invoke(R.id.selectAll, R.drawable.ic_select_all_items, R.string.select_all)
        stateHolder.invoke(R.id.selectNone, R.drawable.ic_deselect, R.string.select)
        stateHolder.invoke(R.id.reportProblem, R.drawable.ic_select_mode, R.string.select)
        stateHolder.invoke(R.id.toggleToolbarVer, R.drawable.ic_more, R.string.toolbar_layout)
        // Runs after every toolbar item above is registered, so the first toolbar matches the
        // current state.
        updateSelectionUi()
    }

    override fun onMenuItemSelected(itemId: Int) {
        when (itemId) {
            android.R.id.home -> onBackPressed()
            R.id.openTrash -> {
                mainActivity.openSidebar(true)
            }
            R.id.reportProblem -> {
                // Setting the flag switches the toolbar into selection mode through the loading
                // observer.
                vm.loading.setValue(true)
            }
            R.id.selectAll -> {
                hideSoftKeyboard(mainActivity)
                hideSoftKeyboard(mainActivity)
                adapter.setAllSelected(true)
                updateSelectionUi()
            }
            R.id.selectNone -> {
                hideSoftKeyboard(mainActivity)
                hideSoftKeyboard(mainActivity)
                adapter.setAllSelected(false)
                updateSelectionUi()
            }
            R.id.deleteRecordings -> {
                hideSoftKeyboard(mainActivity)
                // From R onward no confirmation is shown in the app; older versions ask first with
                // a dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteSelectedRecordings()
                } else {
                    mainActivity.showMessageDialog(R.string.you_want_to_delete_recordings) {
                        deleteSelectedRecordings()
                    }
                }
            }
            R.id.toggleToolbarVer -> {
                val v = mainActivity.isToolbarVerVisible()
                mainActivity.showToolbarVer(!v)
            }
        }
    }

    /**
     * The intent is stored before onBackPressed, so handleDeepLink can find it. If a selection or
     * menu is open, this press only closes it and the intent stays stored.
     */
    override fun onNewIntent(intent: Intent) {
        mainActivity.pendingIntent = intent
        onBackPressed()
    }

    // Toggling closes the soft keyboard while it is shown
    private fun hideSoftKeyboard(activity: MainActivity) {
        if (VideoEditorViewModel.keyboardShown) {
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    fun deleteSelectedRecordings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On this path the loop walks the view model's full list, while the older path below
            // walks adapter.items.
            val recordFiles = vm.songs!!.value!!
            val fileUris = ArrayList<Uri>()
            for (recordFile in recordFiles) {
                // Marked items with mediaId -1 have no MediaStore entry and are removed straight
                // from their path.
                if (recordFile.marked && recordFile.mediaId == -1L) {
                    val file = File(recordFile.path)
                    file.delete()
                }
                // Marked recordings that have a MediaStore entry are collected so they can be
                // removed in a single request.
                if (recordFile.marked) {
                    if (recordFile.mediaId != -1L) {
                        val uri = recordFile.toMediaUri()
                        fileUris.add(uri)
                    }
                }
            }
            // Example: three marked items, one with mediaId -1 and two with real ids, give one
            // direct file delete and two URIs, so the selection is cleared and requestDelete runs.
            // If only local files were marked, the list is empty and the screen just re-queries.
            if (fileUris.isNotEmpty()) {
                adapter.setAllSelected(false)
                vm.requestDelete(fileUris)
            } else {
                refreshRecordings()
            }
        } else {
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            // When this returns false nothing else happens here; once the permission is granted,
            // onPermissionResult(130) calls this method again.
            if (mainActivity.requestStoragePermission(130, permission)) {
                val activity = mainActivity
                val selectedItems = ArrayList<AudioItem>()
                var hasLocalFiles = false
                for (item in adapter.items) {
                    if (item.marked) {
                        selectedItems.add(item)
                        // hasLocalFiles becomes true if any selected item has no MediaStore entry.
                        if (item.mediaId == -1L) {
                            hasLocalFiles = true
                        }
                    }
                }
                activity.showPleaseWait()
                // The activity's scope is used, so the deletion keeps running if this fragment's
                // view is destroyed.
                activity.lifecycleScope.launch {
                    activity.deleteSelectedRecordings(selectedItems, hasLocalFiles)
                }
                // The toolbar is refreshed right away, before the launched deletion has finished.
                updateSelectionUi()
            }
        }
    }

    /** The recording to rename once the system grants write access to it. */
    private var pendingRename: AudioItem? = null

    /**
     * A new name was typed for a media store recording: the system is asked for write access
     * first, and the rename runs when it is granted.
     */
    override fun onBillingEvent(mp3File: AudioItem) {
        pendingRename = mp3File
        requestWriteAccess(mp3File)
    }

    /**
     * pendingRename is cleared before launching, so a second granted result cannot rename the same
     * item again.
     */
    private fun renameGranted() {
        val item = pendingRename ?: return
        pendingRename = null
        val activity = mainActivity
        activity.showPleaseWait()
        activity.lifecycleScope.launch { showFragmentCoroutine(activity, item, activity.lastSearchQuery) }
    }

    fun refreshRecordings() {
        // Runs the query again with whatever filter vm.searchQuery currently holds.
        vm.startObserving()
    }

    /**
     * Leaves selection mode, then navigates only when the id is record and the audio permission is
     * already granted. Otherwise onPermissionResult(100) retries once the permission is granted.
     */
    private fun navigateToRecorder(recordId: Int) {
        vm.loading.setValue(false)
        if (R.id.record == recordId &&
            mainActivity.requestStoragePermission(100, Manifest.permission.RECORD_AUDIO)
        ) {
            val bundle = Bundle()
            bundle.putBoolean("updateSoundFiles", false)
            NavHostFragment.findNavController(this).navigate(
                R.id.actionRecord,
                bundle,
                null
            )
        }
    }

    /** Follows one navigation action from this screen. */
    fun navigate(actionId: Int) {
        // Navigation exceptions, such as an action unknown from the current destination, are
        // printed and not passed to the caller.
        try {
            NavHostFragment.findNavController(this).navigate(actionId, Bundle(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While items are selected, a new query only ends selection mode and returns. The text stays
     * in searchQuery and is applied on the next call.
     */
    fun applySearchFilter() {
        if (isSelecting) {
            (binding!!.g as RecyclerView).stopScroll()
            (binding!!.g as RecyclerView).post {
                isSelecting = false
                adapter.selectionMode = false
                adapter.notifyDataSetChanged()
                updateSelectionUi()
            }
            return
        }

        // Trimming removes spaces and control characters at both ends, so "  rec " becomes "rec".
        // If the result equals the current filter, no query runs and no please-wait is shown.
        val recordFilter = searchQuery.trim { it <= ' ' }
        if (recordFilter != vm.searchQuery) {
            mainActivity.showPleaseWait()
            if (recordFilter != vm.searchQuery) {
                vm.searchQuery = recordFilter
                vm.startObserving()
            }
        }
    }

    /**
     * Hides every toolbar item first, then shows only those that fit the current mode, so this can
     * be called any number of times.
     */
    fun updateSelectionUi() {
        mainActivity.clearSelections()
        val activity = mainActivity
        val isLoading = vm.loading.value == true
        val toolbarItems = activity.toolbarItems
        if (isLoading) {
            val adapterItems = adapter.items
            // Counts the marked rows among the adapter's items.
            val selectedCount = adapterItems.count { it.marked }

            val hasItems = selectedCount > 0
            // Example with five songs: all five marked shows Delete and Select none, two marked
            // shows Delete and Select all, and none marked shows only Select all. The total comes
            // from vm.songs, not from the adapter.
            val areAllSelected = hasItems && selectedCount == vm.songs?.value?.size
            when {
                areAllSelected -> {
                    toolbarItems.getValue(R.id.deleteRecordings).visible = true
                    toolbarItems.getValue(R.id.selectNone).visible = true
                }
                hasItems -> {
                    toolbarItems.getValue(R.id.deleteRecordings).visible = true
                    toolbarItems.getValue(R.id.selectAll).visible = true
                }
                else -> {
                    toolbarItems.getValue(R.id.selectAll).visible = true
                }
            }

            val message = getString(R.string.recordings_selected, selectedCount)
            mainActivity.setToolbarTitle(message)
        } else {
            // In normal mode, the drawer and select-mode items appear only when the list has at
            // least one recording.
            toolbarItems.getValue(R.id.reportProblem).visible = adapter.items.isNotEmpty()
            toolbarItems.getValue(R.id.openTrash).visible = adapter.items.isNotEmpty()
            mainActivity.setToolbarTitleRes(R.string.recordings)
        }
        mainActivity.updateToolbarHor(1)
    }

}
