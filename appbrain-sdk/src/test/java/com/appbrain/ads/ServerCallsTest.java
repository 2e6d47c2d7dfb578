/*
 * Checks requests the SDK builds and answers it applies, against one local HttpServer shared by
 * the class. setUp starts that server on the first test only and points the SDK's server setting
 * at it. It then initialises AppBrain and AppContext and reruns AppProperties.init by reflection.
 * The server keeps the latest request body per path and replies with the bytes placed in answers.
 * One test decodes the banner request's app info by wire field number; the other reads a setting
 * from the /api/up answer through RemoteConfig.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainUserData;
import com.appbrain.ReferrerReceiver;
import com.appbrain.cache.AdConfig;
import com.appbrain.cache.ShowRequest;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.core.AppContext;
import com.appbrain.core.AppProperties;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server calls built by the SDK, against a local server that the SDK's server setting points at. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /** One server for the class: the SDK reads the server setting once per process. */
    private static HttpServer server;
    /**
     * Static like the server, so entries stay across this class's tests; a path with no entry gets
     * an empty body.
     */
    private static final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * Only the latest body per path is kept; a later request to the same path replaces it.
     */
    private static final Map<String, byte[]> requests = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Created on the first test only; later tests reuse the same server and port.
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                requests.put(path, readAll(exchange.getRequestBody()));
                byte[] answer = answers.getOrDefault(path, new byte[0]);
                exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(ServerUrls.SERVER_KEY, "http://localhost:" + server.getAddress().getPort());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // Runs again on every setUp; AppStartTest checks that repeated init adds no second
        // lifecycle listener.
        AppBrain.init(app);
        // The SDK may have started in an earlier test class of this process, with other
        // properties: they are read again so that they hold the server setting.
        AppContext.init(app);
        Method readProperties = AppProperties.class.getDeclaredMethod("init");
        readProperties.setAccessible(true);
        readProperties.invoke(null);
        // Runs anything the init calls posted to the main looper before the test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server after all tests, with a delay of 0 so open exchanges are not waited
        // for.
        server.stop(0);
    }

    /**
     * Copies the stream one byte at a time until read returns -1 at the end.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void referrerUserDataAndChildDirectedFlagReachTheAdRequest() throws Exception {
        // The banner endpoint will answer with a single package name.
        answers.put("/ads/ba", AdConfig.newBuilder().addPackageNames("com.example.game").build().toByteArray());
        new ReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=spring"));
        // The first referrer stored stays: the broadcast's, or the Play referrer client's if it answered first.
        String referrer = ReferrerReceiver.retrieve(RuntimeEnvironment.getApplication());
        // Nulls are left out of the request, not thrown.
        AppBrain.getAds().setUserData(AppBrainUserData.create().setGender(null).addKeyword(null).addKeyword("chess"));
        AppBrain.getAds().tagForChildDirectedTreatment(true);

        // Calls the banner endpoint directly; it returns the parsed answer, so the request has
        // been recorded by the time the assertions run.
        AdConfig ads = ServerApi.getInstance().fetchBannerData(ShowRequest.newBuilder().build());

        assertEquals("com.example.game", ads.getPackageNames(0));
        // The request body is an IntegrityCheck whose signature bytes hold the ShowRequest.
        AppInfo info = appInfoOf(IntegrityCheck.parseFrom(requests.get("/ads/ba")).getSignature().toByteArray());
        assertTrue(info.getChildDirected());
        // A referrer was stored, whichever source wrote it first.
        assertFalse(referrer.isEmpty());
        assertEquals(referrer, info.getReferrer());
        // Only chess remains: the null keyword was dropped.
        assertEquals(Collections.singletonList("chess"), info.getKeywordsList());
    }

    @Test
    public void settingsFromTheUpdateAnswerAreApplied() {
        // CacheRecord { config { items { name: "k" value: "v" } } }
        answers.put("/api/up", new byte[] {0x0A, 8, 0x0A, 6, 0x0A, 1, 'k', 0x12, 1, 'v'});

        // The next line reads the setting with no waiting, so update must have fetched and applied
        // the answer before it returns.
        ReportClient.getInstance().update();

        assertEquals("v", RemoteConfig.getInstance().getString("k", null));
    }

    /** The app info is field 7 of the ShowRequest, which has no getter for it. */
    private static AppInfo appInfoOf(byte[] showRequest) throws IOException {
        // Walks the top-level fields: readTag returns 0 at the end of input, and skipField passes
        // over each field other than 7.
        CodedInputStream in = CodedInputStream.newInstance(showRequest);
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (WireFormat.getTagFieldNumber(tag) == 7) {
                // readBytes takes field 7's length-delimited contents, which are then parsed as an
                // AppInfo.
                return AppInfo.parser().parseFrom(in.readBytes());
            }
            in.skipField(tag);
        }
        throw new AssertionError("no app info in the request");
    }
}
