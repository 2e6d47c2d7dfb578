/*
 * Adapts an AppBrain interstitial to MoPub's BaseAd contract. load creates an InterstitialBuilder,
 * maps AppBrain's load, failure, click, presentation and dismissal callbacks onto MoPub's load and
 * interaction listeners, applies an optional "adid" extra and preloads. show later displays the
 * preloaded ad with the context kept from load. The builder is shared between load and show and
 * cleared by onInvalidate.
 */
package com.appbrain.mediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.appbrain.KeepClass;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

/** Mediation for AppBrain interstitials in the MoPub SDK. */
public class AppBrainInterstitial extends BaseAd implements KeepClass {
    /**
     * Created anew by each load and read by show; null before the first load and after
     * onInvalidate.
     */
    private InterstitialBuilder interstitialBuilder;
    /**
     * The context passed to load, kept because show receives none and must display with it.
     */
    private Context context;

    @Override
    protected void load(@NonNull final Context context, @NonNull AdData adData) {
        this.context = context;
        interstitialBuilder = InterstitialBuilder.create()
                .setAnalyticsString("mopub_int")
                .setListener(new InterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError error) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadFailed(
                                    error == InterstitialError.NO_FILL
                                            ? MoPubErrorCode.NETWORK_NO_FILL
                                            : MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }

                    @Override
                    public void onClick() {
                        if (mInteractionListener != null) {
                            mInteractionListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onDismissed(boolean completed) {
                        if (mInteractionListener != null) {
                            mInteractionListener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onPresented() {
                        if (mInteractionListener != null) {
                            mInteractionListener.onAdShown();
                        }
                    }
                });
        String adId = adData.getExtras().get("adid");
        // A null or empty "adid" extra leaves the builder's default ad id.
        if (!TextUtils.isEmpty(adId)) {
            interstitialBuilder.setAdId(AdId.parse(adId));
        }
        // Preloading only starts the request; MoPub learns the result through onAdLoaded or
        // onAdFailedToLoad above.
        interstitialBuilder.preload(context);
    }

    @Override
    protected void show() {
        // Any Throwable from showing, including a NullPointerException when onInvalidate has
        // already cleared the builder, is reported as UNSPECIFIED and its stack trace printed.
        try {
            interstitialBuilder.show(context);
        } catch (Throwable e) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(MoPubErrorCode.UNSPECIFIED);
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onInvalidate() {
        interstitialBuilder = null;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return "";
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        // Runs AppBrain.init with the activity on every call and always returns false.
        AppBrain.init(activity);
        return false;
    }
}
