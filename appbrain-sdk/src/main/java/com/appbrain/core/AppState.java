package com.appbrain.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The SDK's state: its preferences and the tasks that wait until the state is loaded.
 */
public final class AppState {
    /**
     * Created eagerly with the class, so every caller shares this one state.
     */
    private static final AppState instance = new AppState();

    /**
     * Tasks posted before loading ends; each drain runs them on the main thread.
     */
    final TaskQueue pendingTasks = new TaskQueue();
    private final Loader loader = new Loader(this);
    /**
     * Counted down once, by the loader, after loaded is set and the first drain is posted.
     */
    final CountDownLatch loadedLatch = new CountDownLatch(1);
    volatile boolean loaded;
    private volatile PrefStore prefs;
    /**
     * Read and written only under this object's lock, inside init().
     */
    private boolean started;

    public static AppState getInstance() {
        return instance;
    }

    /**
     * Sets up the app properties and starts loading the state in the background. AppContext must
     * be set first. Only the first call has an effect.
     */
    @UiThread
    public final synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        AppProperties.init();
        UserAgentCache.userAgentCache().refreshAsync();
        UserAgentCache.playStoreVersionCache().refreshAsync();
        BackgroundTask.runOnBackground(loader);
    }

    /**
     * Blocks until the state is loaded, which needs init() to have been called.
     */
    public final void ensureLoaded() {
        try {
            loadedLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the method then returns while the state may still be
            // unloaded.
            Thread.currentThread().interrupt();
        }
    }

    @AnyThread
    public final PrefStore getPrefs() {
        // Double-checked: prefs is volatile, so a thread that sees it non-null also sees the
        // finished PrefStore.
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = new PrefStore(AppContext.get().getSharedPreferences("ab_prefs",
                            Context.MODE_PRIVATE));
                }
            }
        }
        return prefs;
    }

    /**
     * URL overrides (UrlBuilder) come from the app's manifest meta-data.
     */
    public final AppProperties getProperties() {
        return AppProperties.get();
    }

    /**
     * Persists the editor's changes without waiting for the disk write.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * Runs the task on the main thread once the state is loaded, always after this call returns.
     */
    @AnyThread
    public final void post(Runnable task) {
        pendingTasks.add(task);
        // A task added before loading ends is drained by the loader's own post.
        if (loaded) {
            // Each post after loading posts its own drain, so a drain that finds the queue already
            // emptied runs nothing.
            MainThreadExecutor.post(new PendingTaskDrain(loader));
        }
    }

    /**
     * Runs the task on a background thread once the state is loaded.
     */
    @AnyThread
    public final void execute(Runnable task) {
        // The task waits for loading like any posted one, then is handed from the main thread to
        // the pool.
        post(new BackgroundHandoff(task));
    }

    /**
     * Loads the state off the main thread, then hands the queued tasks to the main thread.
     */
    private static final class Loader implements Runnable {
        final AppState appState;

        Loader(AppState appState) {
            this.appState = appState;
        }

        @Override
        public final void run() {
            // Reading the preferences here makes them load from disk on this thread.
            Experiments.init(appState.getPrefs(), AppContext.get().getPackageName());
            // Set before the drain is posted. A task added from here on posts its own drain, while
            // one added earlier is taken by this drain.
            appState.loaded = true;
            MainThreadExecutor.post(new PendingTaskDrain(this));
            // Released after the drain is posted, so a waiter finds the queued tasks on their way.
            appState.loadedLatch.countDown();
        }
    }

    private static final class PendingTaskDrain implements Runnable {
        final Loader loader;

        PendingTaskDrain(Loader loader) {
            this.loader = loader;
        }

        /**
         * Drains the whole pending queue at once and runs each task on this thread, in the order it
         * was taken.
         */
        @Override
        public final void run() {
            // Tasks posted while this loop runs go to the fresh list and run in a later drain.
            for (Runnable runnable : loader.appState.pendingTasks.takeAll()) {
                runnable.run();
            }
        }
    }

    private static final class BackgroundHandoff implements Runnable {
        private final Runnable task;

        BackgroundHandoff(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            BackgroundTask.runOnBackground(task);
        }
    }

    /**
     * A queue whose tasks are taken all at once.
     */
    static final class TaskQueue {
        private List<Runnable> tasks = new ArrayList<>();

        synchronized void add(Runnable task) {
            tasks.add(task);
        }

        synchronized List<Runnable> takeAll() {
            // Swapping in a new list, rather than clearing this one, lets adds continue while the
            // taken list is iterated.
            List<Runnable> taken = tasks;
            tasks = new ArrayList<>();
            return taken;
        }
    }
}
