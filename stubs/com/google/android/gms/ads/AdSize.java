// Stand-in for the AdMob SDK (an ad service, not rebuilt): the banner size the app uses.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no size, unlike AdMob's.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
