/*
 * Checks that the SDK's information service reports an install time close to now and counts the
 * seconds an activity stays in the foreground, under Robolectric's controlled clock and main
 * looper.
 */
package com.appbrain.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appbrain.core.AppState;
import com.appbrain.testing.SdkTestRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(SdkTestRunner.class)
public class InformationServiceTest {
    /** Lets the SDK's background and main-thread tasks run, for up to two seconds. */
    private static void settle(int expectedSeconds) throws InterruptedException {
        // Each pass runs queued main-looper tasks and then sleeps 20 ms. This gives at most 100 ×
        // 20 ms = 2 s, and the loop stops early once the reported time in app reaches the expected
        // seconds.
        for (int i = 0; i < 100 && InformationService.get().getTimeSpentInApp() < expectedSeconds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void reportsInstallTimeAndTimeInApp() throws InterruptedException {
        long now = System.currentTimeMillis() / 1000;
        AppState.getInstance().ensureLoaded();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Integer.MAX_VALUE is never reached, so this call always runs all 100 passes and lets the
        // start-up tasks finish before the clock moves.
        settle(Integer.MAX_VALUE);
        // The shadow clock jumps 7 s without real waiting, so the pause that follows ends a
        // session measured as exactly 7 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        activity.pause();
        settle(7);

        assertEquals(7, InformationService.get().getTimeSpentInApp());
        // Both values are seconds since the epoch, so a 60 s window allows for the time between
        // reading `now` and the SDK recording the install.
        assertTrue(Math.abs(InformationService.get().getInstallTime() - now) < 60);
    }
}
