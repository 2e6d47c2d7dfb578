/*
 * Contract a mediated banner source implements: loadBanner starts a request from a config string
 * and reports through BannerAdapterListener, getView supplies the ad view, and the remaining
 * methods follow the host's lifecycle.
 */
package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import com.appbrain.KeepClass;
import com.appbrain.events.MediationError;

/**
 * Interface for mediating AppBrain banners.
 */
public interface AppBrainBannerAdapter extends KeepClass {

  public interface BannerAdapterListener {
    void onLoaded();
    void onFailed(MediationError error);
    void onClicked();
  }

  boolean loadBanner(final Context context, String config, BannerAdapterListener listener);

  View getView();

  void onResume();

  void onPause();

  void onDestroy();

}
