/*
 * Holds remote configuration as fields with getters only. It covers two banner slots as network
 * and placement pairs, the interstitial list with an order table, an app package and logo URL, and
 * rate-us and cast image strings. There are no setters or constructor, so nothing in this class
 * assigns the fields.
 */
package com.pelvalix.mirroring.pro.tv.entity;

import java.util.List;

public class BlogEntity {

    private String firstBannerNetwork;
    private String firstBannerPlacementId;

    private String secondBannerNetwork;
    private String secondBannerPlacementId;

    private String appPackage;

    private String appLogoUrl;

    private List<Interstitial> interstitials;
    /**
     * A two-dimensional table; this class does not fix its layout or how its entries relate to
     * interstitial ids.
     */
    private int[][] interstitialOrder;

    private String activeRateUs;
    private String imageCast;

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public List<Interstitial> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialOrder() {
        return interstitialOrder;
    }

    public String getActiveRateUs() {
        return activeRateUs;
    }

    public String getImageCast() {
        return imageCast;
    }
}
