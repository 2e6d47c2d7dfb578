/*
 * Wraps an AppBrainBanner as a mediated banner. loadBanner parses the ad id and an optional
 * analytics string from a JSON config, creates and configures the banner, and reports its result
 * to the listener. The banner itself serves as the view, and the lifecycle callbacks do nothing.
 */
package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.events.MediationError;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBrainAppBrainBannerAdapter implements AppBrainBannerAdapter {
  private static final String TAG = AppBrainAppBrainBannerAdapter.class.getSimpleName();
  private AppBrainBanner banner;


  @Override
  public boolean loadBanner(Context context, String config, final BannerAdapterListener listener) {
    String adId;
    String analyticsString;
    try {
      JSONObject json = new JSONObject(config);
      // ADID is required and a missing one returns false; a missing ANA yields an empty string
      // rather than a failure.
      adId = json.getString("ADID");
      analyticsString = json.optString("ANA");
    } catch (JSONException e) {
      return false;
    }
    banner = new AppBrainBanner(context);
    banner.setAdId(AdId.parse(adId));
    // Mediation is switched off on this banner while it is marked as a mediated banner carrying
    // the analytics string.
    banner.setAllowedToUseMediation(false);
    banner.setIsMediatedBanner(true, analyticsString);
    banner.setBannerListener(new BannerListener() {

      @Override
      public final void onClick() {
        listener.onClicked();
      }

      @Override
      public final void onAdRequestDone(boolean adWillBeShown) {
        // A request that ends without an ad to show counts as NO_FILL, never as a general error.
        if(adWillBeShown){
          listener.onLoaded();
        } else {
          listener.onFailed(MediationError.NO_FILL);
        }
      }
    });
    banner.requestAd();
    return true;
  }

  @Override
  public View getView() {
    return banner;
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onDestroy() {
  }
}
