/*
 * Gives start-up code one static entry point that passes the given Context to
 * MobileAds.initialize.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Start-up work of the app besides push, fonts and analytics: the ad SDK is initialised once.
 */
public class AppInitializer {

    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
