// Stand-in for the Audience Network SDK (an ad service, not rebuilt). A load answers later on the
// main looper: an empty placement id fails, any other loads. A show reports the ad displayed, then
// dismisses it, posted, as if the user had closed it at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError("No placement id"));
            } else {
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns nothing here, while the SDK's show returns a boolean telling whether the ad was
     * shown.
     */
    public void show() {
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).post(() -> adListener.onInterstitialDismissed(this));
    }
}
