/*
 * API client for update ("up") and experiment ("exp") requests sent to ServerUrls.API_URL.
 * Requests pass through ApiClient.sendRequest, and createRequest wraps them with
 * builder.createCachedRequest. The builder's populate attaches AppInfo metadata to Snapshot and
 * Header builders. Responses are parsed as CacheRecord or PageList, and a null body gives null.
 * getInstance hands out one lazily created shared client.
 */
package com.appbrain.ads;

import androidx.annotation.VisibleForTesting;

import com.appbrain.cache.client.AppInfo;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.cache.CacheProtos.Header;
import com.appbrain.cache.CacheProtos.PageList;
import com.appbrain.cache.CacheProtos.Snapshot;
import com.appbrain.integrity.IntegrityProto;
import com.appbrain.net.ApiClient;
import com.google.protobuf.MessageLite;

import java.io.IOException;

/**
 * Client for update and experiment requests.
 */
public final class UpdateClient extends ApiClient {
    private static UpdateClient instance;
    private final RequestBuilder builder = new RequestBuilder() {
        @Override
        public final void populate(MessageLite.Builder request, AppInfo metadata) {
            // Builders of any other type are left without metadata.
            if (request instanceof Snapshot.SnapshotBuilder) {
                ((Snapshot.SnapshotBuilder) request).setMetadata(metadata);
            } else if (request instanceof Header.HeaderBuilder) {
                ((Header.HeaderBuilder) request).setMetadata(metadata);
            }
        }
    };

    @VisibleForTesting
    UpdateClient() {
        super(ServerUrls.API_URL);
    }

    /**
     * Both the static synchronized method and the inner block lock UpdateClient.class, so only one
     * instance is ever created.
     */
    public static synchronized UpdateClient getInstance() {
        UpdateClient client;
        synchronized (UpdateClient.class) {
            if (instance == null) {
                instance = new UpdateClient();
            }
            client = instance;
        }
        return client;
    }

    @Override
    protected final IntegrityProto.IntegrityCheck.IntegrityCheckBuilder createRequest(MessageLite base, String path) {
        return this.builder.createCachedRequest(base, path);
    }

    final CacheRecord getUpdateResponse(Snapshot s) throws IOException {
        byte[] bytes = sendRequest(s, "up");
        // A null body becomes a null result, while a malformed body makes parseFrom throw, which
        // surfaces as an IOException.
        if (bytes == null) {
            return null;
        } else {
            return CacheRecord.parseFrom(bytes);
        }
    }

    public final PageList getExperiments() throws IOException {
        // The experiments request carries only the default Header instance as its base message.
        byte[] bytes = sendRequest(Header.getDefaultInstance(), "exp");
        if (bytes == null) {
            return null;
        }
        return PageList.parseFrom(bytes);
    }
}
