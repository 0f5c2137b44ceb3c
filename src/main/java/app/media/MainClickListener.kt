package app.media

import android.view.Gravity
import android.widget.TextView
import app.nav2.makeToast
import com.pellania.changebgofvideo.R

/**
 * Mode 0 handles the toolbar's back and menu button, mode 1 shows a text view's content in an
 * alert, and any other mode closes the contextual menu.
 */
class MainClickListener(val activity: com.pellania.changebgofvideo.MainActivity, val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                // The button is told apart by its tag, which setBackButtonIcon sets to the back
                // string on the screens that show the back arrow. Any other tag is the menu button.
                if (view.getTag() == activity.getString(R.string.back)) {
                    // An open vertical toolbar is closed first. The screen's back handling only
                    // runs when the toolbar is hidden.
                    if(activity.rvToolbarVer.getVisibility() == android.view.View.VISIBLE) {
                        activity.showToolbarVer(false)
                    }else{
                        if (activity.currentFragment != null) activity.currentFragment!!.onHostStart()
                    }
                } else {
                    // While the wait indicator takes clicks, a toast is shown instead of the menu.
                    if (activity.isPleaseWaitClickable())
                        app.nav2.showToastAt(Gravity.TOP, activity, makeToast(activity, R.string.please_wait_toast, activity)) else {
                        if (activity.currentFragment != null) activity.currentFragment!!.onHostStop()
                    }
                }
            }

            1 -> {
                // Empty text shows no alert.
                if((view as TextView).text.toString().length > 0) app.ui.showFinalAlertWithDefaults(activity, null, view.text.toString(), 5)
            }

            else -> {
                activity.hideContextualMenu()
            }
        }
    }
}
