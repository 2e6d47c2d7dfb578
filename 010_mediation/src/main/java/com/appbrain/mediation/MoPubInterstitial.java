package com.appbrain.mediation;

import android.content.Context;

import cmn.Proguard;

import com.appbrain.AdOptions;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialListener;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * MoPub custom event that serves AppBrain interstitials. MoPub drives the order: loadInterstitial
 * runs first, then showInterstitial only after a successful load, which needs the context and
 * listener stored here.
 */
public class MoPubInterstitial extends CustomEventInterstitial implements Proguard.KeepMembers {

  Context context;
  CustomEventInterstitialListener listener;

  @Override
  protected void loadInterstitial(Context context, CustomEventInterstitialListener listener,
      Map<String, Object> localExtras, Map<String, String> serverExtras) {
    AppBrain.initApp(context);
    boolean canShow = AppBrain.getAds().shouldShowInterstitial(context);
    // Context and listener are kept only on success, so a call to showInterstitial after a no-fill
    // would use null fields.
    if (canShow) {
      this.context = context;
      this.listener = listener;
      listener.onInterstitialLoaded();
    } else {
      listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
  }

  @Override
  protected void onInvalidate() {
  }

  @Override
  protected void showInterstitial() {
    // Throwable is caught so that a failure inside AppBrain cannot reach MoPub. The stack trace is
    // printed and no callback is sent.
    try {
      AdOptions options = new AdOptions();
      options.setListener(new InterstitialListener() {

        @Override
        public void onPresented() {
          listener.onInterstitialShown();
        }

        @Override
        public void onDismissed(boolean wasClicked) {
          listener.onInterstitialDismissed();
        }

        @Override
        public void onClick() {
          listener.onInterstitialClicked();
        }
      });
      // Tags these impressions as coming through MoPub mediation.
      options.setAnalyticsString("mopub_int");
      AppBrain.getAds().showInterstitial(context, options);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
