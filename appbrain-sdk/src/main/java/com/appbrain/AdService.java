package com.appbrain;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Shows interstitials, the offer wall and list ads, and takes the settings of the ad requests.
 * Obtained through {@link AppBrain#getAds()}.
 */
public interface AdService {

    /**
     * Width of the border drawn around popup ads.
     */
    enum BorderSize {
        /**
         * Widths are in dp and double at each step: 0, 2, 4 and 8. NONE has width 0.
         */
        NONE(0), SMALL(2), MEDIUM(4), LARGE(8);

        /**
         * Public and final, so callers read the width directly.
         */
        public final int sizeDp;

        BorderSize(int sizeDp) {
            this.sizeDp = sizeDp;
        }
    }

    /**
     * Whether an interstitial is shown when the user returns to the app. Stored by ordinal, so
     * new values go at the end.
     */
    enum ReturnToAppConfig {
        FROM_DASHBOARD, ENABLED, DISABLED
    }

    boolean shouldShowInterstitial(Context context);

    boolean maybeShowInterstitial(Context context);

    boolean maybeShowInterstitial(Context context, AdOptions options);

    boolean showInterstitial(Context context);

    boolean showInterstitial(Context context, AdOptions options);

    void showOfferWall(Context context);

    void setOfferWallClickListener(Context context, View view);

    void setOfferWallClickListener(Context context, View view, View.OnClickListener listener);

    void setOfferWallMenuItemClickListener(Context context, MenuItem item);

    void setOfferWallMenuItemClickListener(Context context, MenuItem item,
            MenuItem.OnMenuItemClickListener listener);

    String getOfferWallButtonLabel(Context context);

    /**
     * Returns an adapter that inserts ads among the items of the given one.
     */
    AdListAdapter wrapListAdapter(Context context, ListAdapter adapter);

    /**
     * As {@link #wrapListAdapter(Context, ListAdapter)}, with ads in the given layout (not 0),
     * placed at offset + k * interval, at most adLimit of them.
     */
    AdListAdapter wrapListAdapter(Context context, ListAdapter adapter, int layoutId, int offset,
            int interval, int adLimit);

    /**
     * As the layout form, but ad views come from creator instead of a layout id. Offset, interval
     * and adLimit mean the same.
     */
    AdListAdapter wrapListAdapter(Context context, ListAdapter adapter,
            AdListAdapter.AdLayoutCreator creator, int offset, int interval, int adLimit);

    void setUserData(AppBrainUserData userData);

    void tagForChildDirectedTreatment(boolean childDirected);

    /**
     * The border width comes from size.sizeDp, so MEDIUM gives 4 dp.
     */
    void setPopupBorder(int color, BorderSize size);

    void setReturnToAppInterstitial(ReturnToAppConfig config);

    void unityOfferWallButtonClick(Context context);
}
