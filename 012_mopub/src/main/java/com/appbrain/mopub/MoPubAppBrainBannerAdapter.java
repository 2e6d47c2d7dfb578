package com.appbrain.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.util.ScreenUtils;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediation adapter that shows MoPub banners through AppBrain.
 *
 */
public class MoPubAppBrainBannerAdapter implements AppBrainBannerAdapter {
    private static final String logTag =
            MoPubAppBrainBannerAdapter.class.getSimpleName();
    private MoPubView adView;

    @Override
    public boolean loadBanner(final Context context, String adInfo,
            final BannerListener listener) {
        String adUnitId;
        try {
            // adInfo must be JSON holding a string "adUnitId"; malformed JSON or a missing key
            // makes this method return false before any view is created.
            adUnitId = new JSONObject(adInfo).getString("adUnitId");
        } catch (JSONException e) {
            return false;
        }
        adView = new MoPubView(context);
        adView.setAdUnitId(adUnitId);
        adView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50.0F)));
        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                listener.onAdLoaded();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode error) {
                listener.onAdFailedToLoad(MoPubErrorMapper.mapErrorCode(error));
                // The banner is destroyed right after the failure is reported, so a failed load
                // leaves adView pointing at a destroyed view.
                banner.destroy();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                listener.onAdClicked();
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }
        });
        // Loading is asynchronous; returning true only means the request started, and the outcome
        // arrives through the listener above.
        adView.loadAd();
        return true;
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Throws if called before a successful parse, since adView is still null then.
        adView.destroy();
    }
}
