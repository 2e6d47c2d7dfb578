/*
 * Contract a mediated interstitial source implements: requestInterstitialAd loads an ad from a
 * config string and reports its lifecycle through InterstitialAdapterListener, showInterstitial
 * returns whether showing started, and onDestroy releases the ad.
 */
package com.appbrain.mediation;

import android.content.Context;

import com.appbrain.KeepClass;
import com.appbrain.events.MediationError;

/**
 * Interface for mediating AppBrain interstitials.
 */
public interface AppBrainInterstitialAdapter extends KeepClass {

  public interface InterstitialAdapterListener {
    void onLoaded();
    void onFailed(MediationError error);
    void onPresented();
    void onDismissed();
    void onClicked();
  }


  void requestInterstitialAd(final Context context, String adIdAndConfig,
      InterstitialAdapterListener listener);

  boolean showInterstitial();

  void onDestroy();
}
