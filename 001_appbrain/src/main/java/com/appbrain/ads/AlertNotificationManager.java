package com.appbrain.ads;

import android.content.Intent;

import com.appbrain.cache.DisplayConfig;
import com.appbrain.core.MainThreadExecutor;
import com.google.protobuf.InvalidProtocolBufferException;

public final class AlertNotificationManager {
	private static final String ALERT_NOTIFICATION = "appbrain.internal.AppAlertNotificationManager.Alert";

	public static boolean handleAlertIntent(Intent intent) {
		// Intents without the alert extra are left to other handlers, so the method returns false.
		if (!intent.hasExtra(ALERT_NOTIFICATION)) {
			return false;
		}
		final DisplayConfig alert;
		try {
			alert = DisplayConfig.parseFrom(intent
					.getByteArrayExtra(ALERT_NOTIFICATION));
		} catch (InvalidProtocolBufferException e) {
			// Unreadable bytes are treated as not handled.
			return false;
		}
		// The flag and the action are handled later on the main thread; true is returned at once.
		// A null activity is passed to the action handler.
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				AlertStore.setAlertPending(alert, true);
				AlertActions.handleAction(null, alert.getActionUrl(),
						alert.getActionType());
			}
		});
		return true;
	}
}
