package com.appbrain.mediation;

import cmn.Proguard;

import com.adwhirl.AdWhirlLayout;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

/** Helper to enable AppLift banners to be shown as an AdWhirl network. */
public class AppBrainAdWhirl {

  /** Interface to catch the fetch. */
  private static class AppLiftAdWhirlInterface implements AdWhirlLayout.AdWhirlInterface, Proguard.KeepMembers {
    /**
     * The AdWhirlLayout that set this interface; fetchAppLift always uses it as the target.
     */
    private AdWhirlLayout layout;

    public AppLiftAdWhirlInterface(AdWhirlLayout layout) {
      this.layout = layout;
    }

    @Override
    public void adWhirlGeneric() {
      // Needed callback.
    }

    @Override
    public void fetchAppLift() {
      // Called from outside the class, so Proguard.KeepMembers keeps this method name.
      AppBrainAdWhirl.fetchAppLift(layout);
    }
  }

  /** Enables AppLift banners to be shown for the given AdWhirlLayout. */
  public static void enableAppLiftBanners(AdWhirlLayout layout) {
    // This replaces any interface already set on the layout.
    layout.setAdWhirlInterface(new AppLiftAdWhirlInterface(layout));
  }

  /** Actually fetches an AppLift banner. */
  public static void fetchAppLift(final AdWhirlLayout layout) {
    final AppBrainBanner banner = new AppBrainBanner(layout.getContext());
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onAdRequestDone(boolean adFetched) {
        if (adFetched) {
          // On success the rollover chain is reset, then the banner is shown on the layout's
          // handler thread and the next rotation is scheduled.
          layout.adWhirlManager.resetRollover();
          layout.handler.post(new AdWhirlLayout.ViewAdRunnable(layout, banner));
          layout.rotateThreadedDelayed();
        } else {
          // No ad, so AdWhirl moves on to its next network.
          layout.rollover();
        }
      }

      @Override
      public void onClick() {
        // Nothing to do.
      }
    });

    // Set as mediated banner and request ad.
    banner.setIsMediatedBanner(true, "adwhirl");
    banner.requestAd();
  }
}
