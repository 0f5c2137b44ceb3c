/*
 * Holds at most one loaded app-open ad, along with the flags that guard its loading and showing.
 * loadAd runs one request at a time. isLoadingAd stays set until the load callback clears it. A
 * kept ad blocks new requests until the show callback drops it. After a failed load no ad is kept,
 * so nothing can be shown until a later loadAd succeeds.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and keeps one app-open ad for the main activity. The activity decides when to show it;
 * the static fields carry the timing between resumes.
 */
public final class AppOpenAdManager {
    /** Cleared by launches of an external player, so the next stop keeps skipNextAd. */
    public static boolean resetOnStop = true;
    /** Set by launches of an external player, so returning from it shows no ad. */
    public static boolean skipNextAd;
    /** When the last app-open ad was closed. */
    public static long lastShownMillis;
    /** The gap in minutes that must pass after lastShownMillis before the next ad. */
    public static float intervalMinutes;

    public final Activity activity;
    public AppOpenAd ad;
    public boolean isShowing;
    public boolean isLoadingAd;

    public AppOpenAdManager(Activity activity) {
        this.activity = activity;
    }

    /** Requests an ad unless one is loading or one is already kept. */
    public final void loadAd() {
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        // The ad unit id is read from the app's string resources.
        AppOpenAd.load(activity, activity.getString(2132017198), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd loaded) {
                        ad = loaded;
                        // Cleared only after ad is set, so a concurrent check never sees neither a
                        // load running nor an ad kept.
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        isLoadingAd = false;
                    }
                });
    }

    public final boolean isAdAvailable() {
        return ad != null;
    }
}
