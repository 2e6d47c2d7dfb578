package com.appbrain.ads;

import androidx.annotation.WorkerThread;

import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.cache.CacheProtos.PageMeta;
import com.appbrain.cache.CacheProtos.Snapshot;
import com.appbrain.cache.CacheProtos.Status;
import com.appbrain.core.AppState;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues reports and sends them to the server with a settings update ("up"); the settings that
 * come back are applied.
 */
public final class ReportClient {
    /** How long a report that is not urgent waits for others to go out with it. */
    private static final long BATCH_DELAY_MILLIS = 60000L;
    private static final ReportClient INSTANCE = new ReportClient();
    /**
     * Guarded by its own lock. Reports in it go out with the next update.
     */
    private final List<PageMeta> pending = new ArrayList<>();

    /**
     * Posted on the main thread, it hands the work to AppState's executor, since update must run
     * on a worker thread.
     */
    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            AppState.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A report sent by an earlier task leaves nothing to do.
                    if (hasPending()) {
                        update();
                    }
                }
            });
        }
    };

    private ReportClient() {
    }

    public static ReportClient getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a report of the given status, stamped now.
     */
    public static PageMeta.PageMetaBuilder createReport(Status status) {
        return PageMeta.newBuilder().setStatusCode(status.getNumber())
                .setLastModified(System.currentTimeMillis());
    }

    /**
     * Queues the report; sent at once when {@code now}, else with the next batch.
     */
    public void send(PageMeta.PageMetaBuilder report, boolean now) {
        send((PageMeta) report.build(), now ? 0L : BATCH_DELAY_MILLIS);
    }

    /**
     * Queues the report and sends it, with whatever else is queued, within the delay.
     */
    public void send(PageMeta report, long delayMillis) {
        synchronized (pending) {
            pending.add(report);
        }
        // Each send posts the task again, so several runs can follow. The hasPending check makes
        // the later runs do nothing.
        MainThreadExecutor.postDelayed(sendTask, delayMillis);
    }

    private boolean hasPending() {
        synchronized (pending) {
            return !pending.isEmpty();
        }
    }

    /**
     * Sends the queued reports with a settings update and applies the settings that come back.
     * Reports that could not be sent stay queued for the next send.
     */
    @WorkerThread
    void update() {
        List<PageMeta> reports;
        synchronized (pending) {
            // Copying and clearing under the lock leaves reports queued during the network call
            // for the next send.
            reports = new ArrayList<>(pending);
            pending.clear();
        }
        // With nothing queued, the snapshot has no pages, but it still fetches settings.
        Snapshot.SnapshotBuilder snapshot = Snapshot.newBuilder();
        for (PageMeta report : reports) {
            snapshot.addPages(report);
        }
        try {
            CacheRecord record = UpdateClient.getInstance().getUpdateResponse((Snapshot) snapshot.build());
            // A null answer, or one without settings, keeps the current settings.
            if (record != null && record.hasConfig()) {
                RemoteConfig.getInstance().applyConfig(record.getConfig());
            }
        } catch (IOException e) {
            Logger.log("Settings update failed: " + e);
            synchronized (pending) {
                // Failed reports go back at the front, ahead of any queued meanwhile. No new send
                // is scheduled, so they wait for a later send or update.
                pending.addAll(0, reports);
            }
        }
    }
}
