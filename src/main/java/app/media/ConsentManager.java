package app.media;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellania.changebgofvideo.MainActivity;

public final class ConsentManager {
    public final MainActivity activity;
    public final O4.a_2 onComplete;
    public final ConsentInformation consentInformation;
    public ConsentForm form;

    /**
     * Requests an update of consent info at creation; results go to ConsentCallbacks. Not tagged
     * as under the age of consent.
     */
    public ConsentManager(MainActivity activity, MainActivityAction onComplete) {
        P4.h_2.f(activity, "activity");
        this.activity = activity;
        this.onComplete = onComplete;
        ConsentRequestParameters parameters = (new ConsentRequestParameters.Builder()).setTagForUnderAgeOfConsent(false).build();
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        this.consentInformation = info;
        if (info == null) {
            P4.h_2.i("consentInformation");
            throw null;
        }
        ConsentCallbacks successCallback = new ConsentCallbacks(this);
        ConsentCallbacks failureCallback = new ConsentCallbacks(this);
        info.requestConsentInfoUpdate(activity, parameters, successCallback, failureCallback);
    }
}
