/*
 * Builds one immutable ad entry from position index of an AdConfig's parallel lists. The first six
 * fields and the two flags are read at that index or as single values. The optional fields fall
 * back to 0 or null when their list has no entry at that index.
 */
package com.appbrain.ads;

import com.appbrain.cache.AdConfig;
import com.appbrain.cache.TrackingEvent;

/**
 * Data class for holding app information used for displaying ads.
 */
public final class AdItem {

  public final String imageUrl;
  public final String title;
  public final String description;
  public final String clickUrl;
  public final String id;
  public final String packageName;
  public final int priority;
  public final boolean trackClicks;
  public final String token;
  public final String bannerUrl;
  public final String iconPath;
  public final Float aspectRatio;
  public final String previewUrl;
  public final String logoUrl;

  public AdItem(AdConfig ad, int index) {
    this.id = ad.getPackageNames(index);
    this.imageUrl = ad.getCategories(index);
    this.title = ad.getTags(index);
    this.description = ad.getExcludedPackages(index);
    this.clickUrl = ad.getIncludedPackages(index);
    this.packageName = ad.getPublisherIds(index);
    // Each optional field checks its list length first. For example, with 2 sizes and index 3,
    // priority becomes 0 instead of reading past the end.
    this.priority = ad.getSizesCount() > index ? ad.getSizes(index) : 0;
    this.trackClicks = ad.isTestMode();
    this.token = ad.getLocale();
    // Only an empty events list falls back to the default instance's name. A non-empty list is
    // read at index directly, with no length check.
    this.iconPath =
        (ad.getEventsCount() == 0 ? TrackingEvent.getDefaultInstance() : ad.getEvents(index))
        .getName();
    this.bannerUrl = ad.getRegionsCount() > index ? ad.getRegions(index) : null;
    this.aspectRatio = ad.getScoresCount() > index ? Float.valueOf(ad.getScores(index)) : null;
    this.previewUrl = ad.getLabelsCount() > index ? ad.getLabels(index) : null;
    this.logoUrl = ad.getNotesCount() > index ? ad.getNotes(index) : null;
  }

}
