/*
 * Keeps a scheduled job running until EventSender reports that pending events have been sent,
 * after making sure the SDK is initialized.
 */
package com.appbrain;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.appbrain.ads.EventSender;
import com.appbrain.ads.SdkInitializer;

/**
 * Job service that waits until pending events have been sent.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AppBrainJobService extends JobService {
  private boolean stopRequested;

  @Override
  public boolean onStartJob(final JobParameters params) {
    SdkInitializer.getInstance().ensureInitialized(this);
    params.isOverrideDeadlineExpired();
    // Reset for each job so that a stop from an earlier run does not block jobFinished for this
    // one.
    stopRequested = false;
    EventSender.getInstance().sendAsync(new Runnable() {
      @Override
      public void run() {
        if (!stopRequested) {
          jobFinished(params, false);
        }
      }
    });
    // Returning true keeps the job open until jobFinished is called from the callback.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    stopRequested = true;
    return false;
  }
}
