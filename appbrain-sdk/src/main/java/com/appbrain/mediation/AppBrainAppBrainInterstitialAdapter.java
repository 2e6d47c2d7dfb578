/*
 * Preloads an AppBrain interstitial described by a JSON config and shows it on request, relaying
 * its events to the listener. requestInterstitialAd parses the ad id plus an optional analytics
 * string, screen type and skip chance, then builds and preloads an InterstitialBuilder.
 * showInterstitial hands that builder, the stored context and the skip chance to AccessHelper, and
 * onDestroy drops the context and builder.
 */
package com.appbrain.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.appbrain.AccessHelper;
import com.appbrain.AdId;
import com.appbrain.AdOptions;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.appbrain.events.MediationError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBrainAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
  private static final String TAG = AppBrainAppBrainInterstitialAdapter.class.getSimpleName();
  private Context context;
  private InterstitialBuilder builder;
  // The skip chance if not overriden
  private double skipChance = 1;

  @Override
  public void requestInterstitialAd(Context context,
      String config, final InterstitialAdapterListener listener) {
    this.context = context;
    // Clearing the builder first means a request that fails on its config leaves showInterstitial
    // returning false instead of showing an earlier ad.
    this.builder = null;
    AdId adId;
    String analyticsString;
    AdOptions.ScreenType screenType;
    try {
      JSONObject json = new JSONObject(config);
      adId = AdId.parse(json.getString("ADID"));
      analyticsString = json.optString("ANA");
      String screenTypeString = json.optString("SCREENTYPE");
      screenType = TextUtils.isEmpty(screenTypeString)
          ? null : AdOptions.ScreenType.valueOf(screenTypeString.toUpperCase(Locale.ENGLISH));
      String skipChanceString = json.optString("SC");
      if (!TextUtils.isEmpty(skipChanceString)) {
        // skipChance is not reset per request, so a config without SC keeps the value parsed by an
        // earlier request, or the starting value 1.
        skipChance = Double.parseDouble(skipChanceString);
      }
    } catch (JSONException | IllegalArgumentException e) {
      // A skip chance that is no number or a screen type that names no constant fails as well.
      listener.onFailed(MediationError.ERROR);
      return;
    }
    builder = InterstitialBuilder.create()
        .setAllowedToUseMediation(false)
        .setAdId(adId)
        .setListener(new InterstitialListener() {
          @Override
          public final void onPresented() {
            listener.onPresented();
          }

          // Whether the ad was clicked is dropped here; clicks reach the listener separately
          // through onClick.
          @Override
          public final void onDismissed(boolean clicked) {
            listener.onDismissed();
          }

          @Override
          public final void onClick() {
            listener.onClicked();
          }

          @Override
          public final void onAdLoaded() {
            listener.onLoaded();
          }

          @Override
          public final void onAdFailedToLoad(InterstitialError error) {
            // Only NO_FILL passes through; every other error becomes ERROR.
            listener.onFailed(error == InterstitialError.NO_FILL
                ? MediationError.NO_FILL : MediationError.ERROR);
          }
        });
    if (analyticsString != null) {
      builder.setAnalyticsString(analyticsString);
    }
    if (screenType != null) {
      builder.setScreenType(screenType);
    }
    // Loading starts now; the builder's listener then calls either onLoaded or onFailed.
    builder.preload(context);
  }

  @Override
  public boolean showInterstitial() {
    return builder != null && AccessHelper.showWithSkipChance(builder, context, skipChance);
  }

  @Override
  public void onDestroy() {
    context = null;
    builder = null;
  }
}
