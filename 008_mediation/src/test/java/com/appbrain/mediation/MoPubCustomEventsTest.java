package com.appbrain.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainActivity;
import com.appbrain.adserver.AdData;
import com.appbrain.adserver.AdServer;

import com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** J14: MoPub gets this SDK's banner and interstitial from its custom events. */
@RunWith(RobolectricTestRunner.class)
public class MoPubCustomEventsTest {
    private AdServer server;
    private Activity activity;
    private View banner;
    private boolean clicked;
    private Boolean interstitialLoaded;

    /** An app on a device with the Play Store and free storage, which banners need, and the server. */
    @Before
    public void startApp() throws Exception {
        server = new AdServer(AdData.load());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.signingInfo = new SigningInfo();
        shadowOf(playStore.signingInfo).setSignatures(new Signature[] {new Signature("00")});
        pm.installPackage(playStore);
        ComponentName store = new ComponentName(playStore.packageName, "Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        pm.addActivityIfNotPresent(store);
        pm.addIntentFilterForActivity(store, market);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
        Bundle metaData = new Bundle();
        metaData.putString("com.appbrain.server", server.start(0));
        pm.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        AppBrain.init(activity);
        for (int i = 0; i < 500 && AppBrain.getSettings().get("nbp") == null; i++) {
            idle();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /**
     * Clicks the parts of the ad until one opens a link, and returns it: some designs expand at
     * the first click, some open the link only once their image is loaded.
     */
    private String clickAd(View ad) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Deque<View> views = new ArrayDeque<>(List.of(ad));
            while (!views.isEmpty()) {
                View view = views.pop();
                Intent opened = view.hasOnClickListeners() && view.performClick()
                        ? shadowOf(activity).getNextStartedActivity() : null;
                if (opened != null) {
                    return opened.getDataString();
                }
                for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        return null;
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
        for (int i = 0; i < 500 && banner == null; i++) {
            idle();
        }
        activity.setContentView(banner);
        String link = clickAd(banner);
        assertTrue(link, server.getData().adsOfKind("banner").stream()
                .anyMatch(ad -> link.contains(ad.packageName)));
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
        assertEquals(Boolean.TRUE, interstitialLoaded);
        interstitial.hostShowInterstitial();
        idle();
        assertEquals(AppBrainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
