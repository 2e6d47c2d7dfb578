/*
 * Bridges AppBrain ads into AdMob's custom-event mediation for both banners and interstitials.
 * Banner requests build an AppBrainBanner and forward its listener callbacks to AdMob as click,
 * received and failed events. Interstitial requests only ask AppBrain whether one should show and
 * store the activity, which showInterstitial later reuses.
 */
package com.appbrain.mediation;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import cmn.Proguard;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class AdmobAdapter implements
    CustomEventBanner, Proguard.KeepMembers, CustomEventInterstitial {

  /**
   * Written by requestInterstitialAd and read by showInterstitial; null until an interstitial has
   * been requested.
   */
  private Context lastContext;

  @Override
  public void destroy() {
  }

  @Override
  public void requestBannerAd(final CustomEventBannerListener listener, Activity activity,
      String label, String param, AdSize adSize, MediationAdRequest request, Object extras) {
    // Extras are dropped, so both overloads behave the same.
    requestBannerAd(listener, activity, label, param, adSize, request);
  }

  public void requestBannerAd(final CustomEventBannerListener listener, Activity activity,
      String label, String param, AdSize adSize, MediationAdRequest request) {
    final AppBrainBanner banner = new AppBrainBanner(activity);
    banner.setBannerListener(new BannerListener() {
      @Override
      public void onClick() {
        listener.onClick();
      }

      @Override
      public void onAdRequestDone(boolean bannerAvailable) {
        if (bannerAvailable) {
          // The banner view itself goes to AdMob only once AppBrain reports an ad is available.
          listener.onReceivedAd(banner);
        } else {
          listener.onFailedToReceiveAd();
        }
      }
    });
    banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    // Pass in admob as the mediation source.
    banner.requestAd("admob");
  }

  @Override
  public void requestInterstitialAd(final CustomEventInterstitialListener listener,
      Activity activity, String label, String param, MediationAdRequest request, Object extras) {
    // Answered synchronously, so AdMob learns success or failure before this method returns.
    boolean shouldShow = AppBrain.getAds().shouldShowInterstitial(activity);
    lastContext = activity;
    if (shouldShow) {
      listener.onReceivedAd();
    } else {
      listener.onFailedToReceiveAd();
    }
  }

  @Override
  public void showInterstitial() {
    try {
      // Any exception is printed and swallowed, so this call never throws back into AdMob.
      AppBrain.getAds().showInterstitial(lastContext);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
