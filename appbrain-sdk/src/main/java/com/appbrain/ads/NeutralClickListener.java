/*
 * Dialog button listener that records the held alert as declined, exactly as NegativeClickListener
 * does.
 */
package com.appbrain.ads;

import android.content.DialogInterface;

import com.appbrain.cache.DisplayConfig;

/* package */final class NeutralClickListener implements
		DialogInterface.OnClickListener {
	final DisplayConfig alert;

	NeutralClickListener(DisplayConfig alert) {
		this.alert = alert;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertStore.recordAnswer(alert, false);
	}
}
