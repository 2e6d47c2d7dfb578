/*
 * Holds interstitial ad settings read once from an AdOptions at construction and kept in final
 * fields, so an instance never changes after it is built. Callers read the settings through
 * getters. The ad id is checked only on demand, through getValidAdId or the static validateAdId,
 * which drops any id that is not an interstitial id.
 */
package com.appbrain.ads;

import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.AdOptions;
import com.appbrain.core.Logger;

import java.io.Serializable;

public final class InterstitialOptions implements Serializable {
  private final String analyticsString;
  private final AdOptions.Type type;
  private final AdOptions.Theme theme;
  private final AdOptions.ScreenType screenType;
  private final AdId adId;

  public InterstitialOptions() {
    this(null);
  }

  public InterstitialOptions(AdOptions defaultAdOptions) {
    // A null argument falls back to a new AdOptions, so every field takes that object's defaults
    // instead of failing.
    if (defaultAdOptions == null) {
      defaultAdOptions = new AdOptions();
    }
    this.analyticsString = defaultAdOptions.getAnalyticsString();
    this.type = defaultAdOptions.getType();
    this.theme = defaultAdOptions.getTheme();
    this.screenType = defaultAdOptions.getScreenType();
    this.adId = defaultAdOptions.getAdId();
  }

  /**
   * Copies every setting from the given options but replaces the analytics string; a null source
   * throws NullPointerException on the first field read.
   */
  public InterstitialOptions(
      InterstitialOptions interstitialOptions, String analyticsString) {
    this.analyticsString = analyticsString;
    this.type = interstitialOptions.type;
    this.theme = interstitialOptions.theme;
    this.screenType = interstitialOptions.screenType;
    this.adId = interstitialOptions.adId;
  }

  public AdOptions.Type getType() {
    return type;
  }

  public AdOptions.Theme getTheme() {
    return theme;
  }

  /**
   * True only when both type and theme are SMART; either one alone gives false.
   */
  public boolean isSmart() {
    return type == AdOptions.Type.SMART && theme == AdOptions.Theme.SMART;
  }

  public String getAnalyticsString() {
    return analyticsString;
  }

  public AdOptions.ScreenType getScreenType() {
    return screenType;
  }

  /**
   * Returns the adId or null if there is none. This checks if the id is an
   * interstitial id and if it isn't, it reports this and returns null.
   */
  public AdId getValidAdId() {
    return validateAdId(adId);
  }

  public AdId getAdId() {
    return adId;
  }

  @Override
  public String toString() {
    return "InterstitialOptions{"
        + "customAnalytics='" + analyticsString + '\''
        + ", type=" + type
        + ", theme=" + theme
        + ", screenType=" + screenType
        + ", adId=" + adId
        + '}';
  }

  /**
   * A null id passes through unchanged. A non-interstitial id is reported twice, to the SDK logger
   * as a warning and to the Android log at error level, then replaced by null so callers continue
   * with no ad id.
   */
  public static AdId validateAdId(AdId adId) {
    if (adId != null && !adId.isInterstitialId()) {
      String message = "Ad id '" + adId
        + "' is not an interstitial id. Using no ad id instead.";
      Logger.warn(message);
      Log.println(Log.ERROR, "AppBrain", message);
      return null;
    }
    return adId;
  }
}
