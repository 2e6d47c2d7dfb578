package com.appbrain.mediation;

import android.content.Context;

import cmn.Proguard;

import com.appbrain.AppBrain;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Load only checks whether an interstitial may be shown; the ad itself is fetched and displayed in
 * showInterstitial.
 */
public class MoPubInterstitial extends CustomEventInterstitial implements Proguard.KeepMembers {
	Context context;
	CustomEventInterstitialListener listener;

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener listener, Map<String, Object> localExtras,
			Map<String, String> serverExtras) {
		boolean shouldShow = AppBrain.getAds().shouldShowInterstitial(context);
		if (shouldShow) {
			// Context and listener are stored only on success, so showInterstitial after a failed
			// load finds them null and lands in the catch.
			this.context = context;
			this.listener = listener;
			listener.onInterstitialLoaded();
		} else {
			listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	protected void onInvalidate() {
	}

	@Override
	protected void showInterstitial() {
		try {
			AppBrain.getAds().showInterstitial(context);
			// Reached only if showInterstitial did not throw.
			listener.onInterstitialShown();
		} catch (Throwable e) {
			// If we can't show an ad, don't call any callbacks
			e.printStackTrace();
		}
	}
}
