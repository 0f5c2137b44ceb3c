/*
 * Static helpers: anchor codes 1 to 9 are named or tested, values are mapped linearly, strings are
 * assembled, toasts are built and placed, and map or bundle values are fetched behind Kotlin null
 * checks. Several helpers perform a side effect and then return an unrelated argument, so calls
 * can be nested as expressions.
 */
package app.nav2;

import android.os.Bundle;
import android.widget.Toast;

import app.media2.ProgressPutAction;
import app.ui.AppUtilsKt;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import kotlin.jvm.internal.Intrinsics;
import s4.AudioBinding;
import ui.MenuItemRegistry;

import java.util.LinkedHashMap;

public abstract class FileNames {
    /**
     * Codes 1 to 3 give false and 4 and 5 give true; any other code, including 6 to 9, which
     * anchorName accepts, reaches throw null and so raises a NullPointerException.
     */
    public static boolean isEdgeAnchor(int i) {
        if (i == 1 || i == 2 || i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        if (i != 5) {
            throw null;
        }
        return true;
    }

    /**
     * For f=5, f2=1, f3=2 and f4=10 the result is (5-1)*2+10 = 18.
     */
    public static float mapLinear(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Resolves string resource i through the first activity and fails with a check naming str if
     * it is null. It then builds an unshown toast on the second activity with duration i2.
     */
    public static Toast makeToast(MainActivity mainActivity, int i, String str, MainActivity mainActivity2, int i2) {
        String string = mainActivity.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, str);
        return Toast.makeText(mainActivity2, string, i2);
    }

    /**
     * audioBinding is only null-checked; the result comes from the fragment's activity.
     */
    public static VideoEditorViewModel getAudioEditState(AudioBinding audioBinding, EditAudioFragment editAudioFragment) {
        Intrinsics.checkNotNull(audioBinding);
        return editAudioFragment.getMainActivity().getViewModel();
    }

    /**
     * Calls the action with num, num2 and i, then returns i2 boxed, so calls nest like create.
     */
    public static Integer updateAndReturn(int i, ProgressPutAction progressPutAction, Integer num, Integer num2, int i2) {
        progressPutAction.invoke(num, num2, i);
        return Integer.valueOf(i2);
    }

    public static Object getNonNullValue(int i, LinkedHashMap linkedHashMap) {
        // The int key is boxed for the lookup, and both a missing key and a stored null fail the
        // check.
        Object obj = linkedHashMap.get(i);
        Intrinsics.checkNotNull(obj);
        return obj;
    }

    /**
     * Only str4 is read from the bundle; the other strings go only to Intrinsics.
     */
    public static Object getBundleValue(Bundle bundle, String str, String str2, String str3, String str4) {
        Intrinsics.checkNotNullParameter(bundle, str);
        Intrinsics.checkNotNullParameter(str2, str3);
        return bundle.get(str4);
    }

    /**
     * ("(", 3, ", ", 4, ")") gives "(3, 4)".
     */
    public static String buildString(String str, int i, String str2, int i2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * Registers the toolbar item with the menu and returns nextItemId, so that calls can be nested
     * to register several items in order, the innermost first.
     */
    public static Integer create(int titleId, MenuItemRegistry menu, int itemId, int iconId, int nextItemId) {
        menu.invoke(itemId, iconId, titleId);
        return Integer.valueOf(nextItemId);
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Mutates the caller's builder, so the result includes whatever sb already held.
     */
    public static String appendAndGet(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Returns the builder so the caller can keep appending.
     */
    public static StringBuilder appendLong(String str, String str2, long j) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(j);
        sb.append(str2);
        return sb;
    }

    public static StringBuilder appendFour(String str, String str2, String str3, String str4, String str5) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        sb.append(str5);
        return sb;
    }

    public static void showToastAt(int i, MainActivity mainActivity, Toast toast, int i2, int i3) {
        // setGravity takes gravity, x offset and y offset, so only the vertical offset is
        // converted from dp.
        toast.setGravity(i2, i3, AppUtilsKt.dpToPxInt(i, mainActivity));
        toast.show();
    }

    /**
     * Codes outside 1 to 9 reach throw null.
     */
    public static String anchorName(int i) {
        if (i == 1) {
            return "NONE";
        }
        if (i == 2) {
            return "LEFT";
        }
        if (i == 3) {
            return "TOP";
        }
        if (i == 4) {
            return "RIGHT";
        }
        if (i == 5) {
            return "BOTTOM";
        }
        if (i == 6) {
            return "BASELINE";
        }
        if (i == 7) {
            return "CENTER";
        }
        if (i == 8) {
            return "CENTER_X";
        }
        if (i == 9) {
            return "CENTER_Y";
        }
        throw null;
    }

    /**
     * Shows str as a short toast placed like showToastAt: i is the vertical offset in dp, i2 the
     * gravity and i3 the horizontal offset in pixels.
     */
    public static void showMessage(int i, MainActivity mainActivity, String str, int i2, int i3) {
        showToastAt(i, mainActivity, Toast.makeText(mainActivity, str, 0), i2, i3);
    }
}
