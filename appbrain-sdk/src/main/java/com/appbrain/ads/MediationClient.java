package com.appbrain.ads;

import androidx.annotation.WorkerThread;

import com.appbrain.adproto.AdProtos;
import com.appbrain.adproto.AdProtos.Report;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.integrity.IntegrityProto;
import com.appbrain.net.ApiClient;
import com.google.protobuf.MessageLite;

import java.io.IOException;

/**
 * Client for the mediation config ("mc") and the mediation events ("ms").
 */
public final class MediationClient extends ApiClient {
    /**
     * Created lazily under the class lock held by getInstance.
     */
    private static MediationClient instance;
    private final RequestBuilder builder = new RequestBuilder() {
        @Override
        public final void populate(MessageLite.Builder request, AppInfo appInfo) {
            // Both mediation requests carry the app info in their settings.
            AdProtos.Settings2.SettingsBuilder settings = AdProtos.Settings2.newBuilder().setConfig(appInfo);
            // Only Banner and Bundle2 builders are expected. Any other request type fails this
            // cast with ClassCastException.
            if (request instanceof AdProtos.Banner.BannerBuilder) {
                ((AdProtos.Banner.BannerBuilder) request).setSettings(settings);
            } else {
                ((AdProtos.Bundle2.BundleBuilder) request).setSettings(settings);
            }
        }
    };

    private MediationClient() {
        super(ServerUrls.API_URL);
    }

    public static synchronized MediationClient getInstance() {
        if (instance == null) {
            instance = new MediationClient();
        }
        return instance;
    }

    @Override
    protected final IntegrityProto.IntegrityCheck.IntegrityCheckBuilder createRequest(MessageLite request, String path) {
        return builder.createCachedRequest(request, path);
    }

    /**
     * Returns the mediation config asked for, or null when the server has none.
     */
    @WorkerThread
    public final Report getConfig(AdProtos.Banner request) throws IOException {
        byte[] data = sendRequest(request, "mc");
        // A malformed reply throws InvalidProtocolBufferException, which is an IOException, so the
        // caller sees it as a network failure.
        return data == null ? null : Report.parseFrom(data);
    }

    /**
     * Sends the mediation events; returning normally means they reached the server.
     */
    @WorkerThread
    public final void sendEvents(AdProtos.Bundle2 events) throws IOException {
        // The reply body is not read; only a thrown IOException signals failure.
        sendRequest(events, "ms");
    }
}
