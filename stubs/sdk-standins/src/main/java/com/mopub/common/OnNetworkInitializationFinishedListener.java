/* Stand-in for MoPub's OnNetworkInitializationFinishedListener (com.mopub.common): only what the project calls. */
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

/** Hears that an ad network's adapter configuration has set up its SDK. */
public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> configurationClass,
            MoPubErrorCode errorCode);
}
