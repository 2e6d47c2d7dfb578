/* Stand-in for the old AdMob SDK's CustomEventBanner (com.google.ads.mediation.customevent): only what the project calls. */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/** A custom event that AdMob creates by class name and asks for banners. */
public interface CustomEventBanner {
    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String serverParameter, AdSize adSize, MediationAdRequest request, Object extras);

    void destroy();
}
