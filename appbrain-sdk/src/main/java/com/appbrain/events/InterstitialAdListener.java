/*
 * Relays one candidate adapter's callbacks to its MediatedInterstitialAd, recording each event in
 * EventStore under the ad's event key and the adapter's extra; load, failure and close results
 * drive the candidate list and the public listener.
 */
package com.appbrain.events;

import com.appbrain.adproto.AdProtos.AdapterInfo;

/**
 * A listener for an individual interstitial ad.
 */
final class InterstitialAdListener implements MediatedInterstitial.Listener {
  final MediatedInterstitialAd ad;
  private boolean clicked;
  final AdapterInfo adapterInfo;

  InterstitialAdListener(MediatedInterstitialAd ad, AdapterInfo adapterInfo) {
    this.ad = ad;
    this.adapterInfo = adapterInfo;
  }

  @Override
  public final void onLoaded() {
    // Read before pickBest so onAdLoaded fires only for the first candidate to load; later loads
    // re-pick without notifying again.
    boolean hadSelected = ad.candidates.hasSelected();
    ad.candidates.pickBest();
    EventStore.getInstance().markLoaded(ad.eventKey, adapterInfo.getExtra());
    if (!hadSelected) {
      ad.listener.onAdLoaded();
    }
  }

  @Override
  public final void onLoadFailed(MediationError error) {
    if (error == MediationError.NO_FILL) {
      // After a no-fill, later candidates load with the version from getTargetId, not the name.
      ad.preferIds = false;
    }
    EventStore.getInstance().setResult(ad.eventKey, adapterInfo.getExtra(), error);
    // After the failure is recorded, this starts the next pending adapter or ends the load.
    ad.tryCandidates();
  }

  @Override
  public final void onOpened() {
    EventStore.getInstance().markShown(ad.eventKey, adapterInfo.getExtra());
    ad.listener.onPresented();
  }

  @Override
  public final void onOpenFailed(MediationError error) {
    EventStore.getInstance().setResultAndSendNow(ad.eventKey, adapterInfo.getExtra(), error);
    // An open failure ends the whole ad; the public listener gets no callback here.
    ad.destroy();
  }

  @Override
  public final void onOpenTimeout() {
    EventStore.getInstance().markTimedOut(ad.eventKey, adapterInfo.getExtra());
  }

  @Override
  public final void onClosed() {
    EventStore.getInstance().setTimeSpentAndSendNow(ad.eventKey);
    ad.destroy();
    // Reports whether onClicked ran before the close.
    ad.listener.onDismissed(clicked);
  }

  @Override
  public final void onClicked() {
    clicked = true;
    EventStore.getInstance().setTimeSpent(ad.eventKey);
    ad.listener.onClick();
  }
}
