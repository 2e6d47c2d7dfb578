/* Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

/** An ad request; the stand-in's requests carry nothing. */
public final class AdRequest {
    /** The load error code of a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
