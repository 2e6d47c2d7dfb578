package com.appbrain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.ads.ActivityListeners;
import com.appbrain.ads.AlertLayout;
import com.appbrain.ads.BannerConfig;
import com.appbrain.ads.BannerPresenter;
import com.appbrain.events.AdIdCache;
import com.appbrain.events.MediatedBanner;

/**
 * A banner ad view, to be placed in a layout from code or from XML. The request starts at
 * {@link #requestAd()}, or when the banner is attached to a window, whichever comes first; the
 * settings made before that apply to it. An ad id listed by the server for mediation is loaded
 * through the mediated networks. The SDK's own banner shows instead only when no network is
 * configured for it; when every network fails, the banner shows nothing and reports a failed
 * request.
 */
public class AppBrainBanner extends FrameLayout {

    /**
     * Size of a banner: STANDARD is 320x50 dp, LARGE 480x90 dp, RESPONSIVE picks LARGE on large
     * screens and STANDARD otherwise, MATCH_PARENT fills the space the parent gives.
     */
    public enum BannerSize {
        STANDARD, LARGE, RESPONSIVE, MATCH_PARENT
    }

    private final BannerConfig.Builder builder = new BannerConfig.Builder();
    private boolean allowedToUseMediation = true;
    /** Built when the request starts. */
    private BannerConfig config;
    /** The SDK's own banner, once the request goes that way. */
    private BannerPresenter presenter;
    private MediatedBanner mediatedBanner;

    private final AlertLayout.LayoutHost host = new AlertLayout.LayoutHost() {
        @Override
        public boolean isDismissable() {
            return false;
        }

        /** In a layout editor the banner is drawn at once, without network. */
        @Override
        public boolean isInEditMode() {
            return AppBrainBanner.this.isInEditMode();
        }

        /** Loading on show and impressions need the banner to be on screen. */
        @Override
        public boolean isShown() {
            return AppBrainBanner.this.isShown();
        }

        @Override
        public void addContentView(View v, FrameLayout.LayoutParams layoutParams) {
            removeAllViews();
            if (v != null) {
                addView(v, layoutParams);
            }
        }

        @Override
        public void setSize(int w, int h) {
            AppBrainBanner.super.onMeasure(w, h);
        }

        @Override
        public int getWidth() {
            return AppBrainBanner.this.getWidth();
        }

        @Override
        public int getHeight() {
            return AppBrainBanner.this.getHeight();
        }

        @Override
        public Context getHostContext() {
            return getContext();
        }

        @Override
        public void post(Runnable runnable) {
            AppBrainBanner.this.post(runnable);
        }
    };

    private final MediatedBanner.Listener mediatedListener = new MediatedBanner.Listener() {
        @Override
        public void onLoaded(View bannerView) {
            removeAllViews();
            if (bannerView != null) {
                addView(bannerView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            config.notifyAdRequestDone(bannerView != null);
        }

        @Override
        public void onClicked() {
            config.notifyClick();
        }

        /** The refresh time has come: load a new mediated banner. */
        @Override
        public void onRefreshDue() {
            mediatedBanner.destroy();
            mediatedBanner = MediatedBanner.create(getContext(), config.getAdId(), this);
        }

        /** No mediated network is configured: show the SDK's own banner. */
        @Override
        public void onNoFill() {
            presenter = new BannerPresenter(host, config);
            presenter.resume();
            requestLayout();
        }
    };

    public AppBrainBanner(Context context) {
        super(context);
        builder.readAttributes(null, true);
    }

    public AppBrainBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        builder.readAttributes(attrs, false);
    }

    public void setBannerListener(BannerListener listener) {
        builder.setListener(listener);
    }

    /**
     * Sets the banner's ad id; an id that is not a banner id is logged and ignored.
     */
    public void setAdId(AdId adId) {
        builder.setAdId(adId);
    }

    public void setAllowedToUseMediation(boolean allowed) {
        allowedToUseMediation = allowed;
    }

    /**
     * Marks the banner as shown inside another ad network, named by source.
     */
    public void setIsMediatedBanner(boolean mediated, String source) {
        builder.setCustom(mediated, source);
    }

    public void setSize(BannerSize width, BannerSize height) {
        builder.setSizes(width, height);
    }

    /**
     * The look of the SDK's own banner, as the XML attributes "title", "button", "colors",
     * "design" and "appDesign" set it; an out-of-range index gives 0.
     */
    public void setTitleIndex(int titleIndex) {
        builder.setTitleIndex(titleIndex);
    }

    public void setButtonIndex(int buttonIndex) {
        builder.setButtonIndex(buttonIndex);
    }

    public void setColorIndex(int colorIndex) {
        builder.setColorIndex(colorIndex);
    }

    public void setDesignIndex(int designIndex) {
        builder.setDesignIndex(designIndex);
    }

    public void setAppDesign(int appDesign) {
        builder.setAppDesign(appDesign);
    }

    /**
     * Requests an ad now, even while the banner is not on screen.
     */
    public void requestAd() {
        start();
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * Requests an ad for a banner shown inside the ad network named by source.
     */
    public void requestAd(String source) {
        setIsMediatedBanner(true, source);
        requestAd();
    }

    /**
     * The adapter that renders the ads, or null for the SDK's own designs.
     */
    protected BannerConfig.BannerAdapter getBannerAdapter() {
        return null;
    }

    private void start() {
        if (config != null) {
            return;
        }
        builder.setAdapter(getBannerAdapter());
        config = builder.build();
        if (allowedToUseMediation && AdIdCache.getInstance().contains(config.getAdId())) {
            mediatedBanner = MediatedBanner.create(getContext(), config.getAdId(), mediatedListener);
            ActivityListeners.register(this, new ActivityListeners.LifecycleListener() {
                @Override
                public void onResume() {
                    mediatedBanner.resume();
                }

                @Override
                public void onPause() {
                    mediatedBanner.pause();
                }

                @Override
                public void onDestroy() {
                    mediatedBanner.destroy();
                }
            });
        } else {
            presenter = new BannerPresenter(host, config);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
        if (presenter != null) {
            presenter.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (presenter != null) {
            if (isShown()) {
                presenter.show();
            } else {
                presenter.hide();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (presenter != null) {
            presenter.setSize(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
