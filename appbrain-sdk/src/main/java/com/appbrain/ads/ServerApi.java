/*
 * Singleton client for the ads endpoints. Each fetch method sends one protobuf message to a short
 * path ("ai", "ev" or "ba") through the inherited sendRequest and parses the reply with the
 * matching protobuf parser. createRequest, overridden from ApiClient, hands the message and path
 * to a BuilderDispatcher-backed RequestBuilder to make the outgoing IntegrityCheck builder. A
 * missing reply becomes null, while network and parse failures propagate as IOException.
 */
package com.appbrain.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.appbrain.cache.AdConfig;
import com.appbrain.cache.ConversionEvent;
import com.appbrain.cache.InstallReport;
import com.appbrain.cache.ShowRequest;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.integrity.IntegrityProto;
import com.appbrain.net.ApiClient;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Sends requests to the server and parses the responses.
 */
public final class ServerApi extends ApiClient {
    private static ServerApi instance = null;

    private ServerApi() {
        super(ServerUrls.SERVER_URL);
    }

    /**
     * Synchronized lazy creation, so threads racing on the first call share a single instance.
     */
    @NonNull
    public static synchronized ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * One builder serves every request made by the singleton.
     */
    private final RequestBuilder requestBuilder = new BuilderDispatcher();

    @Override
    @WorkerThread
    protected final IntegrityProto.IntegrityCheck.IntegrityCheckBuilder createRequest(@NonNull MessageLite request,
                                                                                   @NonNull String path) {
        // Every message sent through sendRequest gets its envelope here, along with its endpoint
        // path.
        return requestBuilder.createCachedRequest(request, path);
    }

    @Nullable
    @WorkerThread
    public final CacheRecord fetchAiResponse(@NonNull InstallReport session)
            throws IOException {
        // The install report is sent to "ai", and the reply is a CacheRecord whose config
        // OfferWallBridge.sendReport applies.
        return (CacheRecord) requestParsed(session, "ai",
                CacheRecord.parser());
    }

    @Nullable
    @WorkerThread
    public final CacheRecord fetchEventResponse(@NonNull ConversionEvent event)
            throws IOException {
        return (CacheRecord) requestParsed(event, "ev",
                CacheRecord.parser());
    }

    @Nullable
    @WorkerThread
    public final AdConfig fetchBannerData(@NonNull ShowRequest request)
            throws IOException {
        // Banner requests come back as an AdConfig, not a CacheRecord.
        return (AdConfig) requestParsed(request, "ba",
                AdConfig.parser());
    }

    @Nullable
    private Object requestParsed(@NonNull MessageLite request, @NonNull String path,
                                 @NonNull Parser parser) throws IOException {
        byte[] data;
        // Returns null when no response bytes come back. Parse errors are thrown as
        // InvalidProtocolBufferException to the caller.
        if ((data = sendRequest(request, path)) == null) {
            return null;
        }
        return parser.parseFrom(data);
    }
}
