package com.appbrain.events;

/**
 * Runs once after the delay set in tryCandidates; declares no fill unless some candidate has
 * loaded by then.
 */
final class InterstitialTimeoutTask implements Runnable {
  final MediatedInterstitialAd ad;

  InterstitialTimeoutTask(MediatedInterstitialAd ad) {
    this.ad = ad;
  }

  @Override
  public final void run() {
    // This happens after the timeout, declare no fill.
    if (ad.finished || ad.candidates.hasSelected()) {
      // Selected, do nothing.
      return;
    }

    // No fill, abort.
    ad.onLoadFailed();
  }
}
