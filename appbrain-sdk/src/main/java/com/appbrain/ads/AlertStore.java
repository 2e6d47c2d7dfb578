package com.appbrain.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.UiThread;

import com.appbrain.cache.DisplayConfig;
import com.appbrain.core.AppState;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The app alerts. The server sends them with its settings, in the "alerts" setting: base64
 * DisplayConfig messages, separated by spaces. An alert is shown, the way its action type says,
 * whenever an activity resumes, until the user has answered it; the answers are kept in the prefs.
 */
final class AlertStore extends AlertManager.AlertCallback {
    /**
     * The single callback, registered under the name "AlertStore". The alert fragment finds it
     * again by that name.
     */
    private static final AlertStore INSTANCE = new AlertStore();

    private AlertStore() {
        super("AlertStore");
    }

    /**
     * Shows the unanswered alerts: dialogs and web pages over the activity, the others in the
     * notification bar.
     */
    @UiThread
    static void showAlerts(Activity activity) {
        String setting = RemoteConfig.getInstance().getString("alerts", null);
        if (TextUtils.isEmpty(setting)) {
            return;
        }
        // Each part is decoded on its own. A part with bad base64 or bad bytes is logged and
        // skipped, and the other alerts are still handled.
        for (String part : setting.split(" ")) {
            DisplayConfig alert;
            try {
                alert = DisplayConfig.parseFrom(Base64.decode(part, Base64.DEFAULT));
            } catch (IllegalArgumentException | InvalidProtocolBufferException e) {
                Logger.log("Bad app alert: " + part);
                continue;
            }
            // Answered alerts are skipped, so each alert comes back on every resume until an
            // answer is recorded.
            if (!isAlertPending(alert)) {
                continue;
            }
            switch (alert.getActionType()) {
                case WEB_VIEW:
                    AlertManager.showWhenIdle(activity, alert, INSTANCE);
                    break;
                case NOTIFICATION:
                    AlertNotificationManager.postNotification(activity, alert);
                    break;
                default:
                    // Posted, so the dialog's fragment is not added during the resume.
                    MainThreadExecutor.post(new ShowAlertRunnable(activity, alert));
                    break;
            }
        }
    }

    /**
     * True while the user has not answered the alert.
     */
    static boolean isAlertPending(DisplayConfig alert) {
        // Only the presence of the key counts. An alert answered with false is as final as an
        // accepted one.
        return !AppState.getInstance().getPrefs().contains(key(alert));
    }

    /**
     * Records the user's answer, true when the alert's action ran; the alert is not shown again.
     */
    static void recordAnswer(DisplayConfig alert, boolean accepted) {
        AppState.apply(AppState.getInstance().getPrefs().edit().putBoolean(key(alert), accepted));
    }

    private static String key(DisplayConfig alert) {
        // Alerts with the same id share one answer. Example: id 7 gives the key "alert_7".
        return "alert_" + alert.getId();
    }

    @Override
    protected final boolean canShow(DisplayConfig displayConfig) {
        // Checked again when the fragment resumes, so an alert answered in the meantime, for
        // example through its notification, is dismissed.
        return isAlertPending(displayConfig);
    }

    @Override
    protected final void onAlertResult(DisplayConfig displayConfig, boolean success) {
        recordAnswer(displayConfig, success);
    }
}
