// Stand-in for the AdMob SDK (an ad service, not rebuilt): the listener events the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdClosed() { }
    public void onAdClicked() { }
    public void onAdLoaded() { }
}
