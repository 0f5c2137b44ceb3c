/*
 * Starts a User Messaging Platform consent update as soon as the manager is constructed. It keeps
 * the activity, the completion callback and the ConsentInformation that ConsentFormDismissHandler
 * later reads; form is left for other code to assign.
 */
package app.media;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellania.changebgofvideo.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ConsentManager {
    public final MainActivity activity;
    public final Function0 onComplete;
    public final ConsentInformation consentInformation;
    public ConsentForm form;

    public ConsentManager(MainActivity activity, MainActivityAction onComplete) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.onComplete = onComplete;
        // Every request is sent with the under-age-of-consent tag set to false.
        ConsentRequestParameters parameters = (new ConsentRequestParameters.Builder()).setTagForUnderAgeOfConsent(false).build();
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        this.consentInformation = info;
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // One ConsentCallbacks instance acts as the success listener and a second as the failure
        // listener, each bound to this manager.
        ConsentCallbacks successCallback = new ConsentCallbacks(this);
        ConsentCallbacks failureCallback = new ConsentCallbacks(this);
        info.requestConsentInfoUpdate(activity, parameters, successCallback, failureCallback);
    }
}
