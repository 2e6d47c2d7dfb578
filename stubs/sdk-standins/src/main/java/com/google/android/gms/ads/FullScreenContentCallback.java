/* Stand-in for Google Mobile Ads' FullScreenContentCallback (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

/** Hears what happens to a shown interstitial; override what you need. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
