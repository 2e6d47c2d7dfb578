package com.appbrain.ads;

import com.appbrain.core.UrlBuilder;

/**
 * The server URLs. The default host is a placeholder; the manifest meta-data {@link #SERVER_KEY},
 * read through {@code AppState.getProperties()}, replaces it for all of them with one host or
 * several comma-separated ones that the clients try in turn (for example "http://localhost:8080").
 */
final class ServerUrls {
    /**
     * All URLs below use this one key, so a single meta-data entry moves every endpoint at once.
     */
    static final String SERVER_KEY = "com.appbrain.server";
    /**
     * Used only when the meta-data entry is absent.
     */
    private static final String DEFAULT_HOST = "https://sdk-api.example";

    /** Ads, offer-wall impressions and conversion events. */
    static final UrlBuilder SERVER_URL = url("/ads/");
    /** Settings updates, reports, experiments and mediation. */
    static final UrlBuilder API_URL = url("/api/");
    /** The offer-wall page. */
    static final UrlBuilder OFFER_WALL_URL = url("/offerwall");
    /** The offer-wall page when no Play Store is installed. */
    static final UrlBuilder OFFER_WALL_NO_PLAY_URL = url("/offerwall_noplay");
    /** The host of relative image paths, which start with "/". */
    static final UrlBuilder IMAGE_BASE_URL = url(null);

    private static UrlBuilder url(String path) {
        return UrlBuilder.builder(DEFAULT_HOST).setConfigKey(SERVER_KEY).setSuffix(path).build();
    }
}
