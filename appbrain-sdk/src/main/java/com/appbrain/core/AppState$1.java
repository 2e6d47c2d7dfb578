package com.appbrain.core;

/**
 * Loads the state off the main thread, then hands the queued tasks to the main thread.
 */
final class AppState$1 implements Runnable {
    final AppState appState;

    AppState$1(AppState appState) {
        this.appState = appState;
    }

    @Override
    public final void run() {
        // Reading the preferences here makes them load from disk on this thread.
        Experiments.init(appState.getPrefs(), AppContext.get().getPackageName());
        appState.loaded = true;
        MainThreadExecutor.post(new AppState$1$1(this));
        // Released after the drain is posted, so a waiter finds the queued tasks on their way.
        appState.loadedLatch.countDown();
    }
}
