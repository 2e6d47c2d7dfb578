/*
 * Runs MoPub banners inside AppBrain mediation, the opposite direction to the classes above.
 * loadBanner reads the ad unit id from a JSON config and builds a full-width MoPubView 50 dp high.
 * It forwards load, failure and click events to AppBrain's listener and starts loading. getView
 * returns that same view, and onDestroy destroys it.
 */
package com.appbrain.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.core.DensityUtil;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads MoPub banners through AppBrain mediation.
 */
@SuppressWarnings("deprecation")
public class MoPubAppBrainBannerAdapter implements AppBrainBannerAdapter {
    private static final String TAG = MoPubAppBrainBannerAdapter.class.getSimpleName();

    private MoPubView moPubView;

    /**
     * Returns false without building a view when the config is not valid JSON or has no "adUnitId"
     * key; e.g. {"adUnitId":"abc"} loads unit "abc".
     */
    public boolean loadBanner(Context context, String customEventConfig, final BannerAdapterListener listener) {
        String adUnitId;
        try {
            adUnitId = new JSONObject(customEventConfig).getString("adUnitId");
        } catch (JSONException e) {
            return false;
        }
        moPubView = new MoPubView(context);
        moPubView.setAdUnitId(adUnitId);
        // Height is fixed at 50 dp converted to pixels, while width follows the parent.
        moPubView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.toPxRounded(50)));
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                listener.onLoaded();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // After a failure the view is destroyed, but moPubView still refers to it.
                listener.onFailed(MoPubErrors.toMediationResult(errorCode));
                banner.destroy();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                listener.onClicked();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
        moPubView.loadAd();
        // True means loading has started; the outcome arrives later through the listener.
        return true;
    }

    public View getView() {
        return moPubView;
    }

    /**
     * Resume and pause are not passed on to MoPub.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Relies on an earlier successful loadBanner, since moPubView is assigned only there.
        moPubView.destroy();
    }
}
