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
public final class ConfigStore2 extends ApiClient {
    private static ConfigStore2 instance;
    private final RequestBuilder listener = new RequestBuilder() {
        @Override
        public final void populate(MessageLite.Builder request, AppInfo metadata) {
            // Metadata is attached only to Snapshot or Header builders; any other request type is
            // left unchanged.
            if (request instanceof Snapshot.SnapshotBuilder) {
                ((Snapshot.SnapshotBuilder) request).setMetadata(metadata);
            } else if (request instanceof Header.HeaderBuilder) {
                ((Header.HeaderBuilder) request).setMetadata(metadata);
            }
        }
    };

    @VisibleForTesting
    ConfigStore2() {
        super(ServerUrls.API_URL);
    }

    /**
     * The method is synchronized and also locks the class inside, so the singleton is created at
     * most once.
     */
    public static synchronized ConfigStore2 getInstance() {
        ConfigStore2 configStore2;
        synchronized (ConfigStore2.class) {
            if (instance == null) {
                instance = new ConfigStore2();
            }
            configStore2 = instance;
        }
        return configStore2;
    }

    @Override
    protected final IntegrityProto.IntegrityCheck.IntegrityCheckBuilder createRequest(MessageLite base, String userId) {
        return this.listener.createCachedRequest(base, userId);
    }

    final CacheRecord getUpdateResponse(Snapshot s) throws IOException {
        // A null body from the "up" endpoint yields null and is not parsed.
        byte[] bytes = sendRequest(s, "up");
        if (bytes == null) {
            return null;
        } else {
            return CacheRecord.parseFrom(bytes);
        }
    }

    public final PageList getExperiments() throws IOException {
        // Asks the "exp" endpoint with an empty Header; a null response returns null.
        byte[] a2 = sendRequest(Header.getDefaultInstance(), "exp");
        if (a2 == null) {
            return null;
        }
        return PageList.parseFrom(a2);
    }
}
