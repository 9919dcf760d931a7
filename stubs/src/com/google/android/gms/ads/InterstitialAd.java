// Stand-in for the ad SDK's InterstitialAd. It never fills: a load reports ERROR_CODE_NO_FILL to
// the listener later on the main thread, as the real SDK answers asynchronously, and b()
// (isLoaded) answers false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** isLoaded: never. */
    public boolean b() {
        return false;
    }

    /** show: there is never an ad to show. */
    public void c() {
    }
}
