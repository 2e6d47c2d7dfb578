package com.appbrain.mediation;

import android.content.Context;
import android.widget.FrameLayout;

import cmn.Proguard;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Custom event for AppBrain's ads, to show banners mediated via MoPub.
 */
public class MoPubBanner extends CustomEventBanner implements Proguard.KeepMembers {

  @Override
  protected void loadBanner(Context context, final CustomEventBannerListener listener, Map<String, Object> localExtras,
      Map<String, String> serverExtras) {
    final AppBrainBanner banner = new AppBrainBanner(context);
    // MATCH_PARENT width with WRAP_CONTENT height lets MoPub's container size the banner
    // horizontally.
    banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onClick() {
        listener.onBannerClicked();
      }

      @Override
      public void onAdRequestDone(boolean adAvailable) {
        // Every completed request reports exactly one outcome to MoPub; no ad available maps to
        // NETWORK_NO_FILL.
        if (adAvailable) {
          listener.onBannerLoaded(banner);
        } else {
          listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
      }
    });
    banner.setIsMediatedBanner(true, "mopub");
    // The request is sent only after the listener and mediation flag are set, so the load result
    // always reaches MoPub and the request is already marked as mediated.
    banner.requestAd();
  }

  /**
   * Nothing is released here; the banner is handed to MoPub on load.
   */
  @Override
  protected void onInvalidate() {
  }
}
