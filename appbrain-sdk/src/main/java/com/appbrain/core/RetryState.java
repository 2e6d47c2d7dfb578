package com.appbrain.core;

/**
 * Keeps track of successive retries.
 */
public final class RetryState {
    private final int base;
    private final int limit;
    private int current;

    /**
     * Creates the retry state with the given limit.
     */
    public RetryState(int limit) {
        // Retries count from 1, and current starts there.
        this.base = 1;
        this.limit = limit;
        this.current = this.base;
    }
}
