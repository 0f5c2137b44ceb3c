package app.media2

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import ui.MenuItemRegistry
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.media.AudioItem
import app.media.PlaybackController
import com.pellania.changebgofvideo.MainActivity
import com.pellania.fragments.MainFragment

/**
 * Base for fragments hosted in MainActivity; the host calls the open hooks, which default to doing
 * nothing (the toolbar's back arrow defaults to the screen's back handling).
 */
@Suppress("UNUSED_PARAMETER")
open class BaseFragment : Fragment(), SongListHolder {
    @JvmField
    val stateHolder = MenuItemRegistry(this)

    open fun onHostPause() {}
    override fun getMainActivity(): MainActivity {
        // Throws if the fragment is detached or hosted by another activity type.
        return requireActivity() as MainActivity
    }

    /** The host activity, for Kotlin callers; the same as getMainActivity(). */
    val mainActivity: MainActivity
        @JvmName("mainActivityRef")
        get() = getMainActivity()

    @Suppress("unused")
    open fun onBillingEvent(mp3File: AudioItem) {}
    open fun onTabSelected(position: Int) {}
    open fun onMenuItemSelected(itemId: Int) {}
    open fun onBackPressed() {}
    /** The toolbar's back arrow was tapped: the screen's own back handling runs, as for the back key. */
    open fun onHostStart() {
        onBackPressed()
    }
    /** The toolbar's menu button was tapped (the home screen shows it). */
    open fun onHostStop() {}
    open fun onHostDestroyView() {}
    open fun onNewIntent(intent: Intent) {}
    open fun onToolbarItemSelected(item: MenuItem): Boolean = false
    open fun onTabReselected(position: Int) {}
    /** Called with the request code once a permission asked for by requestStoragePermission is granted. */
    open fun onPermissionResult(requestCode: Int) {}
    /** Called with the request code when a permission asked for by requestStoragePermission is refused. */
    open fun onPermissionDenied(requestCode: Int) {}
    /** Releases what the fragment holds; CleanupTask runs it in a coroutine. */
    open fun cleanUp() {}
    /** Called after a view was taken off the screen, so the screen can lay out again. */
    open fun onViewRemoved() {}
    /** The screen's playback editor, whose track a thumbnail change refreshes; none by default. */
    open fun getPlaybackController(): PlaybackController? = null
    fun getEditor(): PlaybackController? = getPlaybackController()
    open fun onMessage(homePath: String) {}
    /** Reloads the fragment's list after a media item was added or renamed from outside it. */
    open fun refresh() {}
    override fun onResume() {
        super.onResume()
        // The drawer is usable only on MainFragment; other fragments lock it closed and show a
        // back icon.
        if (getMainActivity().currentFragment is MainFragment) {
            (getMainActivity().binding.e as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            getMainActivity().setBackButtonIcon(backButton = false)
        } else {
            (getMainActivity().binding.e as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            getMainActivity().setBackButtonIcon(backButton = true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as current and resets the toolbar items each time a view is
        // created.
        getMainActivity().currentFragment = this
        getMainActivity().toolbarItems.clear()
        getMainActivity().setActionBackVisible(true)
        getMainActivity().updateToolbarHor(1)
    }
}
