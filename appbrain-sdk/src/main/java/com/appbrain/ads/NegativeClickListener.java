/*
 * Dialog button listener that records the held alert as declined in AlertStore when the user
 * presses its button.
 */
package com.appbrain.ads;

import android.content.DialogInterface;

import com.appbrain.cache.DisplayConfig;

/* package */final class NegativeClickListener implements
		DialogInterface.OnClickListener {
	final DisplayConfig alert;

	NegativeClickListener(DisplayConfig alert) {
		this.alert = alert;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertStore.recordAnswer(alert, false);
	}
}
