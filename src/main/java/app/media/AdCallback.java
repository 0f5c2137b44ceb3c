package app.media;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.xb;
import com.pellania.changebgofvideo.MainActivity;
import p4.AdState;

public final class AdCallback extends T1.b_2 {

    public final int type;
    public final MainActivity activity;

    public AdCallback(MainActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void b(T1.j_2 error) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                i2.c_2 ad = mainActivity.nativeAd;
                if (ad != null) {
                   xb adImpl = (xb) ad;
                   try {
                      if (false) {
                        throw (RemoteException) null;
                    }
                     adImpl.a.Q1();
                 } catch (RemoteException e) {
                      d2.h_2.g("", e);
                   }
                }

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
    public void e() {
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
                AdState.adActive = false;
                AdState.adClicked = true;
                break;
        }

    }
}
