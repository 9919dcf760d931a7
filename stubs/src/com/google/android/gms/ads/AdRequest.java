// Stand-in for the ad SDK's AdRequest: a request with its network extras. Nothing is ever sent.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    /** The stand-in's only answer: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public static class Builder {

        final AdRequest request;

        public Builder() {
            this(new AdRequest());
        }

        Builder(AdRequest request) {
            this.request = request;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return request;
        }
    }
}
