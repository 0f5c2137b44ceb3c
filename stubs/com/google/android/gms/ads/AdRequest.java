/*
 * Stand-in for the AdMob SDK's AdRequest, which no registry here serves. No request is ever
 * sent here, so the builder keeps nothing it is given.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
