package com.appbrain;

/**
 * Read-only view of the remote settings, with change notification through listeners.
 */
public interface RemoteSettings {
    /**
     * Get a value from the remote settings for the given key.
     *
     * @param key     The key of the value to look up.
     */
    String get(String key);

    /**
     * Get a value from the remote settings for the given key.
     *
     * @param key The key of the value to look up.
     * @param def The value to return in case there is no remote key
     */
    String get(String key, String def);

    /**
     * Add a listener that's called whenever the remote settings are updated.
     */
    void addListener(Runnable runnable);

    /**
     * Get the time since epoch at which the remote settings were last updated.
     */
    long getLastUpdateTime();
}
