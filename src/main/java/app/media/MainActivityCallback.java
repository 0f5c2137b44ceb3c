/*
 * Listener bound to a MainActivity that handles two events: a Boolean activity result and a newly
 * loaded native ad.
 */
package app.media;

import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pellania.changebgofvideo.MainActivity;
import app.media2.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityCallback implements NativeAd.OnNativeAdLoadedListener, androidx.activity.result.ActivityResultCallback {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result is unboxed directly, so a null value throws. On true, the current fragment,
        // if there is one, is told that tab 0 was reselected.
        Boolean granted = (Boolean) obj;
        boolean loaded = MainActivity.mediaLoaded;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (granted) {
            BaseFragment baseFragment = mainActivity.currentFragment;
            if (baseFragment != null) {
                baseFragment.onTabReselected(0);
            }
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        boolean loaded = MainActivity.mediaLoaded;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // Any earlier ad is destroyed first. A RuntimeException from destroy is only logged, so
        // the new ad is still stored, stamped with the current time, and the loading flag is
        // cleared.
        NativeAd previousAd = mainActivity.nativeAd;
        if (previousAd != null) {
            try {
                previousAd.destroy();
            } catch (RuntimeException ex) {
                android.util.Log.e("Ads", "", ex);
            }
        }
        mainActivity.nativeAd = nativeAd;
        mainActivity.lastInterstitialMillis = System.currentTimeMillis();
        mainActivity.nativeAdLoading = false;
    }
}
