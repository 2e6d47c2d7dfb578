package com.appbrain.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Wraps the contexts, views and dialogs of the SDK's screens.
 */
final class ViewWrappers {
    /**
     * This class holds static helpers only and is never instantiated.
     */
    private ViewWrappers() {
    }

    /**
     * Gives the SDK's views one platform theme, whatever the app's theme is.
     */
    static Context wrapContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
    }

    /**
     * Centres the view in a frame that fills its parent.
     */
    static View wrapContent(View content) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, centred());
        return frame;
    }

    /**
     * Lays the overlay, centred, over the WebView.
     */
    static View wrapWebView(WebView webView, View overlay) {
        FrameLayout frame = new FrameLayout(webView.getContext());
        // The WebView is added first, so the overlay added after it draws on top.
        frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(overlay, centred());
        return frame;
    }

    /**
     * Makes the dialog's window fill the screen, so that its content can be centred in it.
     */
    static void prepareDialog(Dialog dialog) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static FrameLayout.LayoutParams centred() {
        // WRAP_CONTENT keeps the child at its own size, so the centre gravity has room to place
        // it.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
