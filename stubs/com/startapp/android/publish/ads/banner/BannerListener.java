// Stand-in for the StartApp SDK (an ad service, not rebuilt): a banner's events.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);
    void onFailedToReceiveAd(View view);
    void onClick(View view);
}
