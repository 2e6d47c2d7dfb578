/*
 * Tests the API client against a local HTTP server that answers 500 under /down/ and a fixed body
 * elsewhere. It covers fail-over from a failing base URL to the next one, null for an empty body,
 * an IOException when every URL fails, and a resource fetch that got a server error. A subclass of
 * the client wraps each request in an IntegrityCheck so the server can record what was sent.
 */
package com.appbrain.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appbrain.core.AppContext;
import com.appbrain.core.ResourceLoader;
import com.appbrain.core.UrlBuilder;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private String host;
    /**
     * Written on the server thread and read by the test, with both lists updated together under
     * the `paths` lock.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<IntegrityCheck> checks = new ArrayList<>();
    /**
     * The 200 body. A test may set it to empty to get a response with no body.
     */
    private byte[] answer = {1, 2, 3};

    @Before
    public void setUp() throws IOException {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Paths under /down/ fail with 500; the others answer with `answer`.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (paths) {
                paths.add(path);
                checks.add(IntegrityCheck.parseFrom(readAll(exchange.getRequestBody())));
            }
            // Both an empty 500 answer and an empty `answer` are sent with length −1, meaning no
            // body.
            byte[] body = path.startsWith("/down/") ? new byte[0] : answer;
            exchange.sendResponseHeaders(path.startsWith("/down/") ? 500 : 200,
                    body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        host = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Takes comma-separated base URLs. The override puts the request bytes in the signature and
     * the path in the token, so the server's records show what was sent.
     */
    private ApiClient client(String urls) {
        return new ApiClient(UrlBuilder.builder(urls).build()) {
            @Override
            protected IntegrityCheck.IntegrityCheckBuilder createRequest(MessageLite request, String path) {
                return IntegrityCheck.newBuilder().setToken(path)
                        .setSignature(ByteString.copyFrom(request.toByteArray()));
            }
        };
    }

    /**
     * Any message serves as the payload; the tests only compare its bytes.
     */
    private static MessageLite request() {
        return IntegrityCheck.newBuilder().setToken("payload").build();
    }

    @Test
    public void failedUrlFallsOverToNextAndRequestIsFilled() throws IOException {
        // "ba" is appended to each base URL, so the failing "/down/ba" is tried before "/up/ba".
        byte[] result = client(host + "/down/," + host + "/up/").sendRequest(request(), "ba");

        assertArrayEquals(answer, result);
        assertEquals(List.of("/down/ba", "/up/ba"), paths);
        // Index 1 is the request to the working URL.
        IntegrityCheck sent = checks.get(1);
        assertArrayEquals(request().toByteArray(), sent.getSignature().toByteArray());
        // createRequest sets only the token and signature, so the timestamp was added by
        // ApiClient.
        assertTrue(sent.hasTimestamp());
    }

    @Test
    public void emptyAnswerGivesNull() throws IOException {
        answer = new byte[0];
        // An empty 200 answer makes sendRequest return null rather than an empty array.
        assertNull(client(host + "/up/").sendRequest(request(), "up"));
    }

    @Test
    public void resourceAnsweredWithAServerErrorIsNotDelivered() throws Exception {
        List<ResourceLoader.FetchResult> results = new CopyOnWriteArrayList<>();
        // The listener is called with the fetch result for a URL the server answers with 500.
        new ResourceLoader().addListener(host + "/down/icon.png", result -> results.add((ResourceLoader.FetchResult) result));
        // Waits up to 5 s for the listener, running main-looper tasks each pass.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A result is delivered, but with no data for the failed fetch.
        assertNull(results.get(0).getData());
    }

    @Test
    public void failedAnswerOnEveryUrlThrows() {
        try {
            // Both URLs answer 500, so sendRequest must throw after trying each one. That is shown
            // by exactly two recorded paths.
            client(host + "/down/," + host + "/down/again/").sendRequest(request(), "ev");
            fail();
        } catch (IOException expected) {
            assertEquals(2, paths.size());
        }
    }
}
