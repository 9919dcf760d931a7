/*
 * Static fields shared by all screens with no locking, so whatever one screen writes, the next one
 * reads. The switches are strings compared against "true", and they start as "false".
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;

import java.util.ArrayList;

/**
 * App-wide settings and selections. The ad values come from the API's settings reply
 * (ActivityMain.applyAppInfo), which sets every name that a screen reads them under.
 */
public class AppSettings {

    /** The video that ActivityVideoDetails shows. */
    public static String videoId;

    /**
     * One shared, mutable list: the screens that fill it and the screens that read it see the same
     * instance.
     */
    public static ArrayList<VideoItem> featuredVideos = new ArrayList<>();

    public static String categoryId, categoryName, selectedCategoryId, selectedCategoryName;
    public static int selectedCategoryPosition;
    /**
     * Starts as "true"; like the other switches it is text, not a boolean.
     */
    public static String categoryTabMode = "true";

    public static String appDevelopedBy, bannerAdId;
    public static String bannerAd = "false";

    /** Interstitial switch ("true" turns it on). */
    public static String interstitialAd = "false", interstitialEnabled = "false", adsEnabled = "false";
    /** Every how many taps an interstitial is requested. */
    public static String interstitialAdClick, interstitialClickCount, adsClickInterval;
    /** Interstitial unit id. */
    public static String interstitialAdId, interstitialAdUnitId;
}
