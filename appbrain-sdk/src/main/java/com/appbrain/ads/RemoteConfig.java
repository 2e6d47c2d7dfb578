package com.appbrain.ads;

import android.util.Base64;

import com.appbrain.AdService;
import com.appbrain.RemoteSettings;
import com.appbrain.cache.CacheProtos.Item;
import com.appbrain.cache.CacheProtos.PageConfig;
import com.appbrain.core.AppProperties;
import com.appbrain.core.AppState;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PrefStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings the server sends with its answers (the items of a PageConfig), kept in the SDK's
 * prefs, and the SDK settings the app gives in its manifest meta-data.
 */
public final class RemoteConfig {
    /**
     * The instance is created only when this holder class is first used, as on the first
     * getInstance call.
     */
    public static final class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();
    }

    /**
     * One day: 24 * 3600 * 1000 = 86,400,000 ms.
     */
    private static final long MAX_AGE_MILLIS = 24 * 3600 * 1000L;

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final RemoteSettings remoteSettings = new RemoteSettings() {
        @Override
        public String get(String key) {
            return getString(key, null);
        }

        @Override
        public String get(String key, String def) {
            return getString(key, def);
        }

        @Override
        public void addListener(Runnable runnable) {
            listeners.add(runnable);
        }

        @Override
        public long getLastUpdateTime() {
            return getConfigVersion();
        }
    };
    /**
     * Null until the stored settings are read on first use.
     */
    private PageConfig config;
    private Map<String, String> values;
    /**
     * The time of the last update; it also serves as the version, so it grows on every update.
     */
    private long updateTime;

    public static RemoteConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reads the stored settings once; later calls return at once. A missing or unreadable entry
     * leaves the default config: no items, so every key gives its default, and no enabled flag, so
     * the SDK stays on.
     */
    private synchronized void load() {
        if (config != null) {
            return;
        }
        PrefStore prefs = AppState.getInstance().getPrefs();
        PageConfig stored = PageConfig.getDefaultInstance();
        String encoded = prefs.getString("rmcfg", null);
        if (encoded != null) {
            try {
                stored = (PageConfig) PageConfig.parser().parseFrom(Base64.decode(encoded, Base64.NO_WRAP));
            } catch (Exception e) {
                Logger.error("Stored settings unreadable", e);
            }
        }
        setConfig(stored);
        // With no stored time this is 0, so the settings count as stale.
        updateTime = prefs.getLong("rmcfg_time", 0L);
    }

    /**
     * If a name appears twice, the later item wins.
     */
    private void setConfig(PageConfig newConfig) {
        Map<String, String> newValues = new HashMap<>();
        for (Object item : newConfig.getItemsList()) {
            newValues.put(((Item) item).getName(), ((Item) item).getValue());
        }
        config = newConfig;
        values = newValues;
    }

    /**
     * Replaces the settings with those of the server's answer, stores them and tells the
     * listeners, on the main thread.
     */
    public final void applyConfig(PageConfig newConfig) {
        synchronized (this) {
            // Loads the stored time first, so the new time below can be compared with it.
            load();
            setConfig(newConfig);
            // The time always grows, even if the clock goes back. With a stored time of 1000 and a
            // clock of 900, the new time is 1001.
            updateTime = Math.max(System.currentTimeMillis(), updateTime + 1);
            AppState.apply(AppState.getInstance().getPrefs().edit()
                    .putString("rmcfg", Base64.encodeToString(newConfig.toByteArray(), Base64.NO_WRAP))
                    .putLong("rmcfg_time", updateTime));
        }
        // Listeners are told outside the lock, each posted to the main thread. The copy-on-write
        // list lets listeners be added while this loop runs.
        for (Runnable listener : listeners) {
            MainThreadExecutor.post(listener);
        }
    }

    /**
     * An unknown key gives def, which may be null.
     */
    public final synchronized String getString(String key, String def) {
        load();
        String value = values.get(key);
        return value == null ? def : value;
    }

    /**
     * A value that is not a number gives the default.
     */
    public final long getLong(String key, long def) {
        String value = getString(key, null);
        if (value != null) {
            try {
                // Spaces around the number are allowed, so " 42 " gives 42.
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Logger.warn("Setting " + key + " is not a number: " + value);
            }
        }
        return def;
    }

    public final int getInt(String key, int def) {
        // A value outside the int range keeps only its low 32 bits, so 4294967297 gives 1.
        return (int) getLong(key, def);
    }

    public final double getDouble(String key, double def) {
        String value = getString(key, null);
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                Logger.warn("Setting " + key + " is not a number: " + value);
            }
        }
        return def;
    }

    public final synchronized long getConfigVersion() {
        load();
        return updateTime;
    }

    /**
     * True when the settings are older than a day, or were never received.
     */
    final boolean isStale() {
        // With no stored time the version is 0, so the difference is the whole clock and this is
        // true.
        return System.currentTimeMillis() - getConfigVersion() > MAX_AGE_MILLIS;
    }

    /**
     * The server can switch the SDK off; it is on until the server says otherwise.
     */
    final synchronized boolean isEnabled() {
        load();
        return !config.hasEnabled() || config.getEnabled();
    }

    final synchronized boolean isVerbose() {
        load();
        return config.getVerbose();
    }

    public final RemoteSettings getRemoteSettings() {
        return remoteSettings;
    }

    /**
     * Counts the offer walls shown, in the prefs.
     */
    final void onOffersShown() {
        count("ow_shown");
    }

    /**
     * Counts the offer-wall clicks, in the prefs.
     */
    final void onOfferClicked() {
        count("ow_clicked");
    }

    /**
     * The lock on the class keeps the read and write of one count from interleaving with another
     * call in this process.
     */
    private static synchronized void count(String key) {
        PrefStore prefs = AppState.getInstance().getPrefs();
        AppState.apply(prefs.edit().putInt(key, prefs.getInt(key, 0) + 1));
    }

    /**
     * The job id the app sets in its manifest meta-data, null when none.
     */
    public final Integer getJobId() {
        return AppProperties.get().getMetaInteger("com.appbrain.JOB_ID");
    }

    /**
     * The interstitial border the app sets in its manifest meta-data, by name (e.g. "SMALL"); null
     * when none.
     */
    public final AdService.BorderSize getBorderSize() {
        String size = AppProperties.get().getMetaString("com.appbrain.BORDER_SIZE");
        // valueOf throws IllegalArgumentException for a name that is not exactly a BorderSize
        // constant.
        return size == null ? null : AdService.BorderSize.valueOf(size);
    }

    public final int getBorderColor() {
        return AppProperties.get().getMetaColor("com.appbrain.BORDER_COLOR");
    }
}
