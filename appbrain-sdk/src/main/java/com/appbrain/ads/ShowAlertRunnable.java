package com.appbrain.ads;

import android.app.Activity;
import android.app.FragmentManager;

import com.appbrain.cache.DisplayConfig;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;

/**
 * Shows the alert dialog in the given activity unless the activity is
 * destroyed or the dialog is already shown.
 */
final class ShowAlertRunnable implements Runnable {

	final Activity activity;
	final DisplayConfig config;

	ShowAlertRunnable(Activity activity, DisplayConfig config) {
		this.activity = activity;
		this.config = config;
	}

	@Override
	public final void run() {
		if (MainThreadExecutor.isDestroyed(activity)) {
			return;
		}
		FragmentManager fm = activity.getFragmentManager();
		try {
			// Flushes pending commits first so the tag lookup below sees fragments that are added
			// but not yet committed. Failures are logged and the show is skipped.
			fm.executePendingTransactions();
		} catch (RuntimeException e) {
			Logger.log("appalertdialog executept", e);
			return;
		}
		// A dialog for this alert is shown at most once at a time.
		if (fm.findFragmentByTag(AlertDialogManager.getFragmentTag(config)) == null) {
			AlertDialogManager.AlertDialogFragment.showAlert(fm, config);
		}
	}
}
