/*
 * Thin singleton over the private dt_gamesdk preferences. Each call opens the file from the
 * context it is given, reads fall back to the supplied default when a key is missing, and writes
 * use apply, so they return at once and reach disk in the background.
 */
package com.quaratia.gamesdk.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class Sharedpreference {

    private static final String NAME = "dt_gamesdk";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile Sharedpreference instance;

    public static Sharedpreference getInstance() {
        if (instance == null) {
            synchronized (Sharedpreference.class) {
                if (instance == null) {
                    instance = new Sharedpreference();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Removes every key in this file, not only the SDK's login data.
     */
    public void clean(Context context) {
        sp(context).edit().clear().apply();
    }
}
