package app.nav2

import android.widget.Toast
import com.pellania.changebgofvideo.MainActivity

/** A short toast with the text of resId. */
fun makeToast(activity: MainActivity, resId: Int, toastActivity: MainActivity): Toast =
    FileNames.makeToast(activity, resId, "getString(...)", toastActivity, Toast.LENGTH_SHORT)

/** A toast with the text of resId, made on toastActivity with the given duration. */
fun makeToast(activity: MainActivity, resId: Int, label: String, toastActivity: MainActivity, duration: Int): Toast =
    FileNames.makeToast(activity, resId, label, toastActivity, duration)

/** Shows the toast with the gravity, 64 dp in from that edge. */
fun showToastAt(gravity: Int, activity: MainActivity, toast: Toast) =
    FileNames.showToastAt(64, activity, toast, gravity, 0)

/** Shows the toast offsetDp dp down and xOffset px across, placed by gravity. */
fun showToastAt(offsetDp: Int, activity: MainActivity, toast: Toast, gravity: Int, xOffset: Int) =
    FileNames.showToastAt(offsetDp, activity, toast, gravity, xOffset)
