/*
 * Schedules a later run of the SDK's background service, either as a one-shot AlarmManager alarm
 * or as a JobScheduler job, chosen by SDK level and the remote "forcealm" setting. Both paths
 * first cancel what is pending, so each call replaces the previous schedule, and a negative delay
 * only clears it. When the job scheduler rejects a request, the job path retries without
 * persistence and then with a clamped delay. ensureScheduled, which ensureScheduledInBackground
 * posts to the shared executor, re-arms the alarm at once or adds a job only when none is pending.
 */
package com.appbrain.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;
import com.appbrain.core.AppContext;
import com.appbrain.core.AppState;
import com.appbrain.core.Logger;
import com.appbrain.core.PackageUtil;

import java.util.List;

/**
 * Schedules a service or job.
 */
@UiThread
public final class AlarmScheduler {
    /**
     * Fallback job id for when remote config gives none or zero; hashing a fixed string keeps it
     * the same on every run.
     */
    private static final int jobId = "AppBrain".hashCode();

    /**
     * Schedules AppBrainService to be run after specified number of milliseconds. A negative
     * value only cancels what was scheduled before.
     */
    public static void schedule(final long timeMillis) {
        if (useAlarmManager()) {
            scheduleAlarm(timeMillis);
        } else {
            scheduleJob(timeMillis);
        }
    }

    /**
     * Posts {@link #ensureScheduled} to the shared executor, so the AppBrainService gets
     * scheduled if it is not already.
     */
    static void ensureScheduledInBackground() {
        AppState.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                AlarmScheduler.ensureScheduled();
            }
        });
    }

    /**
     * Below Android N the alarm path is always taken; from N on, jobs are used unless the remote
     * "forcealm" setting is exactly 1.
     */
    private static boolean useAlarmManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reading the holder makes sure the settings instance is initialized.
            RemoteConfig settings = RemoteConfig.Holder.INSTANCE;
            if (settings.getInt("forcealm", 0) != 1) {
                return false;
            }
        }
        return true;
    }

    public static void cancel(Intent service) {
        try {
            Context context = AppContext.get();
            // PendingIntents match on an equivalent intent and request code 0, so passing an
            // AppBrainService intent finds the alarm set by scheduleAlarm; any failure is only
            // logged.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, service,
                    PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // cancel() method just removes the matching intent from the scheduler list.
            // It doesn't send SIGKILL to some remote process or something like that.
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Logger.log("Exception cancelling intent " + service + " " + e);
        }
    }

    private static void scheduleAlarm(final long timeMillis) {
        Context context = AppContext.get();
        Intent service = new Intent(context, AppBrainService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, service,
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Remove any previously scheduled service.
        alarmManager.cancel(pendingIntent);
        if (timeMillis >= 0) {
            // ELAPSED_REALTIME does not wake the device, so the service runs at the next wake-up
            // after the delay, e.g. 60000 ms after now.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + timeMillis, pendingIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void scheduleJob(final long timeMillis) {
        // Remove any previously scheduled jobs.
        Context context = AppContext.get();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Jobs are matched by service class rather than by id, so jobs created under a different
        // stored id are cancelled too.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (TextUtils.equals(job.getService().getClassName(), AppBrainJobService.class.getName())) {
                scheduler.cancel(job.getId());
            }
        }
        if (timeMillis < 0) {
            return;
        }

        // Only ask for a job that survives reboot when the app holds RECEIVE_BOOT_COMPLETED, which
        // persistence requires.
        boolean persisted = PackageUtil.getPackageManager().checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        Exception error = tryScheduleJob(scheduler, timeMillis, persisted);
        if (error == null) {
            return;
        }
        // A persisted request that failed is retried once without persistence.
        if (persisted) {
            error = tryScheduleJob(scheduler, timeMillis, false);
            if (error == null) {
                return;
            }
        }
        // A delay of 0, or more than seven days (604,800,000 ms), is retried as 1 ms or as exactly
        // seven days, first persisted and then not; if all tries fail, the last error is logged.
        if (timeMillis == 0 || timeMillis > 7 * 24 * 3600 * 1000L) {
            // Retry with an interval the scheduler accepts.
            long newTimeMillis = timeMillis == 0 ? 1 : 7 * 24 * 3600 * 1000L;
            error = tryScheduleJob(scheduler, newTimeMillis, persisted);
            if (error == null) {
                Logger.log("Scheduling job succeeded, but interval had to be changed to " + newTimeMillis);
                return;
            }
            if (persisted) {
                error = tryScheduleJob(scheduler, newTimeMillis, false);
                if (error == null) {
                    Logger.log("Scheduling job succeeded, but interval had to be changed to " + newTimeMillis);
                    return;
                }
            }
        }
        Logger.error("scheduleJob", error);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Exception tryScheduleJob(JobScheduler scheduler, long timeMillis, boolean persisted) {
        Context context = AppContext.get();
        try {
            JobInfo.Builder builder = new JobInfo.Builder(getStoredJobId(),
                    new ComponentName(context, AppBrainJobService.class));
            builder.setPersisted(persisted);
            builder.setMinimumLatency(timeMillis);
            // The deadline is 10% past the minimum latency plus one second, e.g. 60000 ms gives
            // 67000 ms and 0 gives 1000 ms. Errors are returned rather than thrown so scheduleJob
            // can retry.
            builder.setOverrideDeadline((long) (timeMillis * 1.1 + 1000));
            int result = scheduler.schedule(builder.build());
            if (result != JobScheduler.RESULT_SUCCESS) {
                throw new IllegalStateException("JobScheduler failed: " + result);
            }
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    /**
     * The alarm path always re-arms with delay 0, which replaces any later alarm. The job path
     * leaves an existing AppBrainJobService job alone and schedules one to run at once only when
     * none is pending.
     */
    static void ensureScheduled() {
        boolean isScheduled = false;
        if (useAlarmManager()) {
            isScheduled = true;
            scheduleAlarm(0);
        } else {
            Context context = AppContext.get();
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            List<JobInfo> jobs = scheduler.getAllPendingJobs();
            for (JobInfo job : jobs) {
                if (TextUtils.equals(job.getService().getClassName(), AppBrainJobService.class.getName())) {
                    isScheduled = true;
                    break;
                }
            }
            if (!isScheduled) {
                scheduleJob(0);
            }
        }
    }

    private static int getStoredJobId() {
        // A stored id from remote config wins unless it is null or 0.
        Integer storedId = RemoteConfig.getInstance().getJobId();
        if (storedId != null && storedId != 0) {
            return storedId;
        }
        return jobId;
    }
}
