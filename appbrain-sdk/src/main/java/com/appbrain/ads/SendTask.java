/*
 * Background task that calls sendPending, then schedules the next alarm and runs the caller's
 * callback.
 */
package com.appbrain.ads;

import com.appbrain.core.BackgroundTask;

final class SendTask extends BackgroundTask {
    final EventSender eventSender;
    final long delayMillis;
    final Runnable runnable;

    SendTask(EventSender eventSender, long delayMillis, Runnable runnable) {
        super();
        this.eventSender = eventSender;
        this.delayMillis = delayMillis;
        this.runnable = runnable;
    }

    @Override
    protected final void onPostResult(Object obj) {
        Boolean success = (Boolean) obj;
        long delay = this.delayMillis;
        // The delay is replaced only after a failed send with a delay outside 0 to 450000. For
        // example, -1 or 600000 becomes 450000, while a success keeps any value.
        if (!(success || (delay >= 0 && delay <= 450000))) {
            delay = 450000;
        }
        AlarmScheduler.schedule(delay);
        this.runnable.run();
    }

    @Override
    protected final Object computeInBackground() {
        return Boolean.valueOf(this.eventSender.sendPending());
    }
}
