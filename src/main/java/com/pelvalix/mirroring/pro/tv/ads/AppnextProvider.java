/*
 * Adapts the Appnext SDK to AdProvider for interstitials only; createBanner always throws
 * UnsupportedOperationException. loadInterstitial builds a new SDK interstitial for the entity's
 * placement, wires its error, close, click and load callbacks to the inherited listener, then
 * starts loading. showInterstitial later checks that same stored object.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextProvider extends AdProvider {

    private Interstitial interstitial;

    @Override
    public View createBanner(Activity activity, String placementId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadInterstitial(Activity activity, final com.pelvalix.mirroring.pro.tv.entity.Interstitial entity) {
        interstitial = new Interstitial(activity, entity.getPlacementId());
        // The callbacks are set before loadAd, so a result reported at once still reaches them.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                listener.onAdFailed(entity);
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed(entity);
            }
        });
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onAdClicked(entity);
            }
        });
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId) {
                listener.onAdLoaded(entity);
            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(com.pelvalix.mirroring.pro.tv.entity.Interstitial interstitial) {
        if(this.interstitial != null && this.interstitial.isAdLoaded()) {
            this.interstitial.showAd();
            // onAdDisplayed is sent as soon as showAd() returns, because no SDK display callback
            // is wired.
            listener.onAdDisplayed(interstitial);
        } else {
            listener.onAdNotShown(interstitial);
        }
    }
}
