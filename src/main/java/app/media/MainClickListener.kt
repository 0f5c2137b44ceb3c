package app.media

import android.view.Gravity
import android.widget.TextView
import app.nav2.makeToast
import com.pellania.changebgofvideo.R

/**
 * Mode 0 handles the next and previous buttons, mode 1 shows a text view's content in an alert,
 * and any other mode closes the contextual menu.
 */
class MainClickListener(val activity: com.pellania.changebgofvideo.MainActivity, val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                // The button is told apart by its tag. Any tag other than the next string is
                // treated as the other button.
                if (view.getTag() == activity.getString(R.string.next)) {
                    // An open vertical toolbar is closed first. The fragment only starts when the
                    // toolbar is hidden.
                    if(activity.rvToolbarVer.getVisibility() == android.view.View.VISIBLE) {
                        activity.showToolbarVer(false)
                    }else{
                        if (activity.currentFragment != null) activity.currentFragment!!.onStart()
                    }
                } else {
                    // While the wait indicator takes clicks, a toast is shown instead of stopping
                    // the fragment.
                    if (activity.isPleaseWaitClickable())
                        app.nav2.showToastAt(Gravity.TOP, activity, makeToast(activity, R.string.please_wait_toast, activity)) else {
                        if (activity.currentFragment != null) activity.currentFragment!!.onStop()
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
