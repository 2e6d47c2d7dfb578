package com.appbrain.core;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Various caches.
 */
public final class Caches {
    public interface Cache {
        public Object get(Object key);

        public void put(Object key, Object value);
    }

    /**
     * A simple cache holding up to {@link #MAX_ITEMS} softly referenced values that throws away the
     * least recently used items. Can contain {@code null} values.
     */
    public static final class SoftCache implements Cache {
        private static final int MAX_ITEMS = 100;

        private final LinkedHashMap cache;

        public SoftCache() {
            // Access order makes this an LRU cache.
            int initialCapacity = (int) Math.ceil(MAX_ITEMS * 4 / 3f) + 1;
            cache = new LinkedHashMap(initialCapacity, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry eldest) {
                    // Evicts the least recently accessed entry once there are more than 100.
                    return size() > MAX_ITEMS;
                }
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object get(Object key) {
            SoftReference ref = (SoftReference) cache.get(key);
            // A stored null value is indistinguishable from a missing key.
            if (ref == null) {
                return null;
            }
            Object value = ref.get();
            // Removes an entry once the garbage collector has cleared its referent, so dead keys
            // do not stay in the cache.
            if (value == null) {
                cache.remove(key);
            }
            return value;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void put(Object key, Object value) {
            if (value == null) {
                cache.put(key, null);
            } else {
                cache.put(key, new SoftReference(value));
            }
        }
    }
}
