/* Stand-in for MoPub's BaseAdapterConfiguration (com.mopub.common): only what the project calls. */
package com.mopub.common;

import android.content.Context;

import java.util.Map;

/** What an ad network tells MoPub of itself, and how MoPub sets up the network's SDK. */
public abstract class BaseAdapterConfiguration {
    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context);

    public abstract String getMoPubNetworkName();

    public abstract void initializeNetwork(Context context, Map<String, String> configuration,
            OnNetworkInitializationFinishedListener listener);
}
