/* Stand-in for MoPub's legacy CustomEventInterstitial (com.mopub.mobileads): only what the project calls. */
package com.mopub.mobileads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** An interstitial custom event; the host* methods play MoPub's part. */
public abstract class CustomEventInterstitial {
    /** Hears how the custom event's interstitial went. */
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }

    protected abstract void loadInterstitial(Context context,
            CustomEventInterstitialListener listener, Map<String, Object> localExtras,
            Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();

    /** Loads as MoPub does, for an ad unit without extras. */
    public final void hostLoadInterstitial(Context context,
            CustomEventInterstitialListener listener) {
        // Both extras maps are always empty here, unlike MoPub, which passes the ad response's
        // server extras.
        loadInterstitial(context, listener, new HashMap<>(), new HashMap<>());
    }

    /** Shows as MoPub does after a load. */
    public final void hostShowInterstitial() {
        showInterstitial();
    }
}
