package com.appbrain.core;

/**
 * Computes the source's value on the first get() and keeps it. Safe to use from any thread.
 */
public final class LazyValue implements Supplier {
    private final Supplier source;
    /**
     * Volatile so isComputed can read the flag without taking the lock.
     */
    private volatile boolean computed;
    private Object value;

    public LazyValue(Supplier source) {
        this.source = source;
    }

    @Override
    public final synchronized Object get() {
        if (!computed) {
            value = source.get();
            // Set only after source.get() returns. A source that throws is tried again on the next
            // get, while a null result is kept.
            computed = true;
        }
        return value;
    }

    public final boolean isComputed() {
        return computed;
    }
}
