package com.appbrain.ads;

import com.appbrain.core.AppState;

/**
 * The install referrer kept in the SDK's prefs under "ref".
 */
public final class ReferrerStore {
    /**
     * Volatile so a value stored by load on one thread is seen by getReferrer on another.
     */
    private static volatile String referrer;

    /**
     * Reads the stored referrer, for {@link #getReferrer}.
     */
    public static void load() {
        referrer = AppState.getInstance().getPrefs().getString("ref", null);
    }

    /**
     * The referrer read by the last {@link #load}, null if none is stored.
     */
    public static String getReferrer() {
        return referrer;
    }
}
