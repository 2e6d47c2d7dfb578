/*
 * Exposes Java methods to the JavaScript of an offer-wall web page and builds an InstallReport
 * impression from what the page reports. The page first passes gzipped, base64-encoded AdConfig
 * data to setImpressionParams, which decodes it on the main thread into an ImpressionData without
 * already-installed packages. getShowableOffers waits up to 2300 ms for that data, returns the
 * offers as a JSON array and moves the state from STARTING to SHOWN. The shared session builder
 * gathers the referrer, packages, skip count and highest visible index. sendImpression then sends
 * it through sendReport, which applies any returned config to RemoteConfig.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appbrain.AdId;
import com.appbrain.KeepClass;
import com.appbrain.cache.AdConfig;
import com.appbrain.cache.InstallReport;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.core.BackgroundTask;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PackageUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

/**
 * Deals with the bridge functions from java to JavaScript.
 */
public class OfferWallBridge implements KeepClass {
    /**
     * The page's click, close and offer-wall requests reach these methods from Runnables posted to
     * MainThreadExecutor.
     */
    public interface Callbacks {
        void onClicked();

        void onClosed();

        void onOfferWallRequested();
    }

    /**
     * STARTING until offers are handed out, SHOWN after that, IMPRESSION_SENT once the report has
     * been sent, and NO_TRACKING to block every send.
     */
    private static enum ViewState {
        STARTING, SHOWN, IMPRESSION_SENT, NO_TRACKING
    }

    @Nullable
    private final Activity activity;
    private final Callbacks callbacks;
    private final boolean standalone;
    /**
     * Filled in across several JavaScript calls, mostly from main-thread Runnables, and built only
     * when the impression is sent.
     */
    private final InstallReport.InstallReportBuilder session = InstallReport.newBuilder();
    private final AdId adId;
    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread, while other
     * methods change the state from elsewhere.
     */
    private volatile ViewState state = ViewState.STARTING;
    private ImpressionData impressionData = null;
    private long startedAtMillis;

    /**
     * Set when offers are handed out. In standalone mode it gives the elapsed time recorded by
     * sendImpression.
     */
    private long shownAtMillis;

    public OfferWallBridge(@Nullable Activity activity,
                           boolean standalone,
                           @NonNull Callbacks callbacks,
                           AdId adId) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.standalone = standalone;
        this.adId = adId;
        this.startedAtMillis = SystemClock.elapsedRealtime();
    }

    public void setNoTracking() {
        state = ViewState.NO_TRACKING;
    }

    /**
     * Returns null if the base64 text, the gzip stream or the protobuf is malformed. Base64.decode
     * throws IllegalArgumentException, and gzip or parse errors are IOExceptions.
     */
    private static AdConfig decodeImpressionData(@NonNull String impressionData) {
        try {
            // Argument is a base64-encoded gzipped string, so decode it.
            return AdConfig.parseFrom(
                    new GZIPInputStream(new ByteArrayInputStream((Base64.decode(impressionData, Base64.DEFAULT)))));
        } catch (IOException |
                IllegalArgumentException e) {
            Logger.log("Error decoding imp data " + e.getMessage());
            return null;
        }
    }

    @JavascriptInterface
    public void setImpressionParams(@NonNull final String encodedData) {
        final long receivedAtMillis = SystemClock.elapsedRealtime();
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                final AdConfig config = decodeImpressionData(encodedData);
                ImpressionData data = new ImpressionData();
                // Undecodable data gives an invisible result and the referrer "error", which both
                // hides the offers and makes canTrack false.
                if (config == null) {
                    session.setReferrer("error");
                    data.visible = false;
                } else {
                    session.setReferrer(config.getLocale());
                    // Package names and included-package entries are read at the same index i, so
                    // the two stay paired even when installed packages are skipped.
                    for (int i = 0; i < config.getPackageNamesCount(); i++) {
                        String packageName = config.getPackageNames(i);
                        if (PackageUtil.isInstalled(packageName)) {
                            // Don't show if already installed.
                            data.skippedCount++;
                            continue;
                        }

                        data.packageNames.add(packageName);
                        data.offerData.add(config.getIncludedPackages(i));
                    }
                }
                // Publishing under the class lock wakes a getShowableOffers call that is waiting
                // on the same monitor.
                synchronized (ImpressionData.class) {
                    impressionData = data;
                    ImpressionData.class.notifyAll();
                }
            }
        });
    }

    @JavascriptInterface
    public String getShowableOffers() {
        // A second call, or a call after setNoTracking, gets "false" and leaves the state as it
        // is.
        if (state != ViewState.STARTING) {
            return "false";
        }
        // Wait at most 2300 ms for the impression data.
        long start = SystemClock.elapsedRealtime();
        synchronized (ImpressionData.class) {
            // Recomputed after each wakeup. If the lock is taken 100 ms after start, the first
            // wait is 2200 ms, and interrupts or early wakeups only shorten the remaining wait.
            long timeLeft = start + 2300 - SystemClock.elapsedRealtime();
            while (impressionData == null && timeLeft > 0) {
                try {
                    ImpressionData.class.wait(timeLeft);
                } catch (InterruptedException e) {
                }
                timeLeft = start + 2300 - SystemClock.elapsedRealtime();
            }
        }
        // Read outside the lock and may still be null after the timeout. Then the report records
        // "ALL" and the page gets "false".
        ImpressionData data = impressionData;
        String ret = "false";
        RemoteConfig.Holder.INSTANCE.onOffersShown();
        if (data != null && data.visible) {
            session.addAllPackages(data.packageNames);
            session.setAttempts(data.skippedCount);
            JSONArray arr = new JSONArray();
            for (String s : (List<String>) data.offerData) {
                arr.put(s);
            }
            ret = arr.toString();
        } else {
            session.addPackages("ALL");
        }
        shownAtMillis = SystemClock.elapsedRealtime();
        state = ViewState.SHOWN;
        // In standalone mode nothing is sent here. The impression waits for a later sendImpression
        // call, which also records the time since showing.
        if (!standalone) {
            if (canTrack()) {
                BackgroundTask.runOnBackground(new Runnable() {
                    public final void run() {
                        sendImpression();
                    }
                });
            }
        }
        return ret;
    }

    @JavascriptInterface
    public void appClicked(@NonNull final String link, @NonNull final String packageName, @NonNull final String referrer,
                           @NonNull final String url, final int skipCount) {
        MainThreadExecutor.post(new Runnable() {
            public final void run() {
                // Evaluated once, so the stored event and the ClickData agree on whether this
                // click is tracked.
                boolean track = canTrack();
                if (track) {
                    // The impression is sent before the click is handled.
                    sendImpression();
                    EventSender.getInstance().storeEvent(packageName, referrer, url);
                    RemoteConfig.Holder.INSTANCE.onOfferClicked();
                }
                callbacks.onClicked();
                ClickHandler.handleClick(activity, link, new ClickHandler.ClickData(track, packageName, referrer,
                        url, skipCount));
            }
        });
    }

    @JavascriptInterface
    public void setVisibleAppIndex(final int number) {
        MainThreadExecutor.post(new Runnable() {
            public final void run() {
                // Keeps the highest index seen. For example, 3 followed by 2 leaves 3.
                if (!session.hasRetryCount() || number > session.getRetryCount()) {
                    session.setRetryCount(number);
                }
            }
        });
    }

    @JavascriptInterface
    public boolean openInBrowser(String uri) {
        return !ClickHandler.openUri(activity, Uri.parse(uri));
    }

    @JavascriptInterface
    public void close() {
        MainThreadExecutor.post(new Runnable() {
            public final void run() {
                session.setOrganic();
                callbacks.onClosed();
            }
        });
    }

    @JavascriptInterface
    public void startDebugLog() {
    }

    @JavascriptInterface
    public void debugLog(String tag) {
    }

    @JavascriptInterface
    public int getSdkVersion() {
        return 200;
    }

    @JavascriptInterface
    public String getAdIdString() {
        if (adId == null) {
            // An empty string tells the page that no ad id was supplied.
            return "";
        } else {
            return adId.toString();
        }
    }

    @JavascriptInterface
    public void showOfferWall() {
        MainThreadExecutor.post(new Runnable() {
            public final void run() {
                callbacks.onOfferWallRequested();
            }
        });
    }

    final void sendImpression() {
        // Checked before locking, so nothing is sent until offers have been handed out.
        if (state == ViewState.STARTING) {
            return;
        }
        // The check and the switch to IMPRESSION_SENT happen under one lock, so two threads cannot
        // both send the report.
        synchronized (this) {
            if (!canTrack()) {
                return;
            }
            if (state == ViewState.IMPRESSION_SENT) {
                return;
            }
            state = ViewState.IMPRESSION_SENT;
        }
        if (standalone) {
            long installTime;
            // -1 is recorded when shownAtMillis was never set.
            if (shownAtMillis > 0) {
                installTime = SystemClock.elapsedRealtime() - shownAtMillis;
            } else {
                installTime = -1;
            }
            session.setInstallTime(installTime);
        }

        sendReport(this.session.build());
    }

    /** Sends an impression report ("ai") and applies the settings that come back. */
    static void sendReport(final InstallReport report) {
        // The network call runs in computeInBackground. Any exception is printed and becomes a
        // null result, so onPostResult applies nothing.
        final BackgroundTask task = new BackgroundTask() {
            @Override
            protected final Object computeInBackground() {
                return requestResponse();
            }

            @Override
            protected final void onPostResult(Object result) {
                CacheRecord record = (CacheRecord) result;
                if (record != null && record.hasConfig()) {
                    RemoteConfig.Holder.INSTANCE.applyConfig(record.getConfig());
                }
            }

            private CacheRecord requestResponse() {
                CacheRecord cr = null;
                try {
                    cr = ServerApi.getInstance().fetchAiResponse(report);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return cr;
            }

        };
        task.execute(new Void[0]);
    }

    /**
     * Tracking needs a referrer that is neither "error" nor "nosend", so nothing is sent before
     * setImpressionParams has run.
     */
    private boolean canTrack() {
        return state != ViewState.NO_TRACKING && session.hasReferrer()
                && !"error".equals(session.getReferrer()) && !"nosend".equals(session.getReferrer());
    }

    /**
     * Result of one setImpressionParams call. The two lists are index-aligned, and visible is
     * false only when decoding failed.
     */
    static class ImpressionData {
        List packageNames = new ArrayList();
        List offerData = new ArrayList();
        int skippedCount;
        boolean visible = true;
    }
}
