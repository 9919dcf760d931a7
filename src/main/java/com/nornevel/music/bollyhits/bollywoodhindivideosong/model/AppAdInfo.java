/*
 * Plain holder for the ad fields of one settings reply, filled and read through getter and setter
 * pairs with no checks. Every value is a string. The switches hold text such as "true" rather than
 * booleans, and interstitialAdClick holds a tap count as text.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.model;

/**
 * The app settings of the API's settings reply: who made the app and its ad switches and ids.
 */
public class AppAdInfo {

    /**
     * All fields start null, so a getter returns null until its setter has run.
     */
    private String appDevelopedBy, bannerAdId, interstitialAdId, bannerAd, interstitialAd, publisherId, interstitialAdClick;

    public String getAppDevelopedBy() {
        return appDevelopedBy;
    }

    public void setAppDevelopedBy(String appDevelopedBy) {
        this.appDevelopedBy = appDevelopedBy;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(String bannerAd) {
        this.bannerAd = bannerAd;
    }

    public String getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(String interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getInterstitialAdClick() {
        return interstitialAdClick;
    }

    public void setInterstitialAdClick(String interstitialAdClick) {
        this.interstitialAdClick = interstitialAdClick;
    }
}
