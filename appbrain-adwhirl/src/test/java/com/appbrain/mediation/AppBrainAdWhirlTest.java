package com.appbrain.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adwhirl.AdWhirlLayout;
import com.appbrain.adserver.AdServer;
import com.appbrain.adserver.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An AdWhirl layout rotates to this SDK's custom network and shows its banner. */
@RunWith(RobolectricTestRunner.class)
public class AppBrainAdWhirlTest {
    private AdServer server;
    private Activity activity;

    /** An app on a device with the Play Store and free storage, which banners need, and the server. */
    @Before
    public void startApp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = StandInApp.start(activity);
        StandInApp.init(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void layoutShowsTheServersBanner() throws Exception {
        AdWhirlLayout layout = new AdWhirlLayout(activity, "fetchAppLift");
        activity.setContentView(layout);
        // Enabled before rotate() so that the rotation can reach the AppBrain custom network.
        AppBrainAdWhirl.enableAppLiftBanners(layout);

        // No idle loop follows, so the banner is expected to be in the layout once rotate()
        // returns.
        layout.rotate();
        // The click goes through the layout itself; the link must contain the package name of one
        // of the server's banners.
        String link = StandInApp.clickAd(activity, layout);
        assertTrue(link, server.getData().adsOfKind("banner").stream()
                .anyMatch(ad -> link.contains(ad.packageName)));
    }
}
