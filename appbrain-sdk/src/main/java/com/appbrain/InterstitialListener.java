package com.appbrain;

/**
 * Callback interface for interstitials.
 */
public interface InterstitialListener {
    /** Constants for why interstitial ad couldn't be loaded */
    enum InterstitialError {
       /**
        * NO_FILL and ERROR are two separate reasons a load can fail.
        */
       NO_FILL, ERROR;
    }

    /** Called when the ad is successfully loaded. */
    void onAdLoaded();
    /**
     * Called when the ad couldn't be loaded.
     */
    void onAdFailedToLoad(InterstitialError error);
    /**
     * Called when the ad is presented on the screen.
     */
    void onPresented();
    /**
     * Called when the ad is clicked.
     */
    void onClick();
    /**
     * Called on ad close.
     */
    void onDismissed(boolean clicked);
}
