/*
 * Shows app alerts as full-screen translucent web dialogs. showWhenIdle waits until the UI queue
 * is idle, builds and loads an AlertWebDialog, and only when its page finishes hands it to an
 * AlertDialogFragment committed under a fixed tag. Three static fields are shared. callbacks finds
 * a provider by name, activeDialogs tracks dialogs still loading, and pendingAlertId records which
 * alert had a link followed, so the cancel that ends the fragment can report success. The config
 * and provider name travel in the fragment's arguments, so a recreated fragment can rebuild its
 * dialog without the original objects.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.UiThread;

import com.appbrain.core.AppProperties;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.WebViewUtil;
import com.appbrain.cache.DisplayConfig;
import com.appbrain.cache.DisplayConfig.DisplayType;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manager for showing app alerts.
 */
@UiThread
public final class AlertManager {
  private static final String APPBRAIN_INTERNAL_APP_ALERT_WEB_VIEW_MANAGER =
      "appbrain.internal.AppAlertWebViewManager";
  /**
   * Keyed by callback name, so registering another callback with the same name replaces the
   * earlier one; fragments look callbacks up by the name saved in their arguments.
   */
  private static final Map<String, AlertCallback> callbacks =
      new HashMap<String, AlertCallback>();
  /**
   * Holds dialogs from creation until a fragment takes them or loading fails; it blocks a second
   * alert from starting for the same activity.
   */
  private static final Set<AlertWebDialog> activeDialogs = new HashSet<AlertWebDialog>();
  /**
   * Set when a link inside an alert's page is followed; read and cleared when the fragment is
   * cancelled.
   */
  private static Integer pendingAlertId;

  /**
   * Used to show an alert.
   */
  public abstract static class AlertCallback {
    final String name;

    protected AlertCallback(String name) {
      this.name = name;
    }

    /**
     * Asked on every fragment resume; returning false dismisses the alert.
     */
    protected abstract boolean canShow(DisplayConfig displayConfig);

    /**
     * success is true only if a link in this alert was followed before it was cancelled.
     */
    protected abstract void onAlertResult(DisplayConfig displayConfig, boolean success);
  }

  /**
   * Shows an alert when the UI thread queue is idle.
   */
  static void showWhenIdle(final Activity activity, final DisplayConfig displayConfig,
      final AlertCallback cb) {
    // Below Honeycomb nothing happens, not even callback registration.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      return;
    }
    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
      @Override
      public boolean queueIdle() {
        // Registration happens before the duplicate checks, so a skipped request still makes its
        // callback the one an existing fragment with this name will use.
        callbacks.put(cb.name, cb);
        // Don't start a second alert for the same activity.
        for (AlertWebDialog dialog : activeDialogs) {
          if (dialog.getOwnerActivity() == activity) {
            return false;
          }
        }
        FragmentManager fm = activity.getFragmentManager();
        // The tag check also catches a fragment restored by the framework after the activity was
        // recreated.
        if (fm.findFragmentByTag(APPBRAIN_INTERNAL_APP_ALERT_WEB_VIEW_MANAGER) != null) {
          // An alert fragment is already present.
          return false;
        }

        final AlertWebDialog dialog = new AlertWebDialog(activity, displayConfig);
        activeDialogs.add(dialog);
        // Runs from onPageFinished, so the fragment is only created once the page has loaded
        // without error.
        dialog.onLoaded = new Runnable() {
          @Override
          public void run() {
            // Show the loaded dialog through a DialogFragment.
            Bundle args = new Bundle();
            // The config is serialized so onCreateDialog can parse it back if the fragment is
            // recreated and the live dialog reference is gone.
            args.putByteArray("Alert", displayConfig.toByteArray());
            args.putString("AlertProviderName", cb.name);
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(args);
            // Passing the loaded dialog lets the fragment reuse it instead of loading the page
            // again.
            fragment.dialog = dialog;
            AlertActions.showFragment(activity.getFragmentManager(), fragment,
                APPBRAIN_INTERNAL_APP_ALERT_WEB_VIEW_MANAGER);
          }
        };
        // Sizing the web view to the visible window before load gives the page real dimensions; a
        // null web view is left to load(), which records an error.
        if (dialog.webView != null) {
          // Lay out the web view at the size of the visible window.
          Rect visible = new Rect();
          activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
          dialog.webView.layout(0, 0, visible.width(), visible.height());
        }

        dialog.load();
        // Returning false removes the idle handler, so each request runs at most once.
        return false;
      }
    });
  }

  /**
   * Dialog fragment used in combination with the webview to handle dismissing
   * while retaining configuration changes.
   */
  public static final class AlertDialogFragment extends DialogFragment {
    private DisplayConfig alert;
    private String providerName;
    /**
     * Set only when the fragment is first created here; null after the framework recreates the
     * fragment.
     */
    AlertWebDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      try {
        alert = DisplayConfig.parseFrom(getArguments().getByteArray("Alert"));
      } catch (InvalidProtocolBufferException e) {
        // A config that cannot be parsed makes dialog creation fail with an unchecked exception.
        throw new IllegalStateException(e);
      }
      providerName = getArguments().getString("AlertProviderName");
      AlertWebDialog result;
      if (dialog == null) {
        result = new AlertWebDialog(getActivity(), alert);
        // The fresh dialog has no onLoaded runnable, so finishing its load only sets pageLoaded.
        result.load();
      } else {
        result = dialog;
        activeDialogs.remove(result);
      }

      // The dialog's own cancel listener is no longer used once the fragment shows it.
      result.setOnCancelListener(null);
      return result;
    }

    @Override
    public void onResume() {
      super.onResume();
      AlertWebDialog dialog = (AlertWebDialog) getDialog();
      // A dialog that was cancelled before showing, or failed to load, is dismissed; so is one
      // whose provider is missing or refuses it.
      boolean shouldShow = !(dialog.cancelled || dialog.hasError);
      if (shouldShow) {
        AlertCallback cb = callbacks.get(providerName);
        shouldShow = (cb != null) && cb.canShow(alert);
      }
      if (shouldShow) {
        // Reaching this line means no error was recorded, so the web view exists, since a null web
        // view sets hasError in load().
        dialog.webView.onResume();
      } else {
        dismiss();
      }
    }

    @Override
    public void onPause() {
      // A configuration change dismisses the alert instead of keeping it across the change.
      if (getActivity().isChangingConfigurations()) {
        dismiss();
      } else {
        AlertWebDialog dialog = (AlertWebDialog) getDialog();
        if (dialog != null && dialog.webView != null) {
          dialog.webView.onPause();
        }
      }
      super.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      AlertCallback cb = callbacks.get(providerName);
      if (cb != null) {
        // Example: a link followed in alert 7 sets pendingAlertId to 7, so cancelling alert 7
        // reports true, and closing without a click reports false; the id is cleared only when a
        // callback was found.
        cb.onAlertResult(alert, pendingAlertId != null && pendingAlertId == alert.getId());
        pendingAlertId = null;
      }
    }
  }

  /**
   * Dialog that loads a web view.
   */
  static final class AlertWebDialog extends Dialog {
    private final DisplayConfig alert;
    private final WebView webView;
    private boolean pageLoaded;
    private boolean hasError;
    /** Set when the dialog was cancelled. */
    private boolean cancelled;
    private Runnable onLoaded;

    private AlertWebDialog(final Activity activity, DisplayConfig alert) {
      super(activity, android.R.style.Theme_Translucent_NoTitleBar);
      setOwnerActivity(activity);
      this.alert = alert;
      ViewWrappers.prepareDialog(this);
      // Marks cancels that happen before a fragment takes over, so onResume can dismiss instead of
      // showing.
      setOnCancelListener(new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          cancelled = true;
        }
      });
      webView = WebViewUtil.createWebView(activity);
      // WebViewUtil.createWebView may return null; the dialog then has no content and is dismissed
      // with an error in load().
      if (webView == null) {
        // Creating a WebView failed; there is nothing to show.
        return;
      }
      webView.setBackgroundColor(Color.TRANSPARENT);
      // Script on the page can cancel the dialog through the bridge.
      WebViewUtil.addBridge(activity, webView, new Runnable() {
        @Override
        public void run() {
          cancel();
        }
      });
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Navigating to the page's own original URL stays inside the web view.
          if (url.equals(webView.getOriginalUrl())) {
            return false;
          }
          if (url.equals("close://")) {
            cancel();
            return true;
          }
          // Before the first page finishes, navigations such as redirects load normally;
          // afterwards every other link becomes an alert action, is recorded for onAlertResult and
          // is kept out of the web view.
          if (!pageLoaded) {
            return false;
          }
          pendingAlertId = alert.getId();
          AlertActions.handleAction(getOwnerActivity(), url, DisplayType.WEB_VIEW);
          return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
          // Any load error marks the dialog failed and removes it from tracking.
          dismissWithError();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          // A failed load, empty URL or destroyed activity drops the dialog from tracking without
          // showing it.
          if (hasError || TextUtils.isEmpty(url) ||
              MainThreadExecutor.isDestroyed(activity)) {
            activeDialogs.remove(AlertWebDialog.this);
            return;
          }
          // pageLoaded is set before onLoaded runs, so links clicked after showing are treated as
          // actions.
          pageLoaded = true;
          if (onLoaded != null) {
            onLoaded.run();
          }
        }
      });
      setContentView(webView);
    }

    /**
     * Loads the alert content into the web view, filling in the placeholder
     * values of the URL query.
     */
    private void load() {
      if (webView == null) {
        dismissWithError();
      } else if (alert.hasImageUrl()) {
        // The image URL is loaded as the alert page after placeholder values in its query are
        // replaced.
        Uri alertUri = Uri.parse(alert.getImageUrl());
        String query = alertUri.getEncodedQuery();
        Uri.Builder newUri = alertUri.buildUpon();
        if (query != null) {
          AppProperties appProps = AppProperties.get();
          ScreenMetrics metrics = null;
          StringBuilder newQuery = new StringBuilder();
          // Example: "pkg=appbrain-app-package&x=1&flag" becomes "pkg=" plus the package name,
          // then "&x=1&flag"; parts without "=" keep only their name, and other values pass
          // through unchanged.
          for (String part : query.split("&")) {
            if (newQuery.length() > 0) {
              newQuery.append("&");
            }
            // Limit 2 keeps any later "=" in the value, e.g. "a=b=c" gives name "a" and value
            // "b=c".
            String[] bits = part.split("=", 2);
            newQuery.append(bits[0]);
            String value = null;
            if (bits.length > 1) {
              value = bits[1];
            }
            if (value != null) {
              if (value.equals("appbrain-app-package")) {
                value = appProps.getPackageName();
              } else if (value.equals("appbrain-app-version")) {
                value = Integer.toString(appProps.getVersionCode());
              } else if (value.equals("appbrain-os-version")) {
                value = Integer.toString(Build.VERSION.SDK_INT);
              } else if (value.equals("appbrain-os-language")) {
                value = appProps.getLanguage();
              } else if (value.equals("appbrain-screen-density")) {
                if (metrics == null) {
                  // Screen metrics are read lazily, at most once per query, and only when a screen
                  // placeholder appears.
                  metrics = ScreenMetrics.current();
                }
                value = Integer.toString(metrics.getDensityDpi());
              } else if (value.equals("appbrain-screen-size")) {
                if (metrics == null) {
                  metrics = ScreenMetrics.current();
                }
                value = Integer.toString(metrics.getSmallestWidthDp());
              } else if (value.equals("appbrain-screen-orientation")) {
                switch (getContext().getResources().getConfiguration().orientation) {
                  case Configuration.ORIENTATION_LANDSCAPE:
                    value = "landscape";
                    break;
                  case Configuration.ORIENTATION_PORTRAIT:
                    value = "portrait";
                    break;
                  default:
                    value = "undefined";
                    break;
                }
              }
              // Replacement values are appended without URL encoding, because the whole query is
              // set with encodedQuery.
              newQuery.append("=").append(value);
            }
          }
          newUri.encodedQuery(newQuery.toString());
        }
        webView.loadUrl(newUri.build().toString());
      } else if (alert.hasTitle()) {
        // With no image URL, the title itself is loaded as HTML content.
        webView.loadData(alert.getTitle(), "text/html", "UTF-8");
      } else {
        dismissWithError();
      }
    }

    private void dismissWithError() {
      // hasError makes a later fragment onResume dismiss, and makes onPageFinished skip onLoaded.
      hasError = true;
      activeDialogs.remove(this);
      if (isShowing()) {
        dismiss();
      }
    }
  }
}
