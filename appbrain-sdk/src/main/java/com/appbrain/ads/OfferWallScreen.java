/*
 * Shows the offer wall as a web page inside an AppBrain screen. The constructor sets up a lazily
 * computed URL. createView reads the options and source from the arguments, picks the base URL and
 * starts computing the URL in the background. It then builds a WebView with a JavaScript bridge
 * named adApi and wraps it with a loading overlay. The URL comes from OfferWallUrlSupplier, which
 * reads this screen's fields, and is loaded once it is ready. The overlay hides when page progress
 * passes a threshold or 2.5 seconds after loading starts. Pause and resume are forwarded to the
 * WebView, and pausing also sends an impression.
 */
package com.appbrain.ads;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.appbrain.cache.EventSource;
import com.appbrain.checks.CheckFiller;
import com.appbrain.checks.CheckSource;
import com.appbrain.core.AppProperties;
import com.appbrain.core.BackgroundTask;
import com.appbrain.core.DensityUtil;
import com.appbrain.core.LazyValue;
import com.appbrain.core.Logger;
import com.appbrain.core.MainThreadExecutor;
import com.appbrain.core.PlatformCompat;
import com.appbrain.core.WebViewUtil;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public final class OfferWallScreen extends AppBrainScreen {
    /**
     * Shared by all screens; it fills each integrity check before encodeRequest serializes it.
     */
    private static final CheckFiller checkFiller = new CheckFiller(new CheckSource());
    /**
     * Sources for which canWait reports true.
     */
    private static final Set waitableSources = Collections.unmodifiableSet(new HashSet(Arrays.asList(new EventSource[]{EventSource.SKIPPED_INTERSTITIAL, EventSource.DIRECT, EventSource.USER_COMEBACK_INTERSTITIAL_EVENT, EventSource.ACTIVITY_STARTED_INTERSTITIAL_EVENT})));
    private OfferWallBridge bridge;
    private WebView webView;
    /**
     * Memoizes the page URL. Computing it reads arguments, options, source and baseUrl, so get may
     * only run after createView has set them.
     */
    private LazyValue lazyUrl;
    String baseUrl;
    EventSource source;
    InterstitialOptions options;

    Bundle arguments;
    final RequestBuilder requestBuilder;
    long createdAt;
    private boolean loaded;

    private LinearLayout loadingLayout;
    /**
     * Elapsed-realtime marks, collected only when the SDK was initialized at construction;
     * otherwise this is null and recordTimestamp does nothing.
     */
    private List timestamps;

    OfferWallScreen(Host host) {
        super(host);
        createdAt = SystemClock.elapsedRealtime();
        loaded = false;
        timestamps = null;
        lazyUrl = new LazyValue(new OfferWallUrlSupplier(this));
        Math.random();
        Double.parseDouble(RemoteConfig.Holder.INSTANCE.getRemoteSettings().get("log_offerwall_chance", "0.0"));
        // An initialized SDK gives the request builder a new list; otherwise it gets null.
        if (SdkInitializer.getInstance().isInitialized()) {
            requestBuilder = new BuilderDispatcher(new ArrayList());
            timestamps = new ArrayList();
        } else {
            requestBuilder = new BuilderDispatcher(null);
        }
        recordTimestamp();
    }

    @Override
    protected final View createView(Bundle arguments, Bundle savedInstanceState) {
        recordTimestamp();
        this.arguments = arguments;
        // The "intlop" argument holds the serialized options. Without them the screen has nothing
        // to show and returns no view.
        options = (InterstitialOptions) arguments.getSerializable("intlop");
        if (options == null) {
            Logger.log("Can't show offerwall without options");
            return null;
        }
        // A missing "src" argument maps to UNKNOWN_SOURCE.
        source = EventSource.forNumber(arguments.getInt("src", EventSource.UNKNOWN_SOURCE.getNumber()));
        if (source == EventSource.NO_PLAY_STORE) {
            baseUrl = ServerUrls.OFFER_WALL_NO_PLAY_URL.toString();
        } else {
            baseUrl = ServerUrls.OFFER_WALL_URL.toString();
        }
        // Starts computing the URL off the main thread so the later loadPage calls may find it
        // ready. It must come after baseUrl and source are set, because the supplier reads them.
        BackgroundTask.runOnBackground(new Runnable() {
            @Override
            public final void run() {
                lazyUrl.get();
            }
        });
        recordTimestamp();
        webView = WebViewUtil.createWebView(getContext());
        // If WebViewUtil cannot create a WebView, there is no view, and the bridge stays null.
        if (webView == null) {
            return null;
        }
        recordTimestamp();
        bridge = new OfferWallBridge(getActivity(), true, new OfferWallBridge.Callbacks() {
            @Override
            public final void onClicked() {
                InterstitialEvents.dispatchEvent(getId(), InterstitialEvents.Event.AD_CLICKED);
            }

            @Override
            public final void onClosed() {
                close();
            }

            @Override
            public final void onOfferWallRequested() {
                Logger.log("AdJavaScriptInterface.showOfferWall() called from offerwall");
            }
        }, options.getAdId());
        // For NO_PLAY_STORE sources the bridge is switched to no tracking.
        if (source == EventSource.NO_PLAY_STORE) {
            bridge.setNoTracking();
        }
        recordTimestamp();
        WebViewUtil.configure(webView);
        webView.addJavascriptInterface(bridge, "adApi");
        webView.setWebChromeClient(new ChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                boolean closed = isClosed();
                if (!DeviceChecks.isConnected() && !closed) {
                    Toast.makeText(getContext(), "You are not connected to the internet", Toast.LENGTH_SHORT).show();
                    close();
                    return;
                }
                WebViewUtil.showNetworkError(view, failingUrl, "adApi.close()");
            }

            // Once the screen is closed, all navigation is blocked. Relative URLs, URLs under
            // baseUrl and data: URLs stay in the WebView. Any other URL goes first to
            // ClickHandler's internal handler, then to its external one, and loads in the WebView
            // only if neither takes it.
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isClosed()) {
                    return true;
                }
                if (!url.startsWith("/") && !url.startsWith(baseUrl) && !url.startsWith("data:")) {
                    Uri uri = Uri.parse(url);
                    if (ClickHandler.handleInternal(getActivity(), uri) || ClickHandler.handleExternal(getActivity(), uri)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        recordTimestamp();
        loadingLayout = new LinearLayout(getContext());
        recordTimestamp();
        // The first attempt loads only if the URL is already computed; otherwise it does nothing
        // and leaves the work to the second call.
        loadPage(false);
        recordTimestamp();
        LinearLayout layout = loadingLayout;
        int dps = DensityUtil.toPxRounded(16.0f);
        GradientDrawable background = new GradientDrawable();
        // 0x88000000 is black at about half opacity, drawn behind the spinner and text.
        background.setColor(-2013265920);
        background.setCornerRadius(dps);
        ProgressBar loadingSpinner = new ProgressBar(getContext());
        loadingSpinner.setIndeterminate(true);
        // The spinner is tinted only on API 21 and later; older devices keep the default color.
        if (Build.VERSION.SDK_INT >= 21) {
            loadingSpinner.setIndeterminateTintList(ColorStateList.valueOf(Color.LTGRAY));
        }
        TextView textView = new TextView(getContext());
        textView.setText(LocalizedStrings.getString(25, AppProperties.get().getLanguage()));
        textView.setTextColor(Color.LTGRAY);
        textView.setPadding(0, dps, 0, 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        PlatformCompat.getInstance().setBackground(layout, background);
        layout.setPadding(dps, dps, dps, dps);
        layout.addView(loadingSpinner, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        recordTimestamp();
        View root = ViewWrappers.wrapWebView(webView, loadingLayout);

        // The second attempt loads at once if the URL is ready; otherwise it computes the URL on a
        // background task and loads from its result callback.
        loadPage(true);
        recordTimestamp();
        return root;
    }

    @UiThread
    private void loadPage(boolean loadInBackground) {
        // After a synchronous load has set loaded, later calls return without loading again.
        if (loaded) {
            return;
        }
        final Runnable loadTask = new Runnable() {
            @Override
            public final void run() {
                webView.loadUrl((String) lazyUrl.get());
                // Hides the overlay 2.5 s after loading starts, even if progress never passes the
                // threshold. It is skipped once the screen is closed.
                loadingLayout.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (!isClosed() && loadingLayout.getVisibility() != View.GONE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                }, 2500L);
            }
        };
        if (lazyUrl.isComputed()) {
            loadTask.run();
            loaded = true;
        } else if (loadInBackground) {
            new BackgroundTask() {
                @Override
                protected final Object computeInBackground() {
                    lazyUrl.get();
                    return null;
                }

                @Override
                protected final void onPostResult(Object result) {
                    loadTask.run();
                }
            }.execute(new Void[0]);

        }
    }

    // Serializes the filled check, gzips it and returns it as a URL-safe base64 query parameter
    static String encodeRequest(IntegrityCheck.IntegrityCheckBuilder builder) {
        byte[] reqBytes = ((IntegrityCheck) checkFiller.fill(builder).build()).toByteArray();
        ByteArrayOutputStream gzipBytes = new ByteArrayOutputStream();
        try {
            GZIPOutputStream stream = new GZIPOutputStream(gzipBytes);
            stream.write(reqBytes);
            // close() writes the gzip trailer, so the bytes are read only after it.
            stream.flush();
            stream.close();
        } catch (Exception unused) {
        }

        // These flags let the value go straight into a query string. If gzip fails, whatever bytes
        // were written are encoded anyway.
        return "data=" + Base64.encodeToString(gzipBytes.toByteArray(),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Override
    protected final boolean isReady() {
        // If the WebView has history, it steps back one page and returns true; on the first page
        // it returns false.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected final void onResume() {
        PlatformCompat.getInstance().onWebViewResume(webView);
    }

    @Override
    protected final void onPause() {
        PlatformCompat.getInstance().onWebViewPause(webView);
        // The bridge is null when createView returned before creating it.
        if (bridge != null) {
            bridge.sendImpression();
        }
    }

    @Override
    protected final void onDestroy() {
        // Turns JavaScript off so the page's scripts stop running once the screen is destroyed.
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    protected final boolean canWait() {
        // Before createView runs, source is null, and the lookup returns false.
        return waitableSources.contains(source);
    }

    @Override
    protected final String getName() {
        return "offerwall";
    }

    private final class ChromeClient extends WebChromeClient {
        private int progressThreshold;

        private ChromeClient() {
            // The progress percent above which the overlay hides comes from the remote key "ophs",
            // default 20.
            progressThreshold = RemoteConfig.Holder.INSTANCE.getInt("ophs", 20);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // Progress runs 0..100, so with the default of 20 the first report of 21 or more hides
            // the overlay. The hide is posted to the main thread, and repeat posts are harmless
            // because the visibility is checked first.
            if (newProgress > progressThreshold) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (!isClosed() && loadingLayout.getVisibility() != View.GONE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Console messages are swallowed and not logged.
         */
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Alerts are confirmed at once without showing a dialog, so page scripts do not block.
            result.confirm();
            return true;
        }
    }

    private void recordTimestamp() {
        if (timestamps != null) {
            timestamps.add(SystemClock.elapsedRealtime());
        }
    }
}
