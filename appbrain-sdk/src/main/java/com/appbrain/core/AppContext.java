package com.appbrain.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * AppContext is a static holder of the application context for contexts-free
 * usages.
 */
public final class AppContext {
    /**
     * Only the application context is stored, never an activity. That keeps the static field from
     * holding a short-lived component.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Context sAppContext;

    /**
     * Must run before get(), because every other access in this package reads this field.
     */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    /**
     * Returns the global application context.
     *
     * @throws IllegalStateException if called before {@link #init}.
     */
    public static Context get() {
        final Context appContext = sAppContext;
        if (appContext == null) {
            throw new IllegalStateException("AppContext.get() called before init()");
        }
        return appContext;
    }

    /**
     * Returns the provided context, or, if unavailable, the global application context.
     */
    public static Context contextFor(@Nullable Activity activity) {
        // Unlike get(), this does not throw before init. It returns null when both the activity
        // and the stored context are missing.
        if (activity == null) {
            return sAppContext;
        }
        return activity;
    }
}
