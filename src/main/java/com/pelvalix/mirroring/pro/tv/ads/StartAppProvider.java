/*
 * Adapts the StartApp SDK to AdProvider. Both createBanner and loadInterstitial initialize the SDK
 * with the given id and turn off its splash ad before creating anything, so either can be called
 * first. Load results come from the listener passed to loadAd. Display, close, click and
 * not-displayed events come from the listener passed to showAd, so they reach the callback only
 * for ads shown through showInterstitial.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import android.app.Activity;
import android.view.View;

import com.pelvalix.mirroring.pro.tv.entity.Interstitial;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppProvider extends AdProvider {

    private StartAppAd startAppAd;

    @Override
    public View createBanner(Activity activity, String placementId) {
        StartAppSDK.init(activity, placementId, true);
        StartAppAd.disableSplash();

        Banner banner = new Banner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onFailedToReceiveAd(View view) {
                // Only a failed banner is forwarded; clicks and received ads are ignored.
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {

            }

            @Override
            public void onReceiveAd(View view) {

            }
        });
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial entity) {
        StartAppSDK.init(activity, entity.getPlacementId(), false);
        StartAppAd.disableSplash();

        // Replaced on every load, so showInterstitial acts only on the latest request.
        startAppAd = new StartAppAd(activity);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onAdLoaded(entity);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onAdFailed(entity);
            }
        });
    }

    @Override
    public void showInterstitial(final Interstitial interstitial) {
        // isReady() gates showing: an ad that has not finished loading, or was never requested,
        // yields onAdNotShown instead.
        if(startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    listener.onAdClosed(interstitial);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    listener.onAdDisplayed(interstitial);
                }

                @Override
                public void adClicked(Ad ad) {
                    listener.onAdClicked(interstitial);
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A ready ad that the SDK still fails to display is reported as onAdFailed,
                    // not onAdNotShown.
                    listener.onAdFailed(interstitial);
                }
            });
        } else {
            listener.onAdNotShown(interstitial);
        }
    }
}
