package com.appbrain.ads;

import android.app.Activity;
import android.content.DialogInterface;

import com.appbrain.cache.DisplayConfig;

/* package */final class PositiveClickListener implements
		DialogInterface.OnClickListener {
	final DisplayConfig alert;
	final Activity activity;

	PositiveClickListener(DisplayConfig alert, Activity activity) {
		this.alert = alert;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Records the alert as accepted before running its action URL in this activity.
		AlertStore.recordAnswer(alert, true);
		AlertActions.handleAction(activity, alert.getActionUrl(),
				alert.getActionType());
	}
}
