package com.appbrain.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Runs queued tasks one at a time on a background thread.
 */
public final class SerialTaskRunner {
  /**
   * Holds tasks that are waiting; it is touched only on the main thread.
   */
  final Queue queue = new LinkedList();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Maps each runnable to its pending DelayedPost, so a repost can cancel the earlier one.
   */
  final Map delayed = new HashMap();

  /**
   * If true, draining is posted through {@link AppState} instead of running
   * directly.
   */
  final boolean drainThroughAppState;

  /**
   * Runs the next task.
   */
  final Runnable drainTask = new Runnable() {
    public void run() {
      drain();
    }
  };

  /**
   * The task now running, or null; drain() starts nothing while it is set.
   */
  BackgroundTask current;

  public SerialTaskRunner() {
    drainThroughAppState = true;
  }

  /**
   * Enqueue a {@link Runnable}.
   */
  @AnyThread
  public final void post(final Runnable runnable) {
    // Hops to the main thread so that queue and current are only touched there.
    MainThreadExecutor.post(new Runnable() {
      public void run() {
        queue.add(runnable);
        if (drainThroughAppState) {
          // Posts the drain rather than calling it directly.
          AppState.getInstance().post(drainTask);
        } else {
          drain();
        }
      }
    });
  }

  /**
   * Enqueue a {@link Runnable} after a delay. If the Runnable was already
   * queued, it moves it back to the end by canceling it and requeueing it.
   */
  @AnyThread
  public final void postDelayed(final Runnable runnable, final long delay) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        // Cancel and remove if we have an existing queued task.
        Runnable existing = (Runnable) delayed.remove(runnable);
        if (existing != null) {
          mainHandler.removeCallbacks(existing);
        }
        // Queue the new task.
        DelayedPost dp = new DelayedPost(SerialTaskRunner.this, runnable);
        // Keyed by the runnable itself, so equal runnables share one slot.
        delayed.put(runnable, dp);
        mainHandler.postDelayed(dp, delay);
      }
    });
  }

  /**
   * Fetches the next task from the queue if no other task is active.
   */
  @UiThread
  final void drain() {
    // Only one task runs at a time.
    if (current != null) {
      // A task is already active.
      return;
    }
    Runnable next = (Runnable) queue.poll();
    if (next == null) {
      // Nothing more to do.
      return;
    }
    // onPostResult of the SerialTask clears current and drains again, which chains the queue.
    current = new SerialTask(this, next);
    current.execute(new Void[0]);
  }
}
