/* Stand-in for MoPub's BaseAd (com.mopub.mobileads): only what the project calls. */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

/**
 * An ad network's banner or interstitial, as MoPub drives it: the host* methods play MoPub's part
 * (set up the network, load with the listeners set, take the banner's view, show, invalidate).
 */
public abstract class BaseAd {
    /** Hears how a load ended. */
    public interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    /** Hears what happens to a loaded ad. */
    public interface InteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdDismissed();

        void onAdFailed(MoPubErrorCode errorCode);
    }

    protected LoadListener mLoadListener;
    protected InteractionListener mInteractionListener;

    protected abstract boolean checkAndInitializeSdk(Activity activity, AdData adData);

    protected abstract void load(Context context, AdData adData);

    /** A banner's view once loaded; full-screen ads have none. */
    protected View getAdView() {
        return null;
    }

    /** Full-screen ads show here; a banner shows through its view and leaves this as it is. */
    protected void show() {
    }

    protected abstract void onInvalidate();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    public final void hostLoad(Activity activity, AdData adData, LoadListener loadListener,
            InteractionListener interactionListener) {
        mLoadListener = loadListener;
        mInteractionListener = interactionListener;
        checkAndInitializeSdk(activity, adData);
        load(activity, adData);
    }

    public final View hostGetAdView() {
        return getAdView();
    }

    public final void hostShow() {
        show();
    }

    public final void hostInvalidate() {
        onInvalidate();
    }
}
