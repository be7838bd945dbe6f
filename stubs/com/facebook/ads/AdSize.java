// Stand-in for the Audience Network SDK (an ad service, not rebuilt): the banner size the app uses.
package com.facebook.ads;

public class AdSize {
    /**
     * Carries no width or height in this stub, unlike the SDK's AdSize.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
