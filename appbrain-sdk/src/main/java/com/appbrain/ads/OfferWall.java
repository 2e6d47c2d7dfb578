package com.appbrain.ads;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.appbrain.AppBrainActivity;
import com.appbrain.cache.EventSource;
import com.appbrain.core.AppState;
import com.appbrain.core.UserAgentCache;

/**
 * Opens the SDK's screens: the offer wall on request, and the popup or offer wall that an
 * AppBrainActivity or AppBrainFragment hosts.
 */
public final class OfferWall {
    private OfferWall() {
    }

    /**
     * What the offer wall is opened for.
     */
    static final class Request {
        final InterstitialOptions options;
        final EventSource source;
        /** Design code of the banner clicked, or -1. */
        int code = -1;
        boolean fromBanner;
        /** Whether the wall may wait until the SDK's state is loaded. */
        boolean allowRetry;

        Request(InterstitialOptions options, EventSource source) {
            this.options = options;
            this.source = source;
        }
    }

    static void show(@Nullable Activity activity) {
        // Direct request with default options and allowRetry false, so nothing opens until the SDK
        // is initialized.
        show(activity, new Request(new InterstitialOptions(), EventSource.DIRECT));
    }

    /**
     * Opens the offer wall now if the SDK is ready; else, if the request allows it, once the SDK's
     * state is loaded.
     */
    static void show(@Nullable final Activity activity, Request request) {
        // The arguments are built before the readiness check, so the Play Store test reflects the
        // cache now, not when a delayed start runs.
        final Bundle args = arguments(request);
        if (isReady()) {
            AppBrainActivity.start(activity, args);
        } else if (request.allowRetry) {
            AppState.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AppBrainActivity.start(activity, args);
                }
            });
        }
    }

    /**
     * The arguments of the offer-wall screen. Without a Play Store the screen opens its other
     * page, untracked.
     */
    static Bundle arguments(Request request) {
        Bundle args = new Bundle();
        args.putSerializable("intlop", request.options);
        // Comparing from Integer.valueOf(-1) keeps a null cached value from throwing; null counts
        // as having a Play Store.
        EventSource source = Integer.valueOf(-1).equals(UserAgentCache.playStoreVersionCache().get())
                ? EventSource.NO_PLAY_STORE : request.source;
        args.putInt("src", source.getNumber());
        // "bt" and "bo" are only written when set, so readers must treat a missing key as -1 and
        // false.
        if (request.code != -1) {
            args.putInt("bt", request.code);
        }
        if (request.fromBanner) {
            args.putBoolean("bo", true);
        }
        return args;
    }

    static boolean isReady() {
        return SdkInitializer.getInstance().isInitialized();
    }

    /**
     * The screen the host's arguments ask for, or null when they ask for none.
     */
    static AppBrainScreen createScreen(AppBrainScreen.Host host) {
        Bundle args = host.getArguments();
        // The popup key is checked first, so arguments that hold both keys open the popup.
        if (args.containsKey(PopupAdView.IO_KEY)) {
            return new PopupAdView(host);
        }
        if (args.containsKey("intlop")) {
            return new OfferWallScreen(host);
        }
        return null;
    }

    /**
     * The chance that an interstitial shows the offer wall instead of the single-app popup.
     */
    public static double getSkipChance() {
        // An unset "intskip" gives 0.0, so the offer wall is then never chosen in place of the
        // popup.
        return RemoteConfig.getInstance().getDouble("intskip", 0.0);
    }

    /**
     * Whether resuming this activity is no comeback to the app: it is the SDK's own screen.
     */
    static boolean shouldIgnore(Activity activity) {
        return activity instanceof AppBrainActivity;
    }
}
