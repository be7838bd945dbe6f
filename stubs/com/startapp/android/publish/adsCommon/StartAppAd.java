// Stand-in for the StartApp SDK (an ad service, not rebuilt). A load answers later on the main
// looper: with no app id kept by StartAppSDK.init it fails, otherwise it loads. A show reports the
// ad displayed, then hidden, posted, as if the user had closed it at once.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) { }

    public static void disableSplash() { }

    /**
     * Empty here; StartApp may show an ad on back press.
     */
    public static void onBackPressed(Activity activity) { }

    public void loadAd(final AdEventListener listener) {
        final String appId = StartAppSDK.getAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailedToReceiveAd(this);
            } else {
                ready = true;
                listener.onReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(final AdDisplayListener listener) {
        // Reports a display even with nothing loaded, where StartApp calls adNotDisplayed.
        ready = false;
        listener.adDisplayed(this);
        new Handler(Looper.getMainLooper()).post(() -> listener.adHidden(this));
    }
}
