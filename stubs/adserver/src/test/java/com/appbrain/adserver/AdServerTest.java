/*
 * Runs the SDK under Robolectric against one local AdServer, started by the first setup and
 * stopped after the class; before each test the app's meta-data gets its URL and the SDK is
 * initialized, then the banner ads and experiments it receives are checked.
 */
package com.appbrain.adserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.appbrain.AppBrain;
import com.appbrain.ads.ServerApi;
import com.appbrain.beta.Reporter;
import com.appbrain.cache.AdConfig;
import com.appbrain.cache.EventSource;
import com.appbrain.cache.ShowRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdServerTest {
    /** One server for the class: the SDK reads its URL once, at its start. */
    private static AdServer server;
    private static String url;

    @Before
    public void startSdk() throws Exception {
        if (server == null) {
            server = new AdServer(AdData.load());
            url = server.start(0);
        }
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.appbrain.server", url);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        AppBrain.init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void answersTheSdksBannerRequestWithTheBannerAdsOfItsDataFile() throws Exception {
        AdConfig ads = ServerApi.getInstance().fetchBannerData(
                ShowRequest.newBuilder().setSource(EventSource.BANNER).build());

        List<String> names = new ArrayList<>();
        for (int i = 0; i < ads.getPackageNamesCount(); i++) {
            names.add(ads.getTags(i));
        }
        assertEquals(Arrays.asList("Chess Trainer", "Pocket Garden"), names);
    }

    /** J15: the beta API retrieves the experiments of the data file ("exp"). */
    @Test
    public void betaReporterRetrievesTheExperiments() throws Exception {
        List<Reporter.Data> experiments = Reporter.retrieve();

        assertEquals(1, experiments.size());
        assertEquals(1001, experiments.get(0).hash);
        assertEquals(1, experiments.get(0).arm);
        assertEquals(Arrays.asList(10, 11), experiments.get(0).tags);
    }
}
