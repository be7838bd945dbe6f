/*
 * Tests UseActivity with a saved configuration. As in MainActivityTest, each test saves under
 * app_preferences, builds the activity, and idles the main looper so the ad networks answer their
 * loads. UseActivity uses order row 1. Its events move each Interstitial of use.config through the
 * InterstitialState values that the assertions read.
 */
package com.pelvalix.mirroring.pro.tv;

import static com.pelvalix.mirroring.pro.tv.ConfigPage.STUB_JSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelvalix.mirroring.pro.tv.entity.Interstitial;
import com.pelvalix.mirroring.pro.tv.entity.InterstitialState;
import com.pelvalix.mirroring.pro.tv.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The instructions screen, and through it the interstitial states that InterstitialActivity keeps. */
@RunWith(RobolectricTestRunner.class)
public class UseActivityTest {

    private static UseActivity open(String config) {
        PrefsHelper.saveString(RuntimeEnvironment.getApplication(), "app_preferences", config);
        UseActivity use = Robolectric.buildActivity(UseActivity.class).setup().get();
        // Idling delivers the posted load results, so entries are LOADED or FAILED before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return use;
    }

    private static String startedActivity(UseActivity use) {
        Intent next = shadowOf(use).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Interstitial entry(UseActivity use, int id) {
        for (Interstitial interstitial : use.config.getInterstitials()) {
            if (interstitial.getId() == id) {
                return interstitial;
            }
        }
        throw new AssertionError("no interstitial " + id);
    }

    @Test
    public void okShowsFirstLoadedInterstitialAndMainActivityFollowsItsClose() {
        // Row 1 is [2, 3, 4, 1]: Audience Network's comes first.
        UseActivity use = open(STUB_JSON);
        for (int id = 1; id <= 4; id++) {
            // Every entry of row 1 loads ahead of the tap, not only the first one in the order.
            assertEquals(InterstitialState.LOADED, entry(use, id).getState());
        }
        use.findViewById(R.id.buttonOK).performClick();
        assertEquals(InterstitialState.SHOWED, entry(use, 2).getState());
        // Only the first loaded entry of the row is shown; entry 3 stays LOADED.
        assertEquals(InterstitialState.LOADED, entry(use, 3).getState());
        // Nothing starts until the ad closes. Audience Network's InterstitialAd posts its
        // dismissal, so MainActivity appears only after the idle.
        assertNull(startedActivity(use));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), startedActivity(use));
        assertTrue(use.isFinishing());
    }

    @Test
    public void okWithNothingLoadedOpensMainActivityAndBackLeaves() {
        // All placements are blanked, so every load fails and OK opens MainActivity at once, with
        // no ad to wait for.
        UseActivity use = open(STUB_JSON.replaceAll("\"placementId\": \"[^\"]*\"", "\"placementId\": \"\""));
        assertEquals(InterstitialState.FAILED, entry(use, 2).getState());
        use.findViewById(R.id.buttonOK).performClick();
        assertEquals(MainActivity.class.getName(), startedActivity(use));

        UseActivity again = open(STUB_JSON);
        // Back on the instructions screen finishes it and opens nothing.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void eventsSetTheEntryStateAndAShownEntryReloads() {
        // Row 1 holds an entry of an unknown network beside Audience Network's, and an id that no
        // interstitial has.
        UseActivity use = open(STUB_JSON.replace("[2, 3, 4, 1]", "[2, 5, 6]").replace("\"interstitials\": [",
                "\"interstitials\": [{\"id\": 5, \"placementId\": \"other\", \"networkType\": \"OTHER\"},"));
        Interstitial facebook = entry(use, 2);
        assertEquals(InterstitialState.LOADED, facebook.getState());
        // An entry whose network matches no provider is never loaded and keeps INIT.
        assertEquals(InterstitialState.INIT, entry(use, 5).getState());
        // Entry 1 is not in row 1 here and stays INIT, so only the row's entries are loaded.
        assertEquals(InterstitialState.INIT, entry(use, 1).getState());

        // The callbacks are called directly. Clicked sets OPENED, failed sets FAILED, not shown
        // sets INIT, displayed sets SHOWED and closed sets CLOSED, whatever the state was before.
        use.onAdClicked(facebook);
        assertEquals(InterstitialState.OPENED, facebook.getState());
        use.onAdFailed(facebook);
        assertEquals(InterstitialState.FAILED, facebook.getState());
        use.onAdNotShown(facebook);
        assertEquals(InterstitialState.INIT, facebook.getState());
        use.onAdDisplayed(facebook);
        assertEquals(InterstitialState.SHOWED, facebook.getState());
        // A displayed entry starts a new load, and that load's success arrives with this idle,
        // putting the entry back to LOADED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InterstitialState.LOADED, facebook.getState());
        use.onAdClosed(facebook);
        assertEquals(InterstitialState.CLOSED, facebook.getState());
    }
}
