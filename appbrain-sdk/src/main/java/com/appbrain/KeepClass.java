package com.appbrain;

/**
 * Marker for classes that are reached by name or reflection (adapters loaded by class name,
 * JavaScript bridges), so that shrinking keeps them and their names.
 */
public interface KeepClass {
}
