package com.appbrain.core;

final class SerialTask extends BackgroundTask {
  final Runnable runnable;
  final SerialTaskRunner outer;

  SerialTask(SerialTaskRunner outer, Runnable r) {
    this.outer = outer;
    this.runnable = r;
  }

  /**
   * Runs on the main thread after the runnable finishes, then starts the next queued task.
   */
  protected final void onPostResult(Object result) {
    outer.current = null;
    outer.drain();
  }

  protected final Object computeInBackground() {
    runnable.run();
    // The result is unused; only completion matters.
    return null;
  }
}
