package com.appbrain.mediation.mopub;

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
import com.appbrain.adserver.AdServer;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** J14: MoPub sets up this SDK through its adapter configuration and loads its banner and interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AppBrainBaseAdTest {
    private AdServer server;
    private Activity activity;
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
        server = new AdServer(com.appbrain.adserver.AdData.load());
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
    public void baseAdsAnswerWithTheServersAds() throws Exception {
        List<MoPubErrorCode> initialized = new ArrayList<>();
        new AppBrainMoPubConfiguration().initializeNetwork(activity, Map.of(),
                (configuration, errorCode) -> initialized.add(errorCode));
        assertEquals(List.of(MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS), initialized);
        for (int i = 0; i < 500 && AppBrain.getSettings().get("nbp") == null; i++) {
            idle();
        }

        AppBrainBanner banner = new AppBrainBanner();
        banner.hostLoad(activity, new AdData(320, 50, Map.of()), loadListener, null);
        for (int i = 0; i < 500 && loads.isEmpty(); i++) {
            idle();
        }
        activity.setContentView(banner.hostGetAdView());
        String link = clickAd(banner.hostGetAdView());
        assertTrue(link, server.getData().adsOfKind("banner").stream()
                .anyMatch(ad -> link.contains(ad.packageName)));

        AppBrainInterstitial interstitial = new AppBrainInterstitial();
        interstitial.hostLoad(activity, new AdData(null, null, Map.of()), loadListener, null);
        for (int i = 0; i < 500 && loads.size() < 2; i++) {
            idle();
        }
        assertEquals(List.of("loaded", "loaded"), loads);
        interstitial.hostShow();
        idle();
        assertEquals(AppBrainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
