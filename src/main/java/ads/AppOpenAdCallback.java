/*
 * Handles the end of a shown app-open ad for one AppOpenAdManager. A dismissal and a failure to
 * show both take the same finish path, and only a dismissal restarts the interval. finish clears
 * ad before calling loadAd, because loadAd does nothing while an ad is still kept.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Ends the showing of an app-open ad: the used ad is dropped, onDismiss restores the screen and a
 * new ad is requested for the next resume.
 */
public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final Function0<Unit> onDismiss;

    public AppOpenAdCallback(AppOpenAdManager manager, Function0<Unit> onDismiss) {
        this.manager = manager;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The interval before the next ad counts from here.
        AppOpenAdManager.lastShownMillis = System.currentTimeMillis();
        finish();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        finish();
    }

    private void finish() {
        manager.ad = null;
        manager.isShowing = false;
        onDismiss.invoke();
        manager.loadAd();
    }
}
