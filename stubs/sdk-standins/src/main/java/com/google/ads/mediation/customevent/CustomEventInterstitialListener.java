/* Stand-in for the old AdMob SDK's CustomEventInterstitialListener (com.google.ads.mediation.customevent): only what the project calls. */
package com.google.ads.mediation.customevent;

/** How a custom event answers AdMob's interstitial request. */
public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();
}
