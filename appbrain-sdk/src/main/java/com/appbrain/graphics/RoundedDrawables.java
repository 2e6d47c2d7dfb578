package com.appbrain.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain rounded rectangles.
 */
public final class RoundedDrawables {
    /**
     * radiusPx is an int here and is widened to float for setCornerRadius.
     */
    public static Drawable create(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
