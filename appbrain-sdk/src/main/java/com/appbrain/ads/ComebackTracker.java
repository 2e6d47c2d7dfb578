/*
 * Measures how long the app had no resumed activity, and offers a USER_COMEBACK interstitial on
 * the next resume. Pausing the last tracked activity stores a wall-clock timestamp under
 * "usrcmbtr_timestamp". The next resume reads it, computes the time away, clears it, and passes
 * the gap through ComebackCondition to InterstitialEventManager. Every preference read and write
 * is posted to the one SerialTaskRunner.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.appbrain.cache.EventRecord;
import com.appbrain.core.AppState;
import com.appbrain.core.PrefStore;
import com.appbrain.core.SerialTaskRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks user comebacks.
 */
final class ComebackTracker {
    private final SerialTaskRunner handler = new SerialTaskRunner();
    /**
     * Holds the currently resumed activities; it is touched only inside posted runnables.
     */
    private final Set activities = new HashSet();

    @UiThread
    final void onCreated(final Activity activity, final Bundle bundle) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // A null bundle means a fresh creation rather than a restore, so any stored pause
                // time is dropped and the launch does not count as a comeback.
                if (bundle == null) {
                    clearTimestamp();
                }
            }
        });
    }

    @UiThread
    final void onResumed(final Activity activity) {
        // Evaluated on the UI thread before posting, not inside the runnable.
        final boolean ignore = OfferWall.shouldIgnore(activity);
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                long lastActive = AppState.getInstance().getPrefs().getLong("usrcmbtr_timestamp", 0L);
                // Zero means no pause was recorded, giving a gap of 0 that can never reach the
                // 5000 ms floor.
                long diff = lastActive == 0 ? 0 : System.currentTimeMillis() - lastActive;
                activities.add(activity);
                // Cleared before the interstitial check so the next gap is measured from the next
                // pause.
                clearTimestamp();
                if (!ignore) {
                    InterstitialEventManager.getInstance().maybeShow(activity,
                            EventRecord.TriggerType.USER_COMEBACK,
                            new ComebackCondition(ComebackTracker.this, diff));
                }
            }
        });
    }

    @UiThread
    final void onPaused(final Activity activity) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                activities.remove(activity);
                if (activities.isEmpty()) {
                    PrefStore prefs = AppState.getInstance().getPrefs();
                    // An existing timestamp is kept, so the time away counts from the earliest
                    // pause not yet cleared.
                    if (prefs.getLong("usrcmbtr_timestamp", 0L) == 0) {
                        AppState.apply(prefs.edit().putLong("usrcmbtr_timestamp", System.currentTimeMillis()));
                    }
                }
            }
        });
    }

    @WorkerThread
    private static void clearTimestamp() {
        PrefStore prefs = AppState.getInstance().getPrefs();
        if (prefs.getLong("usrcmbtr_timestamp", 0L) != 0) {
            AppState.apply(prefs.edit().remove("usrcmbtr_timestamp"));
        }
    }
}
