/*
 * Runs one queued runnable on a background thread. Its result callback clears the runner's current
 * task and drains the queue again, so queued runnables run one after another.
 */
package com.appbrain.core;

final class SerialTask extends BackgroundTask {
  final Runnable runnable;
  final SerialTaskRunner runner;

  SerialTask(SerialTaskRunner runner, Runnable r) {
    this.runner = runner;
    this.runnable = r;
  }

  protected final void onPostResult(Object result) {
    runner.current = null;
    runner.drain();
  }

  protected final Object computeInBackground() {
    runnable.run();
    return null;
  }
}
