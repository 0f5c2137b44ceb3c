/*
 * Receives the result of an interstitial ad load and records it on the MainActivity that asked for
 * it. Success stores the ad and failure clears it. Both paths then clear loadingAd, run any
 * pendingCallback once and drop it, and stamp lastAdViewMillis with the current time, so waiting
 * code continues whether or not an ad arrived.
 */
package app.media;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pellania.changebgofvideo.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class InterstitialAdCallback extends InterstitialAdLoadCallback {

    public final MainActivity activity;

    public InterstitialAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        MainActivity mainActivity = this.activity;
        // Cleared so that no ad from an earlier load is kept after a failure.
        mainActivity.interstitialAd = null;
        mainActivity.loadingAd = false;
        Function0 pendingCallback = mainActivity.pendingCallback;
        if (pendingCallback != null) {
            pendingCallback.invoke();
        }
        // Nulled after the call, so the same callback cannot run again on a later load result.
        mainActivity.pendingCallback = null;
        // Set on failure too, so the time is recorded whenever a load finishes.
        mainActivity.lastAdViewMillis = System.currentTimeMillis();
    }

    @Override // com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd interstitialAd = obj;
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
