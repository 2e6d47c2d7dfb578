/*
 * Drives the example app under Robolectric on a small xhdpi screen with native graphics, as a user
 * would. Device prepares storage and a store app before the app starts; each test then waits until
 * the SDK holds its server settings. run opens ExampleActivity, prints the banner, list rows and a
 * screenshot, then goes through the interstitial and the offer wall; hosts loads and shows banners
 * and interstitials through the mediation adapters, with listeners built by heard. The static
 * helpers waitFor, seen, openStarted and views are shared with ServerJobsTest, and every check
 * reads the shared ExampleActivity.events log.
 */
package com.appbrain.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainActivity;
import com.appbrain.mediation.AdmobAdapter;
import com.appbrain.mediation.AppBrainAdWhirl;
import com.appbrain.mediation.MoPubBanner;
import com.appbrain.mediation.MoPubInterstitial;
import com.appbrain.mediation.mopub.AppBrainInterstitial;
import com.appbrain.mediation.mopub.AppBrainMoPubConfiguration;
import com.appbrain.testing.SdkTestRunner;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
     * The app, on a device with free storage and the Play Store (the SDK shows no banner without
     * them), set up before the app starts.
     */
    public static class Device extends Application {
        /**
         * attachBaseContext runs before the app's providers are created, so the SDK finds these
         * values from its first start.
         */
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Registers 4,000,000 blocks, 2,000,000 of them free and available; at 4096 bytes a
            // block that is about 7800 MB free.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000000, 2000000, 2000000);
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            store.signingInfo = new SigningInfo();
            // A signing certificate from the hex string "00" for the store package.
            shadowOf(store.signingInfo).setSignatures(new Signature[] {new Signature("00")});
            ComponentName activity = new ComponentName(store.packageName, "com.android.vending.AssetBrowserActivity");
            // A filter for VIEW intents with the default category and the market scheme, so market
            // links resolve to the store activity added below.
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
        // An installed app has the server's settings from its earlier runs; this new one waits.
        waitFor(() -> AppBrain.getSettings().get("nbp") != null);
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Waits until the banner reported, the interstitial reported loaded or failed, and the
        // list gained at least one ad row.
        waitFor(() -> seen("banner onAdRequestDone") && seen("interstitial onAd")
                && activity.list.getAdapter().getCount() > 12);
        System.out.println("banner shows: " + texts(activity.banner));
        ListAdapter rows = activity.list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows whose adapter item is null are printed as ads, with the texts of the view the
            // adapter builds for them.
            System.out.println("list row " + i + ": " + (rows.getItem(i) != null ? rows.getItem(i)
                    : "ad " + texts(rows.getView(i, null, activity.list))));
        }
        // Writes into target, which Example.main creates before running this class.
        screenshot(activity, "target/example.png");

        activity.interstitialButton.performClick();
        // Consumes the intent the button started and builds the SDK's activity from it.
        ActivityController<AppBrainActivity> interstitial = openStarted(activity);
        waitFor(() -> seen("interstitial onPresented"));
        System.out.println("interstitial shows: " + texts(interstitial.get().getWindow().getDecorView()));
        // The close control is found by its text "Not now"; if none is shown, get throws
        // NoSuchElementException and the test fails.
        views(interstitial.get().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof TextView && "Not now".contentEquals(((TextView) v).getText()))
                .findFirst().get().performClick();
        // Taking the interstitial through pause, stop and destroy is what leads to the dismiss
        // callback waited for next.
        interstitial.pause().stop().destroy();
        waitFor(() -> seen("interstitial onDismissed"));

        activity.offerWallButton.performClick();
        // A second openStarted takes the offer wall's intent, the interstitial's having been
        // consumed already.
        View offerWall = openStarted(activity).get().getWindow().getDecorView();
        views(offerWall).stream().filter(v -> v instanceof WebView).forEach(page ->
                System.out.println("offer wall opened: " + shadowOf((WebView) page).getLastLoadedUrl()));
    }

    /**
     * Other ad SDKs (stand-ins) show this SDK's ads through its adapters: each requests a banner and
     * an interstitial as the host SDK does, shows them, and its listener prints what it heard.
     */
    @Test
    public void hosts() throws Exception {
        // Same start as run: the SDK must hold its server settings before any adapter asks for an
        // ad.
        waitFor(() -> AppBrain.getSettings().get("nbp") != null);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobAdapter admob = new AdmobAdapter();
        // The AdMob adapter gets a banner listener from heard that logs with the "AdMob custom
        // event" prefix.
        admob.requestBannerAd(heard(CustomEventBannerListener.class, "AdMob custom event", app), app,
                "AppBrain", null, new AdSize(), new MediationAdRequest(), null);
        showBanner(app, "AdMob custom event: onReceivedAd");

        AdWhirlLayout layout = new AdWhirlLayout(app, "fetchAppLift");
        app.setContentView(layout);
        AppBrainAdWhirl.enableAppLiftBanners(layout);
        ExampleActivity.log("AdWhirl layout: rotate");
        // rotate is logged first because showBanner waits for that exact entry before it checks
        // the screen.
        layout.rotate();
        showBanner(app, "AdWhirl layout: rotate");

        new MoPubBanner().hostLoadBanner(app,
                heard(CustomEventBanner.CustomEventBannerListener.class, "MoPub custom event", app));
        showBanner(app, "MoPub custom event: onBannerLoaded");

        // Initialises the MoPub network first, its callback logged through heard.
        new AppBrainMoPubConfiguration().initializeNetwork(app, Map.of(),
                heard(OnNetworkInitializationFinishedListener.class, "MoPub BaseAd", app));
        com.appbrain.mediation.mopub.AppBrainBanner banner = new com.appbrain.mediation.mopub.AppBrainBanner();
        banner.hostLoad(app, new AdData(320, 50, Map.of()), heard(BaseAd.LoadListener.class, "MoPub BaseAd", app),
                heard(BaseAd.InteractionListener.class, "MoPub BaseAd", app));
        // The view is only asked for after the load was reported.
        waitFor(() -> seen("MoPub BaseAd: onAdLoaded"));
        app.setContentView(banner.hostGetAdView());
        showBanner(app, "MoPub BaseAd: onAdLoaded");

        // The hosts load their interstitials before showing one: the SDK keeps a gap between two.
        admob.requestInterstitialAd(heard(CustomEventInterstitialListener.class, "AdMob custom event", app),
                app, "AppBrain", null, new MediationAdRequest(), null);
        MoPubInterstitial mopub = new MoPubInterstitial();
        mopub.hostLoadInterstitial(app,
                heard(CustomEventInterstitial.CustomEventInterstitialListener.class, "MoPub custom event", app));
        AppBrainInterstitial interstitial = new AppBrainInterstitial();
        interstitial.hostLoad(app, new AdData(null, null, Map.of()), heard(BaseAd.LoadListener.class, "MoPub BaseAd", app),
                heard(BaseAd.InteractionListener.class, "MoPub BaseAd", app));
        // Waits for a second onAdLoaded from "MoPub BaseAd": the first came from the banner above,
        // the second from this interstitial.
        waitFor(() -> ExampleActivity.events.stream().filter(e -> e.equals("MoPub BaseAd: onAdLoaded")).count() > 1);
        admob.showInterstitial();
        showInterstitial(app, "AdMob custom event");
        // Each show is followed by showInterstitial, which consumes that show's activity intent
        // before the next host shows.
        mopub.hostShowInterstitial();
        showInterstitial(app, "MoPub custom event");
        interstitial.hostShow();
        showInterstitial(app, "MoPub BaseAd");
    }

    /**
     * The host SDK's listener: logs each call ("host: method" with its error code, if any) and
     * shows the banner view it is handed in the app's screen.
     */
    private static <T> T heard(Class<T> listener, String host, Activity app) {
        // A dynamic proxy answers every method of the listener interface.
        return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener}, (proxy, call, args) -> {
            if (call.getDeclaringClass() == Object.class) {
                // Object methods are answered here: equals by identity, hashCode by identity hash,
                // and toString with the host name.
                return call.getName().equals("equals") ? proxy == args[0]
                        : call.getName().equals("hashCode") ? System.identityHashCode(proxy) : host;
            }
            List<Object> given = args == null ? List.of() : Arrays.asList(args);
            // Any View argument becomes the app's content, which is how a loaded banner reaches
            // the screen.
            given.stream().filter(a -> a instanceof View).forEach(view -> app.setContentView((View) view));
            // Enum arguments are added in parentheses, so a call m with argument E logs "host:
            // m(E)"; other arguments are left out.
            ExampleActivity.log(host + ": " + call.getName() + given.stream().filter(a -> a instanceof Enum)
                    .map(a -> "(" + a + ")").collect(Collectors.joining()));
            return null;
        }));
    }

    /** Waits until the host heard of its banner, then prints what the app's screen shows. */
    private static void showBanner(Activity app, String heard) throws InterruptedException {
        // Waits for the logged call, then for a shown leaf view with a nonzero width, meaning the
        // banner was laid out.
        waitFor(() -> seen(heard));
        View screen = app.findViewById(android.R.id.content);
        waitFor(() -> views(screen).stream().anyMatch(v -> !(v instanceof ViewGroup) && v.isShown() && v.getWidth() > 0));
        String texts = texts(screen);
        // The host name is the part before the colon, "AdWhirl layout: rotate" giving "AdWhirl
        // layout"; no texts ("[]") means the banner is an image.
        ExampleActivity.log(heard.split(":")[0] + ": banner shows " + (texts.equals("[]") ? "an image" : texts));
    }

    /** Android opens the interstitial that the host showed, and closes it after. */
    private static void showInterstitial(Activity app, String host) throws InterruptedException {
        ActivityController<AppBrainActivity> interstitial = openStarted(app);
        ExampleActivity.log(host + ": interstitial shows " + texts(interstitial.get().getWindow().getDecorView()));
        interstitial.pause().stop().destroy();
        // Runs the main looper's tasks so the callbacks of the destroyed activity have happened
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by prefix, so "interstitial onAd" covers both onAdLoaded and onAdFailedToLoad.
     */
    static boolean seen(String prefix) {
        return ExampleActivity.events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Runs the main thread's tasks until the condition holds, while the SDK's network calls run. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first, so one that already holds returns at once; otherwise it runs
        // the main looper's tasks and sleeps 20 ms, failing after about ten seconds with the
        // events so far.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; events so far: " + ExampleActivity.events);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Android starts the activity that the app (or the SDK) asked for. */
    static ActivityController<AppBrainActivity> openStarted(Activity from) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity below takes
        // it off, so each started activity is opened once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("started " + intent.getComponent().getShortClassName());
        // The intent always builds an AppBrainActivity, taken through create, start and resume by
        // setup.
        return Robolectric.buildActivity(AppBrainActivity.class, intent).setup();
    }

    /**
     * Depth-first, parent before children, the root included.
     */
    static List<View> views(View view) {
        List<View> all = new ArrayList<>(List.of(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /**
     * Texts of shown TextViews under the view, empty ones dropped, as a list string such as "[a,
     * b]".
     */
    private static String texts(View view) {
        return views(view).stream().filter(v -> v instanceof TextView && v.isShown())
                .map(v -> ((TextView) v).getText().toString()).filter(t -> !t.isEmpty())
                .collect(Collectors.toList()).toString();
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
