/*
 * Two static lookups of a NavController: one from the activity's nav_host_fragment view, one from
 * a fragment placed in a nav host. Both throw IllegalStateException when no controller is found.
 */
package app.navigation

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.pellania.changebgofvideo.R

/** The navigation controller of the activity's nav host. */
object NavigationHelper {

    @JvmStatic
    fun from(activity: Activity): NavController =
        Navigation.findNavController(activity, R.id.nav_host_fragment)

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController =
        NavHostFragment.findNavController(fragment)
}
