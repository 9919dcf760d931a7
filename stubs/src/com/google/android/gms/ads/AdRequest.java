// Stand-in for the ad SDK's AdRequest. Nothing is ever sent, so the request carries nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    /** The stand-in's only answer: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        final AdRequest request;

        public Builder() {
            this(new AdRequest());
        }

        Builder(AdRequest request) {
            this.request = request;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return request;
        }
    }
}
