package L2

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.AppUtilsKt
import callbacks.VoidCallback
import com.pellania.changebgofvideo.MainActivity

/** Shows and enables the view. */
fun showView(view: View) = AppUtilsKt.showView(view)

/** The int saved under key, or defaultValue when none is saved. */
fun getPrefInt(context: Context, defaultValue: Int, key: String): Int =
    AppUtilsKt.getPrefInt(context, defaultValue, key)

/** The string saved under key, or defaultValue when none is saved. */
fun getPrefString(activity: MainActivity, key: String, defaultValue: String?): String? =
    AppUtilsKt.getPrefString(activity, key, defaultValue)

/**
 * A confirmation dialog with texts given as string ids; a null title or button text leaves it
 * out. The dialog can be cancelled. callback runs on OK, onCancel on cancel, onDismiss on dismiss.
 */
fun showConfirmation(
    activity: AppCompatActivity, title: Int?, message: Int, okText: Int?, cancelText: Int?,
    callback: VoidCallback?, onCancel: (() -> Any?)?, onDismiss: (() -> Any?)?
) = AppUtilsKt.showConfirmationWithResIds(
    activity, title, message, okText, cancelText, callback,
    onCancel?.let { VoidCallback { it() } }, onDismiss?.let { VoidCallback { it() } }, 128
)

/** As showConfirmation, on this activity, without a dismiss callback. */
fun MainActivity.showConfirmationWithResIds(
    title: Int?, message: Int, okText: Int?, cancelText: Int?,
    callback: () -> Any?, onCancel: (() -> Any?)? = null
) = AppUtilsKt.showConfirmationWithResIds(
    this, title, message, okText, cancelText, VoidCallback { callback() },
    onCancel?.let { VoidCallback { it() } }, null, 128
)
