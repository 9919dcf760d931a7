// Stand-in for the ad SDK's AdListener (the ad SDK is not rebuilt here): the callbacks the app
// overrides, under the names it calls them.
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    /** Loading failed with errorCode. */
    public void a(int errorCode) {
    }

    /** The ad was loaded. */
    public void d() {
    }
}
