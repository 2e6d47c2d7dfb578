/*
 * Runs when a delay set by SerialTaskRunner.postDelayed elapses. It drops its entry from the
 * runner's delayed map, enqueues the runnable, then drains the runner either directly or through
 * AppState.
 */
package com.appbrain.core;

final class DelayedPost implements Runnable {
  final Runnable runnable;
  final SerialTaskRunner runner;

  DelayedPost(SerialTaskRunner runner, Runnable r) {
    this.runner = runner;
    this.runnable = r;
  }

  @Override
  public void run() {
    runner.delayed.remove(runnable);
    runner.queue.add(runnable);
    if (runner.drainThroughAppState) {
      AppState.getInstance().post(runner.drainTask);
    } else {
      runner.drain();
    }
  }
}
