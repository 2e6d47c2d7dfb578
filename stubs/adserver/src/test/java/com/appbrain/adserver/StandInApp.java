package com.appbrain.adserver;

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

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** The app of the tests that run this SDK inside a host SDK under Robolectric, against the stand-in server. */
public final class StandInApp {
    private StandInApp() {
    }

    /**
     * Puts the activity's app on a device with the Play Store and free storage, which banners need,
     * starts the server and gives its address to the SDK in the app's meta-data; returns the server.
     */
    public static AdServer start(Activity activity) throws IOException {
        AdServer server = new AdServer(AdData.load());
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
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 2000000, 2000000);
        Bundle metaData = new Bundle();
        metaData.putString("com.appbrain.server", server.start(0));
        pm.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        return server;
    }

    /** Starts the SDK in the activity and waits for the server's settings. */
    public static void init(Activity activity) throws InterruptedException {
        AppBrain.init(activity);
        awaitSettings();
    }

    public static void awaitSettings() throws InterruptedException {
        for (int i = 0; i < 500 && AppBrain.getSettings().get("nbp") == null; i++) {
            idle();
        }
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /**
     * Clicks the parts of the ad until one opens a link, and returns it: some designs expand at
     * the first click, some open the link only once their image is loaded.
     */
    public static String clickAd(Activity activity, View ad) throws InterruptedException {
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
}
