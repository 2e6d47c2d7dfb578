package com.appbrain.core;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs a runnable in the background and waits a limited time for it.
 */
public final class RunnableWithTimeout {
    /**
     * Returns when the runnable has finished or the timeout has passed, whichever comes first.
     */
    public static void runOrTimeout(Runnable runnable, long timeoutMillis) {
        FutureTask<Void> task = new FutureTask<>(runnable, null);
        BackgroundTask.runOnBackground(task);
        try {
            // On timeout only the wait ends, and the task keeps running. Interrupts and exceptions
            // thrown by the runnable are logged the same way.
            task.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.log("runOrTimeout", e);
        }
    }
}
