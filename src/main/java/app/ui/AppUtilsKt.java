/*
 * Static helpers for UI code: showing, hiding, dimming and 200 ms animations of views; converting
 * float and int arrays to JSON text and PointF and RectF to semicolon-separated text, each with a
 * matching parser; point, rect and angle math; and reads and writes of the SharedPreferences
 * returned by PrefsHelper.getPrefs. The dialog helpers fill a ConfirmDialogFragment and show it
 * through the activity's support FragmentManager. The variants that take a mask first turn its bit
 * flags into dropped or default arguments, then delegate to showConfirmation or
 * showFinalAlertDialog. JSON failures surface unchecked through sneakyThrow.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pellania.changebgofvideo.MainActivity;

import java.util.List;

import org.json.JSONArray;

import app.sheet.SheetAnimatorUpdater;
import callbacks.VoidCallback;
import androidx.appcompat.app.AppCompatActivity;
import app.ads.ui.BaseDialogFragment;
import app.ads.ui.ConfirmDialogFragment;
import app.media.DialogResultListener;
import app.media.ExpandingViewListener;
import app.media.FadeOutListener;
import app.picker.ObjectFactory;
import kotlin.jvm.internal.Intrinsics;
import app.util.StringUtils;
import util.TimeUtils;

public abstract class AppUtilsKt {
    /**
     * The starting layout height is captured and handed to SheetAnimatorUpdater with the view,
     * which then receives each frame of a value going from 1 to 0 over 200 ms with ease-in-out
     * timing. The view is disabled first so it takes no input while the animation runs; expandView
     * is the 0-to-1 counterpart.
     */
    public static void collapseView(final View view) {
        // This is the raw LayoutParams value, so a view sized MATCH_PARENT or WRAP_CONTENT gives
        // -1 or -2 here, not a measured pixel height.
        final int viewHeight = view.getLayoutParams().height;
        view.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofFloat(1.00f, 0.0f);
        animator.addUpdateListener(new SheetAnimatorUpdater(view, viewHeight, null, null));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200L);
        animator.start();
    }

    public static final void showView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(true);
        // 0 is View.VISIBLE; with the enable above, this undoes hideView.
        view.setVisibility(0);
    }

    public static final void hideView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(false);
        // 8 is View.GONE, so the view also gives up its layout space.
        view.setVisibility(8);
    }

    /**
     * Builds JSON array text, e.g. {1.5f, 0.25f} gives "[1.5,0.25]", which arrayStrToFloatArray
     * reads back. JSONArray.put widens each float to double and rejects NaN and infinite values
     * with a JSONException, which is rethrown unchecked.
     */
    public static final String arrayToStr(float[] fArr) {
        try {
            Intrinsics.checkNotNullParameter(fArr, "<this>");
            JSONArray jsonArray = new JSONArray();
            for (float f : fArr) {
                jsonArray.put(f);
            }
            String jsonStr = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(jsonStr, "toString(...)");
            return jsonStr;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Int counterpart, e.g. {3, -1} gives "[3,-1]"; putting an int cannot fail, so no rethrow
     * wrapper is needed.
     */
    public static final String arrayToStr(int[] iArr) {
        Intrinsics.checkNotNullParameter(iArr, "<this>");
        JSONArray jsonArray = new JSONArray();
        for (int i : iArr) {
            jsonArray.put(i);
        }
        String jsonStr = jsonArray.toString();
        Intrinsics.checkNotNullExpressionValue(jsonStr, "toString(...)");
        return jsonStr;
    }

    /**
     * Parses text such as "[1.5,2]" into a float array of the same length; "[]" gives an empty
     * array. Each element goes through getString and then Float.parseFloat, so numbers and numeric
     * strings are both accepted. A non-numeric element throws NumberFormatException, and malformed
     * text throws JSONException, rethrown unchecked.
     */
    public static final float[] arrayStrToFloatArray(String jsonStr) {
        try {
            Intrinsics.checkNotNullParameter(jsonStr, "<this>");
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            float[] floatArray = new float[size];
            for (int i = 0; i < size; i++) {
                String jStr = jsonArray.getString(i);
                Intrinsics.checkNotNullExpressionValue(jStr, "getString(...)");
                floatArray[i] = Float.parseFloat(jStr);
            }
            return floatArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same as arrayStrToFloatArray but using Integer.parseInt, so an element like 2.5, or a value
     * outside int range, fails with NumberFormatException instead of being truncated.
     */
    public static final int[] arrayStrToIntArray(String jsonStr) {
        try {
            Intrinsics.checkNotNullParameter(jsonStr, "<this>");
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            int[] intArray = new int[size];
            for (int i = 0; i < size; i++) {
                String iStr = jsonArray.getString(i);
                Intrinsics.checkNotNullExpressionValue(iStr, "getString(...)");
                intArray[i] = Integer.parseInt(iStr);
            }
            return intArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the "x;y" text written by pointToStr, e.g. "3.0;4.5" becomes (3.0, 4.5). Parts after
     * the second are ignored; with fewer than two, get(1) throws.
     */
    public static final PointF arrayStrToPointF(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        List<String> splicedStr = StringUtils.split(str, new String[]{";"});
        return new PointF(Float.parseFloat(splicedStr.get(0)), Float.parseFloat(splicedStr.get(1)));
    }

    /**
     * Reads "left;top;right;bottom" in the order rectToStr writes them; fewer than four parts make
     * a get call throw.
     */
    public static final RectF arrayStrToRectF(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        List<String> splicedStr = StringUtils.split(str, new String[]{";"});
        return new RectF(Float.parseFloat(splicedStr.get(0)), Float.parseFloat(splicedStr.get(1)), Float.parseFloat(splicedStr.get(2)), Float.parseFloat(splicedStr.get(3)));
    }

    /**
     * Inverse of encodeEscapedChar. First each "%" plus the character's code (e.g. "%59" for ';')
     * becomes the character, and only then does "%37" become "%". In the other order, an escaped
     * percent followed by digits, such as "%3759", would turn into a false character code.
     */
    public static final String decodeEscapedChar(String str, char specialChar) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        String strWithEscapeCode = "%" + ((int) specialChar);
        String escapeEncodedStr = StringUtils.replace(str, strWithEscapeCode, String.valueOf(specialChar));
        return StringUtils.replace(escapeEncodedStr, "%37", "%");
    }

    /**
     * '%' is escaped first, as "%37" (37 being its own code), so the percent signs added for the
     * special character are not escaped again. Then the character becomes "%" plus its decimal
     * code. With ';', "50%;x" becomes "50%37%59x".
     */
    public static final String encodeEscapedChar(String str, char specialChar) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        String escapeEncodedStr = StringUtils.replace(str, "%", "%37");
        return StringUtils.replace(escapeEncodedStr, String.valueOf(specialChar), "%" + ((int) specialChar));
    }

    /**
     * Converts a rect of fractions to pixel bounds of a width x height frame. Each edge is
     * multiplied by the matching dimension and passed through TimeUtils.round. Then left and top
     * are raised to at least 0, and right and bottom are lowered to at most width and height. On a
     * 200-wide frame, left -0.25 and right 1.5 give -50 and 300, which end as 0 and 200.
     */
    public static final Rect clampToWxH(RectF rectF, int width, int height) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        Rect rect = new Rect(TimeUtils.round(rectF.left * width), TimeUtils.round(rectF.top * height), TimeUtils.round(rectF.right * width), TimeUtils.round(rectF.bottom * height));
        if (rect.left < 0) { rect.left = 0; }
        if (rect.top < 0) { rect.top = 0; }
        if (rect.right > width) { rect.right = width; }
        if (rect.bottom > height) { rect.bottom = height; }
        return rect;
    }

    /**
     * Quarter opacity and disabled; undim restores full opacity and input.
     */
    public static final void dim(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setAlpha(0.25f);
        view.setEnabled(false);
    }

    public static final void setViewShown(View view, boolean shown) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (shown) {
            showView(view);
        } else {
            hideView(view);
        }
    }

    /**
     * Enables the view and drives ExpandingViewListener with a 0-to-1 value over 200 ms, passing
     * the layout-param height read before the animation starts. Visibility becomes VISIBLE only
     * after start().
     */
    public static final void expandView(final View view) {
        view.setEnabled(true);
        final int height = view.getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ExpandingViewListener(view, height));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200L);
        animator.start();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the view visible and enabled at once, then fades its alpha from 0 to 1 over 200 ms;
     * clearAnimation first drops any animation still attached, such as an unfinished fade-out.
     */
    public static final void fadeInView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.clearAnimation();
        view.setVisibility(0);
        view.setEnabled(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.setDuration(200L);
        view.setAnimation(alphaAnim);
    }

    /**
     * Disables the view at once so it takes no input during the 200 ms fade from 1 to 0.
     * Visibility is not changed here; the view and callback go to FadeOutListener, which is set as
     * the animation's listener.
     */
    public static final void fadeOutView(final View view, final VoidCallback callback) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.clearAnimation();
        view.setEnabled(false);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.setDuration(200L);
        alphaAnim.setAnimationListener(
            new FadeOutListener(view, callback)
        );
        view.setAnimation(alphaAnim);
    }

    /**
     * Rotates the given point around another point.
     *
     * @param pointF The point to be rotated
     * @param cx     The x position of the center of rotation
     * @param cy     The y position of the center of rotation
     * @param angle  The angle of rotation in radians
     */
    public static final void rotatePoint(PointF pointF, float cx, float cy, float angle) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        float dx = pointF.x - cx;
        float dy = pointF.y - cy;
        float radius = (float) Math.hypot(dx, dy);
        float startingAngle = (float) Math.atan2(dy, dx);
        // The point is put into polar form around (cx, cy), and the angle is subtracted. Example:
        // (1, 0) about (0, 0) by π/2 gives radius 1, start angle 0 and new angle -π/2, so roughly
        // (0, -1). With y pointing down, as on screen, the point turns counterclockwise as seen.
        float currentAngle = startingAngle - angle;
        dx = (float) Math.cos(currentAngle) * radius;
        dy = (float) Math.sin(currentAngle) * radius;
        pointF.x = cx + dx;
        pointF.y = cy + dy;
    }

    public static final PointF rectCenter(RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        float cx = rectF.centerX();
        float cy = rectF.centerY();
        return new PointF(cx, cy);
    }

    public static final void rectCenter(RectF rectF, PointF out) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        Intrinsics.checkNotNullParameter(out, "outPointF");
        float cx = rectF.centerX();
        float cy = rectF.centerY();
        out.set(cx, cy);
    }

    /**
     * Uses Float.toString, e.g. (3, 4.5) gives "3.0;4.5", the format arrayStrToPointF reads.
     */
    public static final String pointToStr(PointF pointF) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        return String.valueOf(pointF.x)
            + ';' + pointF.y;
    }

    public static final String rectToStr(RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        return String.valueOf(rectF.left)
            + ';' + rectF.top
            + ';' + rectF.right
            + ';' + rectF.bottom;
    }

    public static final float snapToZero(float value) {
        // Values with magnitude below 1e-6 become 0: 5e-7 or -5e-7 returns 0.0, while 2e-6 is
        // kept. This clears float residue such as the float cosine of π/2.
        return Math.abs(value) * 1000000 < 1.0f ? 0.0f : value;
    }

    // rounds up to the next multiple of 1024
    public static final int roundUpTo1024(int value) {
        // Integer division drops the remainder, then a full 1024 is added: 1 gives 1024 and 1025
        // gives 2048. An exact multiple such as 2048 is returned unchanged.
        return value % 1024 != 0 ? value / 1024 * 1024 + 1024 : value;
    }

    // converts radians to degrees, shifting negative angles by a full turn first
    public static final float radiansToDegrees(float radians) {
        // The literals are 2π and π. A negative input gains 2π before scaling by 180/π, so -π/2
        // gives 270; a non-negative input is scaled directly, so π/2 gives 90.
        float degrees = (radians < 0.0f ? (float) ((radians + 6.283185307179586) / 3.141592653589793) : (float) (radians / 3.141592653589793))
                * 180.0f;
        // Only results above 360 are reduced: 3π gives 540 and then 180, while 2π stays exactly
        // 360.
        return degrees > 360.0f ? degrees % 360.0f : degrees;
    }

    public static final void rotatePoint(PointF pointF, PointF outPointF, float cx, float cy, float angle) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        Intrinsics.checkNotNullParameter(outPointF, "outPointF");
        // The source is copied into outPointF and the copy is rotated, so the source is left
        // untouched.
        outPointF.set(pointF);
        rotatePoint(outPointF, cx, cy, angle);
    }

    /**
     * convert dp value to pixel
     *
     * @param value   dp value
     * @param context context to use DisplayMetrics on to get the density
     * @return pixels
     */
    public static final int dpToPxInt(int value, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The cast truncates: 10 dp at density 2.625 is 26.25 and returns 26.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * convert dp value to pixel
     *
     * @param context context to use DisplayMetrics on to get the density
     * @param value   dp value
     * @return pixels
     */
    public static final int dpToPxFloat(Context context, float value) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Also truncated: 1.5 dp at density 1.5 is 2.25 and returns 2.
        return (int)(value * context.getResources().getDisplayMetrics().density);
    }

    public static final void undim(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setAlpha(1.0f);
        view.setEnabled(true);
    }

    public static final Display getDefaultDisplayCompat(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        int sdkVint = Build.VERSION.SDK_INT;
        Display display;
        // Activity.getDisplay exists from API 30; older releases use
        // WindowManager.getDefaultDisplay. Both results are null-checked, so a missing display
        // throws instead of returning null.
        if (sdkVint >= 30) {
            display = activity.getDisplay();
            Intrinsics.checkNotNull(display);
            return display;
        }
        display = activity.getWindowManager().getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(display, "getDefaultDisplay(...)");
        return display;
    }

    /**
     * Argument order is value, then name, unlike putPrefBoolean. apply updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static final void putPrefInt(Context context, int value, String name) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        SharedPreferences prefer = PrefsHelper.getPrefs(context);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putInt(name, value);
        edit.apply();
    }

    /**
     * Returns defaultValue when the key is absent; note the order: default, then key.
     */
    public static final int getPrefInt(Context context, int defaultValue, String key) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences prefer = PrefsHelper.getPrefs(context);
        return prefer.getInt(key, defaultValue);
    }

    public static final void putPrefBoolean(Context context, String key, boolean value) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences prefer = PrefsHelper.getPrefs(context);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static final boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences prefer = PrefsHelper.getPrefs(context);
        return prefer.getBoolean(key, defaultValue);
    }

    public static final String getPrefString(MainActivity mainActivity, String key, String defaultValue) {
        SharedPreferences prefer = PrefsHelper.getPrefs(mainActivity);
        // Returns defaultValue, which may be null, when the key is absent.
        return prefer.getString(key, defaultValue);
    }

    public static final void putPrefString(Context context, String key, String value) {
        SharedPreferences prefer = PrefsHelper.getPrefs(context);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static final void showConfirmationDialog(MainActivity mainActivity, int res, VoidCallback cb) {
        showConfirmationDialog(mainActivity, null, res, null, cb);
    }

    /** The same with a title above the message and an icon beside it, each when given. */
    public static final void showConfirmationDialog(MainActivity mainActivity, Integer titleRes, int res, Integer iconRes, VoidCallback cb) {
        String msg = mainActivity.getString(res);
        // The same two resource ids serve as the default button texts in
        // showConfirmationWithResIds.
        String okText = mainActivity.getString(2132017851);
        String cancelText = mainActivity.getString(2132017675);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.okText = okText;
        dialog.cancelText = cancelText;
        dialog.messageText = msg;
        dialog.titleText = titleRes == null ? null : mainActivity.getString(titleRes);
        dialog.iconRes = iconRes;
        dialog.positiveCallback = new DialogResultListener(cb, 4);
        // A new fragment is always added here, without the lookup that showConfirmation does under
        // this same tag.
        dialog.show(mainActivity.getSupportFragmentManager(), "ConfirmationDialog");
    }

    public static final void showConfirmation(final AppCompatActivity activity, String title, String message, String okText, String cancelText, VoidCallback callback, VoidCallback onCancelCb, VoidCallback onDismissCb, boolean isCancelable) {
        ConfirmDialogFragment dialog;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // A ConfirmDialogFragment already registered under this tag is reused: its fields are
        // overwritten and it is not shown again. DialogFragment.show commits its transaction
        // asynchronously, so a dialog shown moments earlier may not be found yet.
        Fragment existingDialog = activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        dialog = existingDialog instanceof ConfirmDialogFragment ? 
            (ConfirmDialogFragment) existingDialog : null;
        boolean isDialogVisible = dialog != null;
        if (! isDialogVisible) {
            dialog = new ConfirmDialogFragment();
        }
        dialog.setCancelable(isCancelable);
        dialog.okText = okText;
        dialog.cancelText = cancelText;
        dialog.titleText = title;
        dialog.messageText = message;
        // Each callback gets its own DialogResultListener, with second arguments 1, 2 and 3.
        dialog.positiveCallback = new DialogResultListener(callback, 1);
        dialog.negativeCallback = new DialogResultListener(onCancelCb, 2);
        dialog.dismissCallback = new DialogResultListener(onDismissCb, 3);
        if (! isDialogVisible) {
            dialog.show(activity.getSupportFragmentManager(), "ConfirmationDialog");
        }
    }

    public static final void showDialogByTag(FragmentActivity activity, BaseDialogFragment dialog, String tag) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    public static final void showFinalAlertDialog(AppCompatActivity activity, String title, String message, VoidCallback callback) {
        ConfirmDialogFragment dialog;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Same reuse pattern under the "FinalAlertDialog" tag; only the ok text, title, message
        // and positive callback are set.
        Fragment existingDialog = activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        dialog = existingDialog instanceof ConfirmDialogFragment ? 
            (ConfirmDialogFragment) existingDialog : null;
        boolean isDialogVisible = dialog != null;
        if (dialog == null) {
            dialog = new ConfirmDialogFragment();
        }
        dialog.okText = activity.getString(2132017699);
        dialog.titleText = title;
        dialog.messageText = message;
        dialog.positiveCallback = new DialogResultListener(callback, 0);
        if (! isDialogVisible) {
            dialog.show(activity.getSupportFragmentManager(), "FinalAlertDialog");
        }
    }

    public static final void showMessageDialog(MainActivity mainActivity, int messageResId, VoidCallback callback) {
        // 237 is 128+64+32+8+4+1. That means no title, default ok and cancel texts, no cancel or
        // dismiss callbacks, and a cancelable dialog.
        showConfirmationWithResIds(mainActivity, null, messageResId, null, null, callback, null, null, 237);
    }

    public static void showConfirmationWithResIds(AppCompatActivity activity, Integer title, Integer message, Integer okText, Integer cancelText, VoidCallback callback, VoidCallback onCancelCb, VoidCallback onDismissCb, int mask) {
        java.lang.Integer yesFlag;
        java.lang.Integer noFlag;
        java.lang.Integer cbNoFlag;
        // Mask bits: 1 drops the title; 4 and 8 swap in default ok and cancel text ids; 32 and 64
        // drop the cancel and dismiss callbacks; 128 makes the dialog cancelable. message must be
        // non-null, because it is unboxed.
        yesFlag = mask & 1;
        java.lang.Integer titleResId = yesFlag != 0 ? null : title;
        yesFlag = mask & 4;
        java.lang.Integer okTextResId = yesFlag != 0 ? Integer.valueOf(2132017851) : okText;
        noFlag = mask & 8;
        java.lang.Integer cancelTextResId = noFlag != 0 ? Integer.valueOf(2132017675) : cancelText;
        cbNoFlag = mask & 32;
        VoidCallback onCancelCb2 = cbNoFlag != 0 ? null : onCancelCb;
        VoidCallback onDismissCb2 = (mask & 64) != 0 ? null : onDismissCb;
        boolean isDialogCancelable = (mask & 128) != 0;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        showConfirmation(activity, 
            titleResId != null ? activity.getString(titleResId.intValue()) : null, 
            activity.getString(message.intValue()), 
            okTextResId != null ? activity.getString(okTextResId.intValue()) : null, 
            cancelTextResId != null ? activity.getString(cancelTextResId.intValue()) : null, 
            callback, 
            onCancelCb2, 
            onDismissCb2, 
            isDialogCancelable
        );
    }

    public static void showConfirmationWithMessage(MainActivity mainActivity, String message, VoidCallback callback) {
        String okText = mainActivity.getString(2132017851);
        String cancelText = mainActivity.getString(2132017675);
        // No title, no cancel or dismiss callback, and not cancelable.
        showConfirmation(mainActivity, null, message, okText, cancelText, callback, null, null, false);
    }

    public static void showFinalAlert(AppCompatActivity activity, String titleStr, String msg, int mask) {
        VoidCallback callback;
        // Bit 1 drops the title; no callback is ever passed on.
        if ((mask & 1) != 0) { titleStr = null; }
        callback = null;
        showFinalAlertDialog(activity, titleStr, msg, callback);
    }

    public static void showFinalAlertByResId(AppCompatActivity activity, Integer titleRes, Integer msgRes, VoidCallback callback, int mask) {
        // Bit 1 drops the title and bit 4 the callback; msgRes must be non-null, because it is
        // unboxed.
        if ((mask & 1) != 0) { titleRes = null; }
        if ((mask & 4) != 0) { callback = null; }
        Intrinsics.checkNotNullParameter(activity, "<this>");
        String title = titleRes != null ? activity.getResources().getString(titleRes.intValue()) : null;
        String msg = activity.getResources().getString(msgRes.intValue());
        showFinalAlertDialog(activity, title, msg, callback);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes this cast at run time, so the Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
