package com.appbrain.ads;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appbrain.core.MainThreadExecutor;

/**
 * A banner whose content is the campaign HTML of the fetched ads, shown in a WebView; a link
 * opened in it is the banner's click.
 */
final class HtmlBannerAd extends AdSizing {
    private final Context context;
    private final BannerConfig config;
    private final AdCache.CachedAds ads;

    static AdSizing create(Context context, BannerConfig config, AdCache.CachedAds ads) {
        return new HtmlBannerAd(context, config, ads);
    }

    private HtmlBannerAd(Context context, BannerConfig config, AdCache.CachedAds ads) {
        this.context = context;
        this.config = config;
        this.ads = ads;
    }

    @Override
    public final AdContainer selectLayout(int width, int height) {
        // Sized by the adapter's host when there is one, as AdViewFactory does.
        if (!config.hasAdapter() && classify(width, height) == LayoutMode.INVALID) {
            return null;
        }
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                ClickHandler.openUri(MainThreadExecutor.getActivity(context), Uri.parse(url));
                config.notifyClick();
                // Returning true stops the WebView from loading the link itself. Each link load
                // opens the URI outside and counts as one click.
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, ads.getHtml(), "text/html", "UTF-8", null);
        ImpressionUrl.ImpressionUrlBuilder suffix = new ImpressionUrl.ImpressionUrlBuilder();
        // Without an ad id the impression key is the bare token. Otherwise it is the token, e.g.
        // "tok" + "&adid=3&ana=x".
        if (config.getAdId() != null) {
            suffix.setAdIndex(config.getAdId().getIndex());
            suffix.setAnalytics(ImpressionUrl.encode(config.getCustomValue()));
        }
        return new AdContainer(webView, ads.getToken() + suffix.toString());
    }
}
