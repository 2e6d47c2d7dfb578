/*
 * Delivers an alert as a system notification and handles its tap. postNotification packs the
 * serialized alert into an intent for AppBrainService; the service passes that intent to
 * handleAlertIntent, which unpacks it, records acceptance and runs the action on the main thread.
 * The alert ID serves as both the PendingIntent request code and the notification ID, so posting
 * the same alert again replaces the earlier notification.
 */
package com.appbrain.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.appbrain.AppBrainService;
import com.appbrain.cache.DisplayConfig;
import com.appbrain.core.Api26Compat;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PlatformCompat;
import com.google.protobuf.InvalidProtocolBufferException;

public final class AlertNotificationManager {
	private static final String ALERT_NOTIFICATION = "appbrain.internal.AppAlertNotificationManager.Alert";
	private static final String CHANNEL = "appbrain_alerts";

	/**
	 * Shows the alert in the notification bar, under the app's name. A tap starts AppBrainService
	 * with the alert, which hands it to handleAlertIntent.
	 */
	static void postNotification(Context context, DisplayConfig alert) {
		Intent intent = new Intent(context, AppBrainService.class).putExtra(ALERT_NOTIFICATION, alert.toByteArray());
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so the newest alert bytes are the ones delivered.
		PendingIntent pendingIntent = PendingIntent.getService(context, alert.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		PlatformCompat compat = PlatformCompat.getInstance();
		// Channels are created only through the API 26 compat layer, which is where the platform
		// requires them.
		if (compat instanceof Api26Compat) {
			((Api26Compat) compat).createChannel(context, CHANNEL, "Alerts", "Messages of the app");
		}
		Notification notification = compat.buildNotification(context, CHANNEL,
				context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
				alert.getTitle(), pendingIntent);
		// Android versions without notification builders get no notification.
		if (notification == null) {
			return;
		}
		// Uses the app's own icon; auto-cancel removes the notification once tapped.
		notification.icon = context.getApplicationInfo().icon;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(alert.getId(), notification);
	}

	public static boolean handleAlertIntent(Intent intent) {
		// False tells the service this intent carries no alert, so it can handle the intent
		// another way.
		if (!intent.hasExtra(ALERT_NOTIFICATION)) {
			return false;
		}
		final DisplayConfig alert;
		try {
			alert = DisplayConfig.parseFrom(intent
					.getByteArrayExtra(ALERT_NOTIFICATION));
		} catch (InvalidProtocolBufferException e) {
			// Bytes that cannot be parsed are reported as not handled.
			return false;
		}
		// The answer and action run later on the main thread, so true is returned before they
		// happen. No activity is available here, so null is passed.
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				AlertStore.recordAnswer(alert, true);
				AlertActions.handleAction(null, alert.getActionUrl(),
						alert.getActionType());
			}
		});
		return true;
	}
}
