/*
 * Stand-in for the AdMob SDK's RequestConfiguration, which no registry here serves. No request
 * is ever sent here, so the builder keeps nothing it is given.
 */
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static final class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
