/*
 * Tests SplashActivity, the launcher screen. It downloads the configuration page, saves the JSON
 * between its markers, and then opens cross promotion, an interstitial from order row 0, or
 * UseActivity directly. Each test serves a page with ConfigPage, launches the activity, and waits
 * with idleUntil for a started activity or a view change. blogConfig is static, so it is reset
 * before each test instead of carrying over the previous download.
 */
package com.pelvalix.mirroring.pro.tv;

import static com.pelvalix.mirroring.pro.tv.ConfigPage.STUB;
import static com.pelvalix.mirroring.pro.tv.ConfigPage.STUB_JSON;
import static com.pelvalix.mirroring.pro.tv.ConfigPage.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelvalix.mirroring.pro.tv.entity.BlogEntity;
import com.pelvalix.mirroring.pro.tv.entity.Interstitial;
import com.pelvalix.mirroring.pro.tv.entity.InterstitialState;
import com.pelvalix.mirroring.pro.tv.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package limits resolution to this app, so the launcher test checks the manifest's own
     * launcher entry.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.getPackageName());

    @Before
    public void forgetConfiguration() {
        SplashActivity.blogConfig = null;
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private String saved() {
        // A key that was never saved reads back as "-1", as PrefsHelperTest shows; the first test
        // waits for that value to change.
        return PrefsHelper.loadString(app, "app_preferences");
    }

    private String startedActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // activity started after it, or null.
        return next == null ? null : next.getComponent().getClassName();
    }

    private String awaitStartedActivity(SplashActivity splash) throws InterruptedException {
        // peek leaves the intent in place, so startedActivity can still take it afterwards.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return startedActivity(splash);
    }

    @Test
    public void launcherOpensSplashFullScreenAndStartsTheDownload() throws Exception {
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // An empty page has no markers; here the test only checks that the download ran and what
        // it asked for.
        try (ConfigPage page = new ConfigPage("")) {
            SplashActivity splash = launch();
            assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            // The download counts as finished once anything, even "null", has replaced the
            // missing-key "-1".
            idleUntil(() -> !"-1".equals(saved()));
            // Any request with another query, or none, would fail this check, because query holds
            // the last page request's query.
            assertEquals("query=JavaScript", page.query);
        }
    }

    @Test
    public void configurationBetweenMarkersIsSavedForLaterScreens() throws Exception {
        try (ConfigPage page = new ConfigPage(STUB)) {
            SplashActivity splash = launch();
            // A started activity means the configuration was saved, so the page can close before
            // saved() is read.
            awaitStartedActivity(splash);
        }
        BlogEntity config = new Gson().fromJson(saved(), BlogEntity.class);
        assertEquals("ADMOB", config.getFirstBannerNetwork());
        assertEquals("facebook-banner", config.getSecondBannerPlacementId());
        assertEquals(4, config.getInterstitials().size());
        // Index 1 is order row 1, the row UseActivity uses; row 0 is the splash screen's and row 2
        // MainActivity's.
        assertArrayEquals(new int[] {2, 3, 4, 1}, config.getInterstitialOrder()[1]);
    }

    @Test
    public void pageWithoutMarkerGivesNoConfigurationAndUseActivityOpens() throws Exception {
        // Without markers there is no JSON to take. The app saves "null", leaves blogConfig null,
        // and moves straight on to UseActivity.
        try (ConfigPage page = new ConfigPage(STUB.replace("#JSON#", ""))) {
            assertEquals(UseActivity.class.getName(), awaitStartedActivity(launch()));
        }
        assertEquals("null", saved());
        assertNull(SplashActivity.blogConfig);
    }

    @Test
    public void crossPromotionShowsLogoOpensStoreAndClosesToUseActivity() throws Exception {
        // The served page is the JSON between markers, with appPackage filled in, and the test
        // expects the cross-promotion panel. So a non-empty appPackage is what leads to cross
        // promotion.
        try (ConfigPage page = new ConfigPage("#JSON#" + STUB_JSON.replace("\"appPackage\": \"\"",
                "\"appPackage\": \"com.example.tv\"") + "#JSON#")) {
            SplashActivity splash = launch();
            View panel = splash.findViewById(R.id.frameCrossPromotion);
            ImageView image = splash.findViewById(R.id.imageCross);
            idleUntil(() -> panel.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, splash.findViewById(R.id.relativeLayoutLoading).getVisibility());
            // The logo arrives only after its .png is fetched from ConfigPage, so the image is
            // awaited separately from the panel.
            idleUntil(() -> image.getDrawable() != null);
            Drawable logo = image.getDrawable();

            // Robolectric checks no target activity by default, so the market: intent is recorded
            // even though nothing handles it.
            splash.findViewById(R.id.buttonCross).performClick();
            assertEquals("market://details?id=com.example.tv",
                    shadowOf(splash).getNextStartedActivity().getData().toString());
            // Where nothing takes market:, a browser opens the store page.
            ComponentName browser = new ComponentName("com.example.browser", "Browser");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
            IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
            web.addCategory(Intent.CATEGORY_DEFAULT);
            web.addDataScheme("https");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
            // With checking on, starting an intent that no activity resolves throws
            // ActivityNotFoundException. The market: link has no handler, so the app falls back to
            // the https store link, which the added browser filter accepts.
            shadowOf(app).checkActivities(true);
            splash.findViewById(R.id.buttonCross).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.tv",
                    shadowOf(splash).getNextStartedActivity().getData().toString());
            // Turned off again so later startActivity calls in this test are not checked.
            shadowOf(app).checkActivities(false);

            splash.findViewById(R.id.closeCrossPromotion).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.frameClose).getVisibility());
            assertEquals(UseActivity.class.getName(), startedActivity(splash));
            // After closing, the image changes back from the logo. Intrinsic widths are compared
            // because the placeholder is a different Drawable object from the one the app set.
            idleUntil(() -> image.getDrawable() != null && image.getDrawable() != logo);
            int placeholderWidth = app.getDrawable(R.drawable.bg_cross).getIntrinsicWidth();
            assertNotEquals(placeholderWidth, logo.getIntrinsicWidth());
            assertEquals(placeholderWidth, image.getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void splashShowsFirstLoadedOfRowZeroAfterTwoSecondsThenUseActivity() throws Exception {
        // Row 0 starts with Appnext, whose empty placement fails, and an id that no interstitial
        // has, so Audience Network's is shown.
        String json = STUB_JSON.replace("\"appnext-interstitial\"", "\"\"").replace("[1, 2, 3, 4]", "[4, 9, 2, 3, 1]");
        long start = System.nanoTime();
        try (ConfigPage page = new ConfigPage("#JSON#" + json + "#JSON#")) {
            SplashActivity splash = launch();
            assertEquals(UseActivity.class.getName(), awaitStartedActivity(splash));
            assertTrue(splash.isFinishing());
        }
        // idleUntil sleeps as long as it advances the looper. The splash screen's two seconds on
        // the main looper therefore also cost at least two seconds of real time.
        assertTrue(System.nanoTime() - start >= 2_000_000_000L);
        assertEquals(InterstitialState.FAILED, entry(4).getState());
        assertEquals(InterstitialState.CLOSED, entry(2).getState());
        assertEquals(InterstitialState.LOADED, entry(3).getState());
        assertEquals(InterstitialState.LOADED, entry(1).getState());
    }

    private static Interstitial entry(int id) {
        // Reads the static blogConfig, so it only works after a download in the same test has set
        // it.
        for (Interstitial interstitial : SplashActivity.blogConfig.getInterstitials()) {
            if (interstitial.getId() == id) {
                return interstitial;
            }
        }
        throw new AssertionError("no interstitial " + id);
    }

    @Test
    public void withNothingToShowUseActivityOpensAtOnce() throws Exception {
        // With an empty interstitialOrder there is no row 0, so nothing is loaded and UseActivity
        // follows without waiting.
        try (ConfigPage page = new ConfigPage("#JSON#" + STUB_JSON.replace("[[1, 2, 3, 4], [2, 3, 4, 1], [3, 4, 1, 2]]", "[]") + "#JSON#")) {
            SplashActivity splash = launch();
            assertEquals(UseActivity.class.getName(), awaitStartedActivity(splash));
        }
        // Every load of row 0 fails, and its entry of an unknown network loads nothing.
        forgetConfiguration();
        // Every placement is blanked so all loads fail. Row 0 gets entry 5 as well, whose OTHER
        // network type matches no provider.
        try (ConfigPage page = new ConfigPage("#JSON#" + STUB_JSON.replaceAll("\"placementId\": \"[^\"]*\"", "\"placementId\": \"\"")
                .replace("[1, 2, 3, 4]", "[1, 2, 3, 4, 5]").replace("\"interstitials\": [", "\"interstitials\": [{\"id\": 5, \"networkType\": \"OTHER\"},") + "#JSON#")) {
            assertEquals(UseActivity.class.getName(), awaitStartedActivity(launch()));
            assertEquals(InterstitialState.FAILED, entry(1).getState());
        }
        // Entry 1 loads, but AdMob's provider holds entry 5's failed load: when the show comes,
        // entry 1 is not shown and nothing else is loaded.
        forgetConfiguration();
        try (ConfigPage page = new ConfigPage("#JSON#" + STUB_JSON.replace("[1, 2, 3, 4]", "[1, 5]").replace("\"interstitials\": [",
                "\"interstitials\": [{\"id\": 5, \"placementId\": \"\", \"networkType\": \"ADMOB\"},") + "#JSON#")) {
            assertEquals(UseActivity.class.getName(), awaitStartedActivity(launch()));
            // INIT is the state a not-shown event sets (see UseActivityTest), so the show of entry
            // 1 was attempted and refused.
            assertEquals(InterstitialState.INIT, entry(1).getState());
        }
    }
}
