package com.appbrain.ads;

import androidx.annotation.WorkerThread;

import com.appbrain.cache.client.AppInfo;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck.IntegrityCheckBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.util.Collections;
import java.util.List;

/**
 * Base class for building requests that are wrapped in an integrity check.
 */
public abstract class RequestBuilder {
  private final RequestInfoBuilder provider;
  /**
   * May be null. getItems() hides that from callers, but the info builders receive it unchanged.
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
  public final List getItems() {
    return items == null ? Collections.emptyList() : items;
  }

  /**
   * Fills the request payload with the given app info. Called on a background thread.
   */
  public abstract void populate(MessageLite.Builder request, AppInfo appInfo);

  /**
   * Returns an integrity check builder for the request, using
   * {@link RequestInfoBuilder#buildFast}.
   *
   * @param request the request to populate
   * @param token the token to set on the integrity check
   */
  public final IntegrityCheckBuilder createRequest(MessageLite request, String token) {
    // The two request variants differ only in which RequestInfoBuilder method derives the app info
    // from items.
    return createRequestWith(request, token, provider.buildFast(items));
  }

  /**
   * Same as {@link #createRequest(MessageLite, String)}, except it uses
   * {@link RequestInfoBuilder#buildNormal}.
   */
  public final IntegrityCheckBuilder createCachedRequest(MessageLite request, String token) {
    return createRequestWith(request, token, provider.buildNormal(items));
  }

  /**
   * Populates a builder of the request and wraps its serialized form together with the token.
   */
  @WorkerThread
  private IntegrityCheckBuilder createRequestWith(MessageLite request, String token, AppInfo appInfo) {
    // The payload is populated before it is serialized, so the signature bytes cover every field
    // that populate sets.
    MessageLite.Builder payload = request.toBuilder();
    populate(payload, appInfo);
    IntegrityCheckBuilder checkBuilder = IntegrityCheck.newBuilder();
    // The signature is the serialized payload itself. The token is stored beside it, not inside
    // it.
    checkBuilder.setSignature(ByteString.copyFrom(payload.build().toByteArray()));
    checkBuilder.setToken(token);
    return checkBuilder;
  }
}
