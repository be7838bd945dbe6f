// Stand-in for the StartApp SDK (an ad service, not rebuilt): it keeps the app id that ads load with.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        // The context and the returnAdsEnabled flag are ignored.
        StartAppSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
