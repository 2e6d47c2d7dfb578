package com.appbrain.core;

import android.content.SharedPreferences;

/**
 * The SDK's preferences file.
 */
public final class PrefStore {
    private final SharedPreferences prefs;

    PrefStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Also reads values that were written with putInt.
     */
    public final long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            // A value stored with putInt makes getLong throw ClassCastException, so the int is
            // read instead and widened. The default is narrowed to int for this read.
            return prefs.getInt(key, (int) defValue);
        }
    }

    public final int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public final boolean contains(String key) {
        return prefs.contains(key);
    }

    public final SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
