package com.appbrain.ads;

import android.content.Context;

import com.appbrain.AppBrainBanner;

/**
 * Banner view whose adapter is fixed at construction and returned as is.
 */
final class BannerPresenter$2 extends AppBrainBanner {
    final BannerConfig.BannerAdapter adapter;

    BannerPresenter$2(Context context, BannerConfig.BannerAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected final BannerConfig.BannerAdapter getBannerAdapter() {
        return this.adapter;
    }
}
