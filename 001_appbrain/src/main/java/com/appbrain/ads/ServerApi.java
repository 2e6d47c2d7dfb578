package com.appbrain.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.appbrain.cache.AdConfig;
import com.appbrain.cache.ConversionEvent;
import com.appbrain.cache.InstallReport;
import com.appbrain.cache.ShowRequest;
import com.appbrain.cache.CacheRecord;
import com.appbrain.integrity.IntegrityProto;
import com.appbrain.network.ApiClient;
import com.appbrain.proto.ProtoParseException;
import com.appbrain.proto.ProtoParser;
import com.appbrain.proto.Request;

/**
 * Sends requests to the server and parses the responses.
 */
public final class ServerApi extends ApiClient {
    /**
     * Lazily created singleton. getInstance is synchronized, so only one instance is ever built.
     */
    private static ServerApi instance = null;

    private ServerApi() {
        super(ServerUrls.SERVER_URL);
    }

    @NonNull
    public static synchronized ServerApi getInstance() {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    private final RequestBuilder builders = new BuilderDispatcher();

    @Override
    @WorkerThread
    protected final IntegrityProto.IntegrityCheck.IntegrityCheckBuilder buildRequest(@NonNull Request request,
                                                                                   @NonNull String path) {
        // Every request built by this client goes through the shared builder, which adds the app
        // info to it.
        return builders.createCachedRequest(request, path);
    }

    @Nullable
    @WorkerThread
    public final CacheRecord fetchAiResponse(@NonNull InstallReport session)
            throws ProtoParseException {
        return (CacheRecord) requestParsed(session, "ai",
                CacheRecord.parser());
    }

    @Nullable
    @WorkerThread
    public final CacheRecord fetchEventResponse(@NonNull ConversionEvent event)
            throws ProtoParseException {
        return (CacheRecord) requestParsed(event, "ev",
                CacheRecord.parser());
    }

    @Nullable
    @WorkerThread
    public final AdConfig fetchBannerData(@NonNull ShowRequest request)
            throws ProtoParseException {
        return (AdConfig) requestParsed(request, "ba",
                AdConfig.parser());
    }

    @Nullable
    private Object requestParsed(@NonNull Request request, @NonNull String path,
                                 @NonNull ProtoParser parser) throws ProtoParseException {
        byte[] data;
        // Returns null when no response bytes come back. Parse errors are thrown as
        // ProtoParseException to the caller.
        if ((data = requestBytes(request, path)) == null) {
            return null;
        }
        return parser.parseFrom(data);
    }
}
