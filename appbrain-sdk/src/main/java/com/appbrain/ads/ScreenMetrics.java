/*
 * Takes a snapshot of the screen size in dp and the density from the app's resources when
 * current() is called; later rotation or configuration changes need a new call.
 */
package com.appbrain.ads;

import android.util.DisplayMetrics;

import com.appbrain.core.AppContext;

/**
 * Convenient methods for obtaining current screen metrics.
 */
public final class ScreenMetrics {
  private final int densityDpi;
  private final int widthDp;
  private final int heightDp;

  private ScreenMetrics(int widthDp, int heightDp, int densityDpi) {
    this.widthDp = widthDp;
    this.heightDp = heightDp;
    this.densityDpi = densityDpi;
  }

  public static ScreenMetrics current() {
    DisplayMetrics m = AppContext.get().getResources().getDisplayMetrics();
    // Dividing pixels by the density and truncating gives dp: 1080 px at density 2.625 is 411.43,
    // stored as 411.
    int w = (int) (m.widthPixels / m.density);
    int h = (int) (m.heightPixels / m.density);
    return new ScreenMetrics(w, h, m.densityDpi);
  }

  /**
   * The smaller side, so the value does not change with orientation.
   */
  public int getSmallestWidthDp() {
    return Math.min(widthDp, heightDp);
  }

  public int getWidthDp() {
    return widthDp;
  }

  public int getHeightDp() {
    return heightDp;
  }

  public int getDensityDpi() {
    return densityDpi;
  }
}
