package com.appbrain.ads;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.appbrain.cache.ConversionEvent;
import com.appbrain.cache.ConversionType;
import com.appbrain.core.PackageUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps the clicked ads, by the package of the advertised app, until that app is installed or the
 * click is a day old. Then a FINAL_CHECK event tells the server whether the click was followed by
 * the install.
 */
final class ConversionChecker {
    /** How long the clicks wait between two checks. */
    private static final long CHECK_DELAY_MILLIS = 30 * 60 * 1000L;
    /** How long a click waits for the install of its app. */
    private static final long MAX_AGE_MILLIS = 24 * 3600 * 1000L;

    /**
     * The clicks, by app package: tracking key, url and click time (timestamp).
     */
    private final Map<String, ConversionEvent> clicks =
            new PrefListStore.PrefMap<ConversionEvent>("ConversionClicks", ConversionEvent.parser());

    /**
     * Stores the click; a later click on the same app replaces it.
     */
    @UiThread
    final synchronized void add(String appId, String trackingKey, String url) {
        // Keyed by the package of the advertised app.
        clicks.put(appId, ConversionEvent.newBuilder().setTrackingId(trackingKey)
                .setReferrer(url).setTimestamp(System.currentTimeMillis()).build());
    }

    /**
     * Queues the final check of each click whose app is installed now or whose time is up. It
     * matches when the app was first installed after the click.
     *
     * @return the delay of the next check in milliseconds, negative when no click is left
     */
    @WorkerThread
    final synchronized long checkPending() {
        // Read once, so every click in this pass is judged against the same moment.
        long now = System.currentTimeMillis();
        // Iterates a copy, because entries are removed inside the loop.
        for (Map.Entry<String, ConversionEvent> entry : new ArrayList<>(clicks.entrySet())) {
            ConversionEvent click = entry.getValue();
            Long installTime = PackageUtil.getFirstInstallTime(entry.getKey());
            // A null install time means the app is not installed. Such a click waits until it is
            // over 24 hours old.
            if (installTime != null || now - click.getTimestamp() > MAX_AGE_MILLIS) {
                // The last argument is true only when the app was first installed at or after the
                // click. An app installed earlier counts as no conversion.
                EventSender.getInstance().enqueueEvent(click.getTrackingId(), ConversionType.FINAL_CHECK,
                        click.getReferrer(), entry.getKey(),
                        installTime != null && installTime >= click.getTimestamp());
                clicks.remove(entry.getKey());
            }
        }
        // -1 means nothing is left to check. Otherwise the next check runs in 30 minutes.
        return clicks.isEmpty() ? -1 : CHECK_DELAY_MILLIS;
    }
}
