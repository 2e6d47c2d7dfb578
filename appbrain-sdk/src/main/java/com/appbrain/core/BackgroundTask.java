package com.appbrain.core;

import android.os.Process;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper for doing work on a background thread and get the result on the UI
 * thread.
 *
 */
public abstract class BackgroundTask<R> {

  /**
   * Numbers each pool thread in creation order, starting at 1, so threads from this pool can be
   * told apart by name.
   */
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public final Thread newThread(Runnable r) {
      return new Thread(r, "_AsyncTask #" + threadNumber.getAndIncrement());
    }
  };

  /**
   * Shared thread pool.
   */
  public static final ExecutorService threadPool;
  static {
    // The pool size is twice the CPU count, clamped to between 4 and 16; for example 1 CPU gives 4
    // threads, 4 CPUs give 8, and 12 CPUs give 16.
    int max = PlatformCompat.getInstance().getCpuCount() * 2;
    max = Math.max(4, max);
    max = Math.min(16, max);
    threadPool = Executors.newFixedThreadPool(max, threadFactory);
  }

  /**
   * Runs submitted tasks one after another, each on the default executor.
   */
  public static final Executor serialExecutor = new SerialExecutor();

  private static volatile ExecutorService defaultExecutor = threadPool;
  private final WorkerCallable worker;
  private final FutureTask future;
  private volatile Status status = Status.PENDING;

  /**
   * If this is true, the result won't be published to
   * {@link #onPostResult(Object)}.
   */
  private final AtomicBoolean ignoreResult = new AtomicBoolean();

  /**
   * Indicates whether the task has been executed. Used to catch the cases where
   * the task was cancelled before it ran.
   */
  private final AtomicBoolean taskStarted = new AtomicBoolean();

  /**
   * Indicates the current status of the task.
   */
  public enum Status {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that the task has finished.
     */
    FINISHED
  }

  /**
   * Runs code on the background thread.
   */
  protected abstract R computeInBackground();

  /**
   * Makes the specified runnable run on the background thread.
   */
  public static void runOnBackground(Runnable runnable) {
    // Runs the runnable on the default executor without any result delivery to the UI thread.
    defaultExecutor.execute(runnable);
  }

  private abstract static class WorkerCallable implements Callable {
    Object[] params;
  }

  public BackgroundTask() {
    worker = new WorkerCallable() {
      public Object call() {
        // Marks the task as started so that done() does not post a second result after call() has
        // already posted one.
        taskStarted.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The result is posted from the worker thread itself, before the future completes.
        return postResult(computeInBackground());
      }
    };

    // done() runs on every completion, including cancellation, and covers the case where call()
    // never ran.
    future = new FutureTask(worker) {
      protected final void done() {
        try {
          Object result = get();
          // Only posts when call() never ran; otherwise the result has already been posted from
          // call().
          if (!taskStarted.get()) {
            postResult(result);
          }
        } catch (InterruptedException e) {
          // ignore
        } catch (ExecutionException e) {
          // A failure in computeInBackground() is rethrown unchecked from done(), on the thread
          // that completed the future.
          throw new RuntimeException("An error occurred while executing "
              + "doInBackground()", e.getCause());
        } catch (CancellationException e) {
          // A task cancelled before it started still posts null, so the status reaches FINISHED
          // and onPostResult runs.
          if (!taskStarted.get()) {
            postResult(null);
          }
        }
      }
    };
  }

  private Object postResult(final Object result) {
    // onPostResult and the FINISHED status are always applied on the main thread.
    MainThreadExecutor.mainHandler.post(new Runnable() {
      public final void run() {
        if (!ignoreResult.get()) {
          onPostResult((R) result);
        }
        // The status becomes FINISHED even when the result is ignored.
        status = Status.FINISHED;
      }
    });
    return result;
  }

  /**
   * This gets run on the UI thread with the result, unless the result is
   * ignored.
   */
  protected void onPostResult(R result) {
  }

  /**
   * Executes the task on the default executor. The
   * {@link #computeInBackground()} method runs on a background thread.
   * 
   * @param args The parameters of the task.
   * 
   * @return This task.
   * 
   * @throws IllegalStateException If the task is already running or has
   *           already finished.
   */
  public final BackgroundTask execute(Object... args) {
    // Reads the volatile default executor once, so this call uses a single executor throughout.
    Executor exec = defaultExecutor;
    // A task can run only once: RUNNING and FINISHED both reject a second call.
    if (status != Status.PENDING) {
      switch (status) {
        case RUNNING:
          throw new IllegalStateException("Cannot execute task:"
              + " the task is already running.");
        case FINISHED:
          throw new IllegalStateException("Cannot execute task:"
              + " the task has already been executed "
              + "(a task can be executed only once)");
      }
    }

    // The status is set before submitting, so a second call made during the run throws.
    status = Status.RUNNING;
    worker.params = args;
    // Submitting the future rather than the worker makes done() run after completion.
    exec.execute(future);

    return this;
  }

  private static final class SerialExecutor implements Executor {
    final LinkedList tasks = new LinkedList();
    Runnable active;

    @Override
    public synchronized void execute(final Runnable r) {
      // The wrapper schedules the next task in a finally block, so a throwing task does not stall
      // the queue.
      tasks.offer(new Runnable() {
        @Override
        public void run() {
          try {
            r.run();
          } finally {
            scheduleNext();
          }
        }
      });
      // Starts draining only when nothing is active; otherwise the running wrapper picks up the
      // new task.
      if (active == null) {
        scheduleNext();
      }
    }

    protected synchronized void scheduleNext() {
      // Clears active when the queue is empty, which lets the next execute() start a new chain.
      if ((active = (Runnable) tasks.poll()) != null) {
        defaultExecutor.execute(active);
      }
    }
  }
}
