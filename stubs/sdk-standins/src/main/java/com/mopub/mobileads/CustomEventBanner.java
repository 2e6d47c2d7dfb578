/* Stand-in for MoPub's legacy CustomEventBanner (com.mopub.mobileads): only what the project calls. */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** A banner custom event; {@link #hostLoadBanner} plays MoPub's part. */
public abstract class CustomEventBanner {
    /** Hears how the custom event's banner went. */
    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerClicked();
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    /** Loads as MoPub does, for an ad unit without extras. */
    public final void hostLoadBanner(Context context, CustomEventBannerListener listener) {
        loadBanner(context, listener, new HashMap<>(), new HashMap<>());
    }
}
