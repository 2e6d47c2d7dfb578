/*
 * Caches ad query results in memory for each combination of event source, index and placement, and
 * makes sure only one background fetch runs per key at a time. fetch answers from an unexpired
 * CacheEntry at once. Otherwise it queues the callback in pending, and the first caller runs
 * fetchAds off the main thread; then, on the main thread, the result is stored and the queue
 * drained. CachedAds wraps a fetched AdConfig and picks ads by weight, sharing lastPackage through
 * the enclosing instance so that two picks in a row avoid the same package. The class is marked
 * for the UI thread and its HashMaps get no locking; only fetchAds is marked for a worker thread.
 */
package com.appbrain.ads;

import static java.util.concurrent.TimeUnit.MINUTES;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.appbrain.core.BackgroundTask;
import com.appbrain.core.Callback;
import com.appbrain.core.PackageUtil;
import com.appbrain.core.RandomUtil;
import com.appbrain.cache.AdConfig;
import com.appbrain.cache.EventSource;
import com.appbrain.cache.ShowRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages caching of fetched ads.
 */
@UiThread
public class AdCache {
    static final String TAG = AdCache.class.getSimpleName();
    /**
     * Maps CacheKey to CacheEntry; entries are overwritten by a later fetch here, not removed.
     */
    final Map cache = new HashMap();
    /**
     * Maps CacheKey to the List of callbacks waiting on an in-flight fetch; a key is present from
     * the first fetch until onPostResult removes it.
     */
    final Map pending = new HashMap();
    /**
     * Package name of the last ad chosen by pickIndex, shared by every CachedAds of this cache;
     * null until the first pick.
     */
    private String lastPackage;
    private static AdCache instance;

    /**
     * Lazy singleton with no locking, relying on UI-thread callers.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    /**
     * Fetch matching ads for the given query, reusing a cached result while it is valid.
     *
     * @param callback The callback to be called when the ad is ready, or null.
     */
    public final void fetch(final EventSource source, final Integer adIndex,
            final String placement, final Callback<CachedAds> callback) {
        final CacheKey key = new CacheKey(source, adIndex, placement);
        CacheEntry entry = (CacheEntry) cache.get(key);
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // expiry is unaffected by clock adjustments.
        boolean isValid = entry != null && entry.expiresAt > SystemClock.elapsedRealtime();
        // Read before the put below, so it tells whether another caller already started a fetch
        // for this key.
        boolean exists = pending.containsKey(key);

        // A valid entry may hold a null result, because failed fetches are cached too; callers
        // then get null for two minutes without a new request.
        if (isValid) {
            if (callback != null) {
                callback.accept(entry.result);
            }
            return;
        }

        // Even a null callback creates the pending list, so the fetch still runs and fills the
        // cache.
        List callbackList = (List) pending.get(key);
        if (callbackList == null) {
            callbackList = new ArrayList();
            pending.put(key, callbackList);
        }
        if (callback != null) {
            callbackList.add(callback);
        }

        // Example: calls A then B for the same key arrive before the result; A sees exists false
        // and starts the task, B only joins the list, and both receive the same CachedAds.
        if (!exists) {
            // We're responsible for fetching these ads.
            final long start = SystemClock.elapsedRealtime();
            new BackgroundTask<AdConfig>() {
                @Override
                protected final AdConfig computeInBackground() {
                    return fetchAds(key);
                }
                @Override
                protected final void onPostResult(AdConfig result) {
                    CachedAds cachedAds;
                    if (result != null) {
                        cachedAds = new CachedAds(result);
                    } else {
                        cachedAds = null;
                    }

                    // Results for which isHtml() is set are not cached.
                    if (cachedAds == null || !cachedAds.isHtml()) {
                        cache.put(key, new CacheEntry(cachedAds));
                    }

                    // Fire all callbacks.
                    for (Callback pendingCallback : (List<Callback>) pending.remove(key)) {
                        pendingCallback.accept(cachedAds);
                    }
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Builds a show request from the non-null key parts, passing slot to setTtlSeconds and
     * skipping an empty placement; any exception becomes null, which fetch caches as a failed
     * result.
     */
    @WorkerThread
    static AdConfig fetchAds(CacheKey key) {
        ShowRequest.ShowRequestBuilder builder = ShowRequest.newBuilder();
        if (key.source != null) {
            builder.setSource(key.source);
        }
        if (key.slot != null) {
            builder.setTtlSeconds(key.slot);
        }
        if (!TextUtils.isEmpty(key.placement)) {
            builder.setPlacement(key.placement);
        }
        try {
            return ServerApi.getInstance().fetchBannerData(builder.build());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Query identity: source is compared by reference, while slot and placement use equals, with
     * null equal only to null.
     */
    static final class CacheKey {
        private final EventSource source;
        private final Integer slot;
        private final String placement;

        private CacheKey(EventSource source, Integer slot, String placement) {
            this.source = source;
            this.slot = slot;
            this.placement = placement;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CacheKey cacheKey = (CacheKey) o;

            if (source != cacheKey.source) {
                return false;
            }
            if (slot != null ? !slot.equals(cacheKey.slot) : cacheKey.slot != null) {
                return false;
            }
            return placement != null ? placement.equals(cacheKey.placement) : cacheKey.placement == null;
        }

        @Override
        public final int hashCode() {
            int result = source != null ? source.hashCode() : 0;
            result = 31 * result + (slot != null ? slot.hashCode() : 0);
            result = 31 * result + (placement != null ? placement.hashCode() : 0);
            return result;
        }
    }

    /**
     * Holds a result with an expiry fixed at creation: 2 minutes for a null result, 7 minutes
     * otherwise.
     */
    static final class CacheEntry {
        private final CachedAds result;
        private final long expiresAt;

        private CacheEntry(CachedAds result) {
            this.result = result;
            long timeout = result == null ? MINUTES.toMillis(2) : MINUTES.toMillis(7);
            this.expiresAt = SystemClock.elapsedRealtime() + timeout;
        }
    }

    /**
     * A set of ads that can be shown.
     */
    public final class CachedAds {
        private final AdConfig data;

        private CachedAds(@NonNull AdConfig data) {
            this.data = data;
        }

        /**
         * Weighted random choice among ads whose package is neither installed nor the previous
         * pick, using getPlacementTypes values as weights. Example: eligible weights 2, 3 and 5
         * total 10; a draw of 6 becomes 4, then 1, then -4, so the third index is returned and its
         * package remembered in lastPackage.
         */
        public final int pickIndex() {
            List possibleIndexes = new ArrayList();

            // First collect a list of all of the packages that are eligible.
            for (int i = 0; i < data.getPackageNamesCount(); i++) {
                String packageName = data.getPackageNames(i);
                if (!packageName.equals(lastPackage) && !PackageUtil.isInstalled(packageName)) {
                    possibleIndexes.add(i);
                }
            }
            if (possibleIndexes.isEmpty()) {
                // No eligible packages.
                return -1;
            }

            // Count weights and pick one.
            int totalWeight = 0;
            for (Integer integer : (List<Integer>) possibleIndexes) {
                totalWeight += data.getPlacementTypes(integer);
            }
            int random = RandomUtil.randomInt(totalWeight);
            for (Integer possibleIndex : (List<Integer>) possibleIndexes) {
                random -= data.getPlacementTypes(possibleIndex);
                if (random < 0) {
                    lastPackage = data.getPackageNames(possibleIndex);
                    return possibleIndex;
                }
            }
            // Reached when subtracting every weight leaves the draw non-negative.
            return -1;
        }

        @Nullable
        public final AdItem pickAd() {
            int index = pickIndex();
            return index >= 0 ? getAd(index) : null;
        }

        /**
         * Unlike pickIndex, lists every not-installed package in order, ignoring weights and
         * lastPackage.
         */
        @NonNull
        public final List<AdItem> getAds() {
            List<AdItem> ads = new ArrayList<AdItem>();
            for (int i = 0; i < data.getPackageNamesCount(); i++) {
                if (!PackageUtil.isInstalled(data.getPackageNames(i))) {
                    ads.add(new AdItem(data, i));
                }
            }
            return ads;
        }

        public final String getToken() {
            return data.getLocale();
        }

        public final String getHtml() {
            return data.getCampaign();
        }

        /**
         * True when the config carries a campaign; fetch passes such results on but does not cache
         * them.
         */
        public final boolean isHtml() {
            return data.hasCampaign();
        }

        /**
         * @return the number of ads in this collection
         */
        public final int size() {
            return data.getPackageNamesCount();
        }

        /**
         * @param index position of the ad, between 0 and the size of this collection
         * @return the ad
         */
        public final AdItem getAd(int index) {
            // The index is not checked here; AdItem receives it as given.
            return new AdItem(data, index);
        }
    }
}
