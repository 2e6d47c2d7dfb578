/*
 * Handles SDK intents on the IntentService worker thread. It posts SDK initialization to the main
 * thread, passes the intent to AlarmScheduler.cancel, and returns early if
 * AlertNotificationManager handles the intent. Otherwise it blocks until EventSender reports that
 * pending events have been sent.
 */
package com.appbrain;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.appbrain.ads.AlarmScheduler;
import com.appbrain.ads.AlertNotificationManager;
import com.appbrain.ads.EventSender;
import com.appbrain.ads.SdkInitializer;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Service that handles SDK intents in the background.
 */
public class AppBrainService extends IntentService {
  public AppBrainService() {
    super("AppBrain service");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    final Context context = getApplicationContext();
    // Initialization is posted to the main thread while this worker goes on, and it is posted even
    // for a null intent.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        SdkInitializer.getInstance().ensureInitialized(context);
      }
    });
    if (intent == null) {
      return;
    }
    AlarmScheduler.cancel(intent);
    if (AlertNotificationManager.handleAlertIntent(intent)) {
      return;
    }
    // Wait until the pending events have been sent.
    final CountDownLatch latch = new CountDownLatch(1);
    EventSender.getInstance().sendAsync(new Runnable() {
      @Override
      public void run() {
        latch.countDown();
      }
    });
    try {
      // The wait is capped at five minutes. A timeout is thrown as an InterruptedException so that
      // it is logged in the same catch as a real interrupt.
      if (!latch.await(5, TimeUnit.MINUTES)) {
        throw new InterruptedException("Timeout calling SendAppEventManager");
      }
    } catch (InterruptedException e) {
      Logger.error("", e);
    }
  }
}
