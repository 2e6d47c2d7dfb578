package com.appbrain.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Compatibility for Api level 13.
 *
 */
@TargetApi(13)
public class Api13Compat extends Api11Compat {
  @Override
  public Point getScreenSize(Context context) {
    WindowManager manager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = manager == null ? null : manager.getDefaultDisplay();
    // A missing window manager or default display returns a 0x0 point instead of throwing.
    Point size = new Point();
    if (display != null) {
      display.getSize(size);
    }
    return size;
  }
}
