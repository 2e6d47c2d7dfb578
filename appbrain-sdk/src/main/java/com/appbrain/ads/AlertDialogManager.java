/*
 * Shows a DisplayConfig alert as a DialogFragment, records the user's answer in AlertStore, and
 * closes the dialog once the alert is no longer pending. The config travels as serialized bytes in
 * the fragment arguments, so a recreated fragment can rebuild it. Each fragment is tagged with the
 * alert ID so callers can find an existing dialog for that alert.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.appbrain.cache.DisplayConfig;
import com.google.protobuf.InvalidProtocolBufferException;

public final class AlertDialogManager {
	/**
	 * Prefix combined with the alert ID to form a fragment tag for each alert.
	 */
	private static final String DIALOG = "appbrain.internal.AppAlertDialogManager";

	public static final class AlertDialogFragment extends DialogFragment {

		private DisplayConfig alert;

		public static void showAlert(FragmentManager fm,
				DisplayConfig alertConfig) {
			Bundle args = new Bundle();
			// Stored as bytes because a Bundle cannot hold the message object; onCreateDialog
			// parses it back.
			args.putByteArray("Alert", alertConfig.toByteArray());
			AlertDialogFragment fragment = new AlertDialogFragment();
			fragment.setArguments(args);
			AlertActions.showFragment(fm, fragment, getFragmentTag(alertConfig));
		}

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			try {
				alert = DisplayConfig.parseFrom(getArguments().getByteArray(
						"Alert"));
			} catch (InvalidProtocolBufferException e) {
			}
			Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			DisplayConfig alert = this.alert;
			// The alert's title is shown as the dialog's message text.
			builder.setMessage(alert.getTitle());
			// With an image URL the dialog gets two buttons: negative, labelled with the alert
			// message or the system cancel label when that is empty, and positive, which runs the
			// action. Without one there is a single neutral button that records a decline.
			if (alert.hasImageUrl()) {
				builder.setNegativeButton(!TextUtils.isEmpty(alert.getMessage()) ? alert
						.getMessage()
						: activity.getString(android.R.string.cancel),
						new NegativeClickListener(alert));
				String actionTitle = AlertActions.getAlertTitle(activity, alert);
				builder.setPositiveButton(actionTitle,
						new PositiveClickListener(alert, activity));
			} else {
				String actionTitle = AlertActions.getAlertTitle(activity, alert);
				builder.setNeutralButton(actionTitle, new NeutralClickListener(
						alert));
			}
			return builder.create();
		}

		@Override
		public final void onResume() {
			super.onResume();
			// Checked on each resume, so an alert answered elsewhere, such as from its
			// notification, closes this dialog.
			if (!AlertStore.isAlertPending(this.alert)) {
				dismiss();
			}
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			// Back-press or touching outside counts as a declined answer.
			AlertStore.recordAnswer(this.alert, false);
		}
	}

	static String getFragmentTag(DisplayConfig alert) {
		// An alert with ID 7 gets the tag "appbrain.internal.AppAlertDialogManager7".
		return DIALOG + alert.getId();
	}
}
