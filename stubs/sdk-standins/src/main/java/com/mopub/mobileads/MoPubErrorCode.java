/* Stand-in for MoPub's MoPubErrorCode (com.mopub.mobileads): only what the project calls. */
package com.mopub.mobileads;

/** Outcomes MoPub and its networks report. */
public enum MoPubErrorCode {
    ADAPTER_INITIALIZATION_SUCCESS,
    NETWORK_NO_FILL,
    INTERNAL_ERROR,
    UNSPECIFIED
}
