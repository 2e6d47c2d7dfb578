package com.appbrain.mediation;

import android.app.Activity;
import android.content.Context;

import cmn.Proguard;

import com.appbrain.AppBrain;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/** Mediation adapter for AppBrain ads (MoPub version) */
public class MoPubInterstitial extends CustomEventInterstitial implements Proguard.KeepMembers {

  @Override
  protected void loadInterstitial(Context context, CustomEventInterstitialListener listener,
      Map<String, Object> localExtras, Map<String, String> serverExtras) {
    // The cast needs an Activity, so any other Context fails as a configuration error without
    // asking AppBrain for an ad.
    if (context instanceof Activity) {
      // The ad is shown during loading, so success reports shown rather than loaded, and
      // showInterstitial has nothing left to do.
      boolean shown = AppBrain.getAds().maybeShowInterstitial((Activity) context);
      if (shown) {
        listener.onInterstitialShown();
      } else {
        listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
      }
    } else {
      listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
  }

  @Override
  protected void onInvalidate() {
  }

  /**
   * Left empty because loadInterstitial has already displayed the ad.
   */
  @Override
  protected void showInterstitial() {
  }

}
