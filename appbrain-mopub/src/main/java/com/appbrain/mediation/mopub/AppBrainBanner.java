/*
 * Adapts an AppBrain banner to MoPub's BaseAd contract. load builds the banner, wires its
 * listener, applies an optional "adid" extra and then requests an ad. A successful request wraps
 * the banner in a new FrameLayout stored in adContainer, which getAdView hands to MoPub. A failed
 * request clears adContainer and reports no fill. Clicks go to the interaction listener, and
 * onInvalidate drops the container.
 */
package com.appbrain.mediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.BannerListener;
import com.appbrain.KeepClass;
import com.appbrain.core.DensityUtil;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

/** Mediation for AppBrain banners in the MoPub SDK. */
public class AppBrainBanner extends BaseAd implements KeepClass {
    /**
     * Set only inside the request callback, so it stays null until a request succeeds, and again
     * after a failure or onInvalidate; getAdView returns it as is.
     */
    private FrameLayout adContainer;

    @Override
    protected void load(@NonNull final Context context, @NonNull AdData adData) {
        final com.appbrain.AppBrainBanner adBanner = new com.appbrain.AppBrainBanner(context);
        adBanner.setBannerListener(new BannerListener() {
            @Override
            public void onAdRequestDone(boolean success) {
                if (success) {
                    adContainer = new FrameLayout(context);
                    Integer widthDp = adData.getAdWidth();
                    Integer heightDp = adData.getAdHeight();
                    // With both MoPub dimensions present, the banner fills a container of exactly
                    // that size, e.g. 320 by 50 dp passed through DensityUtil.toPxRounded;
                    // otherwise it takes full width and its own height.
                    if (widthDp != null && heightDp != null) {
                        adBanner.setSize(com.appbrain.AppBrainBanner.BannerSize.MATCH_PARENT,
                                com.appbrain.AppBrainBanner.BannerSize.MATCH_PARENT);
                        // Convert width / height to pixels.
                        adContainer.addView(adBanner, new FrameLayout.LayoutParams(
                                DensityUtil.toPxRounded(widthDp), DensityUtil.toPxRounded(heightDp)));
                    } else {
                        adContainer.addView(adBanner, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // MoPub's listener fields may be unset, so each callback checks for null
                    // before forwarding.
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded();
                    }
                } else {
                    // Clearing here keeps a view from an earlier successful load from being handed
                    // out after this failure.
                    adContainer = null;
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }
            }

            @Override
            public void onClick() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }
            }
        });
        adBanner.setIsMediatedBanner(true, "mopub");
        // TextUtils.isEmpty treats a missing (null) and an empty "adid" alike, so the banner then
        // keeps its default ad id.
        String adId = adData.getExtras().get("adid");
        if (!TextUtils.isEmpty(adId)) {
            adBanner.setAdId(AdId.parse(adId));
        }
        // Requested last so the listener, mediation flag and ad id are all in place before any
        // callback can fire.
        adBanner.requestAd();
    }

    @Nullable
    @Override
    protected View getAdView() {
        return adContainer;
    }

    @Override
    protected void onInvalidate() {
        adContainer = null;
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
