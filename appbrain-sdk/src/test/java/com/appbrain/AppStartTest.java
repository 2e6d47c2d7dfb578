/*
 * Checks the SDK state right after app start under SdkTestRunner: the SDK is initialised and
 * AppBrain.getAds gives the real AdServiceImpl. Two further AppBrain.init calls on the same
 * Application must still leave exactly one SDK lifecycle listener registered.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appbrain.ads.AdServiceImpl;
import com.appbrain.ads.SdkInitializer;
import com.appbrain.testing.SdkTestRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(SdkTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartInitializesTheSdkOnce() {
        // Nothing but the app start has run: the manifest's provider started the SDK.
        assertTrue(SdkInitializer.getInstance().isInitialized());
        assertTrue(AppBrain.getAds() instanceof AdServiceImpl);

        Application app = RuntimeEnvironment.getApplication();
        // Two more init calls: if init registered again, the count below would reach two or three.
        AppBrain.init(app);
        AppBrain.init(app);
        int sdkListeners = 0;
        // Reads the Application's non-public list of registered lifecycle callbacks by reflection
        // and counts those whose class name starts with com.appbrain.
        for (Object callbacks : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            if (callbacks.getClass().getName().startsWith("com.appbrain.")) {
                sdkListeners++;
            }
        }
        assertEquals(1, sdkListeners);
    }
}
