package com.appbrain.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import cmn.Proguard;

import com.appbrain.AppBrainBanner;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * An AdapterImplementation for inclusion in the AdMob Mediation Backend.
 */
public class AdmobAdapter implements CustomEventBanner, Proguard.KeepMembers {

    public void requestBannerAd(final CustomEventBannerListener listener, Activity activity,
            final String label, String params, AdSize adSize, MediationAdRequest adRequest) {
        final AppBrainBanner banner = new AppBrainBanner(activity);
        // Forwards AppBrain banner events to the mediation listener; a successful load hands back
        // the banner view itself, so it must be created first.
        banner.setBannerListener(new AppBrainBanner.Listener() {
            public void onClick() {
                listener.onClick();
            }

            public void onAdRequestDone(boolean success) {
                if (success) {
                    listener.onReceivedAd(banner);
                } else {
                    listener.onFailedToReceiveAd();
                }
            }
        });
        // Fills the parent's width and wraps height; the adSize argument is not used for sizing.
        banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The listener is attached before this call, so a result that arrives right away still
        // reaches the mediation callback.
        banner.requestAd();
    }
}
