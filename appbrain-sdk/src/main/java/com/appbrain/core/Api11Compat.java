/*
 * Supplies the API 11 behaviour of the platform compatibility layer. Views get a software layer,
 * activity windows get hardware acceleration, and web views are paused and resumed directly.
 * Notifications are assembled from the builder returned by newNotificationBuilder.
 * buildNotification is the only override here that is not final, and Api16Compat replaces it.
 */
package com.appbrain.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Compatibility for Api level 11.
 *
 */
@TargetApi(11)
public class Api11Compat extends PlatformCompat {
  @Override
  public final void configureView(View view) {
    // A null paint means no custom paint is applied to the layer.
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public final void configureActivity(Activity activity) {
    activity.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
  }

  @Override
  public Notification buildNotification(Context context, String channelId, String title,
                                        String text, PendingIntent intent) {
    Notification.Builder builder = newNotificationBuilder(context, channelId);
    builder.setContentTitle(title);
    builder.setContentText(text);
    builder.setContentIntent(intent);
    // Api16Compat's override finishes the same builder steps with build() instead of
    // getNotification().
    return builder.getNotification();
  }

  @Override
  public final void onWebViewPause(WebView webView) {
    webView.onPause();
  }

  @Override
  public final void onWebViewResume(WebView webView) {
    webView.onResume();
  }
}
