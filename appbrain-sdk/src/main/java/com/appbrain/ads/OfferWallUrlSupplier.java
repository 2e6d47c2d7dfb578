package com.appbrain.ads;

import android.text.TextUtils;

import com.appbrain.cache.ShowRequest;
import com.appbrain.core.Supplier;

final class OfferWallUrlSupplier implements Supplier {
    final OfferWallScreen outer;

    OfferWallUrlSupplier(OfferWallScreen screen) {
        outer = screen;
    }

    @Override
    public final Object get() {
        ShowRequest.ShowRequestBuilder showRequestBuilder = ShowRequest.newBuilder();
        // Orientation is sent in the request-index field.
        showRequestBuilder.setRequestIndex(outer.getContext().getResources().getConfiguration().orientation);
        showRequestBuilder.setSource(outer.source);
        // -1 means the "bt" argument is absent, and then the field is left unset.
        int sessionCount = outer.arguments.getInt("bt", -1);
        if (sessionCount != -1) {
            showRequestBuilder.setSessionCount(sessionCount);
        }
        if (outer.arguments.containsKey("bo")) {
            showRequestBuilder.setFirstTime(outer.arguments.getBoolean("bo"));
        }

        if (outer.options.getAdId() != null) {
            showRequestBuilder.setTtlSeconds(outer.options.getAdId().getIndex());
        }
        String placement = outer.isFullScreen() ? "full" : "frag";
        String analyticsString;
        if (!TextUtils.isEmpty(analyticsString = outer.options.getAnalyticsString())) {
            // An analytics string gets the placement appended, for example "abc&full".
            showRequestBuilder.setPlacement(analyticsString + "&" + placement);
        } else {
            showRequestBuilder.setPlacement(placement);
        }

        // Uses '&' when baseUrl already has a query, for example "host?x=1&data=...".
        String fullUrl = outer.baseUrl + (outer.baseUrl.contains("?") ? "&" : "?") + OfferWallScreen.encodeRequest(outer.requestBuilder.createRequest(showRequestBuilder.build(), "ow"));
        long uptimeMillis = outer.createdAt;
        outer.requestBuilder.create();
        return fullUrl;
    }
}
