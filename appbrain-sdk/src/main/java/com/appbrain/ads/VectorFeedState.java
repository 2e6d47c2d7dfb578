package com.appbrain.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.appbrain.core.AppContext;
import com.appbrain.core.BackgroundTask;
import com.appbrain.core.Callback;
import com.appbrain.core.Hasher;
import com.appbrain.core.Logger;
import com.appbrain.core.PackageUtil;
import com.appbrain.core.PrefCache;
import com.appbrain.core.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cached vector data computed from the installed packages. This includes stats
 * about install counts, and flags such as the number of blocked hashes found.
 */
public final class VectorFeedState extends PrefCache.TimedCache {
    /**
     * Single shared cache. getInstance() always returns this same instance, so every caller shares one
     * cached value and its refresh timer.
     */
    private static final VectorFeedState INSTANCE = new VectorFeedState();

    @NonNull
    public static VectorFeedState getInstance() {
        return INSTANCE;
    }

    /**
     * Immutable snapshot of one package scan. The flags array can hold zero, one or two entries,
     * depending on what was stored.
     */
    static final class VectorData {
        /** The timestamp of the oldest install. */
        private final long oldestInstall;
        /** How many packages are installed from trusted sources. */
        private final int allCount;
        /** How many packages are installed from trusted sources that were installed in the last 7 days. */
        private final int count7;
        /** How many packages are installed from trusted sources that were installed in the last 30 days. */
        private final int count30;
        /** Detected flags. */
        @NonNull
        private final int[] flags;

        private VectorData(long oldestInstall, int allCount, int count7, int count30, @NonNull int[] flags) {
            this.oldestInstall = oldestInstall;
            this.allCount = allCount;
            this.count7 = count7;
            this.count30 = count30;
            this.flags = flags;
        }

        final long getOldestInstall() {
            return oldestInstall;
        }

        final int getAllCount() {
            return allCount;
        }

        final int getCount7() {
            return count7;
        }

        final int getCount30() {
            return count30;
        }

        @NonNull
        final int[] getFlags() {
            return flags;
        }
    }

    /**
     * Captures the cached value on the calling thread, then scans packages off the UI thread and
     * hands the new snapshot to the callback.
     */
    @Override
    @UiThread
    protected final void fetch(@NonNull final Callback callback) {
        // The cached value is read here; the packages are scanned in the background.
        final VectorData cached = (VectorData) get();
        BackgroundTask.runOnBackground(new Runnable() {
            @Override
            public final void run() {
                // The scan can be long on devices with many packages, which is why it runs inside
                // the background task.
                List<PackageInfo> packages = PackageUtil.getInstalledPackages();
                VectorData result = buildVector(cached, packages);
                callback.accept(result);
            }
        });
    }

    /**
     * Starts from the previous oldest install, so an earlier timestamp found before is kept unless
     * a later scan finds an earlier one.
     */
    @WorkerThread
    private static VectorData buildVector(VectorData old, List<PackageInfo> packages) {
        PackageStats ps = new PackageStats(old.oldestInstall);
        PackageManager packageManager = PackageUtil.getPackageManager();
        int errorCount = 0;
        for (PackageInfo packageInfo : packages) {
            try {
                ps.addPackage(packageInfo,
                        packageManager.getInstallerPackageName(packageInfo.packageName));
            } catch (Throwable e) {
                // A failing package is skipped; on the third failure the old data is kept.
                if (++errorCount == 3) {
                    Logger.error("vectorfeed", e);
                    // Returns the whole previous snapshot, so a partly counted scan is never
                    // stored.
                    return old;
                }
            }
        }
        // Must run after every package is added. The second flag entry is computed here, while the
        // first is accumulated in addPackage.
        ps.computeFlags();
        return new VectorData(ps.earliestInstall, ps.installCount, ps.recentWeekCount, ps.recentMonthCount,
                ps.flags);
    }

    /**
     * Keeps track of package install stats and metrics.
     */
    private static final class PackageStats {
        /**
         * Packages whose installer is not in this set are left out of every count and out of the
         * earliest install, but are still checked against the hash set.
         */
        private static final Set<String> TRUSTED_INSTALLERS =
                new HashSet<>(Arrays.asList("com.android.vending",
                        "com.google.android.feedback"));
        private final long weekAgoMillis;
        private final long monthAgoMillis;
        @NonNull
        private final List<PackageInfo> packages = new ArrayList<PackageInfo>();
        private long earliestInstall;
        private int installCount;
        private int recentWeekCount;
        private int recentMonthCount;
        @NonNull
        private int[] flags = new int[2];

        PackageStats(long earliestInstall) {
            this.earliestInstall = earliestInstall;
            // 30 days in milliseconds: 30 * 86,400,000 = 2,592,000,000.
            monthAgoMillis = System.currentTimeMillis() - 30L * 24L * 60L * 60L * 1000L;
            // 7 days in milliseconds: 7 * 86,400,000 = 604,800,000.
            weekAgoMillis = System.currentTimeMillis() - 7L * 24L * 60L * 60L * 1000L;
        }

        final void addPackage(PackageInfo packageInfo, String installerPackage) {
            // Only packages from trusted install sources are counted.
            if (TRUSTED_INSTALLERS.contains(installerPackage)) {
                installCount++;
                long t = packageInfo.firstInstallTime;
                packages.add(packageInfo);
                // The week count is nested inside the month check because any install newer than 7
                // days ago is also newer than 30 days ago.
                if (t > monthAgoMillis) {
                    recentMonthCount++;
                    if (t > weekAgoMillis) {
                        recentWeekCount++;
                    }
                }
                // Only install times after the start of 2008 are used.
                if (t > 1199145600000L && (t < earliestInstall || earliestInstall <= 1199145600000L)) {
                    // System apps are not used for the earliest install.
                    if (packageInfo.applicationInfo != null
                            && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        earliestInstall = t;
                    }
                }
            }
            // Check the block-listed packages, also from all sources.
            int hash = (int) Hasher.hash(packageInfo.packageName);
            // The hash is truncated to int, so it is compared against the int set. Different names
            // that collide after truncation are counted alike.
            if (BlockedHashes.hashes.contains(hash)) {
                // Counts every matching package, so the value is a number of matches, not a yes/no
                // flag.
                flags[0]++;
            }
        }

        final void computeFlags() {
            final Context ctx = AppContext.get();
            // Bit 1 is set when the preference file has entries.
            int f = ctx.getSharedPreferences(EncodedStrings.decode(EncodedStrings.shortCode), Context.MODE_PRIVATE)
                    .getAll().size() > 0 ? 1 : 0;
            if (DeviceChecks.contains(EncodedStrings.decode(EncodedStrings.encodedOne))) {
                f |= 2;
            }
            if (DeviceChecks.contains(EncodedStrings.decode(EncodedStrings.encodedTwo))) {
                f |= 4;
            }
            flags[1] = f;
        }
    }

    private VectorFeedState() {
        // Cached value expires after 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
        super("pref_vector", 60 * 60 * 1000L);
    }

    @Override
    @AnyThread
    @NonNull
    protected final Object readValue(@NonNull PrefStore ps) {
        // With nothing stored, the counts read back as -1 and the oldest install as 0. That 0 is
        // at or below the 2008 floor, so the first trusted non-system install replaces it.
        long oia = ps.getLong("pref_ola", 0L);
        int ac = ps.getInt("pref_ac", -1);
        int ac7 = ps.getInt("pref_ac7", -1);
        int ac30 = ps.getInt("pref_ac30", -1);
        int[] flags;
        int f = ps.getInt("pref_f", -1);
        // A negative stored value means "absent". This gives a flags array of length 0, 1 or 2,
        // and pref_f2 is only read when pref_f exists.
        if (f >= 0) {
            int f2 = ps.getInt("pref_f2", -1);
            if (f2 >= 0) {
                flags = new int[]{f, f2};
            } else {
                flags = new int[]{f};
            }
        } else {
            flags = new int[]{};
        }
        return new VectorData(oia, ac, ac7, ac30, flags);
    }

    @Override
    @AnyThread
    protected final void writeValue(@NonNull SharedPreferences.Editor edit, @NonNull Object data) {
        VectorData vectorData = (VectorData) data;
        edit.putLong("pref_ola", vectorData.getOldestInstall());
        edit.putInt("pref_ac", vectorData.getAllCount());
        edit.putInt("pref_ac7", vectorData.getCount7());
        edit.putInt("pref_ac30", vectorData.getCount30());
        // Keys are written only for the entries present, keeping them in step with how readValue
        // rebuilds the array.
        if (vectorData.getFlags().length > 0) {
            edit.putInt("pref_f", vectorData.getFlags()[0]);
        }
        if (vectorData.getFlags().length > 1) {
            edit.putInt("pref_f2", vectorData.getFlags()[1]);
        }
    }
}
