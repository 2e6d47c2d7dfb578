/*
 * Drives one interstitial mediation adapter through a state machine: load puts it in LOADING,
 * possibly LOADING_TIMEOUT, then LOADED; show moves to OPENING and OPENED; close or failure ends
 * in DESTROYED. The adapter reports back through the callbacks this class implements, and each
 * goes through checkState, which requires the main thread and logs and drops callbacks arriving in
 * an unexpected state. Each accepted transition is forwarded to the Listener. Load and show
 * timeouts come from remote config.
 */
package com.appbrain.events;

import android.content.Context;
import android.util.Log;

import com.appbrain.ads.RemoteConfig;
import com.appbrain.adproto.AdProtos;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import java.util.EnumSet;
import java.util.Set;

/**
 * Wrapper around an interstitial mediation adapter.
 */
class MediatedInterstitial implements AppBrainInterstitialAdapter.InterstitialAdapterListener {
  private static final String tag = MediatedInterstitial.class.getSimpleName();

  enum InterstitialState {LOADING, LOADING_TIMEOUT, LOADED, OPENING, OPENED, DESTROYED}

  interface Listener {

    /**
     * Called when an interstitial has been loaded.
     */
    void onLoaded();

    /**
     * Called when an interstitial failed to load.
     */
    void onLoadFailed(MediationError error);

    /**
     * Called when an interstitial has been opened, meaning the view is now
     * visible.
     */
    void onOpened();

    /**
     * Called when an interstitial failed to open.
     */
    void onOpenFailed(MediationError error);

    /**
     * Called when an interstitial has not opened within the show timeout.
     */
    void onOpenTimeout();

    /**
     * Called when an interstitial has been closed.
     */
    void onClosed();

    /**
     * Called when an interstitial has been clicked.
     */
    void onClicked();
  }

  private final Context context;
  private final MediationFactory.InterstitialWrapper adapter;
  private final AdProtos.AdapterInfo target;
  private final Listener listener;
  /**
   * Null until load is called, which is how load runs only once.
   */
  private InterstitialState state;
  private final long loadTimeout;
  private final long showTimeout;

  MediatedInterstitial(Context context, MediationFactory.InterstitialWrapper adapter, AdProtos.AdapterInfo target,
                       Listener listener) {
    this.context = context;
    this.adapter = adapter;
    this.target = target;
    this.listener = listener;
    loadTimeout = RemoteConfig.getInstance().getLong("medinloti", 5000L);
    showTimeout = RemoteConfig.getInstance().getLong("medinshoti", 3000L);
  }

  final InterstitialState getState() {
    return state;
  }

  /**
   * Only the first call does anything. A synchronous request failure goes through onFailed, which
   * destroys the adapter and reports onLoadFailed. The timeout reports TIMEOUT but keeps the
   * adapter; onLoaded still accepts LOADING_TIMEOUT, so the listener can hear onLoadFailed and
   * later onLoaded.
   */
  final void load(boolean preferIds) {
    if (state != null) {
      return;
    }
    state = InterstitialState.LOADING;
    Log.println(Log.DEBUG, "AppBrain", "Requesting mediated interstitial from " + target.getAdapter());
    String id = MediationFactory.getTargetId(target, preferIds);
    if (!adapter.request(context, id, this)) {
      onFailed(MediationError.ERROR);
    } else {
      MainThreadExecutor.postDelayed(new Runnable() {
        @Override
        public final void run() {
          if (state != InterstitialState.LOADING) {
            return;
          }
          state = InterstitialState.LOADING_TIMEOUT;
          Log.println(Log.DEBUG, "AppBrain", "Timeout loading mediated interstitial from " + target.getAdapter());
          listener.onLoadFailed(MediationError.TIMEOUT);
        }
      }, loadTimeout);
    }
  }

  /**
   * Returns false unless LOADED or when the adapter refuses to show. The show timeout only calls
   * onOpenTimeout and leaves the state OPENING, so a later onPresented, dismissal or failure is
   * still handled.
   */
  final boolean show() {
    if (state != InterstitialState.LOADED) {
      return false;
    }
    state = InterstitialState.OPENING;
    Log.println(Log.DEBUG, "AppBrain", "Showing mediated interstitial from " + target.getAdapter());
    if (!adapter.show()) {
      handleOpenFailure(MediationError.ERROR);
      return false;
    } else {
      MainThreadExecutor.postDelayed(new Runnable() {
        @Override
        public final void run() {
          if (state == InterstitialState.OPENING) {
            Log.println(Log.DEBUG, "AppBrain", "Timeout showing mediated interstitial from " + target.getAdapter());
            listener.onOpenTimeout();
          }
        }
      }, showTimeout);
      return true;
    }
  }

  @Override
  public final void onLoaded() {
    if (checkState(EnumSet.of(InterstitialState.LOADING, InterstitialState.LOADING_TIMEOUT), "loaded")) {
      state = InterstitialState.LOADED;
      listener.onLoaded();
    }
  }

  @Override
  public final void onFailed(MediationError error) {
    // A failure while OPENING is an open failure, not a load failure, and is reported through
    // onOpenFailed.
    if (state == InterstitialState.OPENING) {
      handleOpenFailure(error);
    } else {
      if (checkState(EnumSet.of(InterstitialState.LOADING, InterstitialState.LOADING_TIMEOUT), "failed to load: " + error)) {
        destroy();
        listener.onLoadFailed(error);
      }
    }
  }

  @Override
  public final void onPresented() {
    if (checkState(EnumSet.of(InterstitialState.OPENING), "opened")) {
      state = InterstitialState.OPENED;
      listener.onOpened();
    }
  }

  private void handleOpenFailure(MediationError error) {
    if (checkState(EnumSet.of(InterstitialState.OPENING), "failed to open: " + error)) {
      destroy();
      listener.onOpenFailed(error);
    }
  }

  @Override
  public final void onDismissed() {
    // Dismissal is accepted straight from OPENING too, in case the adapter never called
    // onPresented.
    if (checkState(EnumSet.of(InterstitialState.OPENING, InterstitialState.OPENED), "closed")) {
      destroy();
      listener.onClosed();
    }
  }

  @Override
  public final void onClicked() {
    // A click while OPENING is taken as proof the ad is visible, so the state becomes OPENED
    // without calling listener.onOpened.
    if (state == InterstitialState.OPENING) {
      state = InterstitialState.OPENED;
    }
    if (checkState(EnumSet.of(InterstitialState.OPENED), "clicked")) {
      listener.onClicked();
    }
  }

  /**
   * Safe to call repeatedly: only the first call destroys the adapter, and later callbacks then
   * fail checkState.
   */
  final void destroy() {
    if (state != InterstitialState.DESTROYED) {
      Log.println(Log.DEBUG, "AppBrain", "Destroying mediated interstitial from " + target.getAdapter());
      state = InterstitialState.DESTROYED;
      adapter.destroy();
    }
  }

  /**
   * Returns whether the current state is in states, logging the adapter and message either way;
   * the caller changes state only on true.
   */
  private boolean checkState(Set<MediatedInterstitial.InterstitialState> states, String message) {
    MainThreadExecutor.checkMainThread();
    message = "Mediated interstitial from " + target.getAdapter() + " " + message;
    if (states.contains(state)) {
      Log.println(Log.DEBUG, "AppBrain", message);
      return true;
    } else {
      Log.println(Log.DEBUG, "AppBrain", message + ", but ignoring because of unexpected state: " + state);
      return false;
    }
  }
}
