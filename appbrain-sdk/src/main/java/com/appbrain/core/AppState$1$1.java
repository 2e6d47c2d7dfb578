package com.appbrain.core;

import java.util.List;

final class AppState$1$1 implements Runnable {
    final AppState$1 outer;

    AppState$1$1(AppState$1 outer) {
        this.outer = outer;
    }

    /**
     * Drains the whole pending queue at once and runs each task on this thread, in the order it
     * was taken.
     */
    @Override
    public final void run() {
        for (Runnable runnable : (List<Runnable>) outer.appState.pendingTasks.takeAll()) {
            runnable.run();
        }
    }
}
