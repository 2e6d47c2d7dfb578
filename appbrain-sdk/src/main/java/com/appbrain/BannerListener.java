package com.appbrain;

/**
 * Listener for the events of an {@link AppBrainBanner}.
 */
public interface BannerListener {
    /**
     * Called when the user clicks the banner.
     */
    void onClick();

    /**
     * Called when a request for an ad has finished.
     *
     * @param adWillBeShown true if an ad was found and will be shown
     */
    void onAdRequestDone(boolean adWillBeShown);
}
