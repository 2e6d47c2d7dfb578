package com.appbrain.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appbrain.core.AppContext;

/**
 * Checks of what the device and the app offer.
 */
final class DeviceChecks {
    private DeviceChecks() {
    }

    /**
     * Whether the app can load the class of the given name.
     */
    static boolean contains(String className) {
        try {
            // Only ClassNotFoundException means absent. Other loading errors reach the caller.
            AppContext.get().getClassLoader().loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the device has a network connection.
     */
    static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as not connected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
