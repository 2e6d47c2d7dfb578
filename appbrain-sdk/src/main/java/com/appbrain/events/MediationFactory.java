package com.appbrain.events;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.adproto.AdProtos;
import com.appbrain.cache.AdFormat;
import com.appbrain.mediation.AppBrainAppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

/**
 * Creates mediation adapters.
 */
public final class MediationFactory {
  /**
   * This tag is never read; log calls here use the fixed "AppBrain" tag.
   */
  private static final String tag = MediationFactory.class.getSimpleName();

  private MediationFactory() {
  }

  /**
   * The data for an ad.
   *
   * @param id     The ad id.
   * @param format The ad format (BANNER or INTERSTITIAL).
   * @return The format, or {@code null} if the id is not meant for the given format.
   */
  static AdFormat createFormat(AdId id, AdFormat.AdKind format) {
    // A banner id yields a result only for BANNER, and an interstitial id only for INTERSTITIAL.
    // Every other pairing or kind returns null, so callers must handle null.
    boolean handle;
    switch (format) {
      case BANNER:
        handle = id.isBannerId();
        break;
      case INTERSTITIAL:
        handle = id.isInterstitialId();
        break;
      default:
        handle = false;
        break;
    }
    if (!handle) {
      return null;
    }
    // The position is the id's index, copied unchanged into the format.
    return AdFormat.newBuilder().setFormat(format).setPosition(id.getIndex()).build();
  }

  /**
   * Creates and returns an AppBrain ad wrapper for the given ad data.
   *
   * @param adapterInfo The adapter for which an interstitial should be created.
   * @return An wrapper of the interstitial, or {@code null} if something went wrong.
   */
  static InterstitialWrapper createInterstitial(AdProtos.AdapterInfo adapterInfo) {
    if (!adapterInfo.hasAdapter()) {
      return null;
    }
    AppBrainInterstitialAdapter adapter;
    AdProtos.Network type;
    // The network type is kept next to the adapter so each wrapper can name it in its log
    // messages.
    switch (type = adapterInfo.getAdapter()) {
      case APPBRAIN:
        // The AppBrain adapter is built directly. The other networks are loaded by class name, so
        // the app still runs when their adapter library is absent; create then returns null, and
        // so does this method.
        adapter = new AppBrainAppBrainInterstitialAdapter();
        break;
      case ADMOB:
        // create returns Object, so the named class must be an AppBrainInterstitialAdapter. A
        // class of another type throws ClassCastException here instead of returning null.
        adapter = (AppBrainInterstitialAdapter) create("com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainInterstitialAdapter) create("com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
        break;
      case CHARTBOOST:
        adapter = (AppBrainInterstitialAdapter) create("com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainInterstitialAdapter) create("com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainInterstitialAdapter) create("com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
        break;
      default:
        adapter = null;
        break;
    }
    if (adapter != null) {
      return new InterstitialWrapper(adapter, type);
    }
    return null;
  }

  /**
   * Creates and returns an AppBrain ad wrapper for the given ad data.
   *
   * @param adapterInfo The adapter for which a banner should be created.
   * @return An wrapper of the banner, or {@code null} if something went wrong.
   */
  static BannerWrapper createBanner(AdProtos.AdapterInfo adapterInfo) {
    if (!adapterInfo.hasAdapter()) {
      return null;
    }
    AppBrainBannerAdapter adapter;
    AdProtos.Network type;
    switch (type = adapterInfo.getAdapter()) {
      case APPBRAIN:
        adapter = new AppBrainAppBrainBannerAdapter();
        break;
      case ADMOB:
        adapter = (AppBrainBannerAdapter) create("com.appbrain.mediation.AdMobAppBrainBannerAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainBannerAdapter) create("com.appbrain.facebook.FacebookAppBrainBannerAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainBannerAdapter) create("com.appbrain.inmobi.InMobiAppBrainBannerAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainBannerAdapter) create("com.appbrain.mopub.MoPubAppBrainBannerAdapter");
        break;
      // CHARTBOOST has no banner adapter here, so a banner request for it always returns null.
      case CHARTBOOST:
      default:
        adapter = null;
        break;
    }
    if (adapter != null) {
      return new BannerWrapper(adapter, type);
    }
    return null;
  }

  /**
   * Returns the ID that should be passed to the mediation adapter.
   */
  static String getTargetId(AdProtos.AdapterInfo adapterInfo, boolean preferIds) {
    // The name is used when preferIds is true or no version is set; otherwise the version is used.
    // For example, preferIds=false with a version set returns getVersion().
    if (preferIds || !adapterInfo.hasVersion()) {
      return adapterInfo.getName();
    }
    return adapterInfo.getVersion();
  }

  private static Object create(String className) {
    try {
      // Catching Throwable covers a missing class, a class without a public no-arg constructor,
      // and linkage errors from a partly present SDK. Each case logs at INFO and returns null.
      return Class.forName(className).newInstance();
    } catch (Throwable t) {
      Log.println(Log.INFO, "AppBrain", "Could not create " + className + ", " + t);
      return null;
    }
  }

  /**
   * Wrapper that catches everything the adapter throws, so a missing or broken
   * adapter cannot crash the app.
   */
  static final class BannerWrapper {
    private final AppBrainBannerAdapter adapter;
    private final AdProtos.Network type;

    BannerWrapper(AppBrainBannerAdapter adapter, AdProtos.Network type) {
      this.adapter = adapter;
      this.type = type;
    }

    /**
     * See {@link com.appbrain.mediation.AppBrainBannerAdapter#loadBanner}.
     */
    final boolean load(Context context, String adId, AppBrainBannerAdapter.BannerAdapterListener listener) {
      try {
        // Returns false both when the adapter reports false and when it throws.
        return adapter.loadBanner(context, adId, listener);
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error creating banner: " + type + ", " + t);
      }
      return false;
    }

    /**
     * Returns null when the adapter throws.
     */
    final View getView() {
      try {
        return adapter.getView();
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error getting banner view: " + type + ", " + t);
      }
      return null;
    }

    final void pause() {
      try {
        adapter.onPause();
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + type + ", " + t);
      }
    }

    final void resume() {
      try {
        adapter.onResume();
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + type + ", " + t);
      }
    }

    final void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error destroying banner: " + type + ", " + t);
      }
    }

    @Override
    public final String toString() {
      return type + " adapter (safely wrapped)";
    }
  }

  /**
   * Wrapper that catches everything the adapter throws, so a missing or broken
   * adapter cannot crash the app.
   */
  static final class InterstitialWrapper {
    private final AppBrainInterstitialAdapter adapter;
    private final AdProtos.Network type;

    InterstitialWrapper(AppBrainInterstitialAdapter adapter, AdProtos.Network type) {
      this.adapter = adapter;
      this.type = type;
    }

    /**
     * See {@link com.appbrain.mediation.AppBrainInterstitialAdapter#requestInterstitialAd}.
     */
    final boolean request(Context context, String adId,
                          AppBrainInterstitialAdapter.InterstitialAdapterListener listener) {
      try {
        // True only means the call did not throw. Whether the ad actually loaded arrives later
        // through the listener.
        adapter.requestInterstitialAd(context, adId, listener);
        return true;
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error requesting interstitial: " + type + ", " + t);
      }
      return false;
    }

    /**
     * See {@link com.appbrain.mediation.AppBrainInterstitialAdapter#showInterstitial}.
     */
    final boolean show() {
      try {
        return adapter.showInterstitial();
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error showing interstitial: " + type + ", " + t);
      }
      return false;
    }

    final void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable t) {
        Log.println(Log.INFO, "AppBrain", "Error destroying interstitial: " + type + ", " + t);
      }
    }
  }
}
