package com.appbrain.widget;

/**
 * Marks a list adapter that places ads among the items of the adapter it wraps.
 */
public interface InStreamAdapter {
}
