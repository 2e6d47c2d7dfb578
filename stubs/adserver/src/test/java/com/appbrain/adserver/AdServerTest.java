package com.appbrain.adserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.appbrain.AppBrain;
import com.appbrain.ads.ServerApi;
import com.appbrain.cache.AdConfig;
import com.appbrain.cache.EventSource;
import com.appbrain.cache.ShowRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdServerTest {
    @Test
    public void answersTheSdksBannerRequestWithTheBannerAdsOfItsDataFile() throws Exception {
        AdServer server = new AdServer(AdData.load());
        String url = server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Bundle metaData = new Bundle();
            metaData.putString("com.appbrain.server", url);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            AppBrain.init(app);
            shadowOf(Looper.getMainLooper()).idle();

            AdConfig ads = ServerApi.getInstance().fetchBannerData(
                    ShowRequest.newBuilder().setSource(EventSource.BANNER).build());

            List<String> names = new ArrayList<>();
            for (int i = 0; i < ads.getPackageNamesCount(); i++) {
                names.add(ads.getTags(i));
            }
            assertEquals(Arrays.asList("Chess Trainer", "Pocket Garden"), names);
        } finally {
            server.stop();
        }
    }
}
