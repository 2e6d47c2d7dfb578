/*
 * Handles the reply from the Play install referrer service for InstallReferrerTracker. On an OK
 * status it reads the referrer and its two timestamps, saves them on the tracker and in the shared
 * prefs, then hands the referrer to ReferrerReceiver and to each registered callback. For any
 * status it then ends the client connection and counts down the tracker's latch, so awaitReferrer
 * stops blocking.
 */
package com.appbrain.ads;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appbrain.ReferrerReceiver;
import com.appbrain.core.AppState;
import com.appbrain.core.Callback;
import com.appbrain.core.Logger;

/**
 * Listener for when the install referrer was retrieved. Calls ReferrerReceiver with the
 * information.
 */
final class InstallReferrerListener implements InstallReferrerStateListener {
    final Context context;
    final InstallReferrerClient client;
    final long startTime;
    final InstallReferrerTracker tracker;

    InstallReferrerListener(InstallReferrerTracker tracker, Context context,
            InstallReferrerClient client, long startTime) {
        this.tracker = tracker;
        this.context = context;
        this.client = client;
        this.startTime = startTime;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int status) {
        switch (status) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    ReferrerDetails details = client.getInstallReferrer();
                    String referrer = details.getInstallReferrer();
                    // A null referrer becomes an empty string so a value is still written to
                    // prefs, and the tracker treats any non-null stored "install_referrer" as
                    // already retrieved and makes no further attempts.
                    if (referrer == null) {
                        referrer = "";
                    }
                    // The service's second-based timestamps are narrowed to int to match the int
                    // prefs written next.
                    tracker.referrer = new InstallReferrerTracker.ReferrerInfo(
                            referrer,
                            (int) details.getReferrerClickTimestampSeconds(),
                            (int) details.getInstallBeginTimestampSeconds());
                    AppState.apply(AppState.getInstance().getPrefs().edit()
                            .putString("install_referrer", referrer)
                            .putInt("install_begin_timestamp", tracker.referrer.installBeginTimestamp)
                            .putInt("referrer_click_timestamp",
                                    tracker.referrer.referrerClickTimestamp));
                    ReferrerReceiver.handleReferrer(context, referrer, null);

                    // Locks the same list the tracker locks when it tells listeners of a stored or
                    // missing referrer.
                    synchronized (tracker.listeners) {
                        for (Object listener : tracker.listeners) {
                            ((Callback<String>) listener).accept(
                                    tracker.referrer.installReferrer);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading or storing is only logged; the latch below is still
                    // counted down.
                    Logger.error("handle_referrer_resp", e);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                Logger.error("developer error");
                break;
        }

        client.endConnection();

        // Release waiters whatever the outcome of this attempt was.
        tracker.initLatch.countDown();
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        // Nothing to do
    }
}
