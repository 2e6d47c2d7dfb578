package com.appbrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appbrain.ads.ReferrerStore;
import com.appbrain.ads.SdkInitializer;
import com.appbrain.core.AppState;

/**
 * Receives the INSTALL_REFERRER intent and stores the referrer it contains.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    /**
     * Called when the INSTALL_REFERRER intent is received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Throwable is caught so that no failure in setup or storing can escape the broadcast
        // receiver.
        try {
            // The SDK is initialized here because a broadcast may arrive before the app has set it
            // up itself.
            SdkInitializer.getInstance().initialize(context);
            // Retrieve referrer information from intent.
            String referrer = intent.getStringExtra("referrer");
            handleReferrer(context, referrer, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieves the referrer we saved previously if available.
     * (SDK must be initialized first)
     * @param context The context.
     * @return The referrer if available, null if not.
     */
    public static String retrieve(Context context) {
        // Returns null before initialization rather than reading stored data.
        if (!SdkInitializer.getInstance().isInitialized()) {
            return null;
        }
        ReferrerStore.load();
        return ReferrerStore.getReferrer();
    }

    /**
     * This function is like onReceive, except that it can be called directly, instead of
     * through a broadcast. The intent can be null, in case the referrer has been retrieved through
     * another mechanism. A referrer is only stored if none was stored before.
     */
    public static void handleReferrer(Context context, String referrer, Intent intent) {
        // A null referrer stores nothing and leaves any earlier one in place.
        if (referrer == null) {
            return;
        }
        ReferrerStore.load();
        // First write wins: a referrer is written under "ref" only when none has been stored yet,
        // so later referrers are dropped.
        if (ReferrerStore.getReferrer() == null) {
            ReferrerStore.load();
            AppState.apply(AppState.getInstance().getPrefs().edit().putString("ref", referrer));
        }
    }
}
