/*
 * Creates low-importance notification channels, builds notifications tied to a channel id, and
 * asks the package manager whether the app is an instant app. Extends Api20Compat, so any method
 * not overridden here keeps that class's behavior.
 */
package com.appbrain.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Api 26 compatible stubs.
 */
@TargetApi(26)
public class Api26Compat extends Api20Compat {
    /**
     * Every channel is created with IMPORTANCE_LOW, and the caller's description is set before
     * registration.
     */
    public final void createChannel(Context context, String channelId, String name, String description) {
        final NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(description);
        final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public final Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    @Override
    protected final boolean checkInstantApp(Context context) {
        return PackageUtil.getPackageManager().isInstantApp();
    }
}
