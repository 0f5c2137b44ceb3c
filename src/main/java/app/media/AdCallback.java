/*
 * Handles Google Mobile Ads events for MainActivity, and type chooses the reaction. With type 0, a
 * failed load destroys and clears the activity's native ad and resets its loading flag; any other
 * type retries with loadNativeAd. With type 1, a successful load also calls loadNativeAd, and a
 * click sets two static AppOpenAdManager flags.
 */
package app.media;

import android.os.RemoteException;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pellania.changebgofvideo.MainActivity;
import ads.AppOpenAdManager;
import android.util.Log;

public final class AdCallback extends AdListener {

    public final int type;
    public final MainActivity activity;

    public AdCallback(MainActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Every type other than 0 falls to default, so a failed load for those types starts
        // another native ad request.
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                NativeAd ad = mainActivity.nativeAd;
                if (ad != null) {
                   NativeAd adImpl = ad;
                   try {
                      if (false) {
                        throw (RemoteException) null;
                    }
                     adImpl.destroy();
                 } catch (RemoteException e) {
                      Log.e("Ads", "", e);
                   }
                }

                // These are cleared even when no ad was held, so nativeAdLoading is false after
                // any type-0 failure.
                mainActivity.nativeAd = null;
                mainActivity.nativeAdLoading = false;
                break;
            default:
                MainActivity current = this.activity;
                current.loadNativeAd();
                break;
        }

    }

    @Override
    public void onAdLoaded() {
        switch (this.type) {
            case 1:
                MainActivity mainActivity = this.activity;
                mainActivity.loadNativeAd();
                break;
        }

    }

    @Override
    public void onAdClicked() {
        switch (this.type) {
            case 1:
                AppOpenAdManager.resetOnStop = false;
                AppOpenAdManager.skipNextAd = true;
                break;
        }

    }
}
