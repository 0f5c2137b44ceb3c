package app.media;

import com.pellania.changebgofvideo.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

/**
 * Interstitial load callbacks for the activity; both outcomes clear the loading flag and run any
 * waiting callback once.
 */
public final class InterstitialAdCallback extends V1.a_2 {

    public final MainActivity activity;

    public InterstitialAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // V1.a_2
    public final void c(T1.j_2 loadAdError) {
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = null;
        mainActivity.loadingAd = false;
        Function0 pendingCallback = mainActivity.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        // Cleared after the call so the same action never runs twice.
        mainActivity.pendingCallback = null;
        // Also stamped on failure, which restarts the interval between ads.
        mainActivity.lastAdViewMillis = System.currentTimeMillis();
    }

    @Override // V1.a_2
    public final void e(Object obj) {
        // The loaded ad is stored for later display before the waiting action runs.
        e2.a_2 interstitialAd = (e2.a_2) obj;
        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = interstitialAd;
        mainActivity.loadingAd = false;
        Function0 pendingCallback = mainActivity.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        mainActivity.pendingCallback = null;
        mainActivity.lastAdViewMillis = System.currentTimeMillis();
    }
}
