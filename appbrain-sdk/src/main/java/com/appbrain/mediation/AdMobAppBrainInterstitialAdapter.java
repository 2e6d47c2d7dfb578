/*
 * Loads a Google Mobile Ads interstitial from a JSON config, keeps it once loaded, and later shows
 * it on the Activity it was requested with. requestInterstitialAd stores the context and starts
 * the load. The load callback stores the ad, hooks the full-screen callbacks to the listener and
 * only then reports onLoaded, so showInterstitial can succeed only after that point.
 */
package com.appbrain.mediation;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.appbrain.events.MediationError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
  private static final String TAG = AdMobAppBrainInterstitialAdapter.class.getSimpleName();
  /**
   * Held weakly so the adapter does not keep the requesting Activity alive; it starts empty, so
   * showInterstitial before any request returns false.
   */
  private WeakReference<Context> contextRef = new WeakReference<Context>(null);
  InterstitialAd interstitialAd;

  @Override
  public void requestInterstitialAd(Context context,
      String config, final InterstitialAdapterListener listener) {
    contextRef = new WeakReference<Context>(context);
    String adUnitId;
    try {
      JSONObject json = new JSONObject(config);
      adUnitId = json.getString("adUnitId");
    } catch (JSONException e) {
      // Because this method returns nothing, a bad config is reported through the listener instead
      // of a return value.
      listener.onFailed(MediationError.ERROR);
      return;
    }
    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        int errorCode = loadAdError.getCode();
        listener.onFailed(
                errorCode == AdRequest.ERROR_CODE_NO_FILL
                        ? MediationError.NO_FILL : MediationError.ERROR);
      }

      @Override
      public void onAdLoaded(@NonNull InterstitialAd ad) {
        // The ad is stored before the callbacks are set and onLoaded fires, so a show triggered
        // from onLoaded finds it.
        interstitialAd = ad;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            listener.onDismissed();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            listener.onFailed(MediationError.ERROR);
          }

          @Override
          public void onAdShowedFullScreenContent() {
          }

          // Presentation is reported at the impression, not when the content is shown; that
          // callback is left empty.
          @Override
          public void onAdImpression() {
            listener.onPresented();
          }

          @Override
          public void onAdClicked() {
            listener.onClicked();
          }
        });
        listener.onLoaded();
      }
    });
  }

  @Override
  public boolean showInterstitial() {
    Context c = contextRef.get();
    // Showing needs the original context to still exist and be an Activity; an application context
    // always gives false.
    if (c == null || !(c instanceof Activity)) {
      return false;
    }
    if(interstitialAd!=null){
      interstitialAd.show((Activity) c);
      return true;
    }
    return false;

  }

  @Override
  public void onDestroy() {
    // Dropping the ad makes later showInterstitial calls return false.
    interstitialAd = null;
  }
}
