/*
 * Builds banner ad views in two stages. create asks AdCache for ads matching the request's adapter
 * type, ad id index and custom value. It then either hands back an HTML banner or picks one ad,
 * settles its design index, renderer and color index, and passes the resulting factory (or null)
 * to the callback. Later, selectLayout turns those stored choices plus the offered size into a
 * rendered view, wrapped with its impression url. Clicks on that view go through handleClick,
 * which delegates to ClickHandler and, when tracking is on, records the click in EventSender.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.appbrain.ads.BannerRenderers.AdContent;
import com.appbrain.ads.BannerRenderers.ColorScheme;
import com.appbrain.ads.BannerRenderers.ContentSpec;
import com.appbrain.ads.BannerRenderers.Renderer;
import com.appbrain.cache.EventSource;
import com.appbrain.core.Callback;
import com.appbrain.core.ImageSizer;
import com.appbrain.core.MainThreadExecutor;

/**
 * Factory creating AdViews based on a valid fetch response, banner request and
 * available width and height.
 */
public final class AdViewFactory extends AdSizing {
    private final Context context;
    private final int designIndex;
    private final int colorIndex;
    private final Renderer style;
    private final BannerConfig request;
    private final AdItem data;
    private final boolean useDefaultStyle;

    /**
     * Called when the ad is clicked to handle and track the click.
     */
    public static void handleClick(@Nullable Activity activity, String adId, String clickUrl,
            boolean trackClicks, String url, int priority, String trackingKey) {
        // The activity may be null here, so ClickHandler must cope without one.
        ClickHandler.handleClick(activity, clickUrl, new ClickHandler.ClickData(trackClicks, adId, trackingKey, url,
                priority));
        // Only tracked clicks are recorded; EventSender.storeEvent also schedules an alarm with
        // zero delay.
        if (trackClicks) {
            EventSender.getInstance().storeEvent(adId, trackingKey, url);
        }
    }

    /**
     * Fetches ad data for the request, selects a renderer and passes the
     * resulting factory to the callback.
     */
    public static void create(final Context context, final BannerConfig request,
            final Callback callback) {
        // Without an ad id, the fetch gets a null index instead of a specific one.
        Integer adIdIndex = request.getAdId() == null ? null : Integer.valueOf(request.getAdId().getIndex());
        // Requests without an adapter fetch banner-type ads.
        EventSource aType = request.hasAdapter() ? request.getAdapter().getType() : EventSource.BANNER;
        // Every branch of this lambda ends in one callback.accept, with null when nothing was
        // fetched or no ad could be picked.
        AdCache.getInstance().fetch(aType, adIdIndex, request.getCustomValue(), ads -> {
            AdSizing result;
            if (ads == null) {
                result = null;
            } else if (ads.isHtml()) {
                // HTML responses skip renderer and color selection entirely.
                result = HtmlBannerAd.create(context, request, ads);
            } else {
                AdItem ad = ads.pickAd();
                if (ad == null) {
                    result = null;
                } else {
                    int designIndex;
                    Renderer r;
                    Renderer adapter = request.getAdapter();
                    // An adapter forces design 10 and renders the ad itself; useDefaultStyle is
                    // then true, so selectLayout skips size classification.
                    if (adapter != null) {
                        designIndex = 10;
                        r = adapter;
                    } else {
                        designIndex = request.getAppDesign();
                        // An ad counts as having an icon when its icon path is non-empty.
                        boolean hasBinary = !TextUtils.isEmpty(ad.iconPath);
                        boolean excluded = BannerRenderers.isExcluded(designIndex);
                        // An out-of-range design (valid values are 0 to 3), or one whose exclusion
                        // flag disagrees with whether the ad has an icon, is replaced by a random
                        // compatible index.
                        if (designIndex < 0 || designIndex >= 4 || hasBinary != excluded) {
                            // For example, a requested design 5 is out of range and gets replaced
                            // by pickRandomIndex(hasBinary), as does a design in range whose
                            // exclusion flag does not match the icon state.
                            designIndex = BannerRenderers.pickRandomIndex(hasBinary);
                        }
                        r = BannerRenderers.rendererFor(designIndex);
                    }
                    int colorIndex;
                    // Only full-width renderers honour the requested color; all others use palette
                    // 0.
                    if (r.isFullWidth()) {
                        colorIndex = request.getColorIndex();
                    } else {
                        colorIndex = 0;
                    }
                    result = new AdViewFactory(context, designIndex, colorIndex, r, request,
                            ad, adapter != null);
                }
            }
            callback.accept(result);
        });
    }

    private AdViewFactory(Context context, int designIndex, int colorIndex, Renderer style,
            BannerConfig request, AdItem data, boolean useDefaultStyle) {
        this.context = context;
        this.designIndex = designIndex;
        this.colorIndex = colorIndex;
        this.style = style;
        this.request = request;
        this.data = data;
        this.useDefaultStyle = useDefaultStyle;
    }

    /**
     * Builds the ad view for the available size, or returns null when no
     * layout fits.
     */
    @Override
    public final AdContainer selectLayout(int max_width, int max_height) {
        // VERTICAL swaps in the tall card renderer as design 7 and INVALID yields no view. Any
        // other layout, including DEFAULT, keeps the renderer and design chosen in create.
        LayoutMode layout = this.useDefaultStyle ? LayoutMode.DEFAULT : classify(max_width,
                max_height);
        Renderer renderer;
        int designIndex;
        switch (layout) {
            case VERTICAL:
                renderer = BannerRenderers.tallCardRenderer;
                designIndex = 7;
                break;
            case INVALID:
                return null;
            default:
                renderer = this.style;
                designIndex = this.designIndex;
                break;
        }

        // colorIndex is used directly as an array index, so it must lie within palettes or this
        // access throws.
        ColorScheme colors = BannerRenderers.palettes[this.colorIndex];

        // Packs layout and color into a single value, for example design 7 with color 2 gives 7000 +
        // 2 + 4096 = 11098.
        int adTypeStyle = designIndex * 1000 + this.colorIndex + 4096;
        ImpressionUrl.ImpressionUrlBuilder url_ext = new ImpressionUrl.ImpressionUrlBuilder().setDesign(adTypeStyle);
        // The ad index and encoded custom value are appended only when the request names an ad id.
        if (this.request.getAdId() != null) {
            url_ext.setAdIndex(this.request.getAdId().getIndex());
            url_ext.setAnalytics(ImpressionUrl.encode(this.request.getCustomValue()));
        }
        // The impression url is the ad token followed by the builder's query text. It is both
        // returned in the container and passed as the click tracking key.
        final String url = this.data.token + url_ext.toString();

        View.OnClickListener clickHandler = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                handleClick(MainThreadExecutor.getActivity(AdViewFactory.this.context),
                        data.id, data.clickUrl, data.trackClicks, data.packageName, data.priority,
                        url);
                // The request is notified after the click has been handed to handleClick.
                request.notifyClick();
            }
        };

        AdContent content = new AdContent(data.title, data.description, data.imageUrl, clickHandler);
        // The icon is requested at a size matching the available height.
        String appIconPath = ImageSizer.getSizedUrl(this.data.iconPath, max_height,
                ImageSizer.Dimension.HEIGHT);
        // Server-relative paths get the image base url prepended; full urls are left unchanged.
        if (appIconPath.startsWith("/")) {
            appIconPath = ServerUrls.IMAGE_BASE_URL + appIconPath;
        }
        ContentSpec spec = new ContentSpec(content, appIconPath, colors, max_width,
                max_height);
        View v = renderer.render(this.context, spec);
        return new AdContainer(v, url);
    }
}
