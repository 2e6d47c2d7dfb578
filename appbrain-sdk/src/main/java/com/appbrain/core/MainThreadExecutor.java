package com.appbrain.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * Runs code on the main thread, plus helpers for the activity a context belongs to.
 */
public final class MainThreadExecutor {
    /**
     * Bound to the main looper when the class loads, so posted work runs on the main thread
     * whatever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on the main thread, always after this call returns.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Logs an error when called off the main thread.
     */
    public static void checkMainThread() {
        Logger.check(Looper.myLooper() == Looper.getMainLooper(), "Not on the main thread");
    }

    /**
     * Returns the activity the context is or wraps, or null.
     */
    @Nullable
    public static Activity getActivity(Context context) {
        // Unwraps one layer at a time. A null context, or a chain ending in a non-wrapper, returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A missing or finishing activity counts as destroyed.
     */
    public static boolean isDestroyed(@Nullable Activity activity) {
        // Activity.isDestroyed exists only from API 17. Earlier releases rely on isFinishing
        // alone.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * True for large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits. The size constants are ordered, so >= LARGE covers
        // both large and extra large.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
