/*
 * Tests the app state's deferred task queue and the one-time reading of the stored install time.
 * Each test first points AppContext at the Robolectric application, then drives loading and the
 * main looper by hand to control when queued work runs.
 */
package com.appbrain.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    @Before
    public void setUp() {
        // Gives the AppState and AppProperties calls in each test the Robolectric application to
        // run against.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void taskPostedBeforeLoadRunsOnceLoaded() {
        // A fresh instance rather than the shared singleton, so it starts unloaded whatever
        // earlier tests did.
        AppState state = new AppState();
        final List<String> ran = new ArrayList<>();
        state.post(new Runnable() {
            @Override
            public void run() {
                ran.add("task");
            }
        });
        // Idling runs everything queued on the main looper. An empty list afterwards shows the
        // task is held back while the state is not loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ran.size());

        // Only after init and ensureLoaded does the held task reach the looper. The next idle runs
        // it, and a size of exactly 1 shows it runs once.
        state.init();
        state.ensureLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
    }

    @Test
    public void installTimeStoredAsIntIsReadOnce() {
        PrefStore prefs = AppState.getInstance().getPrefs();
        // Stored with putInt, so the read below must handle the install time as an int value under
        // this key.
        prefs.edit().putInt("installed-since", 1234).commit();
        // AppProperties reads the stored value during init; the asserts then show what it
        // computed.
        AppProperties.init();
        assertEquals(1234, AppProperties.get().getInstallTime());
        // The value is computed once: a later change of the stored value is not seen.
        prefs.edit().putInt("installed-since", 99).commit();
        assertEquals(1234, AppProperties.get().getInstallTime());
    }
}
