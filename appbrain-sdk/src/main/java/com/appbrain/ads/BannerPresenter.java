/*
 * Controls one banner host: resume decides whether an ad should appear, builds it and hands its
 * view to the host, while setSize and updateSize fit the ad's layout to the host's measured size.
 * Edit mode, adapters and debug mode skip every check; otherwise the decision needs a Play Store
 * version other than -1, at least GINGERBREAD_MR1, a storage result of 5000 or more and a
 * remote-configured sampling draw. The ad comes directly from AdFactory or asynchronously from
 * AdViewFactory through adCallback, and each branch of the first resume ends in setAd, which lays
 * out the view and calls finishLoad to report the request and clear loading. At most one
 * impression is reported per presenter.
 */
package com.appbrain.ads;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import com.appbrain.AppBrainBanner;
import com.appbrain.core.BackgroundTask;
import com.appbrain.core.Callback;
import com.appbrain.core.DensityUtil;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PlatformCompat;
import com.appbrain.core.UserAgentCache;

@UiThread
public final class BannerPresenter implements AlertLayout {
    final AlertLayout.LayoutHost host;
    final BannerConfig config;
    /**
     * Layout that ad selected for the current measured size; null when there is no ad or
     * selectLayout returns none.
     */
    private AdSizing.AdContainer adView;
    /**
     * Set once an impression is reported and never reset.
     */
    private boolean impressionTracked;
    /**
     * Last host size seen by updateSize, starting at 0 by 0.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * True from the start of resume until finishLoad, so overlapping resume calls are dropped.
     */
    private boolean loading;
    private AdSizing ad;

    // true once resume() has started loading an ad.
    private boolean started;

    /**
     * Posted by setSize so the size is read after the host applied it; an impression is retried
     * since the ad may now be laid out.
     */
    private final Runnable updateSizeTask = new Runnable() {
        @Override
        public final void run() {
            updateSize();
            trackImpression();
        }
    };

    /**
     * Receives the asynchronously created ad; when it is null and there is no adapter, falls back
     * to a direct AdFactory ad on the unwrapped host context.
     */
    final Callback<AdSizing> adCallback = new Callback<AdSizing>() {
        @Override
        public final void accept(AdSizing ad) {
            if (ad == null && !config.hasAdapter()) {
                ad = AdFactory.create(host.getHostContext(), config);
            }

            setAd(ad);
        }
    };

    public BannerPresenter(AlertLayout.LayoutHost host, BannerConfig config) {
        this.host = host;
        this.config = config;
        if (host.isInEditMode()) {
            DensityUtil.init(host.getHostContext());
        }
    }

    @Override
    public final void resume() {
        if (loading) {
            // Prevent double loading.
            return;
        }
        loading = true;

        // A repeat resume does not reload; finishLoad reports the existing ad again to the config
        // and retries the impression.
        if (started) {
            // Already started, just report the current result.
            finishLoad();
            return;
        }
        started = true;

        final Callback<Boolean> showCallback = new Callback<Boolean>() {
            @Override
            public final void accept(Boolean show) {
                if (show) {
                    boolean useLoader;
                    if (host.isInEditMode()) {
                        useLoader = false;
                    } else if (config.hasAdapter()) {
                        useLoader = true;
                    } else {
                        // Without an adapter, the loader path is taken at a remote-configured
                        // rate, with 0.05 passed as the default for the "nbp" key.
                        useLoader = Math.random() < RemoteConfig.Holder.INSTANCE.getDouble("nbp", 0.05);
                    }
                    Context adContext = host.getHostContext();
                    // The context is wrapped unless the loader is used with an adapter, in which
                    // case the plain host context is passed.
                    if (!useLoader || !config.hasAdapter()) {
                        adContext = ViewWrappers.wrapContext(adContext);
                    }

                    if (useLoader) {
                        AdViewFactory.create(adContext, config, adCallback);
                    } else {
                        setAd(AdFactory.create(adContext, config));
                    }
                } else {
                    setAd(null);
                }
            }
        };

        // Hosts in edit mode, adapters and debug mode bypass both the storage floor and the sampling
        // below.
        if (host.isInEditMode() || config.hasAdapter() || SdkInitializer.getInstance().isDebugMode()) {
            // No checks in these cases, always show.
            showCallback.accept(true);
            return;
        }
        // A Play Store version of -1 means no ad is shown at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
                && ((Integer) UserAgentCache.playStoreVersionCache().get()).intValue() != -1) {
            // Perform the remaining storage check in the background.
            new BackgroundTask<Integer>() {
                @Override
                protected final Integer computeInBackground() {
                    return PlatformCompat.getInstance().getAvailableStorageMb();
                }
                @Override
                protected final void onPostResult(Integer availableStorage) {
                    boolean show = false;
                    // Custom banners read a separate sampling key. Example: a storage result of
                    // 4999 leaves show false; at 5000 or more, a configured rate of 1.7 clamps to
                    // 1 and always shows, while -0.2 clamps to 0 and never shows.
                    if (availableStorage >= 5000) {
                        double sampleRate;
                        if (config.isCustom()) {
                            sampleRate = RemoteConfig.Holder.INSTANCE.getDouble("bmedsample", 1);
                        } else {
                            sampleRate = RemoteConfig.Holder.INSTANCE.getDouble("bsample", 1);
                        }
                        sampleRate = Math.max(0, Math.min(1, sampleRate));
                        show = Math.random() < sampleRate;
                    }
                    showCallback.accept(show);
                }
            }.execute();
        } else {
            // Older platforms or a version of -1 end the load with no ad through setAd(null).
            showCallback.accept(false);
        }
    }

    @Override
    public final void pause() {
        // pause and hide both only tell the current layout it is hidden; neither stops loading nor
        // clears the ad.
        if (adView != null) {
            adView.onHidden();
        }
    }

    @Override
    public final void hide() {
        if (adView != null) {
            adView.onHidden();
        }
    }

    @Override
    public final void setSize(int mySpecWidth, int mySpecHeight) {
        // Without an adapter, width comes from the portrait size and height from the landscape
        // size, each resolved against the parent spec and then forced EXACTLY; adapter banners
        // pass the parent specs through unchanged.
        if (!config.hasAdapter()) {
            AppBrainBanner.BannerSize portraitSize = config.getPortraitSize();
            int spec;
            switch (resolveSize(host.getHostContext(), portraitSize)) {
                // An unexpected size is logged through Logger.check and falls through to STANDARD.
                default:
                    Logger
                            .check(false,
                                    "Non resolved banner size: " + portraitSize);
                    // Fall back to the standard size.
                case STANDARD:
                    spec = DensityUtil.toPxRounded(320);
                    break;
                case LARGE:
                    spec = DensityUtil.toPxRounded(480);
                    break;
                case MATCH_PARENT:
                    // Ten times the large width acts as a ceiling, so under an AT_MOST parent spec
                    // the banner takes all available width.
                    spec = DensityUtil.toPxRounded(480) * 10;
                    break;
            }
            mySpecWidth = resolveSpec(mySpecWidth, spec);

            AppBrainBanner.BannerSize landscapeSize = config.getLandscapeSize();
            switch (resolveSize(host.getHostContext(), landscapeSize)) {
                default:
                    Logger
                            .check(false,
                                    "Non resolved banner size: " + landscapeSize);
                    // Fall back to the standard size.
                case STANDARD:
                    spec = DensityUtil.toPxRounded(50);
                    break;
                case LARGE:
                    spec = DensityUtil.toPxRounded(90);
                    break;
                case MATCH_PARENT:
                    spec = DensityUtil.toPxRounded(90) * 10;
                    break;
            }
            mySpecHeight = resolveSpec(mySpecHeight, spec);

            mySpecWidth = View.MeasureSpec.makeMeasureSpec(mySpecWidth, View.MeasureSpec.EXACTLY);
            mySpecHeight = View.MeasureSpec.makeMeasureSpec(mySpecHeight, View.MeasureSpec.EXACTLY);
        }

        host.setSize(mySpecWidth, mySpecHeight);
        // Hosts in edit mode are sized at once; others wait for a post so the host's new width and
        // height are already applied when read.
        if (host.isInEditMode()) {
            updateSize();
        } else {
            host.post(updateSizeTask);
        }
    }

    /**
     * Combines a parent measure spec with a default pixel size. Example: with a default of 640,
     * AT_MOST 500 yields 500, EXACTLY 800 yields 800, and UNSPECIFIED keeps 640.
     */
    private static int resolveSpec(int measureSpec, int spec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                spec = Math.min(size, spec);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
            case View.MeasureSpec.EXACTLY:
                spec = size;
                break;
            default:
                // Ignore.
                break;
        }
        return spec;
    }

    @Override
    public final void show() {
        // Once loading has begun, showing only retries the impression; before that, a shown or
        // edit-mode host triggers the first resume.
        if (started) {
            // Banner was loaded already, so fire impression.
            trackImpression();
        } else if (host.isShown() || host.isInEditMode()) {
            resume();
        }
    }

    private void updateSize() {
        int width = host.getWidth();
        int height = host.getHeight();
        // A layout is reselected only on a size change, so repeated posts do not replace the
        // content view; a host still 0 by 0 changes nothing, since the fields start at 0.
        boolean reused = measuredWidth == width && measuredHeight == height;
        if (!reused) {
            measuredWidth = width;
            measuredHeight = height;
            updateAdView();
        }
    }

    final void setAd(AdSizing ad) {
        this.ad = ad;
        // Updating the layout before finishLoad lets trackImpression see the new adView.
        updateAdView();
        finishLoad();
    }

    private void updateAdView() {
        adView = ad == null ? null : ad.selectLayout(measuredWidth, measuredHeight);
        if (adView == null) {
            // Null view and params are passed when there is nothing to show.
            host.addContentView(null, null);
        } else if (config.hasAdapter()) {
            host.addContentView(adView.view,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            host.addContentView(adView.view,
                    new FrameLayout.LayoutParams(measuredWidth, measuredHeight));
        }
    }

    private void finishLoad() {
        trackImpression();
        // Reports whether an ad exists, then clears loading so a later resume can run.
        config.notifyAdRequestDone(ad != null);
        loading = false;
    }

    private void trackImpression() {
        // Reported at most once per presenter, and only for a visible ad in a shown host that is
        // not in edit mode.
        if (!impressionTracked && ad != null && adView != null
                && host.isShown()
                && !host.isInEditMode()) {
            impressionTracked = true;
            ImpressionUrl.reportImpression(adView.impressionKey);
        }
    }

    /**
     * RESPONSIVE becomes LARGE on tablets and STANDARD elsewhere; other sizes pass through.
     */
    private static AppBrainBanner.BannerSize resolveSize(Context context, AppBrainBanner.BannerSize size) {
        if (size == AppBrainBanner.BannerSize.RESPONSIVE) {
            if (MainThreadExecutor.isTablet(context)) {
                size = AppBrainBanner.BannerSize.LARGE;
            } else {
                size = AppBrainBanner.BannerSize.STANDARD;
            }
        }
        return size;
    }

    /**
     * AppBrainBanner whose getBannerAdapter returns the adapter given at construction.
     */
    static final class FixedAdapterBanner extends AppBrainBanner {
        final BannerConfig.BannerAdapter adapter;

        FixedAdapterBanner(Context context, BannerConfig.BannerAdapter adapter) {
            super(context);
            this.adapter = adapter;
        }

        @Override
        protected final BannerConfig.BannerAdapter getBannerAdapter() {
            return this.adapter;
        }
    }
}
