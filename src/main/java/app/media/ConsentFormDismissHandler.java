/*
 * Runs the consent manager's onComplete callback when the User Messaging Platform consent form is
 * dismissed, whatever the consent status or form error.
 */
package app.media;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ConsentFormDismissHandler implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager manager;

    public ConsentFormDismissHandler(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        ConsentManager owner = this.manager;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ConsentInformation info = owner.consentInformation;
        // Without consent information this throws instead of running the callback.
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        } else {
            // Both status branches invoke the same callback, so completion does not depend on
            // whether the status equals 3.
            int status = info.getConsentStatus();
            Function0 callback = owner.onComplete;
            if (status == 3) {
                callback.invoke();
            } else {
                callback.invoke();
            }
        }
    }
}
