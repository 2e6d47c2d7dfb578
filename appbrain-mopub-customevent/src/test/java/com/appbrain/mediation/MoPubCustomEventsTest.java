/*
 * Drives the MoPub custom events, MoPubBanner and MoPubInterstitial, through their host calls
 * against the ad server StandInApp starts for each test. Listener callbacks write into fields that
 * the test then checks. The loaded banner view is put on screen and clicked, and its link must
 * name one of the server's banners. The interstitial must report loaded by the time its load call
 * returns, and showing it must start AppBrainActivity.
 */
package com.appbrain.mediation;

import static com.appbrain.adserver.StandInApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.appbrain.AppBrainActivity;
import com.appbrain.adserver.AdServer;
import com.appbrain.adserver.StandInApp;

import com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MoPub gets this SDK's banner and interstitial from its custom events. */
@RunWith(RobolectricTestRunner.class)
public class MoPubCustomEventsTest {
    private AdServer server;
    private Activity activity;
    private View banner;
    private boolean clicked;
    /**
     * Null means neither loaded nor failed was called; false means onInterstitialFailed ran.
     */
    private Boolean interstitialLoaded;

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
    public void customEventsAnswerWithTheServersAds() throws Exception {
        new MoPubBanner().hostLoadBanner(activity, new CustomEventBannerListener() {
            @Override
            public void onBannerLoaded(View bannerView) {
                banner = bannerView;
            }

            @Override
            public void onBannerFailed(MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked() {
                clicked = true;
            }
        });
        // At most 500 idle() steps, ending when onBannerLoaded sets banner. onBannerFailed does
        // nothing, so a failure only shows as the loop running out with banner still null.
        for (int i = 0; i < 500 && banner == null; i++) {
            idle();
        }
        activity.setContentView(banner);
        String link = StandInApp.clickAd(activity, banner);
        assertTrue(link, server.getData().adsOfKind("banner").stream()
                .anyMatch(ad -> link.contains(ad.packageName)));
        // onBannerClicked must already have fired by the time clickAd returns.
        assertTrue(clicked);

        MoPubInterstitial interstitial = new MoPubInterstitial();
        interstitial.hostLoadInterstitial(activity, new CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                interstitialLoaded = true;
            }

            @Override
            public void onInterstitialFailed(MoPubErrorCode errorCode) {
                interstitialLoaded = false;
            }

            // Shown, clicked and dismissed are not checked here; only the activity launch asserted
            // below proves the show.
            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialDismissed() {
            }
        });
        // Asserted without idling first, so hostLoadInterstitial must call back before it returns.
        assertEquals(Boolean.TRUE, interstitialLoaded);
        interstitial.hostShowInterstitial();
        // A single idle() step after the show call must be enough for AppBrainActivity to be
        // started.
        idle();
        assertEquals(AppBrainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
