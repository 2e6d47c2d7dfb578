/*
 * Connects an AppBrain banner to MoPub's custom banner event. loadBanner builds a full-width
 * banner, forwards its click and request result to the MoPub listener, then requests an ad.
 */
package com.appbrain.mediation;

import android.content.Context;
import android.widget.FrameLayout;

import cmn.Proguard;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.KeepClass;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/** AppBrain banner adapter for MoPub */
public class MoPubBanner extends CustomEventBanner implements Proguard.KeepMembers,
    KeepClass {

  @Override
  protected void loadBanner(Context context, final CustomEventBannerListener listener,
      Map<String, Object> localExtras, Map<String, String> serverExtras) {

    final AppBrainBanner banner = new AppBrainBanner(context);
    banner.setLayoutParams(new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    // The listener is attached before requestAd below, so the request's result has somewhere to
    // go.
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onClick() {
        listener.onBannerClicked();
      }

      @Override
      public void onAdRequestDone(boolean success) {
        if (success) {
          // The banner view itself is handed to MoPub to place on screen.
          listener.onBannerLoaded(banner);
        } else {
          // Every unsuccessful request is reported as no fill.
          listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
      }
    });
    banner.setIsMediatedBanner(true, "mopub");
    banner.requestAd();
  }

  /**
   * Nothing to release here, since the banner is kept in no field.
   */
  @Override
  protected void onInvalidate() {
  }
}
