package com.appbrain.graphics;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Button backgrounds that darken while pressed.
 */
public final class BorderDrawables {
    /**
     * ARGB black with alpha 0x40 (64 of 255, about 25%). It is drawn over the drawable while the
     * view is pressed.
     */
    private static final int PRESSED_SHADE = 0x40000000;

    /**
     * A rounded rectangle with a stroke, filled with a top-to-bottom gradient.
     */
    public static Drawable border(int strokeColor, int topColor, int bottomColor,
            int strokeWidthPx, float radiusPx) {
        // topColor fills the top edge and bottomColor the bottom edge. The stroke is drawn over
        // the fill.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {topColor, bottomColor});
        drawable.setStroke(strokeWidthPx, strokeColor);
        drawable.setCornerRadius(radiusPx);
        return wrap(drawable);
    }

    /**
     * Shows the drawable, shaded while the view is pressed.
     */
    public static Drawable wrap(Drawable drawable) {
        StateListDrawable states = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable uses the
        // first match, and an empty set matches every state.
        states.addState(new int[] {android.R.attr.state_pressed},
                new LayerDrawable(new Drawable[] {drawable, new ColorDrawable(PRESSED_SHADE)}));
        states.addState(new int[0], drawable);
        return states;
    }
}
