package com.appbrain.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Util to transform between pixels and dp.
 */
public final class DensityUtil {

    /**
     * Stays 1 until init is called, so px equals dp before that.
     */
    private static float density = 1;

    /**
     * Reads the display density from the given context.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        if (res != null) {
            DisplayMetrics metrics = res.getDisplayMetrics();
            density = metrics.density;
        }
    }

    /**
     * Converts dp to px
     */
    public static float toPx(float dp) {
        return dp * density;
    }

    /**
     * Converts dp to px and rounds.
     */
    public static int toPxRounded(float dp) {
        int i = Math.round(dp * density);
        // Keeps small nonzero sizes visible. For example, 0.3 dp at density 1 rounds to 0 but
        // returns 1, and -0.3 returns -1.
        if (i == 0 && dp > 0) {
            i = 1;
        } else if (i == 0 && dp < 0) {
            i = -1;
        }
        return i;
    }

}
