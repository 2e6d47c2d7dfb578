/*
 * Builds a banner ad view for a given width and height from a BannerConfig. It classifies the
 * size, picks a renderer and a design index, and folds the config's color, design, title and
 * button choices into one numeric design code. That code travels with the offer-wall request
 * opened on click and also goes into the impression URL returned with the view in an AdContainer.
 */
package com.appbrain.ads;

import android.content.Context;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.AdOptions;
import com.appbrain.cache.EventSource;
import com.appbrain.core.MainThreadExecutor;

public final class AdFactory extends AdSizing {
    /**
     * String ids for LocalizedStrings, chosen by the config's title index, so that index must be
     * 0..3 or the lookup throws.
     */
    static final int[] titleStringIds = new int[]{0, 1, 2, 3};
    /**
     * Button label ids, chosen by the config's button index (valid 0..2); id 4 is also the label
     * NoOpAdService returns.
     */
    static final int[] buttonStringIds = new int[]{23, 4, 24};
    private final Context context;
    private final BannerConfig config;

    public static AdFactory create(Context context, BannerConfig bannerConfig) {
        return new AdFactory(context, bannerConfig);
    }

    private AdFactory(Context context, BannerConfig bannerConfig) {
        this.context = context;
        config = bannerConfig;
    }

    @Override
    public final AdContainer selectLayout(int width, int height) {
        BannerRenderers.BannerFactory factory;
        int designIndex;
        // An INVALID size gives no container. A VERTICAL size always uses the card renderer with
        // the fixed design index 7 and ignores the configured design.
        switch (classify(width, height)) {
            case INVALID:
                return null;
            case VERTICAL:
                designIndex = 7;
                factory = BannerRenderers.cardStyle;
                break;
            default:
                designIndex = config.getDesignIndex();
                factory = BannerRenderers.textStyles[designIndex];
                break;
        }
        final AdId adId = config.getAdId();
        // Packs the indices into one int: color in units, design ×16, title ×128, button ×1024.
        // For example, color 3, design 2, title 1 and button 2 give 3+32+128+2048=2211. The fields
        // stay separate only while color is below 16 and design and title are below 8.
        final int code = config.getColorIndex() + designIndex * 16 + config.getTitleIndex() * 128 + config.getButtonIndex() * 1024;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AdOptions options = new AdOptions();
                options.setAdId(adId);
                options.setAnalyticsString(config.getCustomValue());
                OfferWall.Request request = new OfferWall.Request(new InterstitialOptions(options), EventSource.BANNER);
                request.code = code;
                request.fromBanner = true;
                // Opens the offer wall with the request marked as coming from a banner, then
                // reports the click to the config.
                OfferWall.show(MainThreadExecutor.getActivity(context), request);
                config.notifyClick();
            }
        };

        BannerRenderers.ColorScheme colorScheme = BannerRenderers.palettes[config.getColorIndex()];
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String title = LocalizedStrings.getString(titleStringIds[config.getTitleIndex()], language);
        String buttonLabel = LocalizedStrings.getString(buttonStringIds[config.getButtonIndex()], language);
        View contentView = factory.create(context, new BannerRenderers.TextSpec(title, buttonLabel, colorScheme, width, height, listener));
        ImpressionUrl.ImpressionUrlBuilder builder = new ImpressionUrl.ImpressionUrlBuilder().setDesign(code);
        // The ad index and encoded analytics value go into the impression URL only when the config
        // carries an ad id.
        if (adId != null) {
            builder.setAdIndex(adId.getIndex());
            builder.setAnalytics(ImpressionUrl.encode(config.getCustomValue()));
        }

        return new AdContainer(contentView, builder.toString());
    }
}
