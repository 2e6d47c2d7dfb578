package com.appbrain.mediation;

import android.content.Context;
import android.widget.FrameLayout;

import cmn.Proguard;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * MoPub custom event that serves an AppBrain banner; the listener hears of a load only after the
 * ad request finishes.
 */
public class MoPubBanner extends CustomEventBanner implements Proguard.KeepMembers {

	@Override
	protected void loadBanner(Context context, final CustomEventBannerListener listener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		final AppBrainBanner banner = new AppBrainBanner(context);
		banner.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Each request result is mapped to a MoPub callback: an available ad loads this banner
		// view, anything else reports no fill.
		banner.setBannerListener(new BannerListener() {
			@Override
			public void onClick() {
				listener.onBannerClicked();
			}

			@Override
			public void onAdRequestDone(boolean adAvailable) {
				if (adAvailable) {
					listener.onBannerLoaded(banner);
				} else {
					listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			}
		});
		// The request is tagged with the mediation source.
		banner.requestAd("mopub");
	}

	@Override
	protected void onInvalidate() {
	}
}
