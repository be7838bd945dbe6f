/*
 * Tests the four AdProvider classes with a recorder listener. The recorder turns each
 * InterstitialCallback event into a string, so the order of events can be compared as one list.
 * Each provider is driven the same way: a show before any load, a load, a show, and a load with an
 * empty placement. The main looper is idled between steps because the ad classes answer on posted
 * messages.
 */
package com.pelvalix.mirroring.pro.tv.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.pelvalix.mirroring.pro.tv.entity.Interstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** Records each event with the id of the entry it names. */
    private final InterstitialCallback recorder = new InterstitialCallback() {
        public void onAdDisplayed(Interstitial interstitial) { events.add("displayed " + interstitial.getId()); }
        public void onBannerFailed() { events.add("banner failed"); }
        public void onAdLoaded(Interstitial interstitial) { events.add("loaded " + interstitial.getId()); }
        public void onAdFailed(Interstitial interstitial) { events.add("failed " + interstitial.getId()); }
        public void onAdClosed(Interstitial interstitial) { events.add("closed " + interstitial.getId()); }
        public void onAdNotShown(Interstitial interstitial) { events.add("not shown " + interstitial.getId()); }
        public void onAdClicked(Interstitial interstitial) { events.add("clicked " + interstitial.getId()); }
    };

    private static Interstitial entry(int id, String placementId) {
        // Built from JSON the way configurations are, so every field besides id and placementId
        // keeps Gson's default.
        return new Gson().fromJson("{\"id\": " + id + ", \"placementId\": \"" + placementId + "\"}", Interstitial.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNetworkLoadsAndShowsAnInterstitialAndReportsItsEvents() {
        for (AdProvider provider : new AdProvider[] {new AdMobProvider(), new FacebookProvider(),
                new StartAppProvider(), new AppnextProvider()}) {
            events.clear();
            provider.listener = recorder;
            Interstitial entry = entry(1, "placement");
            // A show before any load reports "not shown 1" and displays nothing.
            provider.showInterstitial(entry);
            provider.loadInterstitial(activity, entry);
            idle();
            // The ad classes close an ad right after showing it, so displayed and closed both
            // arrive by the next idle.
            provider.showInterstitial(entry);
            idle();
            // An empty placement fails, which gives "failed 2".
            provider.loadInterstitial(activity, entry(2, ""));
            idle();
            assertEquals(provider.getClass().getSimpleName(),
                    Arrays.asList("not shown 1", "loaded 1", "displayed 1", "closed 1", "failed 2"), events);
        }
    }

    @Test
    public void threeNetworksMakeBannersThatReportFailureAndAppnextRefuses() {
        AdProvider admob = new AdMobProvider();
        admob.listener = recorder;
        ((AdView) admob.createBanner(activity, "")).loadAd(new AdRequest.Builder().build());
        for (AdProvider provider : new AdProvider[] {new FacebookProvider(), new StartAppProvider()}) {
            provider.listener = recorder;
            provider.createBanner(activity, "");
        }
        idle();
        assertEquals(Arrays.asList("banner failed", "banner failed", "banner failed"), events);
        // Appnext offers no banner: createBanner throws instead of returning a view.
        assertThrows(UnsupportedOperationException.class, () -> new AppnextProvider().createBanner(activity, "banner"));
    }
}
