package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appbrain.AdOptions;
import com.appbrain.AppBrainActivity;
import com.appbrain.InterstitialListener;
import com.appbrain.cache.EventSource;
import com.appbrain.core.Callback;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.events.AdIdCache;
import com.appbrain.events.MediatedInterstitialAd;

/**
 * Loads and shows one interstitial: a mediated ad when mediation is allowed and the server lists
 * the ad id as mediated; otherwise, or when the mediated ad cannot show, the SDK's own single-app
 * popup or, by the skip chance, the offer wall.
 */
public final class InterstitialController {
    private final InterstitialOptions options;
    private final AdGate.Config config;
    private final InterstitialListener listener;
    private final boolean allowedToUseMediation;
    private MediatedInterstitialAd mediatedAd;

    public InterstitialController(InterstitialOptions options, AdGate.Config config,
            @Nullable InterstitialListener listener, @Nullable Runnable onDone,
            boolean allowedToUseMediation) {
        this.options = options;
        this.config = config;
        // The listener is always wrapped, so this.listener is never null even when the caller
        // passes null.
        this.listener = new DoneListener(listener, onDone);
        this.allowedToUseMediation = allowedToUseMediation;
    }

    /**
     * Loads the mediated ad, or fetches the popup's ads into the cache the popup reads them from.
     */
    @UiThread
    public void preload(Context context) {
        // Mediation needs both the permission flag and the ad id to be listed in AdIdCache.
        if (allowedToUseMediation && AdIdCache.getInstance().contains(options.getValidAdId())) {
            mediatedAd = MediatedInterstitialAd.create(MainThreadExecutor.getActivity(context),
                    options.getValidAdId(), listener);
            mediatedAd.loadAd();
            // The cache fetch is skipped. The mediated ad reports loading through the same
            // listener.
            return;
        }
        AdCache.getInstance().fetch(EventSource.SINGLE_APP_INTERSTITIAL, adIndex(),
                options.getAnalyticsString(), new Callback<AdCache.CachedAds>() {
                    @Override
                    public void accept(AdCache.CachedAds ads) {
                        // Both a null result and an empty one count as NO_FILL, which also runs
                        // onDone.
                        if (ads != null && ads.size() > 0) {
                            listener.onAdLoaded();
                        } else {
                            listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
                        }
                    }
                });
    }

    /**
     * Shows the ad. The trigger config (maybeShow, automatic triggers) gates the show; without one
     * the controller's own config does. skipChance is the chance of showing the offer wall instead
     * of the popup; the wall then opens for the given source, or as a skipped interstitial.
     *
     * @return false when the gate holds the ad back
     */
    @UiThread
    public boolean show(Context context, @Nullable AdGate.Config trigger, double skipChance,
            @Nullable EventSource source) {
        AdGate gate = AdGate.getInstance();
        // A trigger config replaces the controller's config; the two are not combined.
        if (!gate.isOfferAllowed(trigger != null ? trigger : config)) {
            return false;
        }
        // mediatedAd is null unless preload chose mediation. If showAd returns false, the SDK's
        // own ad is shown instead.
        if (mediatedAd == null || !mediatedAd.showAd()) {
            Bundle args;
            // Math.random is in [0, 1). A skipChance of 0 never shows the wall, 1 or above always
            // does, and 0.25 shows it about one time in four.
            if (Math.random() < skipChance) {
                args = OfferWall.arguments(new OfferWall.Request(options,
                        source != null ? source : EventSource.SKIPPED_INTERSTITIAL));
            } else {
                args = new Bundle();
                args.putSerializable(PopupAdView.IO_KEY, options);
                // A mediation adapter showing this SDK's ad turns mediation off.
                args.putBoolean(PopupAdView.WM_KEY, !allowedToUseMediation);
            }
            // Registers the listener so the started screen can report its events under this id.
            args.putInt("aid", InterstitialEvents.register(listener));
            Activity activity = MainThreadExecutor.getActivity(context);
            // Falls back to the activity when the type is not DIALOG, when no activity is found,
            // or when the fragment launch fails.
            if (options.getScreenType() != AdOptions.ScreenType.DIALOG || activity == null
                    || !AppBrainFragment.launch(activity, args)) {
                AppBrainActivity.start(activity, args);
            }
        }
        // Counted as shown whether the mediated ad, the popup or the wall appeared.
        gate.onShown();
        return true;
    }

    private Integer adIndex() {
        // Null when there is no valid ad id, leaving the index unset for the fetch.
        return options.getValidAdId() == null ? null : options.getValidAdId().getIndex();
    }

    /**
     * Passes the events on and runs the done callback once the ad is over: dismissed, or failed
     * to load.
     */
    private static final class DoneListener implements InterstitialListener {
        private final InterstitialListener listener;
        private final Runnable onDone;

        DoneListener(@Nullable InterstitialListener listener, @Nullable Runnable onDone) {
            this.listener = listener;
            this.onDone = onDone;
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(InterstitialError error) {
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
            // onDone runs after the wrapped listener has been told.
            done();
        }

        @Override
        public void onPresented() {
            if (listener != null) {
                listener.onPresented();
            }
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onDismissed(boolean accepted) {
            if (listener != null) {
                listener.onDismissed(accepted);
            }
            done();
        }

        private void done() {
            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
