/*
 * Registers AppBrain with MoPub under the network name "AppBrain". It reports fixed SDK and
 * adapter versions and supplies no bidding token. Initialization runs AppBrain.init and then
 * reports success straight away.
 */
package com.appbrain.mediation.mopub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appbrain.AppBrain;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/** MoPub adapter for AppBrain. */
public class AppBrainMoPubConfiguration extends BaseAdapterConfiguration {
    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return "16.20.0";
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return getNetworkSdkVersion() + ".0";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Null means this network supplies no bidding token.
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "AppBrain";
    }

    @Override
    public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration,
            @NonNull OnNetworkInitializationFinishedListener onNetworkInitializationFinishedListener) {
        // The configuration is ignored, and success is reported as soon as the synchronous init returns.
        AppBrain.init(context);
        // Names this configuration class as the network that finished initializing.
        onNetworkInitializationFinishedListener.onNetworkInitializationFinished(AppBrainMoPubConfiguration.class,
                MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
