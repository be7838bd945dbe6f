/*
 * Main screen of the app: it passes its layout and interstitial order row 2 to
 * InterstitialActivity's setup, then fills adContainer with a banner from the configured first
 * network.
 */
package com.pelvalix.mirroring.pro.tv;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * Main screen that uses interstitial order row 2. It shows the first banner network's banner, and
 * onBannerFailed falls back to the second one.
 */
public class MainActivity extends InterstitialActivity {

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initActivity calls super.onCreate, which is why the lint warning is suppressed.
		super.initActivity(savedInstanceState, R.layout.activity_main, 2);

		// The field is set before loadBanner because the banner view ends up in adContainer, which
		// is where MainActivityTest finds it.
		adContainer = findViewById(R.id.adContainer);
		loadBanner(config.getFirstBannerNetwork(), config.getFirstBannerPlacementId());
	}
}
