/*
 * Tracks foreground time across all activities. Resume and pause calls are posted to a
 * SerialTaskRunner, which opens an interval when the first activity resumes and closes it when the
 * last pauses. accumulate adds the elapsed interval to the session duration and to a lifetime
 * total persisted under "sest_totta", sending conversion events when that total passes 5 minutes
 * and 1 hour. fillStats writes the session start, the duration and the total into AppInfo
 * metadata, but only while enabled. A session restarts after more than 30 minutes with no resumed
 * activity.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.appbrain.AppBrain;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.core.AppState;
import com.appbrain.core.BackgroundTask;
import com.appbrain.core.SerialTaskRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks user sessions and total amount of time active.
 */
public final class SessionTracker {
    private final Set activities = new HashSet();
    private final SerialTaskRunner worker = new SerialTaskRunner();
    private volatile boolean enabled;
    /**
     * -1 means the total has not yet been loaded from prefs, so getTotalMillis returns -1 before
     * the first accumulate.
     */
    private volatile long totalMillis = -1L;
    /**
     * resumedAt and pausedAt are elapsed-realtime values, where -1 means no open interval or no
     * pause since the last resume.
     */
    private long resumedAt = -1L;
    private long pausedAt = -1L;
    /**
     * sessionStart is wall-clock time and 0 means no session, while sessionAccum sums
     * elapsed-realtime intervals.
     */
    private long sessionStart;
    private long sessionAccum;

    public final long getTotalMillis() {
        return this.totalMillis;
    }

    @AnyThread
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @UiThread
    public final void onResumed(final Activity activity) {
        worker.post(new Runnable() {
            @Override
            public final void run() {
                SessionTracker.this.beginSession(activity);
            }
        });
    }

    @UiThread
    public final void onPaused(final Activity activity) {
        worker.post(new Runnable() {
            @Override
            public final void run() {
                SessionTracker.this.endSession(activity);
            }
        });
    }

    @WorkerThread
    private synchronized void beginSession(Activity activity) {
        boolean hadActivities = hasActivities();
        this.activities.add(activity);
        if (!hadActivities) {
            long now = SystemClock.elapsedRealtime();
            // For example, a pause at elapsed 1,000,000 and a resume at 2,900,000 leave a gap of
            // 1,900,000, which is over 1,800,000, so a new session begins.
            if (this.sessionStart == 0L || isSessionStale(now)) {
                this.sessionStart = System.currentTimeMillis();
                this.sessionAccum = 0L;
            }
            this.resumedAt = now;
            this.pausedAt = -1L;
        }
    }

    @WorkerThread
    private synchronized void endSession(Activity activity) {
        boolean hadActivities = hasActivities();
        this.activities.remove(activity);
        if (hadActivities && !hasActivities()) {
            long now = SystemClock.elapsedRealtime();
            // Must run before resumedAt is reset, because accumulate measures from resumedAt.
            accumulate(now);
            this.resumedAt = -1L;
            this.pausedAt = now;
        }
    }

    /**
     * Fills the metadata with the session stats.
     */
    @WorkerThread
    public final synchronized void fillStats(AppInfo.AppInfoBuilder metadata) {
        if (this.enabled) {
            long now = SystemClock.elapsedRealtime();
            if (hasActivities()) {
                // While activities are resumed, the running interval is folded in and resumedAt
                // moves to now, so that time is not counted twice later.
                accumulate(now);
            } else if (isSessionStale(now)) {
                // An idle session past the 30-minute limit is reported as start 0 and duration 0.
                this.sessionStart = 0L;
                this.sessionAccum = 0L;
            }
            metadata.setSessionStart(this.sessionStart);
            metadata.setSessionDuration(this.sessionAccum);
            metadata.setTotalActiveTime(this.totalMillis);
        }
    }

    @WorkerThread
    private boolean hasActivities() {
        return !this.activities.isEmpty();
    }

    @WorkerThread
    private boolean isSessionStale(long now) {
        // 1800000 ms is 30 minutes measured from the last pause.
        return this.pausedAt != -1 && this.pausedAt < now - 1800000L;
    }

    /**
     * Updates sessionAccum and totalMillis based on the time elapsed between now
     * and the last call to this method.
     */
    @WorkerThread
    private void accumulate(long now) {
        long diff = now - this.resumedAt;
        this.sessionAccum = diff + this.sessionAccum;
        if (this.totalMillis < 0) {
            // Loaded lazily on first use, so the lifetime total carries over across process
            // restarts.
            this.totalMillis = AppState.getInstance().getPrefs().getLong("sest_totta", 0L);
        }
        long prevMillis = this.totalMillis;
        this.totalMillis += diff;
        // For example, a total of 290,000 plus 20,000 becomes 310,000, which crosses 300,000 and
        // sends "active_5m".
        reportMilestones(prevMillis, this.totalMillis);
        // Persist the new total in the background.
        BackgroundTask.runOnBackground(new Runnable() {
            @Override
            public final void run() {
                // Writes whatever the total is when the task runs, which may already include later
                // intervals.
                AppState.apply(AppState.getInstance().getPrefs().edit().putLong("sest_totta",
                        SessionTracker.this.totalMillis));
            }
        });
        this.resumedAt = now;
    }

    private static void reportMilestones(long from, long to) {
        reportMilestone(from, to, 300000L, "active_5m");
        reportMilestone(from, to, 3600000L, "active_1h");
    }

    private static void reportMilestone(long from, long to, long threshold, String value) {
        // Fires only on the call that crosses the threshold, so each milestone is sent once while
        // the total keeps growing.
        if (from < threshold && to >= threshold) {
            AppBrain.getAdvertiserService().sendConversionEvent(value, 1);
        }
    }
}
