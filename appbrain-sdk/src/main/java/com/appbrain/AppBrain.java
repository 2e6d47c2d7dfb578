package com.appbrain;

import android.content.Context;

import com.appbrain.ads.AdServiceImpl;
import com.appbrain.ads.AdvertiserServiceImpl;
import com.appbrain.ads.NoOpServices;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.ads.SdkInitializer;

/**
 * Entry point of the SDK. The SDK starts by itself when the app starts; {@link #init} starts it
 * from the app's code. While the SDK is not initialised, or switched off by the server, the
 * getters hand out services that do nothing.
 */
public final class AppBrain {
    /**
     * Only static methods; no instance is ever made.
     */
    private AppBrain() {
    }

    /**
     * Starts the SDK, if it has not started yet.
     */
    public static void init(Context context) {
        // true marks a call from the app's code. AppBrainInitProvider passes false for the
        // automatic start.
        SdkInitializer.getInstance().initialize(context, true);
    }

    /**
     * Older name of {@link #init(Context)}.
     */
    public static void initApp(Context context) {
        init(context);
    }

    public static AdService getAds() {
        // While the SDK is off, each call returns a new no-op object. One kept by the caller stays
        // no-op after the SDK starts, so callers should fetch it again.
        return isOn() ? AdServiceImpl.getInstance() : new NoOpServices.NoOpAdService();
    }

    public static AdvertiserService getAdvertiserService() {
        return isOn() ? AdvertiserServiceImpl.getInstance()
                : new NoOpServices.NoOpAdvertiserService();
    }

    /**
     * Returns the settings the server sent for this app.
     */
    public static RemoteSettings getSettings() {
        return isOn() ? RemoteConfig.getInstance().getRemoteSettings()
                : new NoOpServices.NoOpRemoteSettings();
    }

    private static boolean isOn() {
        SdkInitializer sdk = SdkInitializer.getInstance();
        // Both must hold. An initialized SDK that the server has switched off still yields the
        // no-op services.
        return sdk.isInitialized() && sdk.isEnabled();
    }
}
