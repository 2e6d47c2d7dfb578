package com.appbrain.ads;

public final class AdLayout {

  /**
   * A tag.
   */
  public final String tag; // SUPPRESS CHECKSTYLE

  /**
   * The position and size of the left ad unit.
   */
  public final Insets left;
  /**
   * The position and size of the top ad unit.
   */
  public final Insets top;
  /**
   * The position and size of the right ad unit.
   */
  public final Insets right;
  /**
   * The position and size of the bottom ad unit.
   */
  public final Insets bottom;

  /**
   * Builder for the four ad unit positions. Each setter returns this so calls can be chained, and
   * unset sides stay null.
   */
  public static final class LayoutBuilder {
    private String tag;
    private Insets left;
    private Insets top;
    private Insets right;
    private Insets bottom;

    private LayoutBuilder() {
      // There is no setter for tag, so it stays null.
      tag = null;
    }

    public LayoutBuilder setLeft(Insets left) {
      this.left = left;
      return this;
    }

    public LayoutBuilder setTop(Insets top) {
      this.top = top;
      return this;
    }

    public LayoutBuilder setRight(Insets right) {
      this.right = right;
      return this;
    }

    public LayoutBuilder setBottom(Insets bottom) {
      this.bottom = bottom;
      return this;
    }

    public AdLayout build() {
      return new AdLayout(this);
    }
  }

  /**
   * Returns a builder for an AdLayout; each of its sides is built with {@link #builder()}.
   */
  public static LayoutBuilder layoutBuilder() {
    return new LayoutBuilder();
  }

  /**
   * This returns a builder for a single Insets, not for an AdLayout. Any of x, y, width or height
   * left unset builds as 0.
   */
  public static Insets.InsetsBuilder builder() {
    return new Insets.InsetsBuilder();
  }

  /**
   * Copies references, so an Insets passed to the builder is shared, not copied.
   */
  private AdLayout(LayoutBuilder builder) {
    this.tag = builder.tag;
    this.left = builder.left;
    this.top = builder.top;
    this.right = builder.right;
    this.bottom = builder.bottom;
  }

  public static final class Insets {
    public final int[] origin; // NOPMD
    public final int width;
    public final int height;

    private Insets(InsetsBuilder builder) {
      // A fresh array is made on each build, with x at index 0 and y at index 1. Later builder
      // calls do not change an Insets already built.
      this.origin = new int[] { builder.x, builder.y };
      this.width = builder.width;
      this.height = builder.height;
    }

    public static final class InsetsBuilder {
      private int x;
      private int y;
      private int width;
      private int height;

      private InsetsBuilder() {
      }

      public InsetsBuilder setOrigin(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
      }

      public InsetsBuilder setWidth(int w) {
        this.width = w;
        return this;
      }

      public InsetsBuilder setHeight(int h) {
        this.height = h;
        return this;
      }

      public Insets build() {
        return new Insets(this);
      }
    }
  }

}
