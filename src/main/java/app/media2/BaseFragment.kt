package app.media2

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import callbacks.VoidCallback
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.media.AudioItem
import com.pellania.changebgofvideo.MainActivity
import com.pellania.fragments.MainFragment

/**
 * Base for fragments hosted in MainActivity; the host calls the open hooks, which default to doing
 * nothing.
 */
@Suppress("UNUSED_PARAMETER")
open class BaseFragment : Fragment() {
    val stateHolder = VoidCallback(this)

    open fun onHostPause() {}
    fun getMainActivity(): MainActivity {
        // Throws if the fragment is detached or hosted by another activity type.
        return requireActivity() as MainActivity
    }

    @Suppress("unused")
    open fun onBillingEvent(mp3File: AudioItem) {}
    open fun onTabSelected(position: Int) {}
    open fun onBackPressedCallback(direction: Int) {}
    open fun onHostStart() {}
    open fun onHostStop() {}
    open fun onHostDestroyView() {}
    open fun onNewIntent(intent: Intent) {}
    open fun onToolbarItemSelected(item: MenuItem): Boolean = false
    open fun onTabReselected(position: Int) {}
    open fun onMessage(homePath: String) {}
    override fun onResume() {
        super.onResume()
        // The drawer is usable only on MainFragment; other fragments lock it closed and show a
        // back icon.
        if (getMainActivity().currentFragment is MainFragment) {
            (getMainActivity().binding.e as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            getMainActivity().setBackButtonIcon(isBackButton = false)
        } else {
            (getMainActivity().binding.e as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            getMainActivity().setBackButtonIcon(isBackButton = true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as current and resets the toolbar items each time a view is
        // created.
        getMainActivity().currentFragment = this
        getMainActivity().toolbarItems.clear()
        getMainActivity().setActionBackVisible(true)
        getMainActivity().updateToolbarLayout(1)
    }
}
