/* Stand-in for MoPub's MoPubView (com.mopub.mobileads): only what the project calls. */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A MoPub banner. A load answers on the main thread: the ad is a text naming the ad unit, and a
 * tap on it is a click; an ad unit without id has no fill.
 */
public class MoPubView extends FrameLayout {
    /** Hears what happens to the banner. */
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            // Any non-empty id fills, with no request made, unlike MoPub, which fetches an ad.
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onBannerFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Test ad " + adUnitId);
            ad.setOnClickListener(v -> listener.onBannerClicked(this));
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onBannerLoaded(this);
        });
    }

    /** Drops a load that has not answered yet, and the ad. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
