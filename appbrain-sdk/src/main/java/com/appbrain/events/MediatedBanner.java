/*
 * Runs a mediated banner load across several ad network adapters and hands the first banner that
 * loads to the Listener. create registers an event, fetches the mediation report and fills
 * responseQueue, then loadNext tries one picked adapter at a time. Each try is a LoadAttempt in
 * attempts whose LoadState is moved by the adapter callbacks and by a per-attempt timeout; a
 * timed-out try keeps running and can still win. Success cancels the other tries, records the
 * event and posts refreshRunnable; running out of adapters ends in onNoAd. Adapter callbacks must
 * arrive on the main thread, which checkMainThread enforces.
 */
package com.appbrain.events;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.adproto.AdProtos;
import com.appbrain.cache.AdFormat;
import com.appbrain.core.Callback;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.mediation.AppBrainBannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediatedBanner {
  public interface Listener {

    /**
     * Called with the loaded banner view, or with {@code null} when no adapter delivered a banner.
     */
    void onLoaded(View bannerView);

    /**
     * Called when clicking on the banner.
     */
    void onClicked();

    /**
     * Called when the refresh delay after a successful load has passed.
     */
    void onRefreshDue();

    /**
     * Called when no ad was found to show.
     */
    void onNoFill();
  }

  /**
   * LOADING until the adapter answers; TIMEOUT once loadTimeout passed with no answer, though a
   * later onLoaded or onFailed is still accepted; LOADED for the winner; DESTROYED once the
   * adapter was destroyed.
   */
  enum LoadState {LOADING, TIMEOUT, LOADED, DESTROYED}

  static final String tag = MediatedBanner.class.getSimpleName();
  private final Context context;
  final Listener listener;
  final AdId adId;
  final String eventKey;
  /**
   * Filled from the report's adapters; pick returning null is taken to mean no adapter is left to
   * try.
   */
  final WeightedPicker responseQueue = new WeightedPicker();
  /**
   * Every attempt made since the last cancelPending; cleared on success and on destroy.
   */
  private final List<LoadAttempt> attempts = new ArrayList<LoadAttempt>();
  MediationFactory.BannerWrapper banner;
  /**
   * Starts true and turns false for good once any adapter reports NO_FILL; getTargetId then passes
   * the adapter's version field, when present, instead of its name.
   */
  boolean preferIds = true;
  /**
   * Ensures only one wait-before-giving-up runnable is posted per banner.
   */
  private boolean timeoutScheduled;
  private final long loadTimeout;
  final long refreshDelay;
  boolean destroyed;
  /**
   * Posted refreshDelay ms after a successful load. listener.onRefreshDue is the signal that the
   * refresh time has come.
   */
  final Runnable refreshRunnable = new Runnable() {
    public final void run() {
      if (!destroyed) {
        listener.onRefreshDue();
      }
    }
  };

  /**
   * The config callback checks destroyed because destroy can run before the report arrives. A null
   * report or one with zero adapters calls onNoFill, not onLoaded(null).
   */
  public static MediatedBanner create(Context context, AdId id, final Listener listener) {
    String key = EventStore.getInstance().createEvent(id, AdFormat.AdKind.BANNER);
    final MediatedBanner created = new MediatedBanner(context, id, key, listener);
    MediationConfigCache.getInstance().fetch(created.adId, AdFormat.AdKind.BANNER, new Callback<AdProtos.Report>() {
      @Override
      public final void accept(AdProtos.Report report) {
        if (!created.destroyed) {
          if (report == null || report.getAdaptersCount() == 0) {
            created.listener.onNoFill();
          } else {
            EventStore.getInstance().setEventData(created.eventKey, report.getLabel());
            created.responseQueue.setEntries(report);
            created.loadNext();
          }
        }
      }
    });
    return created;
  }

  private MediatedBanner(Context context, AdId adId, String eventKey, Listener listener) {
    this.context = context;
    this.adId = adId;
    this.eventKey = eventKey;
    this.listener = listener;
    // Both delays are milliseconds read from remote config, defaulting to 5000 ms per attempt and
    // 60000 ms before a refresh.
    loadTimeout = RemoteConfig.getInstance().getLong("medbaloti", 5000L);
    refreshDelay = RemoteConfig.getInstance().getLong("medbarefti", 60000L);
  }

  public final boolean isLoaded() {
    return banner != null;
  }

  /**
   * Destroys the loaded banner and all pending load attempts.
   */
  public final void destroy() {
    // Time spent is reported only when a banner was actually loaded.
    if (banner != null) {
      banner.destroy();
      EventStore.getInstance().setTimeSpentAndSendNow(eventKey);
    }
    cancelPending();
    // Posted runnables are not removed; the refresh, config and wait callbacks check this flag
    // instead.
    destroyed = true;
  }

  public final void pause() {
    if (banner != null) {
      banner.pause();
    }
  }

  public final void resume() {
    if (banner != null) {
      banner.resume();
    }
  }

  /**
   * Starts at most one new attempt: it returns when a banner exists or an attempt is still
   * LOADING, while TIMEOUT attempts do not block. Example: A times out at 5000 ms, so B starts; if
   * A then loads at 6000 ms, A becomes the banner and cancelPending destroys B.
   */
  final void loadNext() {
    if (banner != null) {
      return;
    }
    for (LoadAttempt attempt : attempts) {
      if (attempt.state == LoadState.LOADING) {
        return;
      }
    }
    final AdProtos.AdapterInfo info = responseQueue.pick();
    if (info == null) {
      // With no adapter left, a timed-out attempt may still answer, so the no-ad result waits
      // medbawati ms (default 5000); otherwise it is reported at once.
      boolean shouldWait = false;
      for (LoadAttempt attempt : attempts) {
        if (attempt.state == LoadState.TIMEOUT) {
          shouldWait = true;
          break;
        }
      }
      if (shouldWait) {
        if (!timeoutScheduled) {
          timeoutScheduled = true;
          long timeout = RemoteConfig.getInstance().getLong("medbawati", 5000L);
          MainThreadExecutor.postDelayed(new Runnable() {
            public final void run() {
              // A late load during the wait sets banner, which suppresses the no-ad result.
              if (!destroyed && banner == null) {
                onNoAd();
              }
            }
          }, timeout);
        }
      } else {
        onNoAd();
      }
      return;
    }
    Log.println(Log.DEBUG, "AppBrain", "Loading mediated banner from " + info.getAdapter());
    MediationFactory.BannerWrapper adapter = MediationFactory.createBanner(info);
    // A null from createBanner counts as a failed try, and onLoadFailed moves straight on to the
    // next adapter.
    if (adapter == null) {
      onLoadFailed(info, MediationError.ADAPTER_NOT_FOUND);
      return;
    }
    String adId = MediationFactory.getTargetId(info, preferIds);
    final LoadAttempt attempt = new LoadAttempt(adapter);
    attempts.add(attempt);
    AppBrainBannerAdapter.BannerAdapterListener adapterListener = new AppBrainBannerAdapter.BannerAdapterListener() {
      public final void onFailed(MediationError error) {
        MainThreadExecutor.checkMainThread();
        // A failure arriving after the timeout is recorded again and calls loadNext; LOADED or
        // DESTROYED attempts ignore it.
        if (attempt.state == LoadState.LOADING || attempt.state == LoadState.TIMEOUT) {
          attempt.adapter.destroy();
          attempt.state = LoadState.DESTROYED;
          if (error == MediationError.NO_FILL) {
            preferIds = false;
          }
          onLoadFailed(info, error);
        }
      }

      public final void onLoaded() {
        MainThreadExecutor.checkMainThread();
        if (attempt.state == LoadState.LOADING || attempt.state == LoadState.TIMEOUT) {
          Log.println(Log.DEBUG, "AppBrain", "Successfully loaded mediated banner from " + info.getAdapter());
          attempt.state = LoadState.LOADED;
          // The winning attempt is already LOADED, so cancelPending destroys only the others
          // before the list is cleared.
          cancelPending();
          EventStore store = EventStore.getInstance();
          store.markLoaded(eventKey, info.getExtra());
          store.markSendSoon(eventKey);
          store.markShown(eventKey, info.getExtra());
          banner = attempt.adapter;
          listener.onLoaded(banner.getView());
          MainThreadExecutor.postDelayed(refreshRunnable, refreshDelay);
        }
      }

      public final void onClicked() {
        MainThreadExecutor.checkMainThread();
        // Clicks count only for the attempt that became the shown banner.
        if (attempt.state == LoadState.LOADED) {
          Log.println(Log.DEBUG, "AppBrain", "Mediated banner from " + info.getAdapter() + " clicked");
          EventStore.getInstance().setTimeSpent(eventKey);
          listener.onClicked();
        }
      }
    };
    // A synchronous false from load fails the try immediately, and the timeout is posted only when
    // loading started.
    if (!adapter.load(context, adId, adapterListener)) {
      attempt.adapter.destroy();
      attempt.state = LoadState.DESTROYED;
      onLoadFailed(info, MediationError.ERROR);
    } else {
      MainThreadExecutor.postDelayed(new Runnable() {
        public final void run() {
          // Only a still-LOADING attempt moves to TIMEOUT; one that already answered is left
          // alone.
          if (attempt.state == LoadState.LOADING) {
            attempt.state = LoadState.TIMEOUT;
            onLoadFailed(info, MediationError.TIMEOUT);
          }
        }
      }, loadTimeout);
    }
  }

  /**
   * Records the result for this adapter, then recurses into loadNext, so a chain of failing
   * adapters is walked through these two methods.
   */
  final void onLoadFailed(AdProtos.AdapterInfo adapterInfo, MediationError error) {
    Log.println(Log.DEBUG, "AppBrain", "Failed to load mediated banner from " + adapterInfo.getAdapter() + ": " + error);
    EventStore.getInstance().setResult(eventKey, adapterInfo.getExtra(), error);
    loadNext();
  }

  /**
   * Reports exhaustion as onLoaded(null), unlike the onNoFill sent from create when the report is
   * empty.
   */
  final void onNoAd() {
    EventStore.getInstance().markSendNow(eventKey);
    listener.onLoaded(null);
  }

  /**
   * Destroys every attempt whose adapter is still working; a LOADED attempt keeps its adapter,
   * which is owned by banner.
   */
  final void cancelPending() {
    for (LoadAttempt attempt : attempts) {
      if (attempt.state == LoadState.LOADING || attempt.state == LoadState.TIMEOUT) {
        attempt.adapter.destroy();
        attempt.state = LoadState.DESTROYED;
      }
    }
    attempts.clear();
  }

  static final class LoadAttempt {
    final MediationFactory.BannerWrapper adapter;
    LoadState state = LoadState.LOADING;

    private LoadAttempt(MediationFactory.BannerWrapper adapter) {
      this.adapter = adapter;
    }
  }
}
