/*
 * Connects AppBrain interstitials to MoPub's custom interstitial event. loadInterstitial starts
 * AppBrain and reports a load only when AppBrain says an interstitial should show; in that case it
 * also keeps the context and listener in fields. showInterstitial reads those fields, so it
 * depends on a successful load first. Show, dismiss and click events are passed on to MoPub.
 */
package com.appbrain.mediation;

import android.content.Context;

import cmn.Proguard;

import com.appbrain.AdOptions;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialListener;
import com.appbrain.KeepClass;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/** AppBrain interstitial adapter for MoPub */
public class MoPubInterstitial extends CustomEventInterstitial implements
    Proguard.KeepMembers, KeepClass {

  Context context;
  CustomEventInterstitialListener listener;

  @Override
  protected void loadInterstitial(Context context, CustomEventInterstitialListener listener,
      Map<String, Object> localExtras, Map<String, String> serverExtras) {

    // initApp runs before getAds is used.
    AppBrain.initApp(context);
    if (AppBrain.getAds().shouldShowInterstitial(context)) {
      this.context = context;
      this.listener = listener;
      listener.onInterstitialLoaded();
    } else {
      // On this path the fields stay unset.
      listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
  }

  @Override
  protected void onInvalidate() {
  }

  @Override
  protected void showInterstitial() {
    try {
      AdOptions options = new AdOptions();
      options.setListener(new InterstitialListener() {
        // MoPub heard of the load in loadInterstitial, and a show that fails sends no callback.
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(InterstitialError error) {
        }

        @Override
        public void onPresented() {
          listener.onInterstitialShown();
        }
        
        @Override
        public void onDismissed(boolean clicked) {
          // The clicked flag is not used here, because clicks are forwarded through onClick.
          listener.onInterstitialDismissed();
        }
        
        @Override
        public void onClick() {
          listener.onInterstitialClicked();
        }
      });
      // Tags this display with "mopub_int" for AppBrain's analytics.
      options.setAnalyticsString("mopub_int");
      AppBrain.getAds().showInterstitial(context, options);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
