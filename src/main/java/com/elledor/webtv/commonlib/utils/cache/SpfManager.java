/*
 * Wraps the app's private "webtv_settings" preferences with typed getters and setters; each read
 * returns the given default when the key is absent.
 */
package com.elledor.webtv.commonlib.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置（SharedPreferences）。
 */
public class SpfManager {
    private final SharedPreferences sp;

    private SpfManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("webtv_settings", Context.MODE_PRIVATE);
    }

    public static SpfManager getInstance(Context context) {
        // Each call builds a new wrapper, but all of them read and write the same file, so values
        // are shared between them.
        return new SpfManager(context);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
