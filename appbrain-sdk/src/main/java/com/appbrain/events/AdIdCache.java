package com.appbrain.events;

import com.appbrain.AdId;
import com.appbrain.ads.RemoteConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the set of ad ids listed in the remote config under "medadids".
 */
public final class AdIdCache {

  private static final AdIdCache INSTANCE = new AdIdCache();
  private final Set<AdId> adIds = new HashSet<>();
  private long lastRefresh;

  public static AdIdCache getInstance() {
    return INSTANCE;
  }

  /** Returns true if the given ad id is in the configured set. */
  public final synchronized boolean contains(AdId adId) {
    if (adId == null) {
      return false;
    }

    // The parsed set is rebuilt only when the remote config version changes.
    long configVersion = RemoteConfig.getInstance().getConfigVersion();
    // Current list is out of date, refresh.
    if (lastRefresh != configVersion) {
      lastRefresh = configVersion;
      adIds.clear();
      // The setting is a space-separated list; parts that AdId.parse rejects are skipped, and a
      // missing setting leaves the set empty.
      String adIdString = RemoteConfig.getInstance().getString("medadids", null);
      if (adIdString != null) {
        for (String part : adIdString.split(" ")) {
          AdId currentAdId = AdId.parse(part);
          if (currentAdId != null) {
            adIds.add(currentAdId);
          }
        }
      }
    }
    return adIds.contains(adId);
  }
}
