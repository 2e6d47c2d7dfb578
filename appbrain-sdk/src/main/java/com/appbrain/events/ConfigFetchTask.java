/*
 * Fetches the mediation config report for one ad format and caches it. computeInBackground builds
 * a request from the format, plus the label of a stale cached entry if one exists, and asks the
 * owner's client for it; onPostResult caches a result under the key with an expiry, saves the
 * cache and hands the report, possibly null, to the callback.
 */
package com.appbrain.events;

import com.appbrain.cache.AdFormat;
import com.appbrain.core.BackgroundTask;
import com.appbrain.core.Callback;
import com.appbrain.adproto.AdProtos.Banner;
import com.appbrain.adproto.AdProtos.Report;
import com.appbrain.errors.ProtoException;

import java.io.IOException;

final class ConfigFetchTask extends BackgroundTask<Report> {
  final MediationConfigCache owner;
  final MediationConfigCache.CacheEntry cached;
  final Callback<Report> callback;
  final String key;
  final AdFormat format;

  ConfigFetchTask(MediationConfigCache owner, AdFormat format,
                  MediationConfigCache.CacheEntry cached, String key,
                  Callback<Report> callback) {
    this.owner = owner;
    this.format = format;
    this.cached = cached;
    this.key = key;
    this.callback = callback;
  }

  private Report fetchInBackground() {
    try {
      Banner.BannerBuilder requestBuilder =
          Banner.newBuilder().setImage(this.format);
      if (cached != null) {
        requestBuilder.setTitle(cached.data.getLabel());
      }
      return owner.store.getConfig(requestBuilder.build());
    } catch (IOException | ProtoException e) {
      return null;
    }
  }

  @Override
  protected final void onPostResult(Report report) {
    MediationConfigCache.consumeAll(report);
    if (report != null) {
      // The count is read as seconds and capped by the global TTL: a count of 60 gives 60,000 ms,
      // below one day, so the entry expires a minute from now.
      long ttl = Math.min(MediationConfigCache.getTtl(), report.getCount() * 1000L);
      owner.cache.put(key,
          new MediationConfigCache.CacheEntry(report, System.currentTimeMillis() + ttl));
      owner.saveCache();
    }
    callback.accept(report);
  }

  @Override
  protected final Report computeInBackground() {
    return fetchInBackground();
  }
}
