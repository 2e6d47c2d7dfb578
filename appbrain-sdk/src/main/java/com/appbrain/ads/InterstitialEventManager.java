package com.appbrain.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.AnyThread;

import com.appbrain.AdService.ReturnToAppConfig;
import com.appbrain.cache.EventRecord;
import com.appbrain.cache.EventSource;
import com.appbrain.core.AppState;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the interstitials that the server ties to app events, such as the user coming back to the
 * app. The server sends them as event records in the "intevents" setting: base64 messages,
 * separated by spaces. For comebacks, the app's choice ("usrcmbtr_conf") overrides the server.
 */
final class InterstitialEventManager {
    /**
     * Created when the class loads; every caller shares this one instance.
     */
    private static final InterstitialEventManager INSTANCE = new InterstitialEventManager();

    /**
     * Decides whether an event record applies now.
     */
    interface EventFilter {
        boolean matches(EventRecord record);
    }

    static InterstitialEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows an interstitial, gated like maybeShow, for the first record of the trigger that the
     * filter matches.
     */
    @AnyThread
    final void maybeShow(final Activity activity, EventRecord.TriggerType trigger,
            EventFilter filter) {
        final boolean comeback = trigger == EventRecord.TriggerType.USER_COMEBACK;
        // The preference stores an ordinal of ReturnToAppConfig, so the enum's declaration order
        // must stay fixed. An unset preference means FROM_DASHBOARD.
        ReturnToAppConfig returnToApp = ReturnToAppConfig.values()[AppState.getInstance().getPrefs()
                .getInt("usrcmbtr_conf", ReturnToAppConfig.FROM_DASHBOARD.ordinal())];
        if (comeback && returnToApp == ReturnToAppConfig.DISABLED) {
            return;
        }
        // The setting is re-read and re-parsed on every call. The list is a fresh ArrayList, so
        // adding the default record below does not touch any shared state.
        List<EventRecord> records = records(trigger);
        // An app that turns the comeback interstitial on gets it with default values when the
        // server sends none.
        if (comeback && returnToApp == ReturnToAppConfig.ENABLED && records.isEmpty()) {
            records.add(EventRecord.getDefaultInstance());
        }
        // Records are tried in the order they appear in the setting, and only the first one the
        // filter accepts is shown.
        for (EventRecord record : records) {
            if (filter.matches(record)) {
                // maybeShow may run on any thread, so the controller is built and shown on the
                // main thread.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        AdGate gate = AdGate.getInstance();
                        // Only comeback interstitials carry an event source; every other trigger
                        // passes null.
                        new InterstitialController(new InterstitialOptions(),
                                gate.getInterstitialConfig(), null, null, false)
                                .show(activity, gate.getOfferwallConfig(), OfferWall.getSkipChance(),
                                        comeback ? EventSource.USER_COMEBACK_INTERSTITIAL_EVENT : null);
                    }
                });
                return;
            }
        }
    }

    /**
     * Returns the records whose trigger equals the given one. A missing or empty setting gives an
     * empty list, and a part that fails to decode or parse is logged and skipped.
     */
    private static List<EventRecord> records(EventRecord.TriggerType trigger) {
        List<EventRecord> records = new ArrayList<EventRecord>();
        String setting = RemoteConfig.getInstance().getString("intevents", null);
        if (TextUtils.isEmpty(setting)) {
            return records;
        }
        for (String part : setting.split(" ")) {
            try {
                // Base64.decode throws IllegalArgumentException on bad input, so that exception is
                // caught next to the protobuf parse error.
                EventRecord record = EventRecord.parser().parseFrom(Base64.decode(part, Base64.DEFAULT));
                if (record.getTrigger() == trigger) {
                    records.add(record);
                }
            } catch (IllegalArgumentException | InvalidProtocolBufferException e) {
                Logger.log("Bad interstitial event: " + part);
            }
        }
        return records;
    }
}
