/*
 * Merges concurrent downloads of the same URL. The first addListener call for a URL starts a
 * background FetchTask, and later calls only queue their callback until that task finishes. The
 * task checks the optional disk cache first, falls back to an HTTP fetch, and wraps the bytes or
 * the error in a FetchResult. When the result is posted, each queued listener receives that same
 * FetchResult and the URL's entry is removed. A later request therefore starts a new fetch. The
 * listeners map is the shared state and is only accessed while holding its own lock.
 */
package com.appbrain.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Exchanger;

/**
 * Loads a resource from the HTTP server and calls a listener when it is available. Optionally
 * caches the data.
 */
public class ResourceLoader {
    private static final String TAG = ResourceLoader.class.getSimpleName();
    /**
     * While null, fetches skip the cache and go straight to HTTP.
     */
    private DiskCache diskCache;
    /**
     * Maps a URL to its list of waiting callbacks. A key being present means a fetch for it is in
     * flight.
     */
    private final Map listeners = new HashMap();

    public final void addListener(String url, Callback listener) {
        synchronized (listeners) {
            List listenerList = (List) listeners.get(url);
            boolean running = false;
            if (listenerList != null) {
                listenerList.add(listener);
                running = true;
            } else {
                listenerList = new ArrayList();
                listenerList.add(listener);
                listeners.put(url, listenerList);
            }
            if (!running) {
                // Started while holding the lock, so a second caller cannot also find no entry and
                // start a duplicate task.
                new FetchTask(this, url).execute(new Void[]{null});
            }
        }
    }

    /**
     * Success carries data with a null error. Failure carries null data and the error.
     */
    public static final class FetchResult {
        private final byte[] data;
        private final Throwable error;

        public FetchResult(byte[] data, Throwable t) {
            this.data = data;
            error = t;
        }

        public final byte[] getData() {
            return data;
        }
    }

    static final class FetchTask extends BackgroundTask {
        private final ResourceLoader loader;
        private final String url;

        public FetchTask(ResourceLoader loader, String url) {
            this.loader = loader;
            this.url = url;
        }

        private FetchResult fetch() {
            final DiskCache diskCache = loader.diskCache;
            try {
                byte[] data = null;
                if (diskCache != null) {
                    // Blocks the background thread until the cache callback hands over its bytes.
                    // If the cache never calls back, the fetch hangs.
                    final Exchanger exchanger = new Exchanger();
                    diskCache.get(url, new Callback() {
                        @Override
                        public void accept(Object event) {
                            byte[] result = (byte[]) event;
                            try {
                                exchanger.exchange(result);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // This side hands over null and receives the bytes from the cache callback.
                    // Each side blocks until the other arrives.
                    data = (byte[]) exchanger.exchange(null);
                }
                // A null result from the cache means a miss, so the data is fetched over HTTP.
                if (data == null) {
                    HttpFactory.HttpResponse response = HttpFactory.get().fetch(url);
                    // Any status other than 200 fails the fetch with an IOException naming the
                    // code, and nothing is cached.
                    if (response.getStatusCode() != 200) {
                        return new FetchResult(null, new IOException("Http " + response.getStatusCode()));
                    }
                    data = response.getBody();
                    // Only bodies smaller than half the cache's maximum size are stored. For
                    // example, with a max of 1,000,000, bodies under 500,000 bytes qualify.
                    if (diskCache != null && data.length < diskCache.getMaxBytes() / 2) {
                        diskCache.put(url, data);
                    }
                }
                return new FetchResult(data, null);
            } catch (Throwable e) {
                return new FetchResult(null, e);
            }
        }

        @Override
        protected final Object computeInBackground() {
            return fetch();
        }

        @Override
        protected final void onPostResult(Object result) {
            FetchResult r = (FetchResult) result;
            synchronized (loader.listeners) {
                List listenerList = (List) loader.listeners.get(url);
                if (listenerList != null) {
                    // Listeners are called in the order they were added, all with the same
                    // FetchResult.
                    for (Object item : listenerList) {
                        Callback listener = (Callback) item;
                        listener.accept(r);
                    }
                }
                // Removing the entry lets the next addListener for this URL start a fresh fetch.
                loader.listeners.remove(url);
            }
        }
    }
}
