// Stand-in: the short names under which the app calls the ad SDK's InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;

public class j extends InterstitialAd {

    public j(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(d_2 request) {
        loadAd(request);
    }

    public void a(b_2 listener) {
        setAdListener(listener);
    }
}
