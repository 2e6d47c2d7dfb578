/*
 * Supplies do-nothing versions of the remote settings, advertiser and ad services. Each query
 * answers with null, false, zero or the caller's own default, so callers see no settings, no shown
 * ads and no wrapped adapters. The only visible effects are the two listener overloads, which
 * still attach the caller's optional listener, and the button label lookup, which reads the device
 * locale.
 */
package com.appbrain.ads;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.appbrain.AdListAdapter;
import com.appbrain.AdOptions;
import com.appbrain.AdService;
import com.appbrain.AdvertiserService;
import com.appbrain.AppBrainUserData;
import com.appbrain.RemoteSettings;

/**
 * Empty implementations of some services
 */
public final class NoOpServices {

    /**
     * Acts as a settings store that stays empty and never reports an update.
     */
    public static final class NoOpRemoteSettings implements RemoteSettings {
        @Override
        public final String get(String key) {
            // No key is ever found, whatever is asked.
            return null;
        }

        @Override
        public final String get(String key, String defaultValue) {
            // Returns the caller's default for every key, including a null default.
            return defaultValue;
        }

        @Override
        public final long getLastUpdateTime() {
            // Reports zero as the last update time.
            return 0;
        }

        /**
         * The runnable is dropped and will never be run.
         */
        @Override
        public final void addListener(Runnable runnable) {
        }
    }

    /**
     * Conversion events are discarded with no effect.
     */
    public static final class NoOpAdvertiserService implements AdvertiserService {
        @Override
        public final void sendConversionEvent(String eventName, int value) {
        }
    }

    /**
     * Reports that no interstitial should or can be shown, and each show call returns false
     * without displaying anything.
     */
    public static final class NoOpAdService implements AdService {
        @Override
        public final boolean shouldShowInterstitial(Context context) {
            return false;
        }

        @Override
        public final boolean maybeShowInterstitial(Context context) {
            return false;
        }

        @Override
        public final boolean maybeShowInterstitial(Context context, AdOptions options) {
            return false;
        }

        @Override
        public final boolean showInterstitial(Context context) {
            return false;
        }

        @Override
        public final boolean showInterstitial(Context context, AdOptions options) {
            return false;
        }

        @Override
        public final void showOfferWall(Context context) {
        }

        @Override
        public final void setOfferWallClickListener(Context context, View view) {
        }

        /**
         * The offer-wall behavior is skipped, but the caller's own listener is still installed so
         * the view keeps its click handling; a null listener clears it.
         */
        @Override
        public final void setOfferWallClickListener(Context context, View view,
                                              View.OnClickListener optionalListener) {
            view.setOnClickListener(optionalListener);
        }

        @Override
        public final void setOfferWallMenuItemClickListener(Context context, MenuItem menuItem) {
        }

        /**
         * Mirrors the view overload: only the caller's listener is attached to the menu item.
         */
        @Override
        public final void setOfferWallMenuItemClickListener(Context context,
                                                      MenuItem menuItem,
                                                      MenuItem.OnMenuItemClickListener optionalListener) {
            menuItem.setOnMenuItemClickListener(optionalListener);

        }

        /**
         * The label is still localized to the device language, using string id 4.
         */
        @Override
        public final String getOfferWallButtonLabel(Context context) {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            return LocalizedStrings.getString(4, language);
        }

        @Override
        public final void unityOfferWallButtonClick(Context context) {
        }

        /**
         * Returns null instead of an adapter, so callers have to handle that and keep using their
         * own adapter.
         */
        @Override
        public final AdListAdapter wrapListAdapter(Context context, ListAdapter wrappedAdapter) {
            return null;
        }

        @Override
        public final AdListAdapter wrapListAdapter(Context context, ListAdapter wrappedAdapter,
                int numItemsAfterFirstLargeAd, int requestedLargeAdPositions,
                int layoutResIdLarge, int layoutResIdSmall) {
            return null;
        }

        @Override
        public final AdListAdapter wrapListAdapter(Context context, ListAdapter wrappedAdapter,
                AdListAdapter.AdLayoutCreator creator,
                int numItemsAfterFirstLargeAd, int requestedLargeAdPositions,
                int firstLargeAdPosition) {
            return null;
        }

        /**
         * Configuration calls are accepted and ignored.
         */
        @Override
        public final void setUserData(AppBrainUserData userData) {
        }

        @Override
        public final void tagForChildDirectedTreatment(boolean isChildDirected) {
        }

        @Override
        public final void setPopupBorder(int minIntervalSecs, BorderSize borderSize) {
        }

        @Override
        public final void setReturnToAppInterstitial(ReturnToAppConfig config) {
        }
    }
}
