/*
 * Builds, once on the UI thread, a snapshot of facts about the running app and device: package and
 * manifest meta-data, installer, language, ANDROID_ID, telephony country codes, total memory and
 * the required GL ES version. init() builds the single instance and get() returns it, throwing
 * until init() has run. The constructor reads AppContext, so that must be initialized first. Two
 * values come lazily from stored preferences: the install time and a pair of ids derived from the
 * device. Each is written back the first time it is computed, so later runs reuse it.
 */
package com.appbrain.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

import java.util.Random;

/**
 * Properties of the current app.
 */
public final class AppProperties {
    /**
     * Assigned first in the constructor because loadMetaData and loadInstaller read this field.
     */
    private volatile String packageName;
    private final int versionCode;
    private final int glEsVersion;
    private final String appId;
    private final String flavor;
    private final Bundle metaData;
    private final boolean instant;
    private final String language;
    private final String androidId;
    private final String installer;
    private final int memoryMb;
    private final CountryInfo countryInfo;
    private final Supplier installTimeProvider;
    private final Supplier scmidProvider;
    /**
     * Stays -1 unless loadMetaData manages to read the ApplicationInfo.
     */
    private int targetSdkVersion = -1;
    private final int maxItems = 200;
    /**
     * Written by init() and read without a lock; volatile makes the assigned instance visible to
     * other threads.
     */
    private static volatile AppProperties instance;

    /**
     * Retrieve the singleton instance of {@link AppProperties}.
     *
     * @throws IllegalStateException if called when the instance has not yet been initialized.
     */
    @AnyThread
    public static AppProperties get() {
        final AppProperties local = instance;
        if (local == null) {
            throw new IllegalStateException("AppProperties.get() called before init()");
        }
        return local;
    }

    /**
     * Initialize static app properties.
     */
    @UiThread
    static void init() {
        instance = new AppProperties();
    }

    @UiThread
    private AppProperties() {
        Context context = AppContext.get();
        packageName = context.getPackageName();
        // Must follow the packageName assignment. It also fills targetSdkVersion as a side effect.
        metaData = loadMetaData();
        instant = PlatformCompat.getInstance().isInstantApp(context);
        // Example: com.appbrain.foo strips to foo, which becomes foo_instant for an instant app. A
        // name with no known prefix is kept whole.
        String appId = PackageVersion.stripPrefix(packageName);
        appId = appId == null ? packageName : appId;
        this.appId = instant ? appId + "_instant" : appId;
        language = context.getResources().getConfiguration().locale.getLanguage();
        String androidId = Settings.Secure.getString(AppContext.get().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        this.androidId = androidId == null ? "" : androidId;
        installer = loadInstaller();
        flavor = getMetaString("flavor");
        countryInfo = loadCountry();
        versionCode = PackageVersion.getVersionCode(packageName);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryMb = readMemoryMb(activityManager);
        // 0 when no ActivityManager is available.
        glEsVersion = activityManager == null ? 0 : activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
        // Both ids count as unset only when both read as 0. In that case they are derived from
        // ANDROID_ID, or from a random 16-step string, and stored.
        scmidProvider = new LazyValue(new Supplier() {
            @Override
            public ScmidInfo get() {
                int scmid = readIntPref("scmid");
                long newScmid = readLongPref("newscmid");
                if (scmid == 0 && newScmid == 0) {
                    // Neither id stored yet: derive them from the device id.
                    String deviceId = Settings.Secure.getString(AppContext.get().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (deviceId == null || deviceId.equals("9774d56d682e549c")
                            || deviceId.equals("67ef2b122f51423f")) {
                        // No device id or a known invalid one.
                        deviceId = "";
                    }
                    if (deviceId.length() == 0) {
                        // No ANDROID_ID, so generate a random ID instead.
                        int length = 16;
                        Random random = new Random();
                        StringBuilder sb = new StringBuilder(length);
                        for (int i = 0; i < length; i++) {
                            sb.append('a' + random.nextInt(16));
                        }
                        deviceId = sb.toString();
                    }
                    // scmid is the String hashCode of the id and newscmid is the Hasher result.
                    // Both are persisted before being encoded below.
                    scmid = deviceId.hashCode();
                    newScmid = Hasher.hash(deviceId);
                    SharedPreferences.Editor editor = AppState.getInstance().getPrefs().edit();
                    editor.putInt("scmid", scmid);
                    editor.putLong("newscmid", newScmid);
                    AppState.apply(editor);
                }
                // Big-endian: scmid 0x01020304 becomes the bytes 01 02 03 04, then Base64 with
                // flags 11.
                byte[] b = new byte[]{(byte) ((scmid >> 24) & 0xff), (byte) ((scmid >> 16) & 0xff),
                        (byte) ((scmid >> 8) & 0xff), (byte) (scmid & 0xff)};
                String scmidString = Base64.encodeToString(b, 11);
                b = new byte[8];
                // Little-endian, unlike the scmid bytes: the lowest byte of newScmid goes first.
                for (int i = 0; i < 8; i++) {
                    b[i] = (byte) ((newScmid >> (8 * i)) & 0xff);
                }
                String newScmidString = Base64.encodeToString(b, 11);
                return new ScmidInfo(scmid, scmidString, newScmidString);
            }
        });
        installTimeProvider = new LazyValue(new Supplier() {
            @Override
            public Object get() {
                // Seconds since the epoch stored as an int, where 0 means not yet recorded.
                int time = readIntPref("installed-since");
                if (time == 0) {
                    // Assume the app was installed now.
                    time = (int) (System.currentTimeMillis() / 1000L);
                    AppState.apply(AppState.getInstance().getPrefs().edit().putInt("installed-since", time));
                }
                return time;
            }
        });
        // Requests the install time through AppState.post, so it is read or recorded without
        // waiting for a getInstallTime call.
        AppState.getInstance().post(new Runnable() {
            @Override
            public void run() {
                installTimeProvider.get();
            }
        });
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getInstallTime() {
        // Unboxes the Integer that the install-time supplier returns.
        return (Integer) installTimeProvider.get();
    }

    public final String getInstaller() {
        return installer;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public final String getAndroidId() {
        return androidId;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getNetworkCountry() {
        return countryInfo.networkCountry;
    }

    public final String getSimCountry() {
        return countryInfo.simCountry;
    }

    public final String getSimOperator() {
        return countryInfo.simOperator;
    }

    public final int getMemoryMb() {
        return memoryMb;
    }

    public final int getGlEsVersion() {
        return glEsVersion;
    }

    public final String getMetaString(String key) {
        // Null when meta-data failed to load, the key is absent, or its value is not a String.
        return metaData == null ? null : metaData.getString(key);
    }

    /**
     * Returns the meta-data string for the key, or def when there is none.
     */
    public final String getString(String key, String def) {
        String value = getMetaString(key);
        return value == null ? def : value;
    }

    /**
     * True for a Boolean true, the Integer 1, or the String "1" or "true" in any case. For
     * example, Integer 2, "yes" or a missing key all give false.
     */
    public final boolean getMetaBoolean(String key) {
        if (metaData == null) {
            return false;
        }
        final Object o = metaData.get(key);
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Integer) {
            return (Integer) o == 1;
        }
        if (o instanceof String) {
            return "1".equals(o) || Boolean.parseBoolean((String) o);
        }
        return false;
    }

    /**
     * A String value goes through Integer.parseInt, so non-numeric text throws
     * NumberFormatException. Any other type, or a missing key, gives null.
     */
    public final Integer getMetaInteger(String key) {
        if (metaData == null) {
            return null;
        }
        final Object o = metaData.get(key);
        if (o instanceof Integer) {
            return (Integer) o;
        }
        if (o instanceof String) {
            return Integer.parseInt((String) o);
        }
        return null;
    }

    /**
     * Gives 0 when meta-data is missing, the key is absent, or the value is neither Integer nor
     * String.
     */
    public final int getMetaColor(String key) {
        if (metaData == null) {
            return 0;
        }
        final Object o = metaData.get(key);
        if (o instanceof Integer) {
            return (Integer) o;
        }
        if (o instanceof String) {
            // Fails with IllegalArgumentException if the color isn't formatted properly.
            return Color.parseColor((String) o);
        }
        return 0;
    }

    public final boolean isPlayStore() {
        // Compares against the installer captured at construction, which is the empty string when
        // unknown.
        return "com.android.vending".equals(installer);
    }

    private Bundle loadMetaData() {
        try {
            ApplicationInfo info = PackageUtil.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // Recorded here because this is the only place the ApplicationInfo is fetched.
            targetSdkVersion = info.targetSdkVersion;
            return info.metaData;
        } catch (Exception e) {
            // After a failure every meta lookup sees null meta-data, and targetSdkVersion stays
            // -1.
            Logger.error("initManifestData", e);
            return null;
        }
    }

    private String loadInstaller() {
        try {
            String installer = PackageUtil.getPackageManager().getInstallerPackageName(packageName);
            // Both a null installer and any exception map to the empty string.
            return installer != null ? installer : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static CountryInfo loadCountry() {
        String network = "";
        String sim = "";
        String operator = "";
        try {
            // If an exception occurs, values read before it keep their value and the rest stay
            // empty. A null manager leaves all three empty.
            TelephonyManager manager = (TelephonyManager) AppContext.get()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Each value can be null
            network = manager.getNetworkCountryIso();
            network = network == null ? "" : network;
            sim = manager.getSimCountryIso();
            sim = sim == null ? "" : sim;
            operator = manager.getSimOperator();
            operator = operator == null ? "" : operator;
        } catch (Exception e) {
            // Ignore.
        }
        return new CountryInfo(network, sim, operator);
    }

    /**
     * Immutable holder for the three telephony strings, none of them null.
     */
    private static final class CountryInfo {
        final String networkCountry;
        final String simCountry;
        final String simOperator;

        CountryInfo(String networkCountry, String simCountry, String simOperator) {
            this.networkCountry = networkCountry;
            this.simCountry = simCountry;
            this.simOperator = simOperator;
        }
    }

    private static int readMemoryMb(ActivityManager activityManager) {
        // Reads totalMem only on SDK 16 and above; older devices report 0.
        if (Build.VERSION.SDK_INT < 16) {
            return 0;
        }
        try {
            if (activityManager == null) {
                return 0;
            }
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            // Bytes to whole megabytes, truncated: 4,294,967,296 bytes gives 4096.
            return (int) (memInfo.totalMem / 1024 / 1024);
        } catch (Throwable t) {
            // Ignore.
            return 0;
        }
    }

    /**
     * The value (an int or a long) is read as a long and truncated to int. A missing or
     * unreadable value reads as 0, which counts as "unset".
     */
    private static int readIntPref(String key) {
        final PrefStore store = AppState.getInstance().getPrefs();
        int result;
        try {
            result = (int) store.getLong(key, 0L);
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    private static long readLongPref(String key) {
        final PrefStore store = AppState.getInstance().getPrefs();
        long value;
        try {
            value = store.getLong(key, 0L);
        } catch (Exception e) {
            value = 0L;
        }
        return value;
    }

    /**
     * Holds the int id plus the Base64 text of both ids, as built by the scmid supplier.
     */
    private static final class ScmidInfo {
        final int scmid;
        final String scmidBase64;
        final String newScmidBase64;

        ScmidInfo(int scmid, String scmidBase64, String newScmidBase64) {
            this.scmid = scmid;
            this.scmidBase64 = scmidBase64;
            this.newScmidBase64 = newScmidBase64;
        }
    }
}
