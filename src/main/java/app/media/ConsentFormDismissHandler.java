package app.media;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormDismissHandler implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager manager;

    public ConsentFormDismissHandler(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        ConsentManager owner = this.manager;
        P4.h_2.f(owner, "this$0");
        ConsentInformation info = owner.consentInformation;
        if (info == null) {
            P4.h_2.i("consentInformation");
            throw null;
        } else {
            int status = info.getConsentStatus();
            O4.a_2 callback = owner.onComplete;
            if (status == 3) {
                callback.a();
            } else {
                callback.a();
            }

            ConsentCallbacks loadSuccess = new ConsentCallbacks(owner);
            ConsentCallbacks loadFailure = new ConsentCallbacks(owner);
            UserMessagingPlatform.loadConsentForm(owner.activity, loadSuccess, loadFailure);
        }
    }
}
