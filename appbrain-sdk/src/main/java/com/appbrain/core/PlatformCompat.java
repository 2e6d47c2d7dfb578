package com.appbrain.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.WorkerThread;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles application compatibility. Automatically constructed with the proper
 * subclass for your device.
 */
@TargetApi(10)
public class PlatformCompat {
  /**
   * The newest matching subclass is chosen once, on the first call, and then cached.
   */
  public static PlatformCompat getInstance() {
    synchronized (PlatformCompat.class) {
      if (instance == null) {
        // API 28 and 26 use Api28Compat and Api26Compat. API 12 falls under Api11Compat and API
        // 15 under Api14Compat.
        if (Build.VERSION.SDK_INT >= 28) {
          instance = new Api28Compat();
        } else if (Build.VERSION.SDK_INT >= 26) {
          instance = new Api26Compat();
        } else if (Build.VERSION.SDK_INT >= 20) {
          instance = new Api20Compat();
        } else if (Build.VERSION.SDK_INT >= 18) {
          instance = new Api18Compat();
        } else if (Build.VERSION.SDK_INT >= 17) {
          instance = new Api17Compat();
        } else if (Build.VERSION.SDK_INT >= 16) {
          instance = new Api16Compat();
        } else if (Build.VERSION.SDK_INT >= 14) {
          instance = new Api14Compat();
        } else if (Build.VERSION.SDK_INT >= 13) {
          instance = new Api13Compat();
        } else if (Build.VERSION.SDK_INT >= 11) {
          instance = new Api11Compat();
        } else {
          instance = new PlatformCompat();
        }
      }
      return instance;
    }
  }

  private static PlatformCompat instance = null;
  private final AtomicInteger nextId = new AtomicInteger(1);

  /**
   * Enable hardware acceleration. Is a no-op for all but API 11+.
   */
  public void configureActivity(Activity activity) {
  }

  /**
   * Sets the view to a software layer. Is a no-op for all but API 11+.
   */
  public void configureView(View view) {
  }

  /**
   * Set background drawable of view.
   */
  public void setBackground(View view, Drawable backgroundDrawable) {
    // setBackgroundDrawable is the call available before API 16.
    view.setBackgroundDrawable(backgroundDrawable);
  }


  /**
   * Returns the width and the height of the screen.
   */
  public Point getScreenSize(Context context) {
    WindowManager manager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Returns 0x0 when no window manager or display is available.
    Display display = manager == null ? null : manager.getDefaultDisplay();
    Point size = new Point();
    if (display != null) {
      size.x = display.getWidth();
      size.y = display.getHeight();
    }
    return size;
  }

  /**
   * Returns null here; subclasses from API 11 on build a real notification.
   */
  public Notification buildNotification(Context context, String channelId, String title,
                                        String text, PendingIntent intent) {
    // Not implemented here.
    return null;
  }

  /** Returns the user agent string for the default web view. */
  public String getUserAgent(Context context) {
    // Before API 17 there is no public default user agent, so this reflects on a hidden
    // WebSettings constructor; any failure falls back to http.agent.
    try {
      // Creates a WebSettings instance through its hidden constructor.
      Constructor<WebSettings> constructor =
          WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
      constructor.setAccessible(true);
      try {
        return (constructor.newInstance(context, null)).getUserAgentString();
      } finally {
        constructor.setAccessible(false);
      }
    } catch (Throwable t) {
      // Fallback
      return System.getProperty("http.agent");
    }
  }

  /**
   * @return The number of megabytes available for storage on the internal
   *         storage (not on the SD card), at most Integer.MAX_VALUE. Returns
   *         -1 on error.
   */
  @WorkerThread
  public int getAvailableStorageMb() {
    final int bytesInMb = 1024 * 1024;
    try {
      File dataDirectory = Environment.getDataDirectory();
      StatFs statFs = new StatFs(dataDirectory.getPath());
      // The long cast keeps the multiplication from overflowing int.
      long availableBytes = (long) statFs.getAvailableBlocks()
          * statFs.getBlockSize();
      // The value is in megabytes, capped at Integer.MAX_VALUE.
      long availableMb = Math.min(availableBytes / bytesInMb, Integer.MAX_VALUE);
      return (int) availableMb;
    } catch (Throwable t) {
      return -1;
    }
  }

  /**
   * Returns the number of processors; 2 where this is not available.
   */
  public int getCpuCount() {
    // Fixed at 2 below API 17; that release overrides it with the real count.
    return 2;
  }

  /**
   * Pauses the web view.
   */
  public void onWebViewPause(WebView webView) {
    // Nothing to do here, implement for API 11+.
  }

  /**
   * Resumes the web view.
   */
  public void onWebViewResume(WebView webView) {
    // Nothing to do here, implement for API 11+.
  }

  /**
   * Post a notification to the notification bar.
   */
  public void postNotification(Context context, String channelId, String title,
                               String text) {
    // Not implemented here, use derived class.
  }

  public Notification.Builder newNotificationBuilder(Context context, String channelId) {
    return new Notification.Builder(context);
  }

  /**
   * Returns whether the screen is on (2) or off (1), or 0 if this information
   * is not available.
   */
  public int getScreenFlags(Context context) {
    // Any failure, including a null PowerManager, ends up as 0.
    try {
      PowerManager pm =
          (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // Uses 2 for screen on and 1 for off, so 0 can mean unknown.
      return pm.isScreenOn() ? 2 : 1;
    } catch (Throwable t) {
      Logger.log("Problem getting screenflags from pm", t);
      return 0;
    }
  }

  /**
   * Cached for the whole process after the first check; concurrent first calls may each run the
   * check.
   */
  private static volatile Boolean instantAppsCache = null;

  public final boolean isInstantApp(Context context) {
    if (instantAppsCache == null) {
      instantAppsCache = checkInstantApp(context);
    }
    return instantAppsCache;
  }

  protected boolean checkInstantApp(Context context) {
    boolean hasInstantAppsApi = false;
    try {
      // The app is treated as an instant app when this runtime class can be loaded.
      context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
      hasInstantAppsApi = true;
    } catch (ClassNotFoundException cnfe) {
      // So it is probably not an instant app
    }
    return hasInstantAppsApi;
  }

  public Handler newHandler(Looper looper) {
    return new Handler(looper);
  }
}
