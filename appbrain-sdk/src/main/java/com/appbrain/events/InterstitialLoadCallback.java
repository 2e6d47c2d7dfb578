/*
 * Receives the fetched mediation config for one interstitial and either ends the ad or starts
 * trying its adapters.
 */
package com.appbrain.events;

import com.appbrain.core.Callback;
import com.appbrain.adproto.AdProtos.Report;

/**
 * Callback for when we got the mediation config.
 */
final class InterstitialLoadCallback implements Callback<Report> {
  final MediatedInterstitialAd ad;

  InterstitialLoadCallback(MediatedInterstitialAd ad) {
    this.ad = ad;
  }

  @Override
  public final void accept(Report report) {
    // A destroyed ad ignores a late config.
    if (ad.finished) {
      return;
    }
    if (report == null || report.getAdaptersCount() == 0) {
      ad.destroy();
      ad.listener.onAdLoaded();
      return;
    }
    EventStore.getInstance().setEventData(ad.eventKey, report.getLabel());
    // Adapters go into the weighted picker before tryCandidates draws from it.
    ad.pendingAds.setEntries(report);
    ad.tryCandidates();
  }
}
