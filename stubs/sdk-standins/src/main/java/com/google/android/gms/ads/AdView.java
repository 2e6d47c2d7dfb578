/* Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): only what the project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. A load answers on the main thread: the ad is a text naming the ad unit, and a tap on it
 * is a click; an ad unit without id has no ad.
 */
public final class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            // An unset unit id gives a no-fill here, whereas the real loadAd throws
            // IllegalStateException when the ad size or unit id is unset.
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Test ad " + adUnitId);
            ad.setOnClickListener(v -> adListener.onAdClicked());
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(ad, new LayoutParams(
                    adSize.width == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : Math.round(adSize.width * density),
                    Math.round(adSize.height * density)));
            adListener.onAdLoaded();
        });
    }

    /** The stand-in does not refresh, so there is nothing to resume. */
    public void resume() {
    }

    /** The stand-in does not refresh, so there is nothing to pause. */
    public void pause() {
    }

    /** Drops a load that has not answered yet, and the ad. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
