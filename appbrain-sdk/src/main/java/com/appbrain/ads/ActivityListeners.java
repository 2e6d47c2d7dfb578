package com.appbrain.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appbrain.core.MainThreadExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A class that manages activity lifecycle callbacks.
 */
@UiThread
public final class ActivityListeners {

    /**
     * Callbacks run on the UI thread for the activity the listener was registered with.
     */
    public interface LifecycleListener {
        /** Call when the activity is resumed. */
        void onResume();

        /** Call when the activity is paused. */
        void onPause();

        /** Call when the activity is destroyed. */
        void onDestroy();
    }

    /**
     * Created lazily by the first successful register call, which also hooks the application's
     * lifecycle callbacks one time only.
     */
    private static ActivityListeners instance;

    /** Stores the listeners we've registered for each activity. */
    private WeakHashMap listenersByActivity;

    public ActivityListeners() {
        this.listenersByActivity = new WeakHashMap();
    }

    /**
     * Registers the given listener with the activity of the context, or with the parent activity
     * of the view.
     *
     * @param listener The listener.
     * @return The listener, for chaining.
     */
    public static LifecycleListener register(View view, final LifecycleListener listener) {
        // Walks up the parent views until one has a context that resolves to an activity. At the
        // root it passes a possibly null activity, and that case is only logged.
        while (true) {
            Context viewContext = view.getContext();
            Activity activity = MainThreadExecutor.getActivity(viewContext);
            ViewParent parent = view.getParent();
            if (activity != null || !(parent instanceof View)) {
                return register(activity, listener);
            }
            view = (View) parent;
        }
    }

    /**
     * Registers the given listener with the given activity. If activity is null, it does nothing.
     * This is a convenience method to simplify callback registration.
     *
     * @param activity Activity to register callbacks on, or null if none is available.
     * @param listener The listener.
     * @return The listener, for chaining.
     */
    public static LifecycleListener register(@Nullable Activity activity,
            final LifecycleListener listener) {
        // Lifecycle callbacks need API 14. Below that the listener is returned but never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.println(Log.WARN, "AppBrain", "Can't register lifecycle listener on Android "
                    + Build.VERSION.RELEASE + ". Mediated ads may not work optimally.");
            return listener;
        }
        if (activity == null) {
            Log.println(Log.WARN, "AppBrain", "Activity not found from Context,"
                    + " couldn't register lifecycle listener. Mediated ads may not work optimally.");
            return listener;
        }
        // The application is taken from the first activity registered; later activities share the
        // same callbacks.
        if (instance == null) {
            instance = new ActivityListeners();
            instance.registerCallbacks(activity.getApplication());
        }
        instance.addListener(activity, listener);
        return listener;
    }

    public static void unregister(final LifecycleListener listener) {
        if (instance == null) {
            return;
        }
        // The listener is removed from the set of every activity, because the activity it was
        // registered with is not known here.
        for (Set set : (Collection<Set>) instance.listenersByActivity.values()) {
            set.remove(listener);
        }
    }

    private void addListener(Activity activity,
            final LifecycleListener listener) {
        // Adding a listener to a destroyed activity would leave it waiting for an onDestroy that
        // never comes, so the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // For JellyBean MR1 and above. If the activity is already destroyed, don't add a listener.
            if (activity.isDestroyed()) {
                return;
            }
        }
        Set listenerSet = (Set) listenersByActivity.get(activity);
        if (listenerSet == null) {
            // A HashSet keeps one entry per listener, so registering the same listener twice for
            // an activity still calls it only once per event.
            listenerSet = new HashSet();
            listenersByActivity.put(activity, listenerSet);
        }
        listenerSet.add(listener);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Collection listeners = (Set) listenersByActivity.get(activity);
                // Copy the listener set so we don't get concurrent modification exceptions.
                if (listeners == null) {
                    listeners = Collections.emptyList();
                } else {
                    // Copying lets a listener unregister itself during the callback without
                    // causing a ConcurrentModificationException.
                    listeners = new ArrayList(listeners);
                }
                for (Object listener1 : listeners) {
                    LifecycleListener listener = (LifecycleListener) listener1;
                    listener.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Collection listeners = (Set) listenersByActivity.get(activity);
                // Copy the listener set so we don't get concurrent modification exceptions.
                if (listeners == null) {
                    listeners = Collections.emptyList();
                } else {
                    // The copy is made for the same reason as in onActivityResumed.
                    listeners = new ArrayList(listeners);
                }
                for (Object listener1 : listeners) {
                    LifecycleListener listener = (LifecycleListener) listener1;
                    listener.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The entry is removed before the listeners are notified, so onDestroy runs at
                // most once per registration. The removed set is no longer in the map, so
                // iterating it while unregister runs is safe.
                Set listeners = (Set) listenersByActivity.remove(activity);
                if (listeners != null) {
                    for (Object listener1 : listeners) {
                        LifecycleListener listener = (LifecycleListener) listener1;
                        listener.onDestroy();
                    }
                }
            }
        });
    }
}
