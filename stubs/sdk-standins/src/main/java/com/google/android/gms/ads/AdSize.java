/* Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public final class AdSize {
    /** A width that fills the parent. */
    public static final int FULL_WIDTH = -1;

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The stand-in's anchored banner: the given width, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 dp here, while the real adaptive size depends on the device.
        return new AdSize(width, 50);
    }
}
