/* Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
