package com.appbrain.ads;

import android.view.View;

import com.appbrain.core.DensityUtil;

public abstract class AdSizing {

  enum LayoutMode {
    DEFAULT, VERTICAL, INVALID
  }

  public static class AdContainer {
    public final View view;
    public final String impressionKey;

    public AdContainer(View view, String impressionKey) {
      this.view = view;
      this.impressionKey = impressionKey;
    }

    public void onShown() {}

    public void onHidden() {}
  }

  public abstract AdContainer selectLayout(int width, int height);

  /**
   * Returns LayoutMode.DEFAULT if width is large enough to display the default layout.
   * Returns LayoutMode.VERTICAL if width is too small to display the default layout and width and
   * height are large enough to display the vertical layout.
   * Returns LayoutMode.INVALID if width and/or height are too small to display any layout.
   */
  protected static LayoutMode classify(int width, int height) {
    // Zero in either dimension is always INVALID, whatever the other size.
    if (width == 0 || height == 0) {
      return LayoutMode.INVALID;
    }
    // Wide enough for DEFAULT regardless of height, as long as it is nonzero.
    if (width >= DensityUtil.toPxRounded(200)) {
      return LayoutMode.DEFAULT;
    }
    // VERTICAL needs at least 50 dp in both dimensions.
    if (width >= DensityUtil.toPxRounded(50) && height >= DensityUtil.toPxRounded(50)) {
      return LayoutMode.VERTICAL;
    }
    return LayoutMode.INVALID;
  }

}
