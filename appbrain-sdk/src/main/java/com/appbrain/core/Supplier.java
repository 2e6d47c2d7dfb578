package com.appbrain.core;

/**
 * Supplies a value.
 */
public interface Supplier {
  /**
   * May be called from any thread; implementations decide on caching.
   */
  Object get();
}
