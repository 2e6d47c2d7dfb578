package com.appbrain.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.appbrain.AdOptions;
import com.appbrain.core.AppContext;
import com.appbrain.cache.DisplayConfig;
import com.appbrain.cache.DisplayConfig.DisplayType;
import com.appbrain.cache.EventSource;

/** Handles events for app alerts */
final class AlertActions {
  /**
   * Handles the action URL of a pressed app alert button.
   */
  static void handleAction(@Nullable Activity activity, String actionUrl, DisplayType displayType) {
    // TextUtils.isEmpty also covers null, and returning here skips the conversion event, so empty
    // actions are never counted.
    if (TextUtils.isEmpty(actionUrl)) {
      // We don't want to do anything.
      return;
    }

    AdvertiserServiceImpl.getInstance()
        .sendConversionEvent("app_alert_action", 1);
    // This check runs before any context lookup, and the display type's enum name becomes the
    // analytics string, e.g. "WEB_VIEW".
    if (actionUrl.startsWith("offerwall://")) {
      AdOptions options = new AdOptions();
      options.setAnalyticsString(displayType.name());
      OfferWall.Request request = new OfferWall.Request(
          new InterstitialOptions(options), EventSource.APP_ALERT);
      OfferWall.show(activity, request);
      return;
    }

    Context context = AppContext.contextFor(activity);
    if (actionUrl.startsWith("activity://")) {
      Class<?> cls;
      try {
        cls = Class.forName(actionUrl.substring("activity://".length()));
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
        return;
      }
      startIntent(activity, new Intent(context, cls));
    } else {
      // Assume a web URL.
      try {
        // If no app can handle the view intent, startActivity throws ActivityNotFoundException,
        // which the catch below turns into a short toast.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(actionUrl));
        startIntent(activity, intent);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(context, "Couldn't open URL", Toast.LENGTH_SHORT).show();
      }
    }
  }

  private static void startIntent(@Nullable Activity activity, Intent intent) {
    // setFlags replaces any flags already on the intent rather than adding to them.
    if (activity == null) {
      // Starting from a plain context requires a new task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    AppContext.contextFor(activity).startActivity(intent);
  }

  static String getAlertTitle(Context context, DisplayConfig alert) {
    // A non-empty label from the config wins; otherwise the platform's localized "OK" string is
    // used.
    if (!TextUtils.isEmpty(alert.getButtonLabel())) {
      return alert.getButtonLabel();
    }
    return context.getString(android.R.string.ok);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  static void showFragment(FragmentManager fm, DialogFragment fragment, String tag) {
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(fragment, tag);
    try {
      // Allowing state loss lets the commit go through even after the activity saved its state;
      // any IllegalStateException that is still thrown is swallowed.
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      // The fragment is not shown if the commit fails.
      return;
    }
  }
}
