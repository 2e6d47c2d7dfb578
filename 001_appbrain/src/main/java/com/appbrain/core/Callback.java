package com.appbrain.core;

/**
 * Event types vary from caller to caller, so each listener casts the event itself.
 */
public interface Callback {
    void accept(Object event);
}
