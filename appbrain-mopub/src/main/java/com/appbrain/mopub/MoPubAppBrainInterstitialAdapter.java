/*
 * Runs MoPub interstitials inside AppBrain mediation. requestInterstitialAd accepts only an
 * Activity context and reads the ad unit id from a JSON config. It then creates a
 * MoPubInterstitial, maps its events onto AppBrain's listener and starts loading. showInterstitial
 * displays the ad only once MoPub reports it ready. onDestroy destroys and clears the interstitial
 * so a later request starts fresh.
 */
package com.appbrain.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appbrain.core.Logger;
import com.appbrain.events.MediationError;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads MoPub interstitials through AppBrain mediation.
 */
@SuppressWarnings("deprecation")
public class MoPubAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    private static final String TAG = MoPubAppBrainInterstitialAdapter.class.getSimpleName();

    /**
     * Null before the first request and after onDestroy; each request expects it to be null.
     */
    private MoPubInterstitial moPubInterstitial;

    @SuppressWarnings("deprecation")
    public void requestInterstitialAd(Context context, String customEventConfig, final InterstitialAdapterListener listener) {
        // A non-Activity context fails at once with MediationError.ERROR and an error log under
        // the "AppBrain" tag.
        if (!(context instanceof Activity)) {
            Log.e("AppBrain", "The MoPub interstitial only works if the Context is an Activity");
            listener.onFailed(MediationError.ERROR);
            return;
        }
        Activity activity = (Activity) context;
        String adUnitId;
        try {
            // Unlike the banner adapter, a bad or keyless config is reported through the listener
            // as ERROR rather than by a return value.
            adUnitId = new JSONObject(customEventConfig).getString("adUnitId");
        } catch (JSONException e) {
            listener.onFailed(MediationError.ERROR);
            return;
        }

        // Expects onDestroy to have cleared any interstitial from an earlier request before a new
        // one is created.
        Logger.check(moPubInterstitial == null, "Interstitial should be null here");

        moPubInterstitial = new MoPubInterstitial(activity, adUnitId);
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                listener.onLoaded();
            }

            @Override
            public void onInterstitialFailed(
                    MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // MoPubErrors.toMediationResult translates MoPub's error code into AppBrain's
                // mediation result.
                listener.onFailed(MoPubErrors.toMediationResult(errorCode));
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                listener.onPresented();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                listener.onClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                listener.onDismissed();
            }
        });
        // The outcome arrives later through onInterstitialLoaded or onInterstitialFailed.
        moPubInterstitial.load();
    }

    public boolean showInterstitial() {
        // Returns false when nothing was requested, onDestroy already ran, or loading has not
        // finished; true only after show is called.
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
            moPubInterstitial.show();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
            // Nulling the field makes a second onDestroy do nothing and lets the next request pass
            // the null check.
            moPubInterstitial = null;
        }
    }
}
