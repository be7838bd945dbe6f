/*
 * Adapts the Google Mobile Ads SDK to the AdProvider contract: createBanner builds a smart-size
 * banner view, loadInterstitial requests a full-screen ad, and showInterstitial displays it. SDK
 * events are turned into calls on the inherited listener, each carrying the Interstitial entity
 * that started the request. The listener must be assigned before any ad event arrives, because no
 * callback checks it for null.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvalix.mirroring.pro.tv.entity.Interstitial;

public class AdMobProvider extends AdProvider {

    /**
     * Holds only the most recent request, because each loadInterstitial call replaces it;
     * showInterstitial always acts on the last one requested.
     */
    private InterstitialAd interstitial;

    @Override
    public View createBanner(Activity activity, String placementId) {
        // No ad request is made here, so the banner stays empty until something loads it. Only a
        // failed load is forwarded, as onBannerFailed.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onBannerFailed();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial entity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(entity.getPlacementId());
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is set before loadAd, so a result reported at once still reaches it.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onAdFailed(entity);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed(entity);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(entity);
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(entity);
            }
        });
        interstitial.loadAd(adRequest);
    }

    @Override
    public void showInterstitial(Interstitial interstitial) {
        // Shows only when an ad has been requested and isLoaded() holds. Otherwise the caller gets
        // onAdNotShown.
        if(this.interstitial != null && this.interstitial.isLoaded()) {
            this.interstitial.show();
            // onAdDisplayed is reported as soon as show() returns, not from an SDK display event.
            listener.onAdDisplayed(interstitial);
        } else {
            listener.onAdNotShown(interstitial);
        }
    }
}
