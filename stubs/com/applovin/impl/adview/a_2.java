/*
 * Stand-in for an internal ad-view controller of the AppLovin SDK, which no registry here serves:
 * the type and the static hooks o, a and u that dispatch cases of the app's DispatchTask call for
 * AppLovin's own objects. No AppLovin ad is ever loaded here, so they do nothing.
 */
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

public final class a_2 {
    private a_2() {
    }

    public static void o(a_2 target, AppLovinAd ad) {
    }

    public static void a(a_2 target, MotionEvent event) {
    }

    public static void u(a_2 target, WebView webView) {
    }
}
