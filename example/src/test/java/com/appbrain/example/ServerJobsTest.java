/*
 * Checks the example app's banner, interstitial, offer wall and list against ads served by a local
 * AdServer started by ServerRunner, on the same device setup ExampleRun uses. Each test opens
 * ExampleActivity only after the SDK holds its settings, then drives it with ExampleRun's helpers.
 * Expected ads come from AdData.load(), the data that server was started with, and results are
 * read from ExampleActivity.events and the intents Robolectric recorded.
 */
package com.appbrain.example;

import static com.appbrain.example.ExampleRun.openStarted;
import static com.appbrain.example.ExampleRun.seen;
import static com.appbrain.example.ExampleRun.views;
import static com.appbrain.example.ExampleRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainActivity;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.adserver.AdData;
import com.appbrain.adserver.AdServer;
import com.appbrain.testing.SdkTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * J2-J5: the example app's banner, interstitial, offer wall and list, with the ads of the stand-in
 * server, on the device of {@link ExampleRun}.
 */
@RunWith(ServerJobsTest.ServerRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", application = ExampleRun.Device.class)
public class ServerJobsTest {
    /** Starts the stand-in server and gives the app its URL, as {@link Example} does. */
    public static class ServerRunner extends SdkTestRunner {
        public ServerRunner(Class<?> testClass) throws Exception {
            super(testClass);
            // Starts the server on a free port and writes a manifest with its URL into the system
            // property SdkTestRunner reads for the manifest.
            Example.useServer(new AdServer(AdData.load()).start(0));
        }
    }

    private ExampleActivity activity;

    @Before
    public void openApp() throws Exception {
        // Waiting for the settings means the server answered before any ad is requested.
        waitFor(() -> AppBrain.getSettings().get("nbp") != null);
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    private static List<String> adsOf(String kind, boolean names) throws Exception {
        // Either the names or the click URLs of the ads of one kind, in the data's order.
        return AdData.load().adsOfKind(kind).stream().map(ad -> names ? ad.name : ad.clickUrl)
                .collect(Collectors.toList());
    }

    @Test
    public void bannerShowsAServerAdWhoseClickOpensItsLink() throws Exception {
        waitFor(() -> seen("banner onAdRequestDone"));
        // The banner must not only have answered but have reported that it will show an ad.
        assertTrue(ExampleActivity.events.contains("banner onAdRequestDone(true)"));
        // Some designs open the ad from their button only, their text shows its label.
        views(activity.banner).stream().filter(View::hasOnClickListeners).forEach(View::performClick);
        assertTrue(seen("banner onClick"));
        // The started activity's data must be one of the banner ads' click URLs.
        assertTrue(adsOf("banner", false).contains(shadowOf(activity).getNextStartedActivity().getDataString()));
    }

    @Test
    public void interstitialShowsAServerAdAndReportsPresentedClickDismissed() throws Exception {
        waitFor(() -> seen("interstitial onAdLoaded"));
        activity.interstitialButton.performClick();
        ActivityController<AppBrainActivity> screen = openStarted(activity);
        List<String> names = adsOf("interstitial", true);
        // The ad's title may appear after the activity is built, so the test waits until a view
        // shows one of the interstitial ad names.
        waitFor(() -> adTitle(screen.get().getWindow().getDecorView(), names) != null);
        adTitle(screen.get().getWindow().getDecorView(), names).performClick();
        // The click intent is read from the application, where the SDK started it, not from the
        // activity.
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), adsOf("interstitial", false).contains(store.getDataString()));
        screen.pause().stop().destroy();
        waitFor(() -> seen("interstitial onDismissed"));
        // The pattern matches onPresented, onClick and onDismissed but not onAdLoaded or
        // onAdFailedToLoad, so it checks just these three in order.
        assertEquals("[interstitial onPresented, interstitial onClick, interstitial onDismissed(true)]",
                ExampleActivity.events.stream().filter(e -> e.matches("interstitial on[PCD].*"))
                        .collect(Collectors.toList()).toString());
    }

    @Test
    public void bannerNeedsFiveThousandMegabytesFree() throws Exception {
        // 1,000,000 free blocks of 4096 bytes: about 3900 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
        // A one-slot array lets the listener set a value the test can read; null means no answer
        // yet.
        Boolean[] shown = new Boolean[1];
        AppBrainBanner banner = new AppBrainBanner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onAdRequestDone(boolean adWillBeShown) {
                shown[0] = adWillBeShown;
            }
        });
        ((ViewGroup) activity.banner.getParent()).addView(banner);
        // The new banner is added to the screen beside the first before it requests.
        banner.requestAd();
        waitFor(() -> shown[0] != null);
        assertFalse(shown[0]);
    }

    @Test
    public void offerWallOpensTheServersPage() throws Exception {
        activity.offerWallButton.performClick();
        View screen = openStarted(activity).get().getWindow().getDecorView();
        WebView page = (WebView) views(screen).stream().filter(v -> v instanceof WebView).findFirst().get();
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        String server = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("com.appbrain.server");
        // The page loaded must be under the server URL from the app's com.appbrain.server
        // meta-data, followed by /offerwall.
        assertTrue(url, url.startsWith(server + "/offerwall"));
    }

    @Test
    public void listShowsServerAdsAmongItsItems() throws Exception {
        waitFor(() -> activity.list.getAdapter().getCount() > 12);
        // One ad row, before the third item.
        assertEquals(13, activity.list.getCount());
        assertEquals("Item 2", activity.list.getItemAtPosition(1));
        assertEquals("Item 3", activity.list.getItemAtPosition(3));
        assertTrue(adTitle(activity.list.getAdapter().getView(2, null, activity.list), adsOf("list", true)) != null);
    }

    /** The view under root that shows one of the names, or null. */
    private static View adTitle(View root, List<String> names) {
        // Returns the first match in depth-first order.
        return views(root).stream().filter(v -> v instanceof TextView
                && names.contains(((TextView) v).getText().toString())).findFirst().orElse(null);
    }
}
