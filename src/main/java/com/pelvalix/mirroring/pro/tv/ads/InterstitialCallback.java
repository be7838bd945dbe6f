/*
 * Receives ad events from an AdProvider. Every method but onBannerFailed names the Interstitial
 * entry the event concerns.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import com.pelvalix.mirroring.pro.tv.entity.Interstitial;

public interface InterstitialCallback {
    void onAdDisplayed(Interstitial interstitial);
    void onBannerFailed();
    void onAdLoaded(Interstitial interstitial);
    void onAdFailed(Interstitial interstitial);
    void onAdClosed(Interstitial interstitial);
    void onAdNotShown(Interstitial interstitial);
    void onAdClicked(Interstitial interstitial);
}
