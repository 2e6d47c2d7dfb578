/* Stand-in for the old AdMob SDK's CustomEventInterstitial (com.google.ads.mediation.customevent): only what the project calls. */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

/** A custom event that AdMob creates by class name, asks for an interstitial, then shows. */
public interface CustomEventInterstitial {
    void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
            String label, String serverParameter, MediationAdRequest request, Object extras);

    void showInterstitial();

    void destroy();
}
