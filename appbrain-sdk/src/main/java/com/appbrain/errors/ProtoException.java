package com.appbrain.errors;

/**
 * A server answer that breaks the request protocol. It is unchecked and not an IOException, so
 * callers catch it beside IOException and treat both as a failed request.
 */
public class ProtoException extends RuntimeException {
  /**
   * Carries only a message, with no cause attached.
   */
  public ProtoException(String message) {
    super(message);
  }
}
