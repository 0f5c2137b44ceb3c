package app.ui

import android.content.Context
import android.graphics.RectF
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.ads.ui.BaseDialogFragment
import callbacks.VoidCallback
import com.pellania.changebgofvideo.MainActivity

/** Hides and disables the view. */
fun hideView(view: View) = AppUtilsKt.hideView(view)

/** Shows and enables the view, fading it in over 200 ms. */
fun fadeInView(view: View) = AppUtilsKt.fadeInView(view)

/** dp to whole pixels, truncating. */
fun dpToPxInt(value: Int, context: Context): Int = AppUtilsKt.dpToPxInt(value, context)

/** Saves value under name. */
fun putPrefInt(context: Context, value: Int, name: String) = AppUtilsKt.putPrefInt(context, value, name)

/** A cancelable dialog with the message and the default OK and cancel buttons; OK runs onConfirm. */
fun showMessageDialog(activity: MainActivity, messageId: Int, onConfirm: VoidCallback) =
    AppUtilsKt.showMessageDialog(activity, messageId, onConfirm)

@JvmName("showMessageDialogOn")
fun MainActivity.showMessageDialog(messageId: Int, onConfirm: () -> Unit) =
    AppUtilsKt.showMessageDialog(this, messageId, VoidCallback { onConfirm(); Unit })

/** The values as a JSON array, e.g. [0.5,1]. */
fun floatArrayToJson(values: FloatArray): String = AppUtilsKt.arrayToStr(values)

/** The values as a JSON array, e.g. [3,4]. */
fun intArrayToJson(values: IntArray): String = AppUtilsKt.arrayToStr(values)

/** Reads "left;top;right;bottom" as written by rectToString. */
fun parseRectF(str: String): RectF = AppUtilsKt.arrayStrToRectF(str)

/** The rect as "left;top;right;bottom". */
fun rectToString(rect: RectF): String = AppUtilsKt.rectToStr(rect)

/** Dims the view to a quarter opacity and disables it. */
fun dimView(view: View) = AppUtilsKt.dim(view)

/** Shows or hides the view, enabling it only when shown. */
fun setViewShown(view: View, shown: Boolean) = AppUtilsKt.setViewShown(view, shown)

/** The boolean saved under key, or defaultValue when none is saved. */
fun getPrefBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
    AppUtilsKt.getPrefBoolean(context, key, defaultValue)

fun putPrefBoolean(context: Context, key: String, value: Boolean) = AppUtilsKt.putPrefBoolean(context, key, value)

/** Saves value under key; null removes the saved value. */
fun putPrefString(context: Context, key: String, value: String?) = AppUtilsKt.putPrefString(context, key, value)

/** Asks to confirm the message of res with the default OK and cancel texts; OK runs callback. */
fun showConfirmationDialog(activity: MainActivity, res: Int, callback: () -> Any?) =
    AppUtilsKt.showConfirmationDialog(activity, res, VoidCallback { callback() })

fun showDialogByTag(activity: FragmentActivity, dialog: BaseDialogFragment, tag: String) =
    AppUtilsKt.showDialogByTag(activity, dialog, tag)

/** An alert with a single OK button and no callback. */
fun showFinalAlert(activity: AppCompatActivity, title: String?, message: String) =
    AppUtilsKt.showFinalAlertDialog(activity, title, message, null)

/** An alert with the texts given as strings; bit 1 of mask drops the title. */
fun showFinalAlertWithDefaults(activity: AppCompatActivity, title: String?, message: String, mask: Int) =
    AppUtilsKt.showFinalAlert(activity, title, message, mask)

/** An alert with the texts given as string ids and no callback. */
fun showFinalAlertByResId(activity: AppCompatActivity, title: Int?, message: Int) =
    AppUtilsKt.showFinalAlertByResId(activity, title, message, null, 4)

/** An alert on this activity; bit 1 of mask drops the title and bit 4 the callback. */
fun MainActivity.showFinalAlertByResId(title: Int?, message: Int, callback: VoidCallback?, mask: Int) =
    AppUtilsKt.showFinalAlertByResId(this, title, message, callback, mask)

@JvmName("showConfirmationDialogOn")
fun MainActivity.showConfirmationDialog(res: Int, callback: VoidCallback) =
    AppUtilsKt.showConfirmationDialog(this, res, callback)

@JvmName("fadeInViewExt")
fun View.fadeInView() = AppUtilsKt.fadeInView(this)
