package com.appbrain.core;

import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the HTTP requests of the SDK: resource fetches and server calls. Blocks, so only for
 * worker threads.
 */
public final class HttpFactory {
    private static final HttpFactory INSTANCE = new HttpFactory();
    /**
     * Applied to connecting and to each read, so a stalled server fails after 30 s instead of
     * hanging.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    public static HttpFactory get() {
        return INSTANCE;
    }

    /**
     * Fetches the URL with a GET and reads the whole body.
     */
    @WorkerThread
    public HttpResponse fetch(String url) throws IOException {
        // A null body keeps HttpURLConnection's default method, GET.
        return request(url, null, null);
    }

    /**
     * POSTs the body with the given content type and reads the whole answer.
     */
    @WorkerThread
    public HttpResponse post(String url, byte[] body, String contentType) throws IOException {
        return request(url, body, contentType);
    }

    private HttpResponse request(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (body != null) {
                connection.setDoOutput(true);
                // The length is known up front, so the body is streamed with a Content-Length
                // header instead of buffered.
                connection.setFixedLengthStreamingMode(body.length);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Sends the request if still pending, and throws IOException when no valid answer
            // arrives.
            int status = connection.getResponseCode();
            // Error answers carry their body in the error stream, which is null when there is none.
            return new HttpResponse(status, readAll(status >= 400
                    ? connection.getErrorStream() : connection.getInputStream()));
        } finally {
            // Runs even when writing or reading fails, releasing the connection.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream yields an empty body.
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    public static final class HttpResponse {
        private final int statusCode;
        private final byte[] body;

        HttpResponse(int statusCode, byte[] body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * The whole body; empty, never null, when there is none.
         */
        public byte[] getBody() {
            return body;
        }
    }
}
