package com.appbrain.ads;

import com.appbrain.core.AppState;

/**
 * Frequency caps of interstitials. A cap is the least time between two interstitials, read from a
 * remote setting; the time of the last interstitial shown is kept in the prefs.
 */
public final class AdGate {
    /**
     * Created eagerly at class load; all callers share its caps.
     */
    private static final AdGate INSTANCE = new AdGate();
    private static final String LAST_SHOWN_KEY = "intlast";

    /**
     * One cap: the remote setting that holds its least gap in ms, and the gap when none is set.
     */
    public static final class Config {
        final String key;
        final long defaultGapMillis;

        Config(String key, long defaultGapMillis) {
            this.key = key;
            this.defaultGapMillis = defaultGapMillis;
        }
    }

    /** Interstitials the app shows directly: no gap unless the server sets one. */
    private final Config interstitialConfig = new Config("intgap", 0L);
    /** Interstitials shown only when it suits: maybeShow and automatic triggers. */
    private final Config offerwallConfig = new Config("maybegap", 60000L);

    public static AdGate getInstance() {
        return INSTANCE;
    }

    public Config getInterstitialConfig() {
        return interstitialConfig;
    }

    public Config getOfferwallConfig() {
        return offerwallConfig;
    }

    /**
     * Whether the cap's gap has passed since the last interstitial was shown.
     */
    public boolean isOfferAllowed(Config config) {
        // A default of 0 means nothing has been shown yet, so the first check passes for any gap
        // up to the current time.
        long lastShown = AppState.getInstance().getPrefs().getLong(LAST_SHOWN_KEY, 0L);
        long gap = RemoteConfig.getInstance().getLong(config.key, config.defaultGapMillis);
        // Both caps share one last-shown time, so showing either kind delays the other. This uses
        // wall-clock time: if the clock moves back before the stored time, the difference is
        // negative and the check fails until the clock passes that time.
        return System.currentTimeMillis() - lastShown >= gap;
    }

    /**
     * Records that an interstitial is shown now.
     */
    void onShown() {
        // Package-private, so only this package records a showing.
        AppState.apply(AppState.getInstance().getPrefs().edit()
                .putLong(LAST_SHOWN_KEY, System.currentTimeMillis()));
    }
}
