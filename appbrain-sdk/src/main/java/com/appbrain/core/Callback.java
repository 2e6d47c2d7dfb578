package com.appbrain.core;

/**
 * Event types vary from caller to caller; raw listeners cast the event themselves.
 */
public interface Callback<T> {
    void accept(T event);
}
