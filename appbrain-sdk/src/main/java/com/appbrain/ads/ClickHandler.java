package com.appbrain.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appbrain.core.AppContext;

/**
 * Opens what the user clicked: an ad's link, or a link in the offer wall.
 */
public final class ClickHandler {
    private ClickHandler() {
    }

    /**
     * The ad a click is on.
     */
    static final class ClickData {
        /**
         * When false, the click is still opened but nothing is logged.
         */
        final boolean track;
        final String appId;
        final String trackingKey;
        final String url;
        final int index;

        ClickData(boolean track, String appId, String trackingKey, String url, int index) {
            this.track = track;
            this.appId = appId;
            this.trackingKey = trackingKey;
            this.url = url;
            this.index = index;
        }
    }

    /**
     * Opens the ad's click URL. For a tracked ad it also queues whether the URL could be opened.
     */
    @UiThread
    static void handleClick(@Nullable Activity activity, String clickUrl, ClickData data) {
        // The URL is opened first, because the log records whether opening it worked.
        boolean opened = openUri(activity, Uri.parse(clickUrl));
        if (data.track) {
            if (opened) {
                EventSender.getInstance().logValidUrl(data.trackingKey, data.url, clickUrl);
            } else {
                EventSender.getInstance().logInvalidUrl(data.trackingKey, data.url, clickUrl);
            }
        }
    }

    /**
     * Opens the URI in the app that handles it; false when no app does.
     */
    static boolean openUri(@Nullable Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Must run before startActivity: without an activity, the start goes through a context
        // that is not an activity.
        prepareIntent(activity, intent);
        try {
            // Only ActivityNotFoundException counts as a failure. Any other exception from
            // startActivity is passed on to the caller.
            AppContext.contextFor(activity).startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens store links (market: or Play Store pages) in the store.
     */
    static boolean handleInternal(@Nullable Activity activity, Uri uri) {
        // The scheme and host are checked first, so openUri runs only for store links. False
        // leaves the link to the caller.
        return ("market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost()))
                && openUri(activity, uri);
    }

    /**
     * Opens outside the WebView the links it cannot load: schemes other than http and https.
     */
    static boolean handleExternal(@Nullable Activity activity, Uri uri) {
        // For http and https this is always false without opening anything, so the WebView loads
        // those itself.
        return !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())
                && openUri(activity, uri);
    }

    /**
     * An intent started without an activity needs a task of its own.
     */
    public static void prepareIntent(@Nullable Activity activity, Intent intent) {
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
