package com.appbrain.events;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appbrain.AdId;
import com.appbrain.InterstitialListener;
import com.appbrain.ads.ActivityListeners;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.cache.AdFormat;
import com.appbrain.core.AppState;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.adproto.AdProtos.AdapterInfo;

/**
 * One interstitial placement that fetches a mediation config, then tries adapters one at a time
 * until one loads or all fail.
 */
public class MediatedInterstitialAd {
  /**
   * Plain tag string; no method here reads it.
   */
  static final String TAG = MediatedInterstitialAd.class.getSimpleName();
  final String eventKey;
  final InterstitialListener listener;
  /**
   * Adapters that were created and asked to load. showAd picks from here and destroy clears it.
   */
  final CandidateAdList candidates = new CandidateAdList();
  /**
   * Adapters not yet tried. tryCandidates takes them one at a time, and pick returns null once
   * none are left.
   */
  final WeightedPicker pendingAds = new WeightedPicker();
  final AdId adId;
  /**
   * May be null. It is passed unchanged to ActivityListeners.register and to every
   * MediatedInterstitial.
   */
  final @Nullable Activity activity;
  /**
   * Cleared once any adapter reports NO_FILL, so later candidates pass the version from
   * getTargetId instead of the name when one is set.
   */
  boolean preferIds = true;
  /**
   * Guards against posting more than one timeout task when tryCandidates runs repeatedly.
   */
  boolean timeoutScheduled;
  /**
   * Set only on the main thread by destroy; once true, showAd, the config callback and the timeout
   * task do nothing.
   */
  boolean finished;

  /**
   * Kept so destroy can unregister the same listener that the constructor registered.
   */
  private final ActivityListeners.LifecycleListener lifecycle;

  /**
   * Creates a new MediatedInterstitialAd with the given activity, adId, and listener.
   *
   * @param activity The activity to use, may be null.
   * @param adId  The ad unit id to load.
   * @param listener The listener that will be notified of interstitial events.
   */
  @AnyThread
  public static MediatedInterstitialAd create(@Nullable Activity activity, AdId adId,
                                              InterstitialListener listener) {
    // The event key is created before loading so every later report for this ad uses the same key.
    String key = EventStore.getInstance().createEvent(adId, AdFormat.AdKind.INTERSTITIAL);
    return new MediatedInterstitialAd(activity, adId, key, listener);
  }

  /**
   * Private, so every instance gets its event key from create.
   */
  private MediatedInterstitialAd(@Nullable Activity activity, AdId adId, String key,
                                 InterstitialListener listener) {
    this.activity = activity;
    this.adId = adId;
    this.eventKey = key;
    this.listener = listener;
    // Destroying the activity destroys this ad, so candidates do not outlive it.
    lifecycle = ActivityListeners.register(activity, new ActivityListeners.LifecycleListener() {
      @Override
      public final void onResume() {
      }

      @Override
      public final void onPause() {
      }

      @Override
      public final void onDestroy() {
        destroy();
      }
    });
  }

  /**
   * Starts loading the ad. May be called from any thread.
   *
   * <p>When the ad is loaded, {@link InterstitialListener#onAdLoaded()}
   * will get called.
   */
  @AnyThread
  public final void loadAd() {
    // The config cache is created lazily without locking, so the fetch is posted through AppState
    // and does not run on the caller's thread.
    AppState.getInstance().post(new Runnable() {
      @Override
      public final void run() {
        MediationConfigCache.getInstance().fetch(adId, AdFormat.AdKind.INTERSTITIAL,
            new InterstitialLoadCallback(MediatedInterstitialAd.this));
      }
    });
  }

  /**
   * Shows an already loaded ad. Call from a UI thread only.
   *
   * <p>If {@link MediatedInterstitialAd#loadAd()} was not called before, or no ad is loaded, this does
   * nothing.
   *
   * @return true if currently showing an ad that was fetched before.
   */
  @UiThread
  public final boolean showAd() {
    // After destroy the candidate list is cleared, so nothing could be shown.
    if (finished) {
      return false;
    }
    // With nothing loaded there is nothing to select, and showAd returns false.
    MediatedInterstitial selected = candidates.selectAd();
    if (selected != null) {
      boolean success = selected.show();
      if (success) {
        // Only a successful show queues the event for sending; a failed show reports nothing here.
        EventStore.getInstance().markSendSoon(eventKey);
      }
      return success;
    }
    return false;
  }

  /**
   * Cleans up ads. This ad must not be used anymore after calling this. The cleanup itself runs
   * on the main thread.
   */
  @AnyThread
  public final void destroy() {
    // Posting to the main thread keeps candidates and finished on one thread; a second call
    // returns at the finished check.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        if (finished) {
          return;
        }
        // Set before cleanup, so a second posted destroy returns early. That happens, for example,
        // after onLoadFailed followed by the activity's onDestroy.
        finished = true;
        candidates.clearAll();
        ActivityListeners.unregister(lifecycle);
      }
    });
  }

  /**
   * Ends the whole load with NO_FILL, whatever errors the single adapters reported. The event is
   * sent now rather than soon.
   */
  final void onLoadFailed() {
    // Destroy is posted, so the listener is told of the failure before cleanup actually runs.
    EventStore.getInstance().markSendNow(eventKey);
    destroy();
    listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
  }

  /**
   * Starts the next adapter. It runs again as adapters fail, so it must cope with a load already
   * in flight or a timeout already posted.
   */
  final void tryCandidates() {
    // Only one adapter loads at a time; the loop continues only past adapters that could not be
    // created.
    while (!candidates.hasLoadingOrLoaded()) {
      AdapterInfo choice = pendingAds.pick();
      if (choice == null) {
        // With no adapters left, a timed-out candidate may still load late, so failure waits for
        // the timeout task instead of being declared now.
        if (candidates.hasTimedOut() && !timeoutScheduled) {
          // Set before posting, so no later pass can post a second timeout task.
          timeoutScheduled = true;
          // Waits 10000 ms unless the remote config sets another value.
          long timeout = RemoteConfig.getInstance().getLong("medinwati", 10000L);
          // Per the finished field, the task does nothing once this ad is destroyed.
          MainThreadExecutor.postDelayed(new InterstitialTimeoutTask(this), timeout);
        } else if (!candidates.hasTimedOut()) {
          // Nothing timed out and nothing is left to try, so the load fails at once.
          onLoadFailed();
        }
        // A pass that finds a timeout already pending also returns here and leaves the outcome to
        // that task.
        return;
      }
      MediationFactory.InterstitialWrapper wrapper = MediationFactory.createInterstitial(choice);
      if (wrapper != null) {
        MediatedInterstitial mediatedInterstitial = new MediatedInterstitial(
            activity, wrapper, choice, new InterstitialAdListener(this, choice));
        candidates.add(mediatedInterstitial);
        // preferIds is read when the load starts, so a NO_FILL that clears it only affects
        // adapters started after it.
        mediatedInterstitial.load(preferIds);
        // One adapter per pass. The next one is started only by a later call.
        break;
      } else {
        // An adapter without an implementation is recorded and the loop moves on to the next pick.
        EventStore.getInstance().setResult(
            eventKey, choice.getExtra(), MediationError.ADAPTER_NOT_FOUND);
      }
    }
  }
}
