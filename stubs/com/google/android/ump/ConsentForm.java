/*
 * Stand-in for Google's UMP consent SDK's ConsentForm, which no registry here serves. There is
 * no consent form here, so no ConsentForm exists.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError error);
    }
}
