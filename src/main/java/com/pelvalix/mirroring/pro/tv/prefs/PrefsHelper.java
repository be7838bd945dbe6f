/*
 * Reads and writes strings in one private SharedPreferences file named by the app_name string
 * resource.
 */
package com.pelvalix.mirroring.pro.tv.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static void saveString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(com.pelvalix.mirroring.pro.tv.R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value); // Saving string
        // commit() writes synchronously and blocks until the change is stored.
        editor.commit(); // commit changes
    }

    public static String loadString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(com.pelvalix.mirroring.pro.tv.R.string.app_name), Context.MODE_PRIVATE);

        // A missing key yields the string "-1", not null, so callers must test for that value.
        return pref.getString(key, "-1");
    }

}
