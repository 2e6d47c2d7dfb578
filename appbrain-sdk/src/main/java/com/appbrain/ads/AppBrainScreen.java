/*
 * Base for ad screens shown inside a Host, with a controller that drives them through the host's
 * lifecycle, plus static styling shared by all screens. ScreenController.create builds the screen
 * through OfferWall.createScreen and returns a bare View when the SDK is disabled, the host
 * cancels, or view creation fails. On a first creation it records the start time, notifies the
 * static listener and dispatches CREATED. After recreation it restores the start time from the
 * saved bundle. Pause, destroy and checkDismissed send DISMISSED at most once per screen after the
 * host reports closed, and decorate wraps a content view in a border or background with padding.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.appbrain.AdService;
import com.appbrain.core.Callback;
import com.appbrain.core.DensityUtil;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PlatformCompat;

/**
 * A screen shown inside a {@link Host} that reports its lifecycle events.
 */
public abstract class AppBrainScreen {
    /**
     * Gets each newly created screen, on first creation only and not after a restore.
     */
    private static Callback listener;
    /**
     * Set by setBorder; while null, decorate falls back to remote config for size and color.
     */
    private static volatile AdService.BorderSize borderSize;
    private static volatile Integer borderColor;
    /**
     * When non-zero, decorate uses this resource as the container background instead of drawing a
     * border.
     */
    private static volatile int backgroundRes;

    private final Context context;
    private final Host host;
    private boolean dismissed;

    protected AppBrainScreen(final Host host) {
        this.host = host;
        // Wrapped from the host's activity at construction, so the screen always returns this
        // context.
        this.context = ViewWrappers.wrapContext(host.getActivity());
    }

    /**
     * Returns the name of the screen.
     */
    protected abstract String getName();

    /**
     * A null result or an exception makes ScreenController treat creation as failed.
     */
    protected abstract View createView(Bundle args, Bundle savedInstanceState);

    protected View getOverlayView() {
        return null;
    }

    /**
     * Together with canWait, this decides isWaiting: a ready screen keeps the host waiting with no
     * time limit.
     */
    protected boolean isReady() {
        return false;
    }
    /**
     * Whether the screen may still become ready shortly after it was created.
     */
    protected boolean canWait() {
        return false;
    }
    protected void saveState(Bundle outState) {
        // Ignore this by default.
    }
    protected void onResume() {
        // Ignore this by default.
    }
    protected void onPause() {
        // Ignore this by default.
    }
    protected void onDestroy() {
        // Ignore this by default.
    }

    /**
     * The "aid" argument from the host, or -1 when absent.
     */
    protected final int getId() {
        return readId(host);
    }
    protected final Context getContext() {
        return context;
    }

    @Nullable
    protected final Activity getActivity() {
        return host.getActivity();
    }

    /**
     * Guarded so the host is not closed twice.
     */
    protected void close() {
        if (!host.isClosed()) {
            host.close();
        }
    }

    /**
     * Marks the screen so checkDismissed will not dispatch DISMISSED for it later.
     */
    protected final void setDismissed() {
        dismissed = true;
    }

    protected final boolean isClosed() {
        return host.isClosed();
    }

    protected final boolean isFullScreen() {
        return host.isFullScreen();
    }

    /**
     * Sets the border size and color for the interstitial.
     */
    public static void setBorder(final int color, final AdService.BorderSize border) {
        borderColor = color;
        borderSize = border;
    }

    public static View decorate(View view) {
        // 2dp corner radius, applied only when no wrapper is added.
        int rounding = DensityUtil.toPxRounded(2.0F);
        // Ensure the view is at least 288dp wide.
        int minWidth = DensityUtil.toPxRounded(288.0F);
        view.setMinimumWidth(minWidth);
        // Put a border around the view.
        View wrapper = null;
        if (backgroundRes != 0) {
            FrameLayout container = new FrameLayout(view.getContext());
            container.setBackgroundResource(backgroundRes);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wrapper = container;
        } else {
            // Settings from setBorder take precedence over remote config, and size and color fall
            // back separately.
            AdService.BorderSize border = borderSize;
            if (border == null) {
                border = RemoteConfig.getInstance().getBorderSize();
            }
            if (border != null && border != AdService.BorderSize.NONE) {
                int color = borderColor != null ? borderColor : RemoteConfig.getInstance().getBorderColor();

                // The margin equals the stroke width so the content sits inside the stroke; the
                // corner radius is a quarter of it, e.g. an 8px border gives a 2px radius.
                int borderSize = DensityUtil.toPxRounded(border.sizeDp);
                FrameLayout.LayoutParams params
                        = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(borderSize, borderSize, borderSize, borderSize);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(borderSize, color);

                // Set a corner radius (in px)
                drawable.setCornerRadius(borderSize / 4f);

                FrameLayout container = new FrameLayout(view.getContext());
                PlatformCompat.getInstance().setBackground(container, drawable);
                container.addView(view, params);
                wrapper = container;
            }
        }

        // Undecorated views get rounded corners instead. A plain color background, possibly the
        // bottom layer of a layer list, is replaced by a GradientDrawable of the same color,
        // because only a GradientDrawable takes a corner radius.
        if (wrapper != null) {
            view = wrapper;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Ensure the view has corner rounding.
            Drawable bg = view.getBackground();
            // If it's a layer list, get the bottom-most layer.
            if (bg instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) bg;
                if (layerDrawable.getNumberOfLayers() > 0) {
                    bg = layerDrawable.getDrawable(0);
                }
            }
            if (bg instanceof ColorDrawable) {
                GradientDrawable newBg = new GradientDrawable();
                newBg.setColor(((ColorDrawable) bg).getColor());
                PlatformCompat.getInstance().setBackground(view, newBg);
                bg = newBg;
            }
            if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setCornerRadius(rounding);
            }
        }

        // Add some padding around it to have it not touch the border.
        int contentPadding = 8;
        if (MainThreadExecutor.isTablet(view.getContext())) {
            contentPadding = 32;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2
                && view.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 360) {
            contentPadding = 16;
        }
        contentPadding = DensityUtil.toPxRounded(contentPadding);
        view = ViewWrappers.wrapContent(view);
        view.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        return view;
    }

    private static int readId(final Host host) {
        // If we have not set a parameter, then it will return -1 by default.
        return host.getArguments().getInt("aid", -1);
    }

    /**
     * Holds the host, screen and start time across lifecycle calls; create must run first, because
     * the other methods read host and screen.
     */
    public static final class ScreenController {
        private Host host;
        private AppBrainScreen screen;
        private long startTime;

        /**
         * Creates the view. Returns empty view on error.
         */
        public final View create(final Host host, Bundle savedInstanceState) {
            this.host = host;
            if (!SdkInitializer.getInstance().isEnabled()) {
                return onCreationFailed();
            }
            // A cancelled creation returns an empty view without dispatching CREATION_FAILED.
            if (host.cancelCreation()) {
                return emptyView();
            }
            this.screen = OfferWall.createScreen(host);
            View view = null;
            if (screen != null) {
                try {
                    view = screen.createView(host.getArguments(), savedInstanceState);
                } catch (Exception e) {
                    Logger.error("Creating AppBrainScreen", e);
                }
            }
            if (view == null) {
                return onCreationFailed();
            }
            // A null bundle means this is the first creation and not a restore after recreation.
            if (savedInstanceState == null) {
                startTime = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.accept(screen);
                }
                InterstitialEvents.dispatchEvent(readId(host), InterstitialEvents.Event.CREATED);
            } else {
                startTime = savedInstanceState.getLong("StartTime");
            }
            return view;
        }

        public final View getView() {
            if (screen == null) {
                return null;
            }
            return screen.getOverlayView();
        }

        /**
         * A ready screen waits. A screen that is not ready waits only if it can wait, and only
         * until "bbt" ms (default 3000) after the start time. With a start time of 10000, now =
         * 12500 waits and now = 13000 does not. Returns false without a screen.
         */
        public final boolean isWaiting() {
            if (screen != null) {
                if (!screen.isReady()) {
                    if (!screen.canWait()) {
                        return false;
                    }
                    long now = SystemClock.elapsedRealtime();
                    // Reading the holder makes sure the settings instance is initialized.
                    RemoteConfig settings = RemoteConfig.Holder.INSTANCE;
                    return now < startTime + settings.getInt("bbt", 3000);
                }
                return true;
            }
            return false;
        }

        public final void saveState(Bundle savedInstanceState) {
            // The start time is saved even without a screen, so a restore keeps the original
            // timeout window.
            savedInstanceState.putLong("StartTime", startTime);
            if (screen != null) {
                screen.saveState(savedInstanceState);
            }
        }

        public final void resume() {
            // A missing screen means creation failed or was cancelled, so the host is closed
            // instead of showing an empty view.
            if (screen == null) {
                Logger.check(!SdkInitializer.getInstance().isEnabled(), "Resume AppBrainScreen without screen set while SDK enabled");
                host.close();
            } else {
                screen.onResume();
            }
        }

        public final void pause() {
            if (screen != null) {
                // Dismissal is checked before the screen's own pause hook runs.
                checkDismissed(screen);
                screen.onPause();
            }
        }

        public final void checkDismissed() {
            if (screen != null) {
                checkDismissed(screen);
            }
        }

        public final void destroy() {
            if (screen != null) {
                checkDismissed(screen);
                screen.onDestroy();
            }
        }

        private View onCreationFailed() {
            InterstitialEvents.dispatchEvent(readId(host), InterstitialEvents.Event.CREATION_FAILED);
            return emptyView();
        }

        private View emptyView() {
            // Clearing the screen makes later lifecycle calls skip all screen hooks.
            screen = null;
            return new View(host.getActivity());
        }

        private static void checkDismissed(final AppBrainScreen target) {
            // The dismissed flag keeps DISMISSED to a single dispatch, and screens that called
            // setDismissed never send it here.
            if (!target.dismissed && target.isClosed()) {
                target.dismissed = true;
                InterstitialEvents.dispatchEvent(readId(target.host), InterstitialEvents.Event.DISMISSED);
            }
        }
    }

    /**
     * Supplied by the hosting component; close and isClosed drive dismissal detection, and
     * getArguments must return a non-null bundle for readId.
     */
    public interface Host {
        Activity getActivity();
        Bundle getArguments();
        boolean cancelCreation();
        boolean isClosed();
        boolean isFullScreen();
        void close();
    }
}
