package com.appbrain.graphics;

import android.graphics.drawable.GradientDrawable;

/**
 * A top-to-bottom gradient; subclasses draw a shadow over it.
 */
public class ShadowGradientDrawable extends GradientDrawable {
    /**
     * topColor is at the top edge and bottomColor at the bottom.
     */
    public ShadowGradientDrawable(int topColor, int bottomColor) {
        super(Orientation.TOP_BOTTOM, new int[] {topColor, bottomColor});
    }
}
