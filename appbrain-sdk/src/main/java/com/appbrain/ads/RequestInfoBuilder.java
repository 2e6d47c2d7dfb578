/*
 * Fills a fresh AppInfo builder in one of two ways. buildFast returns only what newInfo reads, and
 * buildNormal adds the session stats, the experiment bits and up to one second's wait for the
 * referrer service. The user data and the child-directed flag come from two static volatile fields
 * set through the setters. They are read each time newInfo runs, so a change applies to builds
 * that start after it.
 */
package com.appbrain.ads;

import android.location.Location;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.appbrain.AppBrainUserData;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.core.AppContext;
import com.appbrain.core.AppProperties;
import com.appbrain.core.Experiments;
import com.appbrain.core.PlatformCompat;
import com.appbrain.core.UserAgentCache;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Builds the app info that goes with each request: the app's properties and device facts, the
 * user data and the child-directed flag that the app set, the stored install referrer, the
 * installed-packages vector, the user agent and screen flags, and (off the main thread only) the
 * session stats, the experiment bits and the referrer service's answer.
 */
final class RequestInfoBuilder {
    /**
     * Stays null until the app calls setUserData; while null, newInfo adds no birth date, gender,
     * keywords or location.
     */
    private static volatile AppBrainUserData userData;
    private static volatile boolean childDirected;

    static RequestInfoBuilder create() {
        return new RequestInfoBuilder();
    }

    static void setUserData(AppBrainUserData data) {
        userData = data;
    }

    /**
     * Sets whether the app's users are to be treated as children.
     */
    static void setChildDirected(boolean childDirectedTreatment) {
        childDirected = childDirectedTreatment;
    }

    /**
     * The app info without what is only read off the main thread, since that may wait.
     */
    AppInfo buildFast(List items) {
        return newInfo().build();
    }

    /**
     * Can block for up to a second in awaitReferrer, which is why this build is kept off the main
     * thread.
     */
    @WorkerThread
    AppInfo buildNormal(List items) {
        AppInfo.AppInfoBuilder info = newInfo();
        // The session writes its stats straight into the same builder that newInfo started.
        SdkInitializer.getInstance().getSession().fillStats(info);
        info.setExperimentBits(Experiments.getBits());
        InstallReferrerTracker.ReferrerInfo referrer =
                InstallReferrerTracker.getInstance(AppContext.get()).awaitReferrer(1, TimeUnit.SECONDS);
        // A null answer leaves all three referrer fields unset rather than partly set.
        if (referrer != null) {
            info.setInstallReferrer(referrer.installReferrer)
                    .setReferrerClickTimestamp(referrer.referrerClickTimestamp)
                    .setInstallBeginTimestamp(referrer.installBeginTimestamp);
        }
        return info.build();
    }

    private static AppInfo.AppInfoBuilder newInfo() {
        AppProperties properties = AppProperties.get();
        AppInfo.AppInfoBuilder info = AppInfo.newBuilder()
                .setPackageName(properties.getPackageName())
                .setVersionCode(properties.getVersionCode())
                .setLanguage(properties.getLanguage())
                .setSdkLevel(Build.VERSION.SDK_INT)
                .setChildDirected(childDirected)
                .setInstallTime(properties.getInstallTime())
                .setInstaller(properties.getInstaller())
                .setTargetSdkVersion(properties.getTargetSdkVersion())
                .setAndroidId(properties.getAndroidId())
                .setNetworkCountry(properties.getNetworkCountry())
                .setSimCountry(properties.getSimCountry())
                .setSimOperator(properties.getSimOperator())
                .setMemoryMb(properties.getMemoryMb())
                .setGlEsVersion(properties.getGlEsVersion())
                .setScreenFlags(PlatformCompat.getInstance().getScreenFlags(AppContext.get()));
        // The store is loaded before it is read. A null stored referrer leaves the field out of
        // the message.
        ReferrerStore.load();
        String storedReferrer = ReferrerStore.getReferrer();
        if (storedReferrer != null) {
            info.setReferrer(storedReferrer);
        }
        String userAgent = (String) UserAgentCache.userAgentCache().get();
        if (userAgent != null) {
            info.setUserAgent(userAgent);
        }
        // The four vector counts are always set, so a zero count still goes into the request.
        VectorFeedState.VectorData vector = (VectorFeedState.VectorData) VectorFeedState.getInstance().get();
        info.setOldestInstall(vector.getOldestInstall())
                .setInstallCount(vector.getAllCount())
                .setInstallCount7(vector.getCount7())
                .setInstallCount30(vector.getCount30());
        for (int flag : vector.getFlags()) {
            info.addVectorFlags(flag);
        }
        // Reads the volatile field once, so all the user fields below come from one object even if
        // setUserData runs during the build.
        AppBrainUserData data = userData;
        if (data != null) {
            Date birthDate = data.getBirthDate();
            if (birthDate != null) {
                // The birth date goes out as epoch milliseconds.
                info.setBirthDate(birthDate.getTime());
            }
            // The gender goes out as its enum ordinal, so reordering that enum's constants changes
            // the numbers sent.
            if (data.getGender() != null) {
                info.setGender(data.getGender().ordinal());
            }
            // Copying into a set drops duplicate keywords and lets a single remove take out the
            // null; for example ["a", "a", null] becomes {"a"}. The order sent is the set's order,
            // not the app's.
            Set keywords = new HashSet(data.getKeywords());
            keywords.remove(null);
            info.addAllKeywords(keywords);
            Location location = data.getLocation();
            if (location != null) {
                info.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
            }
        }
        return info;
    }
}
