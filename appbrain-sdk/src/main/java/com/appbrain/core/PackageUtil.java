/*
 * Runs PackageManager queries through the application context held by AppContext. Two results are
 * cached in static state. The installed-package list is kept under the class lock for one minute.
 * The market activity name is kept in an AtomicReference with a maximum age chosen by the caller.
 * Package lookups report unexpected errors to the optional static errorHandler and return null or
 * an empty list instead of throwing.
 */
package com.appbrain.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Various methods to fetch package-related information.
 */
public final class PackageUtil {
    private static final String TAG = PackageUtil.class.getSimpleName();
    /**
     * Written only under the PackageUtil class lock. installedTime is the elapsedRealtime of the
     * last successful load.
     */
    private static List<PackageInfo> installedPackages;
    private static long installedTime;

    /**
     * activityName may be null when no matching handler was found, and that null is cached like
     * any other result.
     */
    private static final class MarketEntry {
        private String activityName;
        private long timestamp;
    }

    private static AtomicReference<MarketEntry> marketCache = new AtomicReference<>();

    private PackageUtil() {
    }

    /**
     * Lists the currently installed packages.
     *
     * If the package manager cannot execute, returns an empty list. This method is safe and never
     * throws.
     *
     * <em>Costly Api.</em> To minimize overhead, this is a one minute cache on the resulting
     * packages.
     */
    @AnyThread
    public static List<PackageInfo> getInstalledPackages() {
        final long now = SystemClock.elapsedRealtime();
        synchronized (PackageUtil.class) {
            // Reloads when nothing is cached or the last load is more than a minute old. Example:
            // after a load at 10,000 ms, a call at 75,000 ms reloads, since 10,000 < 15,000.
            if (installedPackages == null || installedTime < now - DateUtils.MINUTE_IN_MILLIS) {
                try {
                    installedPackages =
                            AppContext.get().getPackageManager().getInstalledPackages(0);
                    if (errorHandler != null && installedPackages != null) {
                        installedPackages.size();
                    }
                    installedTime = now;
                } catch (Throwable t) {
                    t.printStackTrace();
                    if (errorHandler != null) {
                        errorHandler.onError(t);
                    }
                }
            }
        }
        // Returns an empty list rather than null when no load has ever succeeded.
        if (installedPackages == null) {
            return Collections.emptyList();
        }
        return installedPackages;
    }

    /**
     * Optional; while null, errors are only printed or dropped.
     */
    public static ErrorHandler errorHandler;

    public interface ErrorHandler {
        void onError(Throwable error);
    }

    /**
     * Returns the name of the Play Store activity that handles market links, cached for up to
     * {@code maxAgeMillis}.
     */
    public static String getMarketActivity(long maxAgeMillis) {
        final MarketEntry entry = marketCache.get();
        if (entry != null) {
            // A non-positive maxAgeMillis always queries again. Example: with maxAgeMillis 60,000,
            // an entry taken 30,000 ms ago is returned as is.
            if (maxAgeMillis > 0 && entry.timestamp > SystemClock.elapsedRealtime() - maxAgeMillis) {
                return entry.activityName;
            }
        }
        MarketEntry newEntry = new MarketEntry();
        newEntry.timestamp = SystemClock.elapsedRealtime();
        final Uri marketUri = Uri.parse("market://details?id=com.google.android.gm");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(marketUri);
        List<ResolveInfo> resolveInfo = AppContext.get().getPackageManager().queryIntentActivities(marketIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String play = null;
        // Keeps the first handler whose package is com.android.vending; entries without
        // activityInfo are skipped.
        for (ResolveInfo info : resolveInfo) {
            if ("com.android.vending".equals(info.activityInfo == null ? null : info.activityInfo.packageName)) {
                play = info.activityInfo.name;
                break;
            }
        }
        newEntry.activityName = play;
        // Replaces any earlier entry. Concurrent callers may each run the query, and the last set
        // wins.
        marketCache.set(newEntry);
        return newEntry.activityName;
    }

    /**
     * Returns if a given package is installed.
     */
    public static boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * Returns the date a package was first installed, or null if not installed.
     */
    public static Long getFirstInstallTime(String packageName) {
        final PackageInfo info = getPackageInfo(packageName);
        return info == null ? null : info.firstInstallTime;
    }

    /**
     * NameNotFoundException means not installed and is silent. Other errors go to errorHandler.
     * Both cases return null.
     */
    private static PackageInfo getPackageInfo(String packageName) {
        try {
            PackageManager packageManager = AppContext.get().getPackageManager();
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed.
        } catch (Throwable t) {
            if (errorHandler != null) {
                errorHandler.onError(t);
            }
        }
        return null;
    }

    /**
     * Returns the current package manager.
     */
    public static PackageManager getPackageManager() {
        return AppContext.get().getPackageManager();
    }

    /**
     * Tries to launch the given package name.
     */
    @UiThread
    public static void launchApp(String packageName) {
        // This is the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK below to
        // start an activity from outside an activity.
        Context context = AppContext.contextFor(null);
        Intent intent = null;
        try {
            // A lookup error or a package with no launch intent ends quietly without starting
            // anything.
            intent = AppContext.get().getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            // Ignore
        }
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
