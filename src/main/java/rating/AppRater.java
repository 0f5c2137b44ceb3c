/*
 * Bundles the activity with its review-prompt preferences so rating code keeps both together.
 */
package rating;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Holds what the in-app review prompt needs: the activity the review flow is launched from and
 * the preferences that keep the prompt's counters (showRater, firstTimeStamp, promptsCounter,
 * lastCheckMills).
 */
public final class AppRater {
    public final Activity activity;
    public final SharedPreferences prefs;

    public AppRater(Activity activity) {
        this.activity = activity;
        // Mode 0 is MODE_PRIVATE; every AppRater shares the one "apprater" file.
        this.prefs = activity.getSharedPreferences("apprater", 0);
    }
}
