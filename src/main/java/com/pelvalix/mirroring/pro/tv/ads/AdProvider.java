/*
 * Common contract for ad network adapters: banner creation, and interstitial load and show, with
 * every result reported through the shared public listener.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import android.app.Activity;
import android.view.View;

import com.pelvalix.mirroring.pro.tv.entity.Interstitial;

public abstract class AdProvider {

    public InterstitialCallback listener = null;

    public abstract View createBanner(Activity activity, String placementId);
    public abstract void loadInterstitial(Activity activity, Interstitial entity);
    public abstract void showInterstitial(Interstitial interstitial);
}
