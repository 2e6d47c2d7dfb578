/*
 * Runs the MoPub base-ad path. AppBrainMoPubConfiguration.initializeNetwork sets up the SDK in
 * place of a StandInApp.init call, and the test waits on StandInApp.awaitSettings before any load.
 * AppBrainBanner and AppBrainInterstitial then load through one shared LoadListener. The banner's
 * click link must name a server banner, and showing the interstitial must start AppBrainActivity.
 */
package com.appbrain.mediation.mopub;

import static com.appbrain.adserver.StandInApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.appbrain.AppBrainActivity;
import com.appbrain.adserver.AdServer;
import com.appbrain.adserver.StandInApp;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MoPub sets up this SDK through its adapter configuration and loads its banner and interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AppBrainBaseAdTest {
    private AdServer server;
    private Activity activity;
    /**
     * Load results in arrival order: "loaded" for a success, or the MoPubErrorCode of a failure.
     * Banner and interstitial share this list, so the interstitial's result is the second entry.
     */
    private final List<Object> loads = new ArrayList<>();
    private final BaseAd.LoadListener loadListener = new BaseAd.LoadListener() {
        @Override
        public void onAdLoaded() {
            loads.add("loaded");
        }

        @Override
        public void onAdLoadFailed(MoPubErrorCode errorCode) {
            loads.add(errorCode);
        }
    };

    /** An app on a device with the Play Store and free storage, which banners need, and the server. */
    @Before
    public void startApp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = StandInApp.start(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void baseAdsAnswerWithTheServersAds() throws Exception {
        List<MoPubErrorCode> initialized = new ArrayList<>();
        // Passes empty extras; the callback records each error code it gets. The assert below
        // needs exactly one entry, the success code, straight after the call.
        new AppBrainMoPubConfiguration().initializeNetwork(activity, Map.of(),
                (configuration, errorCode) -> initialized.add(errorCode));
        assertEquals(List.of(MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS), initialized);
        StandInApp.awaitSettings();

        AppBrainBanner banner = new AppBrainBanner();
        banner.hostLoad(activity, new AdData(320, 50, Map.of()), loadListener, null);
        // Stops on the banner's first result, loaded or failed, within 500 idle() steps.
        for (int i = 0; i < 500 && loads.isEmpty(); i++) {
            idle();
        }
        activity.setContentView(banner.hostGetAdView());
        String link = StandInApp.clickAd(activity, banner.hostGetAdView());
        assertTrue(link, server.getData().adsOfKind("banner").stream()
                .anyMatch(ad -> link.contains(ad.packageName)));

        AppBrainInterstitial interstitial = new AppBrainInterstitial();
        // Unlike the banner's 320 and 50, the interstitial passes null for both size values, with
        // the same empty extras.
        interstitial.hostLoad(activity, new AdData(null, null, Map.of()), loadListener, null);
        // Waits for a second entry, which is the interstitial's result.
        for (int i = 0; i < 500 && loads.size() < 2; i++) {
            idle();
        }
        // A failed load would put its error code here in place of "loaded", so the mismatch shows
        // which code came back.
        assertEquals(List.of("loaded", "loaded"), loads);
        interstitial.hostShow();
        idle();
        assertEquals(AppBrainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
