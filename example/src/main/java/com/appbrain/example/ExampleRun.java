package com.appbrain.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.appbrain.AppBrainActivity;
import com.appbrain.testing.SdkTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Robolectric plays Android: it starts the app from the example's manifest (the SDK starts with
 * it), opens {@link ExampleActivity}, and the activities the SDK starts, and the run presses the
 * buttons a user would press.
 */
@RunWith(SdkTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", application = ExampleRun.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    /**
     * The app on a device with the Play Store (the SDK shows no banner without one), installed
     * before the app starts.
     */
    public static class Device extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            store.signingInfo = new SigningInfo(1, List.of(new Signature("00")), List.of(), List.of(new Signature("00")));
            ComponentName activity = new ComponentName(store.packageName, "com.android.vending.AssetBrowserActivity");
            IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
            market.addCategory(Intent.CATEGORY_DEFAULT);
            market.addDataScheme("market");
            shadowOf(getPackageManager()).installPackage(store);
            shadowOf(getPackageManager()).addActivityIfNotPresent(activity);
            shadowOf(getPackageManager()).addIntentFilterForActivity(activity, market);
        }
    }

    @Test
    public void run() throws Exception {
        // The device has free storage: the SDK shows no banner on a full one.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        System.out.println("DBG storage=" + com.appbrain.core.PlatformCompat.getInstance().getAvailableStorageMb() + " ua=" + com.appbrain.core.UserAgentCache.ttlCache().get() + " debug=" + com.appbrain.ads.SdkInitializer.getInstance().isDebugMode());
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        waitFor(() -> seen("banner onAdRequestDone") && seen("interstitial onAd"));
        System.out.println("banner shows: " + texts(activity.banner));
        waitFor(() -> activity.list.getAdapter().getCount() > 12);
        ListAdapter rows = activity.list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("list row " + i + ": " + (rows.getItem(i) != null ? rows.getItem(i)
                    : "ad " + texts(rows.getView(i, null, activity.list))));
        }
        screenshot(activity, "target/example.png");

        activity.interstitialButton.performClick();
        ActivityController<AppBrainActivity> interstitial = openStarted(activity);
        waitFor(() -> seen("interstitial onPresented"));
        System.out.println("interstitial shows: " + texts(interstitial.get().getWindow().getDecorView()));
        click(interstitial.get().getWindow().getDecorView(), "Not now");
        interstitial.pause().stop().destroy();
        waitFor(() -> seen("interstitial onDismissed"));

        activity.offerWallButton.performClick();
        Activity offerWall = openStarted(activity).get();
        WebView page = find(offerWall.getWindow().getDecorView(), WebView.class);
        System.out.println("offer wall opened: " + (page == null ? null : shadowOf(page).getLastLoadedUrl()));
    }

    private static boolean seen(String prefix) {
        return ExampleActivity.events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Runs the main thread's tasks until the condition holds, while the SDK's network calls run. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; events so far: " + ExampleActivity.events);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Android starts the activity that the app (or the SDK) asked for. */
    private static ActivityController<AppBrainActivity> openStarted(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("started " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(AppBrainActivity.class, intent).setup();
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
