package com.appbrain.core;

import android.util.Log;

/**
 * The SDK's log. Checks only log: execution goes on after a failed check.
 */
public final class Logger {
    /**
     * Every method logs under this single tag.
     */
    private static final String TAG = "AppBrain";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable t) {
        Log.d(TAG, message, t);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * A false condition is logged at error level and the method returns normally. It never throws.
     */
    public static void check(boolean condition, String message) {
        if (!condition) {
            error(message);
        }
    }
}
