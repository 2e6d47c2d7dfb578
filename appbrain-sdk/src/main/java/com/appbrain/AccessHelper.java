/*
 * Forwards the context and skip chance to InterstitialBuilder.showAd and returns its result.
 */
package com.appbrain;

import android.content.Context;

public class AccessHelper {

  public static boolean showWithSkipChance(InterstitialBuilder ib, Context ctx, double skipChance) {
    return ib.showAd(ctx, skipChance);
  }
}
