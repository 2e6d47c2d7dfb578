/*
 * Reads the default web user agent through WebSettings, falling back to the parent's lookup on any
 * Throwable, and reports the runtime's processor count instead of a fixed 2.
 */
package com.appbrain.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebSettings;

/**
 * Compatibility for Api level 17.
 *
 */
@TargetApi(17)
public class Api17Compat extends Api16Compat {
  @Override
  public final String getUserAgent(Context context) {
    try {
      return WebSettings.getDefaultUserAgent(context);
    } catch (Throwable t) {
      return super.getUserAgent(context);
    }
  }

  @Override
  public final int getCpuCount() {
    return Runtime.getRuntime().availableProcessors();
  }
}
