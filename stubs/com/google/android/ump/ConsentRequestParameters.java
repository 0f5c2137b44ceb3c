/*
 * Stand-in for Google's UMP consent SDK's ConsentRequestParameters, which no registry here
 * serves. Consent is never required here, so the builder keeps nothing it is given.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
