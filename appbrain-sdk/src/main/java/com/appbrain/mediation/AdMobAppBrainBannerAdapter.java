/*
 * Loads a Google Mobile Ads banner from a JSON config and relays its load, failure and click
 * events to a BannerAdapterListener. loadBanner creates the AdView that getView returns and that
 * onResume, onPause and onDestroy forward to, so those calls expect a successful loadBanner first.
 */
package com.appbrain.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.appbrain.core.MainThreadExecutor;
import com.appbrain.events.MediationError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAppBrainBannerAdapter implements AppBrainBannerAdapter {
  private static final String TAG = AdMobAppBrainBannerAdapter.class.getSimpleName();
  private AdView adView;

  /**
   * Inside an Activity the banner width is the screen width in density-independent pixels, which
   * is passed on for an anchored adaptive size; 1080 pixels at density 2.75 gives (int)392.7 =
   * 392. Without an Activity, a full-width size is used, 90 high on tablets and 50 high elsewhere.
   */
  public static AdSize calcAdSize(Context context) {
    if (context instanceof Activity) {
      Activity a = (Activity) context;
      Display display = a.getWindowManager().getDefaultDisplay();
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);

      float widthPixels = outMetrics.widthPixels;
      float density = outMetrics.density;
      int adWidth = (int) (widthPixels / density);

      // get the adaptive ad size object
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
    if (MainThreadExecutor.isTablet(context)) {
      return new AdSize(AdSize.FULL_WIDTH, 90);
    }
    return new AdSize(AdSize.FULL_WIDTH, 50);
  }

  @Override
  public boolean loadBanner(Context context, String config, final BannerAdapterListener listener) {
    String adUnitId;
    // A config that is not JSON or lacks adUnitId makes this return false, with no listener call
    // and no AdView created.
    try {
      JSONObject json = new JSONObject(config);
      adUnitId = json.getString("adUnitId");
    } catch (JSONException e) {
      return false;
    }
    adView = new AdView(context);
    adView.setAdUnitId(adUnitId);
    AdSize adSize = calcAdSize(context);
    adView.setAdSize(adSize);
    adView.setAdListener(new AdListener() {

      @Override
      public final void onAdLoaded() {
        listener.onLoaded();
      }

      @Override
      public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the no-fill code maps to NO_FILL; every other load error becomes ERROR.
        int errorCode = loadAdError.getCode();
        listener.onFailed(
            errorCode == AdRequest.ERROR_CODE_NO_FILL
                ? MediationError.NO_FILL : MediationError.ERROR);
      }

      @Override
      public final void onAdClicked() {
        listener.onClicked();
      }
    });

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    // A true result means only that the request started; the outcome arrives through the listener.
    return true;
  }

  @Override
  public View getView() {
    return adView;
  }

  @Override
  public void onResume() {
    adView.resume();
  }

  @Override
  public void onPause() {
    adView.pause();
  }

  @Override
  public void onDestroy() {
    // Failures while removing child views are swallowed so that destroy still runs.
    try {
      adView.removeAllViews();
    } catch (Throwable e) {}
    adView.destroy();
  }
}
