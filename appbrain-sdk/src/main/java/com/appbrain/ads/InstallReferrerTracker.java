package com.appbrain.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appbrain.cache.CacheProtos;
import com.appbrain.core.AppState;
import com.appbrain.core.Callback;
import com.appbrain.core.Logger;
import com.appbrain.core.PrefStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes care of retrieving install referrer details.
 */
public final class InstallReferrerTracker {
    /**
     * Lazily created once per process by getInstance; construction starts the background load, so
     * a second instance would query the referrer service again.
     */
    private static InstallReferrerTracker instance;
    private int attempts;
    /**
     * Counted down once loading ends: from stored prefs, after the service answers or when
     * connecting fails, so awaitReferrer callers stop blocking.
     */
    final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Holds Callback<String> objects receiving the referrer string; guard every iteration with
     * synchronized (listeners).
     */
    final List listeners = new ArrayList();

    /**
     * Volatile because it is written on the background task or the service callback and read by
     * awaitReferrer on other threads.
     */
    volatile ReferrerInfo referrer;

    /**
     * Synchronized so concurrent first calls cannot build two trackers; the application context
     * avoids holding an activity.
     */
    public static synchronized InstallReferrerTracker getInstance(Context context) {
        if (instance == null) {
            instance = new InstallReferrerTracker(context.getApplicationContext());
        }
        return instance;
    }

    public static final class ReferrerInfo {
        public final String installReferrer;
        public final int referrerClickTimestamp;
        public final int installBeginTimestamp;

        /**
         * Timestamps are narrowed to int, so values past Integer.MAX_VALUE wrap; this matches the
         * int prefs they are stored in.
         */
        public ReferrerInfo(String installReferrer, long referrerClickTimestamp,
                long installBeginTimestamp) {
            this.installReferrer = installReferrer;
            this.referrerClickTimestamp = (int) referrerClickTimestamp;
            this.installBeginTimestamp = (int) installBeginTimestamp;
        }

        @Override
        public final String toString() {
            return "InstallReferrerDetails{"
                    + "installReferrer='" + installReferrer + '\''
                    + ", referrerClickTimestamp=" + referrerClickTimestamp
                    + ", installBeginTimestamp=" + installBeginTimestamp
                    + '}';
        }
    }

    private InstallReferrerTracker(final Context context) {
        AppState.getInstance().execute(new Runnable() {
            public final void run() {
                // Load any previously stored referrer details and the number of attempts so far;
                // query the install referrer service if nothing is stored yet.
                PrefStore prefs = AppState.getInstance().getPrefs();
                attempts = prefs.getInt("install_referrer_attempts", 0);
                String savedReferrer;
                if ((savedReferrer = prefs.getString("install_referrer", null)) != null) {
                    referrer = new ReferrerInfo(savedReferrer, prefs
                            .getInt("referrer_click_timestamp", 0), prefs.getInt("install_begin_timestamp",
                            0));
                }
                // At most five connection attempts ever, counted across launches; the count is
                // persisted before connecting so a crash mid-attempt still uses one up.
                if (referrer == null && attempts < 5) {
                    attempts++;
                    AppState.apply(AppState.getInstance().getPrefs().edit()
                            .putInt("install_referrer_attempts", attempts));
                    try {
                        final long connectionStart = SystemClock.elapsedRealtime();
                        final InstallReferrerClient client =
                                InstallReferrerClient.newBuilder(context).build();
                        client.startConnection(new InstallReferrerListener(InstallReferrerTracker.this,
                                context, client, connectionStart));
                    } catch (Throwable t) {
                        // If this exception has anything to do with missing dependencies, report
                        // and log a line for the developer.
                        if (t instanceof NoClassDefFoundError
                                || t instanceof ClassNotFoundException) {
                            // A missing class means the referrer library is not linked into the
                            // app, so this is reported as a setup problem rather than logged as an
                            // ordinary error.
                            ReportClient.getInstance().send(
                                    ReportClient.createReport(CacheProtos.Status.REFERRER_DEP_NOT_PRESENT),
                                    false);
                            Log.e("AppBrain", "Couldn't find referrer API dependency. Please check"
                                    + " https://sdk-setup.example/referrer for the correct AppBrain SDK setup"
                                    + ".");
                        } else {
                            Logger.error("conn installref", t);
                        }
                        initLatch.countDown();
                    }
                } else {
                    // Reached when a stored referrer exists or attempts are used up; in the second
                    // case referrer is null and listeners are told of no referrer.
                    initLatch.countDown();
                    synchronized (listeners) {
                        for (Object listener : listeners) {
                            ((Callback<String>) listener).accept(
                                    referrer == null ? null : referrer.installReferrer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Waits up to the given time for the referrer to be retrieved.
     *
     * @return the referral information or {@code null} if there is none.
     */
    final ReferrerInfo awaitReferrer(int timeout, TimeUnit timeUnit) {
        // An interrupt is swallowed and the current referrer, possibly null, is returned at once.
        try {
            initLatch.await(timeout, timeUnit);
        } catch (InterruptedException e) {
            // Ignore.
        }
        return referrer;
    }
}
