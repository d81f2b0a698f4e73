/*
 * Wraps the private SharedPreferences file named by PREFS; get builds a fresh wrapper on each
 * call, so nothing is cached between callers.
 */
package com.utility.colorfulvolume.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences.
 */
public class AppPref {

    public static final String PREFS = "app_pref";
    public static final String KEY_THEME_APP = "theme_app";

    private final SharedPreferences prefs;

    private AppPref(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AppPref get(Context context) {
        return new AppPref(context);
    }

    /** The stored theme, 0 to 2; 0 when none is stored. */
    public int getThemeApp() {
        return prefs.getInt(KEY_THEME_APP, 0);
    }
}
