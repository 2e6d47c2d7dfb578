/*
 * Runs mediated banner and interstitial requests end to end against a local HTTP server. The
 * server unwraps each IntegrityCheck request, answers "mc" requests with the config whose ad kind
 * appears in the request bytes, and records every "ms" body. Tests fill `configs`, request ads
 * through the public API, and poll the main looper until listener results or reported outcomes
 * appear. Helpers hand-encode protobuf fields so configs and settings can be built without their
 * generated classes. An optional semaphore holds "ms" answers open to test events saved while a
 * batch is in flight.
 */
package com.appbrain.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.appbrain.adproto.AdProtos;
import com.appbrain.adproto.AdProtos.Network;
import com.appbrain.adproto.AdProtos.Outcome;
import com.appbrain.ads.RemoteConfig;
import com.appbrain.cache.AdFormat;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.core.AppProperties;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.appbrain.testing.SdkTestRunner;
import com.google.android.gms.ads.AdView;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mediation by the SDK against a local server that lists "banner-1" and "interstitial-1" as
 * mediated and answers their mediation configs ("mc"); the events come back in "ms".
 */
@RunWith(SdkTestRunner.class)
public class MediationTest {
    /**
     * Keyed by ad kind. An "mc" request gets the bytes stored for the kind whose AdFormat
     * (position 1) occurs in it, and an empty answer when none matches.
     */
    private final Map<AdFormat.AdKind, byte[]> configs = new ConcurrentHashMap<>();
    /**
     * Copy-on-write because the server thread appends while the test thread iterates in
     * `reported`.
     */
    private final List<byte[]> reported = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * JUnit makes a new instance per test, so each test gets its own set-up activity.
     */
    private final ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    /**
     * Null until onAdRequestDone is called, which lets `await` tell "not yet answered" from a
     * false result.
     */
    private Boolean bannerDone;
    /**
     * Null until the preload ends: true on load, false on failure.
     */
    private Boolean interstitialLoaded;
    private boolean interstitialDismissed;
    /** When set, each "ms" answer waits for a permit, so a batch stays out. */
    private volatile Semaphore sendGate;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the server
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The SDK's request is the IntegrityCheck's signature bytes, and all matching below is
            // done on those inner bytes.
            byte[] request = IntegrityCheck.parseFrom(exchange.getRequestBody().readAllBytes())
                    .getSignature().toByteArray();
            byte[] answer = new byte[0];
            if (exchange.getRequestURI().getPath().endsWith("/mc")) {
                for (Map.Entry<AdFormat.AdKind, byte[]> config : configs.entrySet()) {
                    // Matches by searching the serialized AdFormat inside the request. If several
                    // kinds match, the last one iterated wins.
                    if (contains(request, AdFormat.newBuilder().setFormat(config.getKey()).setPosition(1).build())) {
                        answer = config.getValue();
                    }
                }
            } else if (exchange.getRequestURI().getPath().endsWith("/ms")) {
                // Recorded before waiting on the gate, so a test can see the report while its
                // response is still held.
                reported.add(request);
                if (sendGate != null) {
                    // Blocks this server thread until the test releases a permit, keeping the
                    // SDK's batch outstanding.
                    sendGate.acquireUninterruptibly();
                }
            }
            // A length of −1 tells HttpServer there is no body, which is how an empty answer is
            // sent.
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The SDK started with the app; its properties are read again with the server set.
        Bundle metaData = new Bundle();
        // The application meta-data entry that points the SDK at this server's random port.
        metaData.putString("com.appbrain.server", "http://localhost:" + server.getAddress().getPort());
        shadowOf(activity.get().getPackageManager())
                .getInternalMutablePackageInfo(activity.get().getPackageName()).applicationInfo.metaData = metaData;
        // init is invoked by reflection with a null receiver, as a static method, after being made
        // accessible, so it rereads the meta-data set above.
        Method init = AppProperties.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(null);
        // The server's settings: the mediated ad ids, the SDK's own text banners ("nbp" 0), and
        // verbose, which lifts the device checks of banners (Play Store present, free storage).
        RemoteConfig.getInstance().applyConfig(CacheRecord.parseFrom(message(1, message(
                1, message(1, "medadids", 2, "banner-1 interstitial-1"),
                1, message(1, "nbp", 2, "0"), 4, true))).getConfig());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A message of the given fields: numbers followed by their values. */
    private static byte[] message(Object... fields) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(data);
        // Reads arguments in pairs of field number and value; an odd count would index past the
        // end.
        for (int i = 0; i < fields.length; i += 2) {
            int field = (Integer) fields[i];
            Object value = fields[i + 1];
            // The value's runtime type chooses the encoding: Boolean as bool, Integer as int32,
            // Float as float.
            if (value instanceof Boolean) {
                out.writeBool(field, (Boolean) value);
            } else if (value instanceof Integer) {
                out.writeInt32(field, (Integer) value);
            } else if (value instanceof Float) {
                out.writeFloat(field, (Float) value);
            } else {
                // Anything else must be a String (encoded with the platform charset) or a byte[].
                // This lets a nested message built by this helper be passed as a length-delimited
                // field.
                out.writeByteArray(field, value instanceof String ? ((String) value).getBytes() : (byte[]) value);
            }
        }
        // CodedOutputStream buffers, so without flush the returned array could be empty or
        // truncated.
        out.flush();
        return data.toByteArray();
    }

    /** A mediation config (Report): per adapter its network, payload, target (JSON) and weight. */
    static byte[] config(Object... adapters) throws IOException {
        List<Object> fields = new ArrayList<>();
        // Consumes arguments four at a time: network, payload, target JSON, weight.
        for (int i = 0; i < adapters.length; i += 4) {
            // Each adapter adds a top-level field 2 holding {1: network number, 2: payload, 3:
            // target}, then a top-level field 3 holding its float weight. For example (ADMOB, "x",
            // "{}", 1f) gives [2, message(1, n, 2, "x", 3, "{}"), 3, 1f].
            fields.addAll(List.of(2, message(1, ((Network) adapters[i]).getNumber(), 2, adapters[i + 1],
                    3, adapters[i + 2]), 3, adapters[i + 3]));
        }
        return message(fields.toArray());
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so the substring test is a byte-sequence
     * search within the request.
     */
    private static boolean contains(byte[] request, MessageLite part) {
        return new String(request, StandardCharsets.ISO_8859_1)
                .contains(new String(part.toByteArray(), StandardCharsets.ISO_8859_1));
    }

    /** True when an "ms" request holds the action: the adapter's payload with the outcome. */
    private boolean reported(String payload, Outcome outcome) {
        // Builds the Action the SDK would embed, so its serialized bytes can be found inside a
        // recorded "ms" request.
        MessageLite action = AdProtos.Action.newBuilder().setPayload(ByteString.copyFromUtf8(payload))
                .setOutcome(outcome).build();
        for (byte[] request : reported) {
            if (contains(request, action)) {
                return true;
            }
        }
        return false;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 × 10 ms = 5 s, running main-looper tasks each pass, and the assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private AppBrainBanner requestBanner() {
        AppBrainBanner banner = new AppBrainBanner(activity.get());
        banner.setAdId(AdId.parse("banner-1"));
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onAdRequestDone(boolean adWillBeShown) {
                bannerDone = adWillBeShown;
            }
        });
        // The banner is attached to the activity's view tree before requestAd is called.
        activity.get().setContentView(banner);
        banner.requestAd();
        return banner;
    }

    private InterstitialBuilder preloadInterstitial() {
        return InterstitialBuilder.create().setAdId(AdId.parse("interstitial-1"))
                .setListener(new InterstitialListener() {
                    @Override
                    public void onPresented() {
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onDismissed(boolean accepted) {
                        interstitialDismissed = true;
                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError error) {
                        interstitialLoaded = false;
                    }
                }).preload(activity.get());
    }

    @Test
    public void mediatedBannerAndInterstitialAreFilledThroughTheirNetworksAndReported() throws Exception {
        configs.put(AdFormat.AdKind.BANNER, config(Network.APPBRAIN, "own-banner", "{\"ADID\":\"banner-0\"}", 1f));
        configs.put(AdFormat.AdKind.INTERSTITIAL, config(Network.ADMOB, "gma-inter", "{\"adUnitId\":\"unit-i\"}", 1f));

        AppBrainBanner banner = requestBanner();
        await(() -> bannerDone != null);
        assertEquals(Boolean.TRUE, bannerDone);
        assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);

        InterstitialBuilder interstitial = preloadInterstitial();
        await(() -> interstitialLoaded != null);
        // The preload finished (loaded or failed), and show must return true for the
        // ADMOB-mediated interstitial.
        assertTrue(interstitial.show(activity.get()));
        // Dismissing the shown dialog triggers onDismissed, which the next await waits for.
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> interstitialDismissed);

        // The reports are awaited only after the activity is destroyed, and each payload must
        // appear with outcome SHOWN.
        activity.destroy();
        await(() -> reported("own-banner", Outcome.SHOWN) && reported("gma-inter", Outcome.SHOWN));
    }

    @Test
    public void emptyConfigFallsBackToTheSdksOwnAds() throws Exception {
        // No config is stored, so every "mc" request gets an empty answer.
        AppBrainBanner banner = requestBanner();
        InterstitialBuilder interstitial = preloadInterstitial();
        await(() -> bannerDone != null && interstitialLoaded != null);

        assertEquals(Boolean.TRUE, bannerDone);
        assertTrue(interstitialLoaded);
        // Filled, but not by a nested AppBrainBanner, so the SDK's own banner view is used.
        assertTrue(banner.getChildCount() > 0 && !(banner.getChildAt(0) instanceof AppBrainBanner));
        assertTrue(interstitial.show(activity.get()));
        // The SDK's own interstitial opens as a separate activity, seen as the next started one.
        assertEquals("com.appbrain.AppBrainActivity",
                shadowOf(activity.get().getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failingNetworksAreReportedAndTheNextOneFills() throws Exception {
        // Weight 0 is picked last, so the adapter that loads comes after both failures.
        configs.put(AdFormat.AdKind.BANNER, config(
                Network.INMOBI, "absent", "{}", 1f,
                Network.ADMOB, "no-fill", "{\"adUnitId\":\"\"}", 1f,
                Network.ADMOB, "fills", "{\"adUnitId\":\"unit-b\"}", 0f));

        // The first two adapters fail, one as ADAPTER_NOT_FOUND and one as NO_FILL with an empty
        // ad unit id, so the banner can only be filled by the weight-0 AdMob adapter, hence the
        // AdView child.
        AppBrainBanner banner = requestBanner();
        await(() -> bannerDone != null);
        assertEquals(Boolean.TRUE, bannerDone);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        activity.destroy();
        await(() -> reported("absent", Outcome.ADAPTER_NOT_FOUND) && reported("no-fill", Outcome.NO_FILL)
                && reported("fills", Outcome.SHOWN));
    }

    @Test
    public void eventSavedAgainWhileItsBatchIsOutIsSentAgain() throws Exception {
        // No permits at first, so the first "ms" answer is held until the release below.
        sendGate = new Semaphore(0);
        EventStore store = EventStore.getInstance();
        String id = store.createEvent(AdId.parse("banner-1"), AdFormat.AdKind.BANNER);
        // The first result is sent at once, and the await below sees it recorded while its
        // response is still held.
        store.setResultAndSendNow(id, ByteString.copyFromUtf8("first"), MediationError.NO_FILL);
        await(() -> reported("first", Outcome.NO_FILL));
        // Saves a new result for the same event while the earlier batch is still outstanding.
        store.setResultAndSendNow(id, ByteString.copyFromUtf8("second"), MediationError.NO_FILL);
        // Ten permits free the held answer and any later ones. The second payload must then arrive
        // in a request of its own.
        sendGate.release(10);

        await(() -> reported("second", Outcome.NO_FILL));
    }
}
