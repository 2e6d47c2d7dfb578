package com.appbrain.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout that displays its content inside a {@link LayoutHost}.
 */
public interface AlertLayout {
  /**
   * Called by the host to drive the layout's visibility and lifecycle.
   */
  void show();
  void hide();
  void pause();
  void resume();
  void setSize(int width, int height);

  /**
   * Host of an AlertLayout.
   */
  public interface LayoutHost {
    boolean isDismissable();
    boolean isInEditMode();
    boolean isShown();

    /**
     * The layout places its views through the host, never directly.
     */
    void addContentView(View v, FrameLayout.LayoutParams layoutParams);
    void setSize(int w, int h);

    int getWidth();
    int getHeight();
    Context getHostContext();
    void post(Runnable runnable);
  }
}
