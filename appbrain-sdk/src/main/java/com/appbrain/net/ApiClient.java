package com.appbrain.net;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.appbrain.checks.CheckFiller;
import com.appbrain.checks.CheckSource;
import com.appbrain.core.HttpFactory;
import com.appbrain.core.UrlBuilder;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck.IntegrityCheckBuilder;
import com.google.protobuf.MessageLite;

import java.io.IOException;

/**
 * Base of the server clients. A request is wrapped in an integrity check (built by the subclass,
 * with the endpoint as token and the serialized request as signature), filled, and POSTed to the
 * base URLs of the client in turn, each followed by the endpoint name.
 */
public abstract class ApiClient {
    /**
     * One filler is shared by all clients.
     */
    private static final CheckFiller checkFiller = new CheckFiller(new CheckSource());
    private final UrlBuilder url;

    protected ApiClient(UrlBuilder url) {
        this.url = url;
    }

    /**
     * Wraps the request for the endpoint {@code path}, adding the app info.
     */
    @WorkerThread
    protected abstract IntegrityCheckBuilder createRequest(MessageLite request, String path);

    /**
     * Sends the request and returns the body of the answer, or null when the answer is empty.
     *
     * @throws IOException when no URL gave an answer with status 200; the next URL is tried
     *     after each failure
     */
    @Nullable
    @WorkerThread
    protected final byte[] sendRequest(MessageLite request, String path) throws IOException {
        // The body is built once, so every base URL gets the same bytes.
        byte[] body = checkFiller.fill(createRequest(request, path)).build().toByteArray();
        IOException failure = null;
        for (Object base : url.getUrls()) {
            try {
                HttpFactory.HttpResponse response =
                        HttpFactory.get().post(base + path, body, "application/x-protobuf");
                if (response.getStatusCode() != 200) {
                    throw new IOException("Http " + response.getStatusCode() + " from " + base);
                }
                // An empty body with status 200 still counts as success and ends the loop.
                return response.getBody().length == 0 ? null : response.getBody();
            } catch (IOException e) {
                // Only the last failure is kept. Exceptions other than IOException are not caught
                // and stop the loop at once.
                failure = e;
            }
        }
        // Reached only after every URL failed.
        throw failure;
    }
}
