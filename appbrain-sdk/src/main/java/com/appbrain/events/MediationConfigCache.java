/*
 * Caches mediation config reports per ad kind and ad index, in memory and in SharedPreferences.
 * fetch answers from a fresh cached entry or starts a ConfigFetchTask, which puts the new report
 * into the map and calls saveCache. On disk each entry is its expiry, an underscore, then the
 * Base64 of the report bytes; loading drops stale or unreadable entries.
 */
package com.appbrain.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import androidx.annotation.UiThread;

import com.appbrain.AdId;
import com.appbrain.ads.MediationClient;
import com.appbrain.ads.SdkInitializer;
import com.appbrain.cache.AdFormat;
import com.appbrain.core.AppContext;
import com.appbrain.core.AppState;
import com.appbrain.core.Callback;
import com.appbrain.adproto.AdProtos.Report;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@UiThread
public class MediationConfigCache {
  static final String TAG = MediationConfigCache.class.getSimpleName();
  private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
  private static final long SHORT_TTL_MILLIS = TimeUnit.SECONDS.toMillis(30);

  /**
   * Created lazily in getInstance without locking; the class is marked for UI-thread use.
   */
  private static MediationConfigCache instance;
  final Map<String, CacheEntry> cache;
  final MediationClient store = MediationClient.getInstance();
  final SharedPreferences prefs =
      AppContext.get().getSharedPreferences("ab_mediation_cfg", Context.MODE_PRIVATE);

  public static MediationConfigCache getInstance() {
    if (instance == null) {
      instance = new MediationConfigCache();
    }
    return instance;
  }

  private MediationConfigCache() {
    cache = loadCache();
  }

  public final void fetch(AdId adId, AdFormat.AdKind adKind, final Callback<Report> callback) {
    final AdFormat format = MediationFactory.createFormat(adId, adKind);
    // Without a format no fetch happens and the callback gets null at once.
    if (format == null) {
      callback.accept(null);
      return;
    }
    // For example INTERSTITIAL with ad index 3 gives the key "INTERSTITIAL/3".
    final String key = adKind.name() + "/" + adId.getIndex();
    CacheEntry entry = cache.get(key);
    // A fresh entry is served with no network call; a stale one is still handed to the task so its
    // label goes into the request.
    if (entry != null && isFresh(entry.expiry)) {
      consumeAll(entry.data);
      callback.accept(entry.data);
    } else {
      new ConfigFetchTask(this, format, entry, key, callback).execute();
    }
  }

  static long getTtl() {
    // Thirty seconds in test mode, otherwise one day; it caps new expiries and bounds isFresh.
    if (SdkInitializer.getInstance().isTestMode()) {
      return SHORT_TTL_MILLIS;
    }
    return DAY_MILLIS;
  }

  @SuppressWarnings("unchecked")
  private Map<String, CacheEntry> loadCache() {
    Map<String, CacheEntry> result = new HashMap<>();
    // getAll returns a wildcard-typed map, hence the raw cast.
    Set<Entry<String, Object>> entries = (Set) prefs.getAll().entrySet();
    for (Entry<String, Object> entry : entries) {
      // Any failure here, such as a non-string value, no underscore, a bad number or bad proto
      // bytes, skips only that entry.
      try {
        // Limit 2 splits only at the first underscore, so "12345_AbC=" gives expiry 12345 and
        // payload "AbC=".
        String[] parts = ((String) entry.getValue()).split("_", 2);
        long expiry = Long.parseLong(parts[0]);
        // Stale entries are dropped before their payload is decoded.
        if (!isFresh(expiry)) {
          continue;
        }
        Report data = Report.parseFrom(Base64.decode(parts[1], Base64.DEFAULT));
        result.put(entry.getKey(), new CacheEntry(data, expiry));
      } catch (Exception e) {
        // Entries that cannot be parsed are skipped.
      }
    }
    return result;
  }

  static boolean isFresh(long expiry) {
    // Remaining time must be positive and below the current TTL: with a one-day TTL, an expiry two
    // days ahead is not fresh, and entries saved outside test mode stop counting as fresh once
    // test mode shortens the TTL to 30 s.
    long ttl = expiry - System.currentTimeMillis();
    return ttl > 0 && ttl < getTtl();
  }

  /** Reads every adapter entry and its score of the report. */
  static void consumeAll(Report report) {
    // Null is accepted, since a failed fetch passes null here.
    if (report != null) {
      for (int i = 0; i < report.getAdaptersCount(); i++) {
        report.getAdapters(i);
        report.getScore(i);
      }
    }
  }

  final void saveCache() {
    Editor editor = prefs.edit();
    // Clearing first makes the stored set equal the fresh in-memory entries, so expired ones leave
    // disk though they stay in the map.
    editor.clear();
    for (Entry<String, CacheEntry> entry : cache.entrySet()) {
      CacheEntry value = entry.getValue();
      if (isFresh(value.expiry)) {
        editor.putString(entry.getKey(),
            value.expiry + "_" + Base64.encodeToString(value.data.toByteArray(), Base64.DEFAULT));
      }
    }
    AppState.apply(editor);
  }

  static final class CacheEntry {
    /**
     * Absolute wall-clock time in milliseconds, compared against System.currentTimeMillis.
     */
    private final long expiry;
    final Report data;

    CacheEntry(Report data, long expiry) {
      this.data = data;
      this.expiry = expiry;
    }
  }
}
