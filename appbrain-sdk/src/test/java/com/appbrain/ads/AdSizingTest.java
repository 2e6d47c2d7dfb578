/*
 * Checks AdSizing.classify on slot sizes given in pixels at xhdpi, where dp(n) is n dp rounded to
 * pixels. A 200 dp wide slot is DEFAULT even one pixel high. One pixel narrower is VERTICAL at 50
 * dp high, but INVALID one pixel lower. Zero height and a 49 dp width are INVALID.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;

import com.appbrain.core.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdSizingTest {
    private static int dp(int dp) {
        return DensityUtil.toPxRounded(dp);
    }

    @Test
    public void layoutFollowsTheSlotSizeInDp() {
        // Initialised before any dp call so that conversions use the xhdpi density set by the
        // Config qualifier.
        DensityUtil.init(RuntimeEnvironment.getApplication());
        // Width alone decides here: 200 dp gives DEFAULT even with a height of one pixel.
        assertEquals(AdSizing.LayoutMode.DEFAULT, AdSizing.classify(dp(200), 1));
        // One pixel under 200 dp wide switches to VERTICAL, which needs height; 50 dp is enough.
        assertEquals(AdSizing.LayoutMode.VERTICAL, AdSizing.classify(dp(200) - 1, dp(50)));
        // In that narrower slot, a height one pixel short of 50 dp makes the size INVALID.
        assertEquals(AdSizing.LayoutMode.INVALID, AdSizing.classify(dp(199), dp(50) - 1));
        // A wide slot with zero height is still INVALID.
        assertEquals(AdSizing.LayoutMode.INVALID, AdSizing.classify(dp(320), 0));
        assertEquals(AdSizing.LayoutMode.INVALID, AdSizing.classify(dp(49), dp(100)));
    }
}
