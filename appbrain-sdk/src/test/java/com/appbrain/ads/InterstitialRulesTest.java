/*
 * Checks interstitial display rules on a single activity under SdkTestRunner, with no ads loaded.
 * maybeShow and shouldShowInterstitial hold back right after an interstitial, while show does not.
 * A skip chance of 1.0 opens the offer wall instead of the ad, and the DIALOG screen type presents
 * without starting an activity. A popup border set on the ad service reaches the started
 * AppBrainActivity as a GradientDrawable stroke.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.appbrain.AccessHelper;
import com.appbrain.AdOptions;
import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainActivity;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.appbrain.core.DensityUtil;
import com.appbrain.testing.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Which screen an interstitial opens, and when it may. No ads are needed for these. */
@RunWith(SdkTestRunner.class)
public class InterstitialRulesTest {
    /**
     * A field initialiser: JUnit makes a new test instance per test, so each test gets its own
     * fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void maybeShowWaitsForTheGapAfterAnInterstitial() {
        AdService ads = AppBrain.getAds();
        // Before any interstitial has been shown, the service allows one.
        assertTrue(ads.shouldShowInterstitial(activity));
        assertTrue(InterstitialBuilder.create().show(activity));
        // Straight after a show, the gap is in force and both checks say no.
        assertFalse(ads.shouldShowInterstitial(activity));
        assertFalse(InterstitialBuilder.create().maybeShow(activity));
        // A plain show is not held back.
        assertTrue(InterstitialBuilder.create().show(activity));
    }

    @Test
    public void skipChanceShowsTheOfferWallInstead() {
        // With a skip chance of 1.0 the test expects the skip path on this call.
        assertTrue(AccessHelper.showWithSkipChance(InterstitialBuilder.create(), activity, 1.0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent lacks the interstitial's PopupAdView.IO_KEY extra and carries intlop
        // instead.
        assertNull(intent.getExtras().get(PopupAdView.IO_KEY));
        assertNotNull(intent.getExtras().get("intlop"));
    }

    @Test
    public void dialogScreenTypeShowsInAFragment() throws Exception {
        final boolean[] presented = new boolean[1];
        // Only onPresented matters here; the other callbacks are left empty.
        InterstitialBuilder.create().setScreenType(AdOptions.ScreenType.DIALOG)
                .setListener(new InterstitialListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(InterstitialError error) {
                    }

                    public void onPresented() {
                        presented[0] = true;
                    }

                    public void onClick() {
                    }

                    public void onDismissed(boolean clicked) {
                    }
                }).show(activity);
        // Presentation is awaited by polling the looper, as the callback does not run inside show.
        ScreenTests.idleUntil(() -> presented[0]);
        assertTrue(presented[0]);
        // No activity was started: the dialog is shown inside the existing one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void popupBorderIsDrawn() {
        AppBrain.getAds().setPopupBorder(Color.RED, AdService.BorderSize.LARGE);
        assertTrue(InterstitialBuilder.create().show(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is launched as a real AppBrainActivity so that its views can be
        // searched.
        AppBrainActivity screen = Robolectric.buildActivity(AppBrainActivity.class, intent).setup().get();
        // The border is the first view, depth first, whose background is a GradientDrawable.
        View border = ScreenTests.find(screen.getWindow().getDecorView(),
                v -> v.getBackground() instanceof GradientDrawable);
        GradientDrawable drawable = (GradientDrawable) border.getBackground();
        // Stroke width equals LARGE's sizeDp converted to rounded pixels.
        assertEquals(DensityUtil.toPxRounded(AdService.BorderSize.LARGE.sizeDp), shadowOf(drawable).getStrokeWidth());
        assertEquals(Color.RED, shadowOf(drawable).getStrokeColor());
    }
}
