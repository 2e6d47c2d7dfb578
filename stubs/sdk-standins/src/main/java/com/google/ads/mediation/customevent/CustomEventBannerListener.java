/* Stand-in for the old AdMob SDK's CustomEventBannerListener (com.google.ads.mediation.customevent): only what the project calls. */
package com.google.ads.mediation.customevent;

import android.view.View;

/** How a custom event answers AdMob's banner request. */
public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onClick();
}
