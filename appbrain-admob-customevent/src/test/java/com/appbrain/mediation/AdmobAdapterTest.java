/*
 * Drives AdmobAdapter the way the old AdMob SDK calls its custom event, against the ad server
 * StandInApp starts for each test. The banner request hands its view to a listener that keeps it
 * in a field. The view is then put on screen and clicked, and the click link must name a banner
 * the server holds. The interstitial request must report success before it returns, and showing it
 * must start AppBrainActivity.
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
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old AdMob SDK gets this SDK's banner and interstitial from its custom event. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {
    private AdServer server;
    private Activity activity;
    private View banner;
    private boolean clicked;
    /**
     * Null until one of the interstitial callbacks runs, so the assert below tells "no answer"
     * apart from a reported failure.
     */
    private Boolean interstitialReceived;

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
    public void customEventAnswersWithTheServersAds() throws Exception {
        AdmobAdapter adapter = new AdmobAdapter();
        adapter.requestBannerAd(new CustomEventBannerListener() {
            @Override
            public void onReceivedAd(View view) {
                banner = view;
            }

            @Override
            public void onFailedToReceiveAd() {
            }

            @Override
            public void onClick() {
                clicked = true;
            }
        }, activity, "AppBrain", null, new AdSize(), new MediationAdRequest(), null);
        // Polls with idle() at most 500 times and stops as soon as onReceivedAd sets banner; a
        // failed banner request leaves it null and the loop simply runs out.
        for (int i = 0; i < 500 && banner == null; i++) {
            idle();
        }
        activity.setContentView(banner);
        String link = StandInApp.clickAd(activity, banner);
        // Passes when the link contains the package name of any banner in the server's data; the
        // link itself is the failure message.
        assertTrue(link, server.getData().adsOfKind("banner").stream()
                .anyMatch(ad -> link.contains(ad.packageName)));
        // clickAd has already returned, so onClick must have run during the click.
        assertTrue(clicked);

        adapter.requestInterstitialAd(new CustomEventInterstitialListener() {
            @Override
            public void onReceivedAd() {
                interstitialReceived = true;
            }

            @Override
            public void onFailedToReceiveAd() {
                interstitialReceived = false;
            }
        }, activity, "AppBrain", null, new MediationAdRequest(), null);
        // Checked right after the request with no idle() in between, so the listener has to be
        // called before requestInterstitialAd returns.
        assertEquals(Boolean.TRUE, interstitialReceived);
        adapter.showInterstitial();
        idle();
        assertEquals(AppBrainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
