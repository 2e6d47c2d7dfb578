package com.appbrain.ads;

import android.location.Location;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.appbrain.AppBrainUserData;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.core.AppProperties;

import java.util.Date;
import java.util.List;

/**
 * Builds the app info that goes with each request: the app's properties, the user data and the
 * child-directed flag that the app set, and the session stats.
 */
final class RequestInfoBuilder {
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
    static void setTestMode(boolean childDirectedTreatment) {
        childDirected = childDirectedTreatment;
    }

    /**
     * The app info without the session stats, which are only read off the main thread.
     */
    AppInfo buildFast(List items) {
        return (AppInfo) newInfo().build();
    }

    @WorkerThread
    AppInfo buildNormal(List items) {
        AppInfo.AppInfoBuilder info = newInfo();
        SdkInitializer.getInstance().getSession().fillStats(info);
        return (AppInfo) info.build();
    }

    private static AppInfo.AppInfoBuilder newInfo() {
        AppProperties properties = AppProperties.get();
        AppInfo.AppInfoBuilder info = AppInfo.newBuilder()
                .setPackageName(properties.getPackageName())
                .setVersionCode(properties.getVersionCode())
                .setLanguage(properties.getLanguage())
                .setSdkLevel(Build.VERSION.SDK_INT)
                .setChildDirected(childDirected);
        AppBrainUserData data = userData;
        if (data != null) {
            Date birthDate = data.getBirthDate();
            if (birthDate != null) {
                info.setBirthDate(birthDate.getTime());
            }
            info.setGender(data.getGender().ordinal());
            info.addAllKeywords(data.getKeywords());
            Location location = data.getLocation();
            if (location != null) {
                info.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
            }
        }
        return info;
    }
}
