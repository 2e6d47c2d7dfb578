package com.appbrain.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.annotation.UiThread;

import com.appbrain.core.AppContext;
import com.appbrain.core.AppState;
import com.appbrain.core.DensityUtil;
import com.appbrain.core.Logger;

/**
 * Starts the SDK, once per process: its state, the session and comeback tracking, the install
 * referrer lookup, the installed-packages scan, the background sending and the settings update.
 */
public final class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private final SessionTracker session = new SessionTracker();
    private final ComebackTracker comebackTracker = new ComebackTracker();
    /**
     * Volatile, so other threads see the start through isInitialized and isEnabled.
     */
    private volatile boolean initialized;
    private boolean testMode;

    public static SdkInitializer getInstance() {
        return instance;
    }

    @UiThread
    public final void initialize(Context context) {
        initialize(context, false);
    }

    @UiThread
    public final void ensureInitialized(Context context) {
        initialize(context, false);
    }

    /**
     * Only the first call has an effect.
     *
     * @param fromApp true when the app's code asks for the start (AppBrain.init), false when a
     *                component of the SDK does; it only shows in the log.
     */
    @UiThread
    public final void initialize(Context context, boolean fromApp) {
        // The flag is checked here but set only at the end, without a lock. Only calls on a single
        // thread keep a second start from getting through.
        if (initialized) {
            return;
        }
        // Must come first: the steps below read AppContext.
        AppContext.init(context);
        Context appContext = AppContext.get();
        AppState.getInstance().init();
        DensityUtil.init(appContext);
        // A debuggable build counts as test mode. The app context must be the Application, because
        // it is cast to one below to register the lifecycle callbacks.
        testMode = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ((Application) appContext).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        comebackTracker.onCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        session.onResumed(activity);
                        comebackTracker.onResumed(activity);
                        AlertStore.showAlerts(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        session.onPaused(activity);
                        comebackTracker.onPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
        session.setEnabled(true);
        // Called only so the tracker is created now and its referrer lookup starts early; the
        // result is not kept.
        InstallReferrerTracker.getInstance(appContext);
        VectorFeedState.getInstance().refreshAsync();
        AlarmScheduler.ensureScheduledInBackground();
        // With stale or never-received settings, an update goes out at once on the worker
        // executor, even with no reports queued.
        if (RemoteConfig.getInstance().isStale()) {
            AppState.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ReportClient.getInstance().update();
                }
            });
        }
        // Set only after every step, so if a step throws, the SDK stays uninitialized and a later
        // call runs the start again.
        initialized = true;
        Logger.log(fromApp ? "SDK initialized by the app" : "SDK initialized");
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * False before initialization, or when the server has switched the SDK off.
     */
    public final boolean isEnabled() {
        // The first call reads the stored settings from the prefs.
        return initialized && RemoteConfig.getInstance().isEnabled();
    }

    /**
     * True when the server asks this app for verbose behaviour.
     */
    public final boolean isDebugMode() {
        return initialized && RemoteConfig.getInstance().isVerbose();
    }

    /**
     * True for a debuggable build of the app.
     */
    public final boolean isTestMode() {
        return testMode;
    }

    public final SessionTracker getSession() {
        return session;
    }
}
