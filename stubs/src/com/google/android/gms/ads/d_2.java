// Stand-in: the short names under which the app calls the ad SDK's AdRequest and its Builder.
package com.google.android.gms.ads;

import android.os.Bundle;

public class d_2 extends AdRequest {

    public static class a_2 extends AdRequest.Builder {

        public a_2() {
            super(new d_2());
        }

        public a_2 a(Class<?> adapterClass, Bundle extras) {
            addNetworkExtrasBundle(adapterClass, extras);
            return this;
        }

        @Override
        public d_2 a() {
            return (d_2) request;
        }
    }
}
