/*
 * Builds the offer-wall URL for a screen. It fills a ShowRequest from the screen's orientation,
 * source, banner arguments, ad id and placement, then appends the encoded request to the base URL.
 * It reads fields that createView sets, so it must run after them.
 */
package com.appbrain.ads;

import android.text.TextUtils;

import com.appbrain.cache.ShowRequest;
import com.appbrain.core.Supplier;

final class OfferWallUrlSupplier implements Supplier {
    final OfferWallScreen screen;

    OfferWallUrlSupplier(OfferWallScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object get() {
        ShowRequest.ShowRequestBuilder showRequestBuilder = ShowRequest.newBuilder();
        showRequestBuilder.setRequestIndex(screen.getContext().getResources().getConfiguration().orientation);
        showRequestBuilder.setSource(screen.source);
        // -1 marks a missing "bt" argument, in which case the field is left unset.
        int bannerCode = screen.arguments.getInt("bt", -1);
        if (bannerCode != -1) {
            showRequestBuilder.setSessionCount(bannerCode);
        }
        if (screen.arguments.containsKey("bo")) {
            showRequestBuilder.setFirstTime(screen.arguments.getBoolean("bo"));
        }

        if (screen.options.getAdId() != null) {
            showRequestBuilder.setTtlSeconds(screen.options.getAdId().getIndex());
        }
        String placement = screen.isFullScreen() ? "full" : "frag";
        String analyticsString;
        // For example, the analytics value "abc" on a full screen gives "abc&full", while a null
        // or empty value gives just "full".
        if (!TextUtils.isEmpty(analyticsString = screen.options.getAnalyticsString())) {
            showRequestBuilder.setPlacement(analyticsString + "&" + placement);
        } else {
            showRequestBuilder.setPlacement(placement);
        }

        // Joins with "&" when the base URL already has a query and with "?" otherwise, then adds
        // "data=" and the encoded request.
        String fullUrl = screen.baseUrl + (screen.baseUrl.contains("?") ? "&" : "?") + OfferWallScreen.encodeRequest(screen.requestBuilder.createRequest(showRequestBuilder.build(), "ow"));
        return fullUrl;
    }
}
