/*
 * Creates and prepares the web views that serve content. Creation goes through a replaceable
 * factory that returns null instead of throwing when a WebView cannot be built. configure turns
 * JavaScript on and switches file and content access off where the API level has those settings.
 * addBridge applies that configuration, then exposes a JsBridge to page scripts as "appbrain",
 * through which pages can close the host or open a mail composer.
 */
package com.appbrain.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.appbrain.KeepClass;

/**
 * Common features and configuration for all serving web views.
 *
 */
public class WebViewUtil {

  @VisibleForTesting
  interface WebViewFactory {
    WebView create(Context context);
  }

  private static final String TAG = WebViewUtil.class.getSimpleName();

  private static WebViewFactory factory = new WebViewFactory() {
    public WebView create(Context context) {
      try {
        return new WebView(context);
      } catch (Resources.NotFoundException notFound) {
        // Retry with the application context.
        try {
          // On Resources.NotFoundException the factory makes one retry with the application
          // context, and any failure there yields null.
          return new WebView(context.getApplicationContext());
        } catch (Throwable ignored) {
          return null;
        }
      } catch (IllegalArgumentException e) {
        // IllegalArgumentException also yields null; other exceptions reach the caller, so callers
        // of createWebView must handle both null and thrown errors.
        return null;
      }
    }
  };

  @UiThread
  public static WebView createWebView(Context activity) {
    return factory.create(activity);
  }

  /**
   * Configures webView: enables JavaScript and disables file and content
   * access.
   */
  @SuppressLint("SetJavaScriptEnabled")
  public static void configure(WebView webView) {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    // setAllowContentAccess exists from API 11, and the two file-URL settings exist from API 16,
    // hence the version checks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      settings.setAllowContentAccess(false);
    }
    if (Build.VERSION.SDK_INT >= 16) {
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
  }

  /**
   * Configures and adds common bridge for any webview.
   */
  public static void addBridge(Activity activity, WebView webView,
      Runnable onClose) {
    configure(webView);
    // JavaScript must be enabled by configure for page scripts to call this interface.
    webView.addJavascriptInterface(new JsBridge(activity, onClose), "appbrain");
  }

  public static void showNetworkError(WebView webView, String tryAgainUrl,
      String finishCall) {
    // "%23" is the URL-encoded '#'; loadData treats its data as URL-encoded, where a bare '#'
    // would start a fragment.
    String errorHtml = "<html><body style=\"color: %23444; "
        + "background-color: %23fff\"><h2>There was a network error.</h2>"
        + "<p>Please check your internet connection and <a href=\""
        + tryAgainUrl
        + "\"> click here to try again</a>.</p>"
        + "<p><button onclick=\""
        + finishCall
        + "\">Cancel</button></p></body></html>";
    webView.loadData(errorHtml, "text/html", "utf-8");
  }

  private static final class JsBridge implements KeepClass {
    private final Activity activity;
    private final Runnable onClose;

    public JsBridge(Activity activity, Runnable onClose) {
      this.activity = activity;
      this.onClose = onClose;
    }

    @JavascriptInterface
    public int getVersion() {
      return 2;
    }

    @JavascriptInterface
    public void close() {
      // JavaScript interface methods run on a WebView background thread, so onClose is handed to
      // the activity's UI thread.
      activity.runOnUiThread(onClose);
    }

    @JavascriptInterface
    public void sendMail(String to, String subject, String text) {
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse("mailto:" + to));
      i.putExtra(Intent.EXTRA_SUBJECT, subject);
      i.putExtra(Intent.EXTRA_TEXT, text);
      try {
        activity.startActivity(i);
      } catch (ActivityNotFoundException e) {
        // No mail app is installed.
      }
    }
  }
}
