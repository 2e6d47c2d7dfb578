/* Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

/** Hears what happens to a banner; override what you need. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
