package com.appbrain.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AdListAdapter;

/**
 * Builds the row views of list ads and holds where an in-stream adapter places them: one ad
 * before each wrapped item offset + k * interval, for k below limit.
 */
final class ViewFactory {
    /**
     * The full-width renderer, the one that takes the palette given in the spec.
     */
    private static final BannerRenderers.Renderer ROW_RENDERER = BannerRenderers.rendererFor(2);

    /**
     * When this is null, rows are returned without a wrapping layout.
     */
    private final AdListAdapter.AdLayoutCreator creator;
    final int offset;
    final int interval;
    final int limit;

    /**
     * Plain rows: the first ad before the third item, then one every ten items, five at most.
     */
    ViewFactory() {
        // With offset 2, interval 10 and limit 5, ads go before items 2, 12, 22, 32 and 42 of the
        // wrapped list.
        this(null, 2, 10, 5);
    }

    private ViewFactory(AdListAdapter.AdLayoutCreator creator, int offset, int interval,
            int limit) {
        this.creator = creator;
        this.offset = offset;
        this.interval = interval;
        this.limit = limit;
    }

    static ViewFactory create(AdListAdapter.AdLayoutCreator creator, int offset, int interval,
            int limit) {
        return new ViewFactory(creator, offset, interval, limit);
    }

    /**
     * Renders the ad at its design size (a zero spec size keeps scale 1), inside a new layout of
     * the creator when there is one.
     */
    View createView(Context context, BannerRenderers.AdContent content) {
        View adView = ROW_RENDERER.render(context,
                new BannerRenderers.ContentSpec(content, null, BannerRenderers.palettes[1], 0, 0));
        if (creator == null) {
            return adView;
        }
        // createLayout must return a ViewGroup, or the cast throws. A fresh layout per row is
        // needed, since a view can have only one parent.
        ViewGroup layout = (ViewGroup) creator.createLayout();
        layout.addView(adView);
        return layout;
    }
}
