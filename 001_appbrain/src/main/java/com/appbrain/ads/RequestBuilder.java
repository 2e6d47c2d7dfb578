package com.appbrain.ads;

import androidx.annotation.WorkerThread;

import com.appbrain.cache.info.AppInfo;
import com.appbrain.integrity.IntegrityCheck;
import com.appbrain.integrity.IntegrityCheck.IntegrityCheckBuilder;
import com.appbrain.proto.BinaryData;
import com.appbrain.proto.Proto;
import com.appbrain.proto.Request;

import java.util.Collections;
import java.util.List;

/**
 * Base class for building requests that are wrapped in an integrity check.
 */
public abstract class RequestBuilder {
  private final RequestInfoBuilder provider;
  /**
   * May be null. create() hides that from callers, but the info builders receive it unchanged.
   */
  private final List items;

  public RequestBuilder() {
    this(null);
  }

  /**
   * Creates a RequestBuilder for the given items.
   *
   * @param items items passed on to the {@link RequestInfoBuilder}; may be null.
   */
  public RequestBuilder(List items) {
    this.items = items;
    this.provider = RequestInfoBuilder.create();
  }

  /**
   * Returns the items given at construction, or an empty list if there were none.
   */
  public final List create() {
    return items == null ? Collections.emptyList() : items;
  }

  /**
   * Fills the request payload with the given app info. Called on a background thread.
   */
  public abstract void populate(Proto.ProtoBuilder request, AppInfo appInfo);

  /**
   * Returns an integrity check builder for the request, using
   * {@link RequestInfoBuilder#buildFast}.
   *
   * @param request the request to populate
   * @param token the token to set on the integrity check
   */
  public final IntegrityCheckBuilder createRequest(Request request, String token) {
    // The two request variants differ only in which RequestInfoBuilder method derives the app info
    // from items.
    return createRequestWith(request, token, provider.buildFast(items));
  }

  /**
   * Same as {@link #createRequest(Request, String)}, except it uses
   * {@link RequestInfoBuilder#buildNormal}.
   */
  public final IntegrityCheckBuilder createCachedRequest(Request request, String token) {
    return createRequestWith(request, token, provider.buildNormal(items));
  }

  /**
   * Populates a builder of the request and wraps its serialized form together with the token.
   */
  @WorkerThread
  private IntegrityCheckBuilder createRequestWith(Request request, String token, AppInfo appInfo) {
    // The payload is populated before it is serialized, so the signature bytes cover every field
    // that populate sets.
    Proto.ProtoBuilder payload = request.toBuilder();
    populate(payload, appInfo);
    IntegrityCheckBuilder checkBuilder = IntegrityCheck.newBuilder();
    // The signature is the serialized payload itself. The token is stored beside it, not inside
    // it.
    checkBuilder.setSignature(BinaryData.wrap(payload.build().toBytes()));
    checkBuilder.setToken(token);
    return checkBuilder;
  }
}
