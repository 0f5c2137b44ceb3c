/*
 * Shows the sound files from a fragment-scoped SoundFilesViewModel in a RecyclerView and lets the
 * user filter them, select entries and import new songs. onCreateView builds the binding and
 * onViewCreated wires the adapter, buttons and the observer on filesLiveData; the list is reloaded
 * through vm.query and vm.loadSounds. Filter text arrives through onMessage and is trimmed in
 * applyFilter, which clears any selection before reloading. While needsRefresh is set, back
 * presses and filtering stop the list scroll and post a FragmentActionRunnable instead of acting
 * at once. The binding exists only between onCreateView and onDestroyView, and every binding!! use
 * relies on that window.
 */
package com.pellania.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListScrollListener
import app.ads.ui.RadioChoiceFragment
import app.media.MediaUtils
import app.media.AudioItem
import app.media2.BaseFragment
import app.media2.ChooseSongActionHandler
import app.media2.ChooseSongFilterJob
import app.media2.ChooseSongInitJob
import app.media2.ChooseSongLoadJob
import app.media2.FragmentActionRunnable
import app.media2.FragmentListObserver
import app.media2.SoundFilesViewModel
import app.picker.SongAdapter
import app.navigation.NavigationHelper
import app.ui.dimView
import app.ui.showDialogByTag
import databinding.FragmentChooseSongBinding
import com.applovin.mediation.nativeAds.SharedClickListener
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoEditorViewModel
import common.ToolbarHelper
import common.ViewLookup
import kotlinx.coroutines.launch

class ChooseSongFragment : BaseFragment() {

    @JvmField var binding: FragmentChooseSongBinding? = null
    lateinit var vm: SoundFilesViewModel
    lateinit var adapter: SongAdapter
    /**
     * Raw filter text as received from onMessage; applyFilter trims it before comparing it with
     * vm.query.
     */
    var filterText = ""
    var needsRefresh = false

    override fun onBackPressed() {
        // Scrolling is stopped first, so the posted action (code 0) runs against a list that is
        // standing still.
        if (needsRefresh) {
            (binding!!.recyclerView as RecyclerView).stopScroll()
            (binding!!.recyclerView as RecyclerView).post(FragmentActionRunnable(this, 0))
            return
        }
        // Otherwise the activity stops intercepting back and handles any pending deep link.
        mainActivity.interceptBack = false
        mainActivity.handleDeepLink()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Songs are imported only for request code 3 with result code -1 and non-null data; other
        // results are ignored.
        if (resultCode == -1 && requestCode == 3 && data != null) {
            importSongs(MediaUtils.getUrisFromIntent(data))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so a recreated view reuses the same model and its already
        // loaded list.
        vm = ViewModelProvider(this)[SoundFilesViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558483, container, false)
        // missingId always names the view being looked up, so the first lookup that returns null
        // falls through to the exception with that resource's name; for example, a missing third
        // button reports 2131362241.
        var missingId = 2131362235
        val firstButton = ViewLookup.findChildViewById(2131362235, view) as ImageButton?
        if (firstButton != null) {
            missingId = 2131362239
            val secondButton = ViewLookup.findChildViewById(2131362239, view) as ImageButton?
            if (secondButton != null) {
                missingId = 2131362241
                val thirdButton = ViewLookup.findChildViewById(2131362241, view) as ImageButton?
                if (thirdButton != null) {
                    missingId = 2131362646
                    val textView = ViewLookup.findChildViewById(2131362646, view) as TextView?
                    if (textView != null) {
                        missingId = 2131362758
                        val recyclerView = ViewLookup.findChildViewById(2131362758, view) as RecyclerView?
                        if (recyclerView != null) {
                            val root = view as CoordinatorLayout
                            binding = FragmentChooseSongBinding(root, firstButton, secondButton, thirdButton, textView, recyclerView, 14)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed here, so the init job is launched once per set flag, and not on
        // every resume.
        if (mainActivity.hasSession) {
            mainActivity.hasSession = false
            lifecycleScope.launchWhenStarted { ChooseSongInitJob(this@ChooseSongFragment) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text resets with each new view; the leftover vm.query is cleared further down so
        // that the list matches it.
        filterText = ""
        (binding!!.recyclerView as RecyclerView).addOnScrollListener(ListScrollListener(this, 1))

        adapter = SongAdapter(binding!!.recyclerView as RecyclerView)
        (binding!!.recyclerView as RecyclerView).setAdapter(adapter)
        (binding!!.recyclerView as RecyclerView).setHasFixedSize(true)
        (binding!!.recyclerView as RecyclerView).setLayoutManager(LinearLayoutManager(mainActivity))
        
        // One listener instance serves all three buttons.
        val clickListener = SharedClickListener(this, 23)
        (binding!!.fabFirst as ImageButton).setOnClickListener(clickListener)
        (binding!!.fabCheck as ImageButton).setOnClickListener(clickListener)
        (binding!!.fabThird as ImageButton).setOnClickListener(clickListener)
        // The check button starts dimmed, the same state applyFilter restores when it clears a
        // selection.
        dimView(binding!!.fabCheck as ImageButton)
        adapter.onClickListener = ChooseSongActionHandler(this, 0)
        adapter.onLongClickListener = ChooseSongActionHandler(this, 1)
        (binding!!.recyclerView as RecyclerView).addItemDecoration(DividerItemDecoration(mainActivity, 1))
        mainActivity.showPleaseWait()

        val observer = FragmentListObserver(this, 0)
        // The same fullScreenSetting value is the preselected index in the filter dialog, so the
        // list and the dialog agree.
        vm.filterType = mainActivity.fullScreenSetting

        // LiveData is created and filled only once per view model; later views observe the list
        // that is already loaded.
        if (vm.filesLiveData == null) {
            vm.filesLiveData = MutableLiveData()
            vm.loadSounds()
        }

        vm.filesLiveData!!.observe(viewLifecycleOwner, observer)

        // A query kept from an earlier view is dropped and the list reloaded unfiltered.
        if (vm.query.length > 0) {
            if ("" != vm.query) {
                vm.query = ""
                vm.loadSounds()
            }
        }

        val stateHolder = stateHolder
        stateHolder.invoke(R.id.action_save, R.drawable.media_ok, R.string.unmute)
        stateHolder.invoke(R.id.action_filter, R.drawable.nav_search, R.string.filter)
        mainActivity.updateToolbarHor(1)
        mainActivity.setToolbarTitleRes(R.string.title_sound_files)
    }

    override fun onMenuItemSelected(id: Int) {
        when (id) {
            R.id.action_filter -> {
                val dialog = RadioChoiceFragment()
                dialog.setCancelable(true)
                dialog.selectedIndex = mainActivity.fullScreenSetting
                dialog.listener = ChooseSongActionHandler(this, 2)
                showDialogByTag(mainActivity, dialog, "FilterSongs")
            }

            // This action only shows the wait indicator here.
            R.id.action_save -> mainActivity.showPleaseWait()
        }
    }

    override fun onNewIntent(intent: Intent) {
        // A video intent is stored for later and disables the OK action; any other intent is
        // treated as songs to import.
        if (MainActivity.Companion.isVideoIntent(intent)) {
            mainActivity.pendingIntent = intent
            ToolbarHelper.get(mainActivity).setItemEnabled(R.id.action_ok, false)
        } else {
            val uris = MediaUtils.getUrisFromIntent(intent)
            importSongs(uris)
        }
    }

    override fun onPermissionResult(id: Int) {
        // Request code 100 (the permission reloadSoundFiles asks for) reloads the sound files once granted.
        if (id == 100) reloadSoundFiles(R.id.mediaFragment)
    }

    fun reloadSoundFiles(id: Int) {
        val navController = NavigationHelper.findNavController(this)
        // Navigation happens only for the mediaFragment id and only when requestStoragePermission
        // returns true; otherwise onPermissionResult retries with code 100 once the permission is
        // granted.
        if (id == R.id.mediaFragment && mainActivity.requestStoragePermission(
                100,
                "android.permission.RECORD_AUDIO"
            )
        ) {
            val bundle = Bundle()
            bundle.putBoolean("updateSoundFiles", true)
            // Reopens this screen with "updateSoundFiles" set to true.
            navController.navigate(R.id.chooseSongFragment, bundle, null)
        }
    }

    /** Follows one navigation action from this screen. */
    fun navigate(actionId: Int) {
        // Failed navigation is printed and swallowed, so the user stays on this screen.
        try {
            NavigationHelper.findNavController(this).navigate(actionId, Bundle(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handlePickedSongs(songs: List<AudioItem>?) {
        // A null list throws here; an empty one shows an error toast and starts no job.
        if (songs!!.isEmpty()) {
            mainActivity.showErrorToast()
        } else {
            // The keyboard is toggled only when the shared flag says it is shown, and the flag is
            // then cleared so it stays in step.
            if (VideoEditorViewModel.keyboardShown) {
                val imm =
                    mainActivity.getSystemService("input_method") as InputMethodManager
                imm.toggleSoftInput(1, 0)
                VideoEditorViewModel.keyboardShown = false
            }
            mainActivity.hidePleaseWait()
            val count = songs.size
            // The filter job waits until the fragment is at least started.
            lifecycleScope.launchWhenStarted { ChooseSongFilterJob(this@ChooseSongFragment, songs, count) }
        }
    }

    override fun onMessage(message: String) {
        filterText = message!!
        applyFilter()
    }

    fun applyFilter() {
        // Like back presses, filtering is deferred (action code 1) while a refresh is pending.
        if (needsRefresh) {
            (binding!!.recyclerView as RecyclerView).stopScroll()
            (binding!!.recyclerView as RecyclerView).post(FragmentActionRunnable(this, 1))
        } else {
            // Trim leading and trailing whitespace
            val text = filterText
            // Characters with a code of 32 or less count as whitespace. For "  abc ", left moves
            // 0→2, end moves 5→4, and the query becomes "abc"; an all-blank text leaves left past
            // end and gives an empty query.
            var left = 0
            var end = text.length - 1
            var processedLeft = false
            while (left <= end) {
                val ch = text[if (!processedLeft) left else end]
                val c = ch.code
                val isSpace = c <= 32
                if (!processedLeft) {
                    if (!isSpace) {
                        processedLeft = true
                    } else {
                        left++
                    }
                } else {
                    if (!isSpace) break
                    end--
                }
            }
            val query = text.subSequence(left, end + 1).toString()
            // An unchanged query does nothing, which avoids a reload and keeps the current
            // selection.
            if (!query.equals(vm.query)) {
                // The list is about to change, so every selection flag is cleared, all rows are
                // rebound and the check button is dimmed again.
                if (adapter.selectedCount > 0) {
                    for (song in adapter.differ.currentList) {
                        song.selected = false
                    }
                    adapter.selectedCount = 0
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    dimView(binding!!.fabCheck as ImageButton)
                }
                mainActivity.showPleaseWait()

                if (!query.equals(vm.query)) {
                    vm.query = query
                    vm.loadSounds()
                }
            }
        }
    }

    fun importSongs(uris: ArrayList<Uri>?) {
        // A null list throws; an empty one returns before the wait indicator is shown.
        if (uris!!.isEmpty()) {
            return
        }
        mainActivity.showPleaseWait()
        // Unlike the other jobs this one uses launch, so it starts without waiting for the started
        // state.
        lifecycleScope.launch { ChooseSongLoadJob(this@ChooseSongFragment, uris) }
    }
}
