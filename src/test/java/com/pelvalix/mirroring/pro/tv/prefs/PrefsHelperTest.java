/*
 * Checks PrefsHelper's round trip. A saved string is stored in the SharedPreferences file named by
 * the app_name string, in mode 0 (private), and a key that was never saved reads back as the
 * string "-1", not null.
 */
package com.pelvalix.mirroring.pro.tv.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelvalix.mirroring.pro.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void savedStringReadsBackFromTheAppsPreferencesAndMissingKeyReadsMinusOne() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.saveString(app, "app_preferences", "{}");
        assertEquals("{}", PrefsHelper.loadString(app, "app_preferences"));
        assertEquals("{}", app.getSharedPreferences(app.getString(R.string.app_name), 0).getString("app_preferences", null));
        assertEquals("-1", PrefsHelper.loadString(app, "missing"));
    }
}
