/*
 * Queues conversion events in a preference-backed list named "SendAppEvents" and uploads them
 * through ServerApi. Clicks go to ConversionChecker via storeEvent, while URL-validity events are
 * built and queued directly; each of these calls schedules an alarm with zero delay. sendAsync
 * runs on the AppState executor, takes a delay from ConversionChecker.checkPending, and starts a
 * SendTask. That task runs sendPending in the background and then schedules the next alarm. One
 * shared instance is created through SingletonHolder.
 */
package com.appbrain.ads;

import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.appbrain.cache.ConversionEvent;
import com.appbrain.cache.ConversionType;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.core.AppState;
import com.appbrain.core.Logger;

import java.util.Collections;
import java.util.List;

/**
 * Sends conversion events to the server.
 */
public class EventSender {
    private static final String TAG = EventSender.class.getSimpleName();
    private final ConversionChecker store = new ConversionChecker();
    /**
     * Wrapped as a synchronized list because enqueueEvent may run on any thread while sendPending
     * runs on a worker.
     */
    private final List pending = Collections.synchronizedList(new PrefListStore.PrefList("SendAppEvents",
            ConversionEvent.parser()));

    private EventSender() {
    }

    @AnyThread
    public static EventSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @AnyThread
    public final void sendAsync(Runnable callback) {
        AppState.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // The value from checkPending becomes the SendTask delay used when scheduling the
                // next alarm.
                long startMillis = EventSender.this.store.checkPending();
                new SendTask(EventSender.this, startMillis, callback).execute(new Void[0]);
            }
        });
    }

    @UiThread
    final void storeEvent(String appId, String trackingKey, String url) {
        store.add(appId, trackingKey, url);
        AlarmScheduler.schedule(0L);
    }

    @UiThread
    final void logInvalidUrl(String tracking, String url, String data) {
        enqueueEvent(tracking, ConversionType.INVALID_URL, url, data, false);
        AlarmScheduler.schedule(0L);
    }

    @UiThread
    final void logValidUrl(String tracking, String url, String data) {
        enqueueEvent(tracking, ConversionType.VALID_URL, url, data, false);
        AlarmScheduler.schedule(0L);
    }

    @AnyThread
    final void enqueueEvent(String trackingId, ConversionType type, String url, String data,
            boolean matched) {
        ConversionEvent.ConversionEventBuilder e = buildEvent(trackingId, type, url, data);
        // The organic flag is set only for a matched FINAL_CHECK; every other type is queued
        // unchanged.
        if (type == ConversionType.FINAL_CHECK && matched) {
            e.setOrganic();
        }
        addEvent(e);
    }

    /**
     * Builds the event.
     */
    static ConversionEvent.ConversionEventBuilder buildEvent(String trackingId, ConversionType type, String url,
            String data) {
        ConversionEvent.ConversionEventBuilder newConversionEvent = ConversionEvent.newBuilder();
        newConversionEvent.setTrackingId(trackingId);
        newConversionEvent.setType(type);
        // Duration carries milliseconds since boot, while timestamp carries wall-clock time.
        newConversionEvent.setDuration(SystemClock.elapsedRealtime());
        newConversionEvent.setTimestamp(System.currentTimeMillis());
        newConversionEvent.setReferrer(url);
        newConversionEvent.setUserAgent(data);
        return newConversionEvent;
    }

    /**
     * Stores the event in the list to be sent.
     */
    final void addEvent(ConversionEvent.ConversionEventBuilder event) {
        pending.add(event.build());
    }

    /**
     * Sends all pending events, removing those that were sent successfully.
     */
    @WorkerThread
    final synchronized boolean sendPending() {
        // Iterates a snapshot array, so removals do not disturb the loop and events added
        // meanwhile wait for the next run.
        for (ConversionEvent e : (ConversionEvent[]) pending.toArray(new ConversionEvent[0])) {
            CacheRecord update;
            try {
                update = ServerApi.getInstance().fetchEventResponse(e);
            } catch (Exception e2) {
                // The first failure stops the run and reports false; events already sent stay
                // removed and the rest remain queued.
                return false;
            }
            // A null response keeps the event for a later retry but does not fail the run.
            if (update == null) {
                Logger.log("Empty response saving SendAppEvent");
            } else {
                pending.remove(e);
            }
        }
        return true;
    }

    /**
     * The holder class is initialised on first use, which creates the instance lazily and exactly
     * once under the JVM's class-initialisation lock.
     */
    private static final class SingletonHolder {
        private static final EventSender INSTANCE = new EventSender();
    }
}
