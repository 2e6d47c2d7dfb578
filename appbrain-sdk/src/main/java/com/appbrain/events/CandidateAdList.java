package com.appbrain.events;

import androidx.annotation.UiThread;

import com.appbrain.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to keep track of a number of candidate interstitial ads.
 *
 * <p>Each ad can be in a number of states. At most one of the ads will be in state LOADED, the
 * rest should be in state LOADING, LOADING_TIMEOUT or the state should be DESTROYED. The LOADED
 * interstitial can be shown when calling selectAd. Once an interstitial has been
 * selected, the state of all the other interstitials should become DESTROYED and no other
 * interstitial can be selected or added.
 *
 * <p>This class should only be called from the UI thread.
 */
@UiThread
class CandidateAdList {
  private static final String TAG = CandidateAdList.class.getSimpleName();
  private final List<MediatedInterstitial> ads = new ArrayList<>();
  private MediatedInterstitial selected;
  private boolean shown;

  /**
   * Adds a new candidate ad. If an ad has already been shown, the ad is ignored.
   */
  final void add(MediatedInterstitial ad) {
    // After selectAd has handed one ad out, no new candidates are accepted.
    if (shown) {
      Logger.warn("Interstitial already shown");
      return;
    }
    ads.add(ad);
  }

  /**
   * Selects an ad and terminates all other ads. The returned interstitial should be in state
   * LOADED. If no interstitial is selected, null is returned.
   */
  final MediatedInterstitial selectAd() {
    if (shown) {
      return null;
    }
    // Nothing is returned until some candidate has loaded and pickBest has chosen it.
    if (selected == null) {
      return null;
    }
    for (MediatedInterstitial ad : ads) {
      if (ad != selected) {
        ad.destroy();
      }
    }
    // From now on the list is frozen: add, selectAd and pickBest all bail out.
    shown = true;
    return selected;
  }

  /**
   * Returns true if there is an ad that is already loaded, or is currently loading.
   */
  final boolean hasLoadingOrLoaded() {
    // Once shown, reports busy so tryCandidates stops starting new adapters.
    if (shown) {
      return true;
    }
    for (MediatedInterstitial ad : ads) {
      MediatedInterstitial.InterstitialState state = ad.getState();
      if (state == MediatedInterstitial.InterstitialState.LOADING
          || state == MediatedInterstitial.InterstitialState.LOADED) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if any of the ads have timed out.
   */
  final boolean hasTimedOut() {
    for (MediatedInterstitial ad : ads) {
      if (ad.getState() == MediatedInterstitial.InterstitialState.LOADING_TIMEOUT) {
        return true;
      }
    }
    return false;
  }

  final boolean hasSelected() {
    return selected != null;
  }

  /**
   * Called when an ad has loaded. Marks the first LOADED interstitial as selected and terminates
   * all ads after it. This should be called within
   * MediatedInterstitial.Listener.onLoaded, because it assumes that ad.getState()
   * for the triggering ad is already LOADED.
   */
  final void pickBest() {
    if (shown) {
      Logger.warn("Interstitial already shown");
      return;
    }
    MediatedInterstitial pickedAd = null;
    // List order is priority: the first LOADED ad wins and every ad after it is destroyed,
    // whatever its state, while earlier ones keep loading.
    for (MediatedInterstitial ad : ads) {
      if (pickedAd != null) {
        ad.destroy();
      } else if (ad.getState() == MediatedInterstitial.InterstitialState.LOADED) {
        pickedAd = ad;
      }
    }
    selected = pickedAd;
  }

  /**
   * Clears all ads (e.g., after an ad closed).
   */
  final void clearAll() {
    for (MediatedInterstitial ad : ads) {
      ad.destroy();
    }
    ads.clear();
    // shown is kept, so a cleared list still refuses new ads after a show.
    selected = null;
  }
}
