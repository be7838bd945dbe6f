/*
 * Adapts the Facebook Audience Network SDK to AdProvider. createBanner builds a 50-high banner and
 * starts loading it at once. It logs any error, forwards it as onBannerFailed, and ignores load,
 * click and impression events. loadInterstitial maps the SDK's displayed, dismissed, error, loaded
 * and clicked events to the listener for the entity's placement.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelvalix.mirroring.pro.tv.entity.Interstitial;

public class FacebookProvider extends AdProvider {

    private InterstitialAd interstitial;

    @Override
    public View createBanner(Activity activity, String placementId) {
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("ERROR FACEBOOK BANNER","Error "+adError.getErrorMessage());
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) { }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) { }
        });
        // Loaded after the listener is set, so an error reported at once still reaches it.
        adView.loadAd();
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial entity) {
        // Each call replaces the stored ad, so showInterstitial only ever sees the latest request.
        interstitial = new InterstitialAd(activity, entity.getPlacementId());
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display is reported from this SDK event rather than right after show() is
                // called, so onAdDisplayed arrives only when the ad actually appears.
                listener.onAdDisplayed(entity);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onAdClosed(entity);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdFailed(entity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(entity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(entity);
            }

            @Override
            public void onLoggingImpression(Ad ad) { }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(Interstitial interstitial) {
        if(this.interstitial != null && this.interstitial.isAdLoaded()) {
            // No listener call here; onAdDisplayed comes from onInterstitialDisplayed once the SDK
            // shows the ad.
            this.interstitial.show();
        } else {
            listener.onAdNotShown(interstitial);
        }
    }
}
