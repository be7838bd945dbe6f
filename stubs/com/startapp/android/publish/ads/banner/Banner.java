// Stand-in for the StartApp SDK (an ad service, not rebuilt): a plain View as banner. It loads on
// its own once made, answering later on the main looper: with no app id kept by StartAppSDK.init
// it fails, otherwise it loads.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends View {
    private BannerListener bannerListener;

    public Banner(Activity activity) {
        super(activity);
        final String appId = StartAppSDK.getAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                // Throws if no listener was set before this posted check runs; StartApp needs
                // none.
                bannerListener.onFailedToReceiveAd(this);
            } else {
                bannerListener.onReceiveAd(this);
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
