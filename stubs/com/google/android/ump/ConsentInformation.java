/*
 * Stand-in for Google's UMP consent SDK's ConsentInformation, which no registry here serves.
 * The one instance, from UserMessagingPlatform, answers as where no consent is required.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

    /** The consent status; the callers read 2 as required and 3 as obtained. */
    int getConsentStatus();

    boolean isConsentFormAvailable();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener);

    interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError error);
    }
}
