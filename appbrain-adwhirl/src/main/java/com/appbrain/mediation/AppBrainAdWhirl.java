package com.appbrain.mediation;

import cmn.Proguard;

import com.adwhirl.AdWhirlLayout;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

/**
 * Static methods related to mediation of AppBrain banners through AdWhirl.
 * <p>
 * <ul>
 * <li>Calling {@link #enableAppLiftBanners} installs an AdWhirl interface on the
 * layout that fetches AppBrain banners.
 * <li>Calling {@link #fetchAppLift} immediately forces a request for an
 * AppBrain banner.
 * </ul>
 */
public class AppBrainAdWhirl {

    /**
     * Installed as the layout's AdWhirl interface; members are kept under ProGuard so their names
     * stay the same.
     */
    private static class AppLiftAdWhirlInterface implements AdWhirlLayout.AdWhirlInterface,
            Proguard.KeepMembers {
        private AdWhirlLayout layout;

        public AppLiftAdWhirlInterface(AdWhirlLayout layout) {
            this.layout = layout;
        }

        /**
         * Each call builds a new banner, so repeated calls start separate requests.
         */
        public void fetchAppLift() {
            AppBrainAdWhirl.fetchAppLift(layout);
        }

        public void adWhirlGeneric() {
        }
    }

    /**
     * Enables AppBrain banners for an existing AdWhirlLayout.
     */
    public static void enableAppLiftBanners(AdWhirlLayout layout) {
        layout.setAdWhirlInterface(new AppLiftAdWhirlInterface(layout));
    }

    /**
     * Requests and displays AppBrain banner in this AdWhirlLayout.
     */
    public static void fetchAppLift(final AdWhirlLayout layout) {
        final AppBrainBanner banner = new AppBrainBanner(layout.getContext());
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onAdRequestDone(boolean success) {
                if (success) {
                    // On success the rollover state is reset before the banner is shown, then the
                    // next rotation is scheduled.
                    layout.adWhirlManager.resetRollover();
                    // The banner view is handed to the layout through its handler rather than
                    // added from this callback.
                    layout.handler.post(new AdWhirlLayout.ViewAdRunnable(layout, banner));
                    layout.rotateThreadedDelayed();
                } else {
                    // On failure the layout moves on to its next network instead of showing
                    // anything.
                    layout.rollover();
                }
            }

            @Override
            public void onClick() {
            }
        });
        // The request is tagged "adwhirl".
        banner.requestAd("adwhirl");
    }
}
