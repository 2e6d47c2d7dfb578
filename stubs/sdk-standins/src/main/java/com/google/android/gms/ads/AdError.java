/* Stand-in for Google Mobile Ads' AdError (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

/** An error with a code, such as {@link AdRequest#ERROR_CODE_NO_FILL}. */
public class AdError {
    private final int code;

    /**
     * It takes only a code here, while the real AdError also takes a message and a domain.
     */
    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
