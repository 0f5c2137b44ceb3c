/*
 * Drives a ConsentManager's consent flow through the User Messaging Platform, with one class
 * implementing all four of its update and form-load listeners. A successful consent-info update
 * loads the form, passing two fresh instances as the load success and failure listeners. A loaded
 * form is stored on the owner and shown only when the consent status calls for it. Every path that
 * does not show the form ends by calling the owner's onComplete, including both failure callbacks.
 * The owner's consentInformation must be assigned before any callback fires, or an
 * uninitialized-property exception is thrown.
 */
package app.media;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {

    /**
     * The manager whose form, consentInformation, activity and onComplete fields each callback
     * reads or writes.
     */
    public final ConsentManager owner;

    public ConsentCallbacks(ConsentManager consentManager) {
        this.owner = consentManager;
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
    public void onConsentFormLoadFailure(FormError formError) {
        // A form that fails to load is not retried; the flow simply completes.
        ConsentManager this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onComplete.invoke();
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Stored before the status check, so the owner keeps the form even when it is not shown.
        this$0.form = consentForm;
        ConsentInformation consentInformation = this$0.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // 2 is the UMP ConsentStatus.REQUIRED value, and only then is the form shown. This branch
        // does not call onComplete itself; the dismiss handler passed to show is its only
        // follow-up. Any other status completes at once.
        if (consentInformation.getConsentStatus() == 2) {
            ConsentForm consentForm2 = this$0.form;
            if (consentForm2 != null) {
                consentForm2.show(this$0.activity, new ConsentFormDismissHandler(this$0));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("consentForm");
                throw null;
            }
        }
        this$0.onComplete.invoke();
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public void onConsentInfoUpdateFailure(FormError formError) {
        ConsentManager this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onComplete.invoke();
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        ConsentManager this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ConsentInformation consentInformation = this$0.consentInformation;
        if (consentInformation != null) {
            // Without an available form there is nothing to load, so the flow completes.
            if (consentInformation.isConsentFormAvailable()) {
                // The same class serves as both load listeners, and each new instance points at
                // the same owner.
                UserMessagingPlatform.loadConsentForm(this$0.activity, new ConsentCallbacks(this$0), new ConsentCallbacks(this$0));
                return;
            } else {
                this$0.onComplete.invoke();
                return;
            }
        }
        // Reached only when consentInformation is still null, which is reported as an
        // uninitialized property access.
        Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
        throw null;
    }
}
