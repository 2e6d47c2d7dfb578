/*
 * Collects banner display options in a mutable Builder, either from XML attributes through
 * readAttributes or through setters. build then copies them into an immutable BannerConfig. The
 * setters and readAttributes clamp out-of-range style indexes to 0. readAttributes overwrites the
 * index fields, so setters called before it can be lost. The built config forwards click and
 * request results to the listener and swallows any exception the listener throws.
 */
package com.appbrain.ads;

import android.util.AttributeSet;
import android.util.Log;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner.BannerSize;
import com.appbrain.BannerListener;
import com.appbrain.cache.EventSource;
import com.appbrain.core.Logger;
import com.appbrain.core.RandomUtil;

public final class BannerConfig {

  /**
   * A renderer tagged with the EventSource it was created with; getType returns that tag
   * unchanged.
   */
  public static abstract class BannerAdapter extends BannerRenderers.Renderer {
    private final EventSource type;

    public BannerAdapter(EventSource type) {
      this.type = type;
    }

    public final EventSource getType() {
      return type;
    }
  }

  public final static class Builder {
    /**
     * Declared volatile so that a listener set on one thread is seen by getListener on another
     * without locking.
     */
    private volatile BannerListener listener;
    private BannerAdapter adapter;
    /**
     * Indexes into AdFactory.titleStringIds, AdFactory.buttonStringIds, BannerRenderers.palettes
     * and BannerRenderers.textStyles respectively; every write path keeps them within those array
     * bounds.
     */
    private int titleIndex;
    private int buttonIndex;
    private int colorIndex;
    private int designIndex;
    /**
     * Set to -1 when no attributes are given or the attribute is absent; otherwise kept within
     * 0..3.
     */
    private int appDesign;
    private AdId adId;
    private BannerSize portraitSize = BannerSize.RESPONSIVE;
    private BannerSize landscapeSize = BannerSize.RESPONSIVE;
    private boolean custom;
    private String customValue;

    public final BannerConfig build() {
      return new BannerConfig(this);
    }

    /**
     * When fromCode is true, missing attributes default to index 0 instead of a random pick, and
     * the adid attribute is ignored. When attrs is null and fromCode is true, the four style
     * indexes keep their current values.
     */
    public final void readAttributes(AttributeSet attrs, boolean fromCode) {
      if (attrs != null) {
        // Read the design attributes from the xml attributes
        appDesign = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", "appDesign", -1);
        // An absent attribute (-1) is kept. Any other value outside -1..3, such as 7, becomes 0.
        if (appDesign < -1 || appDesign > 3) {
          appDesign = 0;
        }
        int colors = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", "colors", -1);
        // -1 means the attribute was absent: built from code it defaults to 0, from XML a random
        // palette is picked. A present but out-of-range value, such as palettes.length, falls back
        // to 0. Title, button and design below follow the same rule.
        if (colors == -1) {
          colorIndex = fromCode ? 0 : RandomUtil.randomInt(BannerRenderers.palettes.length);
        } else {
          colorIndex = colors >= 0 && colors < BannerRenderers.palettes.length ? colors : 0;
        }
        int title = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", "title", -1);
        if (title == -1) {
          titleIndex = fromCode ? 0 : RandomUtil.randomInt(AdFactory.titleStringIds.length);
        } else {
          titleIndex = title >= 0 && title < AdFactory.titleStringIds.length ? title : 0;
        }
        int button = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", "button", -1);
        if (button == -1) {
          buttonIndex = fromCode ? 0 : RandomUtil.randomInt(AdFactory.buttonStringIds.length);
        } else {
          buttonIndex = button >= 0 && button < AdFactory.buttonStringIds.length ? button : 0;
        }
        int design = attrs.getAttributeIntValue("http://schemas.android.com/apk/lib/com.appbrain", "design", -1);
        if (design == -1) {
          designIndex = fromCode ? 0 : RandomUtil.randomInt(BannerRenderers.textStyles.length);
        } else {
          designIndex = design >= 0 && design < BannerRenderers.textStyles.length ? design : 0;
        }

        // The ad id is only taken from XML; setAdId still rejects ids that are not banner ids.
        if (!fromCode) {
          String id = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.appbrain", "adid");
          if (id != null) {
            setAdId(AdId.parse(id));
          }
        }
      } else {
        appDesign = -1;
        if (fromCode) {
          // Do not choose random attributes if built from code.
          return;
        }
        // Each of the four picks is independent, so an XML banner without attributes gets a random
        // combination of palette, title, button and design.
        colorIndex = RandomUtil.randomInt(BannerRenderers.palettes.length);
        titleIndex = RandomUtil.randomInt(AdFactory.titleStringIds.length);
        buttonIndex = RandomUtil.randomInt(AdFactory.buttonStringIds.length);
        designIndex = RandomUtil.randomInt(BannerRenderers.textStyles.length);
      }
    }

    /**
     * Sets the listener to be notified on events.
     */
    public final void setListener(BannerListener bannerListener) {
      this.listener = bannerListener;
    }

    public final BannerListener getListener() {
      return listener;
    }

    public final void setAdapter(BannerAdapter adapter) {
      this.adapter = adapter;
    }

    /**
     * Sets the index of the title style.
     */
    public final void setTitleIndex(int titleIndex) {
      // Out-of-range values do not throw; for example setTitleIndex(-3) or an index equal to the
      // array length both store 0.
      this.titleIndex = titleIndex >= 0 && titleIndex < AdFactory.titleStringIds.length ? titleIndex : 0;
    }

    /**
     * Sets the index of the button style.
     */
    public final void setButtonIndex(int buttonIndex) {
      this.buttonIndex = buttonIndex >= 0 && buttonIndex < AdFactory.buttonStringIds.length ? buttonIndex : 0;
    }

    /**
     * Sets the index of the color palette.
     */
    public final void setColorIndex(int colorIndex) {
      this.colorIndex =
          colorIndex >= 0 && colorIndex < BannerRenderers.palettes.length ? colorIndex : 0;
    }

    /**
     * Sets the index of the design.
     */
    public final void setDesignIndex(int designIndex) {
      this.designIndex =
          designIndex >= 0 && designIndex < BannerRenderers.textStyles.length ? designIndex : 0;
    }

    public final void setAppDesign(int appDesign) {
      // Unlike readAttributes, -1 is not kept here, so only 0..3 survive and -1 becomes 0.
      this.appDesign = appDesign >= 0 && appDesign < 4 ? appDesign : 0;
    }

    /**
     * Sets the ad id.
     */
    public final void setAdId(AdId adId) {
      // null clears the id. A non-banner id is logged to both the SDK logger and the system log
      // and then replaced with null, so a built config never carries a non-banner id.
      if (adId != null && !adId.isBannerId()) {
        String error = "Ad id '" + adId + "' is not a banner id. Using no ad id instead.";
        Logger.log(error);
        Log.println(Log.ERROR, "AppBrain", error);
        this.adId = null;
      } else {
        this.adId = adId;
      }
    }

    /**
     * Sets the portrait and landscape sizes.
     */
    public final void setSizes(BannerSize portrait, BannerSize landscape) {
      // Stored as given, with no null check; both default to RESPONSIVE until this is called.
      this.portraitSize = portrait;
      this.landscapeSize = landscape;
    }

    /**
     * Sets the custom flag and its value.
     */
    public final void setCustom(boolean custom, String value) {
      this.custom = custom;
      this.customValue = value;
    }
  }

  private final AdId adId;
  private final BannerListener listener;
  private final BannerAdapter adapter;
  private final int titleIndex;
  private final int buttonIndex;
  private final int colorIndex;
  private final int designIndex;
  private final int appDesign;
  private final BannerSize portraitSize;
  private final BannerSize landscapeSize;
  private final boolean custom;
  private final String customValue;

  /**
   * Copies a snapshot of the builder, so later builder changes do not affect this config and the
   * builder can be reused for further builds.
   */
  private BannerConfig(Builder builder) {
    listener = builder.listener;
    adapter = builder.adapter;
    titleIndex = builder.titleIndex;
    buttonIndex = builder.buttonIndex;
    colorIndex = builder.colorIndex;
    designIndex = builder.designIndex;
    appDesign = builder.appDesign;
    adId = builder.adId;
    portraitSize = builder.portraitSize;
    landscapeSize = builder.landscapeSize;
    custom = builder.custom;
    customValue = builder.customValue;
  }

  /**
   * Does nothing without a listener. Any Throwable from the listener is printed and swallowed, so
   * a failing listener cannot break the caller.
   */
  public final void notifyClick() {
    if (listener != null) {
      try {
        listener.onClick();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same guard as notifyClick; success is passed through unchanged.
   */
  public final void notifyAdRequestDone(boolean success) {
    if (listener != null) {
      try {
        listener.onAdRequestDone(success);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public final boolean hasAdapter() {
    return adapter != null;
  }

  public final BannerAdapter getAdapter() {
    return adapter;
  }

  public final int getTitleIndex() {
    return titleIndex;
  }

  public final int getButtonIndex() {
    return buttonIndex;
  }

  public final int getColorIndex() {
    return colorIndex;
  }

  public final int getDesignIndex() {
    return designIndex;
  }

  public final int getAppDesign() {
    return appDesign;
  }

  public final AdId getAdId() {
    return adId;
  }

  public final BannerSize getPortraitSize() {
    return portraitSize;
  }

  public final BannerSize getLandscapeSize() {
    return landscapeSize;
  }

  public final boolean isCustom() {
    return custom;
  }

  public final String getCustomValue() {
    return customValue;
  }
}
