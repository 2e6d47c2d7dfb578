package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appbrain.ads.AdGate;
import com.appbrain.ads.OfferWall;
import com.appbrain.ads.InterstitialController;
import com.appbrain.ads.InterstitialOptions;
import com.appbrain.core.LazyValue;
import com.appbrain.core.Logger;
import com.appbrain.core.AppState;
import com.appbrain.core.Supplier;

/**
 * Makes it possible to customize an interstitial ad and to show the ad.
 */
public class InterstitialBuilder {
    final AdOptions options;
    /**
     * The controller is built on the first preload, show or maybeShow, so options, the done
     * callback and the mediation flag are read once at that point; setters called afterwards do
     * not reach an ad that already exists.
     */
    private final Supplier adProvider = new LazyValue(new Supplier() {
        @Override
        public Object get() {
            return new InterstitialController(
                    new InterstitialOptions(options),
                    AdGate.getInstance().getInterstitialConfig(),
                    options.getListener(),
                    onDoneCallback,
                    allowedToUseMediation);
        }
    });
    /**
     * Volatile because the controller may be built on the thread that runs preload's task, which
     * must see a value set on the caller's thread.
     */
    volatile Runnable onDoneCallback;
    /**
     * Mediation is allowed unless a caller turns it off before the controller is built.
     */
    volatile boolean allowedToUseMediation = true;

    /**
     * Unused here; instances come from the static create methods.
     */
    private InterstitialBuilder() {
        this(new AdOptions());
    }

    private InterstitialBuilder(AdOptions options) {
        this.options = options;
    }

    /**
     * Creates a builder with no custom values.
     */
    public static InterstitialBuilder create() {
        return create(new AdOptions());
    }

    /**
     * Creates a builder from the given AdOptions.
     */
    public static InterstitialBuilder create(AdOptions options) {
        return new InterstitialBuilder(options);
    }

    /**
     * Sets the {@link AdId}. Only interstitial ad ids (or null) are accepted; any other id is
     * logged and ignored.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setAdId(AdId adId) {
        // A null id is stored as is; only a non-null id that is not an interstitial id is
        // rejected, and the builder keeps its previous id.
        if (adId == null || adId.isInterstitialId()) {
            options.setAdId(adId);
        } else {
            String s =
                    "Cannot set non-interstitial adId " + adId
                            + " on InterstitialBuilder. AdId was not set.";
            Logger.warn(s);
            // Logged at ERROR as well, so the message shows up in logcat.
            Log.println(Log.ERROR, "AppBrain", s);
        }
        return this;
    }

    /**
     * Returns the ad id.
     *
     * @see #setAdId(AdId)
     */
    public AdId getAdId() {
        return options.getAdId();
    }

    /**
     * Sets a listener for ad loading and closing.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setListener(InterstitialListener listener) {
        // Only warns; the new listener still replaces any earlier one, including the one set by
        // setFinishOnExit.
        warnIfListenerSet();
        options.setListener(listener);
        return this;
    }

    /**
     * Returns the listener, or null if none has been set.
     *
     * @see #setListener(InterstitialListener)
     */
    public InterstitialListener getListener() {
        return options.getListener();
    }

    /**
     * Sets the callback to call when the ad is done.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setOnDoneCallback(Runnable runnable) {
        onDoneCallback = runnable;
        return this;
    }

    /**
     * Returns the callback, or null if none has been set.
     *
     * @see #setOnDoneCallback(Runnable)
     */
    public Runnable getOnDoneCallback() {
        return onDoneCallback;
    }

    /**
     * Sets the screen type of the interstitial.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setScreenType(AdOptions.ScreenType screenType) {
        options.setScreenType(screenType);
        return this;
    }

    /**
     * Returns the screen type.
     * @see #setScreenType(com.appbrain.AdOptions.ScreenType)
     */
    public AdOptions.ScreenType getScreenType() {
        return options.getScreenType();
    }

    /**
     * Sets a string to use in your analytics to distinguish different ad units.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setAnalyticsString(String analyticsString) {
        options.setAnalyticsString(analyticsString);
        return this;
    }

    public String getAnalyticsString() {
        return options.getAnalyticsString();
    }

    /**
     * Sets the listener to call finish() on the provided activity when
     * the ad is dismissed. Passing null clears the listener.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setFinishOnExit(final Activity activity) {
        // Null clears any listener, including one set through setListener.
        if (activity == null) {
            options.setListener(null);
        } else {
            warnIfListenerSet();
            // Only onDismissed acts; the other callbacks are left empty, so a listener set here
            // gets no load or click events.
            options.setListener(new InterstitialListener() {
                @Override
                public void onPresented() { }
                @Override
                public void onDismissed(boolean clicked) {
                    activity.finish();
                }
                @Override
                public void onClick() { }
                @Override
                public void onAdLoaded() { }
                @Override
                public void onAdFailedToLoad(InterstitialError error) { }
            });
        }
        return this;
    }

    /**
     * Sets whether mediated ads may be used for this interstitial.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder setAllowedToUseMediation(boolean allowedToUseMediation) {
        this.allowedToUseMediation = allowedToUseMediation;
        return this;
    }

    /**
     * Preloads the interstitial so that it can be displayed quickly.
     *
     * @return this, for chaining
     */
    public InterstitialBuilder preload(final Context context) {
        // Deferred through AppState.post, so the controller may be built and preloading may start after
        // this method has returned.
        AppState.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ((InterstitialController) adProvider.get()).preload(context);
            }
        });
        return this;
    }

    /**
     * Shows the interstitial ad with this builder.
     * @param context the context to show the ad from.
     * @return true if the ad was shown, false otherwise
     */
    public boolean show(Context context) {
        // A plain show passes no trigger config, so it is not subject to the gating that maybeShow
        // applies.
        return showAd(context, OfferWall.getSkipChance());
    }

    /** Shows the ad without a trigger config, using the given scale. */
    final boolean showAd(Context context, double screenScale) {
        return ((InterstitialController) adProvider.get()).show(context, null, screenScale, null);
    }

    /**
     * Show an interstitial ad if an automatic trigger with this builder would do the same.
     * @param context the context to show the ad from.
     * @return true if the ad was shown, false otherwise
     */
    public boolean maybeShow(Context context) {
        // The offerwall config is passed as the trigger config, so the controller may decline to
        // show and return false.
        return ((InterstitialController) adProvider.get()).show(context,
                AdGate.getInstance().getOfferwallConfig(),
                OfferWall.getSkipChance(),
                null);
    }

    private void warnIfListenerSet() {
        // The listener is checked before it is replaced, so the warning appears on the second and
        // later calls, not on the first.
        String warning = null;
        if (options.getListener() != null) {
            warning =  "You should only call either setListener() or setFinishOnExit() once";
        }
        if (warning != null) {
            Log.println(Log.ERROR, "AppBrain", warning);
        }
    }


}
