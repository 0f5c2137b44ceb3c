package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: the package's default shared preferences file.
 */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
