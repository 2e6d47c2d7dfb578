/*
 * Measures a banner whose width comes from STANDARD and height from LARGE inside a 100 x 1000 px
 * AT_MOST limit. The width is cut to the 100 px cap. The height is 90 dp converted to rounded
 * pixels, which stays under its 1000 px cap.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.core.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sizing rules of BannerPresenter.setSize: width from the first size, height from the second,
 * capped by an AT_MOST parent.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerSizeTest {
    @Test
    public void sizesAreCappedByAnAtMostParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBrain.init(activity);
        AppBrainBanner banner = new AppBrainBanner(activity);
        banner.setSize(AppBrainBanner.BannerSize.STANDARD, AppBrainBanner.BannerSize.LARGE);
        activity.setContentView(banner, new FrameLayout.LayoutParams(100, 1000));

        // Measuring by hand with AT_MOST specs feeds the caps straight to setSize's rules, apart
        // from any layout pass of the activity.
        banner.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(100, banner.getMeasuredWidth());
        // The 1000 px cap is far above 90 dp at common densities, so here the cap does not bind
        // and the height keeps its own size.
        assertEquals(DensityUtil.toPxRounded(90), banner.getMeasuredHeight());
    }
}
