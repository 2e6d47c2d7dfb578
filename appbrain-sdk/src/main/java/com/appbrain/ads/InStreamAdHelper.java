package com.appbrain.ads;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.appbrain.AppBrainBanner;
import com.appbrain.cache.EventSource;

/**
 * Places ads among the items of a wrapped list: ad k goes before wrapped item
 * offset + k * interval, as long as that item exists and k is below the limit. So with offset 2
 * and interval 3 the list reads item, item, ad, item, item, item, ad, ...
 */
final class InStreamAdHelper {
    private final Context context;
    private final ViewFactory viewFactory;
    private final EventSource source;
    private final SparseArray<View> adViews = new SparseArray<View>();
    private int adCount;

    InStreamAdHelper(Context context, ViewFactory viewFactory, EventSource source) {
        this.context = context;
        this.viewFactory = viewFactory;
        this.source = source;
    }

    void onDataChanged(int wrappedCount) {
        // The count is rebuilt from zero. Cached ad views are kept here and are only dropped by
        // reset.
        adCount = 0;
        // With offset 2, interval 3, limit 10 and 6 wrapped items: k=0 (2<6) and k=1 (5<6) fit,
        // k=2 (8) does not, so the count is 2.
        while (adCount < viewFactory.limit
                && viewFactory.offset + adCount * viewFactory.interval < wrappedCount) {
            adCount++;
        }
    }

    void reset() {
        adCount = 0;
        adViews.clear();
    }

    int getAdCount() {
        return adCount;
    }

    /**
     * Returns the wrapped position of an adapter position, or -1 when an ad sits there.
     */
    int toWrappedPosition(int position) {
        // With offset 2, interval 3 and 2 ads: position 2 gives -1, 3 gives 2, 6 gives -1, 7 gives
        // 5, and 10 (past the last ad) gives 8.
        int fromFirstAd = position - viewFactory.offset;
        if (fromFirstAd < 0) {
            return position;
        }
        // Ads are interval + 1 adapter rows apart: the ad and the interval items after it.
        int adIndex = fromFirstAd / (viewFactory.interval + 1);
        if (adIndex >= adCount) {
            return position - adCount;
        }
        return fromFirstAd % (viewFactory.interval + 1) == 0 ? -1 : position - adIndex - 1;
    }

    /**
     * The ad at an adapter position is a banner that loads itself from this helper's source and
     * renders through the view factory; each ad keeps its banner while the data stays valid.
     */
    View getAdView(int position) {
        // The caller must pass an ad position, one where toWrappedPosition gives -1. The index is
        // then 0, 1, and so on.
        int adIndex = (position - viewFactory.offset) / (viewFactory.interval + 1);
        View adView = adViews.get(adIndex);
        if (adView == null) {
            AppBrainBanner banner = new BannerPresenter.FixedAdapterBanner(context, new BannerConfig.BannerAdapter(source) {
                @Override
                protected View render(Context context, BannerRenderers.ContentSpec spec) {
                    return viewFactory.createView(context, spec.content);
                }
            });
            // The load starts once, when the banner is created. A cached banner is returned
            // without another request.
            banner.requestAd();
            adView = banner;
            adViews.put(adIndex, adView);
        }
        return adView;
    }
}
