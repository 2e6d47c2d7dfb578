package com.appbrain.core;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

import java.util.concurrent.TimeUnit;

/**
 * Utility for caching user agent strings and play store app versions.
 */
public final class UserAgentCache {
    /**
     * Until a real value has been fetched, the default is the system http.agent followed by "
     * (deferred init)".
     */
    private static final PrefCache.StringPrefCache USER_AGENT_CACHE = new PrefCache.StringPrefCache(
            System.getProperty("http.agent") + " (deferred init)", "cached_user_agent") {
        @Override
        @UiThread
        protected void fetch(final Callback callback) {
            final Runnable fetchUserAgent = new Runnable() {
                @Override
                public void run() {
                    callback.accept(PlatformCompat.getInstance().getUserAgent(AppContext.get()));
                }
            };
            // The lookup itself runs as a background task.
            RunnableWithTimeout.runOrTimeout(new Runnable() {
                @Override
                public void run() {
                    BackgroundTask.runOnBackground(fetchUserAgent);
                }
            }, 5000L);
        }
    };

    private static final PrefCache.RefreshableSupplier PLAY_STORE_VERSION_CACHE =
            new PrefCache.ExpiringValue(TimeUnit.HOURS.toMillis(4L),
                    new Supplier() {
                        @Override
                        public Object get() {
                            // Cached for four hours. Returns -1 when no Play Store activity
                            // handles market links. Otherwise it is the Play Store version code,
                            // negated for unofficial builds.
                            final String playStore = PackageUtil.getMarketActivity(0);
                            return playStore == null ? -1
                                    : PackageVersion.getVersionCode("com.android.vending");
                        }
                    });

    /**
     * Returns a cache that holds the user agent of the OS/Browser.
     */
    @AnyThread
    public static PrefCache.RefreshableSupplier userAgentCache() {
        return USER_AGENT_CACHE;
    }

    /**
     * Returns a cache that holds the Play Store version code, refreshed every four hours.
     */
    @AnyThread
    public static PrefCache.RefreshableSupplier playStoreVersionCache() {
        return PLAY_STORE_VERSION_CACHE;
    }
}
