package com.appbrain.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.UiThread;

/**
 * Loads images from URLs into image views, keeping recent bitmaps in memory.
 */
@UiThread
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final ResourceLoader loader = new ResourceLoader();
    private final Caches.Cache bitmaps = new Caches.SoftCache();

    public static ImageLoader getInstance() {
        return instance;
    }

    public final void load(ImageView view, String url) {
        loadWithCallback(view, url, null);
    }

    /**
     * Sets the image once it is loaded, then calls onLoaded, if given, with the bitmap. An empty
     * URL or an image that fails to load leaves the view unchanged.
     */
    public final void loadWithCallback(final ImageView view, final String url,
            final Callback onLoaded) {
        if (url == null || url.length() == 0) {
            return;
        }
        // A hit is shown right away, before this method returns, and nothing is fetched.
        Bitmap cached = (Bitmap) bitmaps.get(url);
        if (cached != null) {
            show(view, cached, onLoaded);
            return;
        }
        // On a miss the view keeps its current image until the fetch finishes. Missing or
        // undecodable data ends here without calling onLoaded.
        loader.addListener(url, new Callback<ResourceLoader.FetchResult>() {
            @Override
            public void accept(ResourceLoader.FetchResult result) {
                byte[] data = result.getData();
                Bitmap bitmap = data == null ? null
                        : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    // Cached under the original URL, so a later load of the same URL skips
                    // fetching and decoding.
                    bitmaps.put(url, bitmap);
                    show(view, bitmap, onLoaded);
                }
            }
        });
    }

    /**
     * The view is updated before onLoaded runs, so the callback already sees the new image in
     * place.
     */
    private static void show(ImageView view, Bitmap bitmap, Callback onLoaded) {
        view.setImageBitmap(bitmap);
        if (onLoaded != null) {
            onLoaded.accept(bitmap);
        }
    }
}
