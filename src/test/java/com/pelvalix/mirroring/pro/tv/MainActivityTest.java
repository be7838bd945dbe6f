/*
 * Tests MainActivity's banners. Each test saves a configuration string under app_preferences and
 * builds the activity. It then idles the main looper so that posted banner loads answer, and
 * counts the views in adContainer. Blanking a placement id in STUB_JSON makes that network's load
 * fail.
 */
package com.pelvalix.mirroring.pro.tv;

import static com.pelvalix.mirroring.pro.tv.ConfigPage.STUB_JSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.pelvalix.mirroring.pro.tv.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static FrameLayout banners(String config) {
        // Saved before the build, because setup runs onCreate, and onCreate needs the
        // configuration to pick the banner network.
        PrefsHelper.saveString(RuntimeEnvironment.getApplication(), "app_preferences", config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's load result is posted, so without this idle no load or failure would be
        // delivered yet.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.adContainer);
    }

    @Test
    public void firstBannerNetworkShowsItsBanner() {
        FrameLayout container = banners(STUB_JSON);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void failedFirstBannerBringsTheSecondNetworksOnce() {
        // Both banners fail: the second network's comes once, and nothing after it.
        FrameLayout container = banners(STUB_JSON.replace("\"admob-banner\"", "\"\"")
                .replace("\"facebook-banner\"", "\"\""));
        // Two children show that the first failure added the second banner, and that the second
        // failure added nothing more.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void savedNullConfigurationOpensWithoutBanner() {
        // A failed download is saved as null.
        assertEquals(0, banners("null").getChildCount());
    }
}
