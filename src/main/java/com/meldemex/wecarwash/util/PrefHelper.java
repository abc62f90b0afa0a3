/*
 * Stores the logged-in user's profile fields as strings in one private preferences file, read and
 * written through static calls with the key constants below. init must run before getString or
 * setString, since mPreferences is null until then.
 */
package com.meldemex.wecarwash.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's details, kept in SharedPreferences. wecarwashApplication hands it the
 * context at start.
 */
public class PrefHelper {
    public static final String PREF_KEY_ID = "id";
    public static final String PREF_KEY_NAME = "name";
    public static final String PREF_KEY_MOBILE = "mobile";
    public static final String PREF_KEY_ADDRESS = "address";
    public static final String PREF_KEY_AREA = "area";
    public static final String PREF_KEY_CITY = "city";
    public static final String PREF_KEY_STATE = "state";
    public static final String PREF_KEY_STATE_ID = "state_id";
    public static final String PREF_KEY_CITY_ID = "city_id";
    public static final String PREF_KEY_AREA_ID = "area_id";

    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("wecarwash", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }
}
