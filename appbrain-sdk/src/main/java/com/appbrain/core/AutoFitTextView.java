package com.appbrain.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that automatically adjusts the text size to make it fit in the
 * allocated space, either horizontal or vertical (or both).
 *
 */
public final class AutoFitTextView extends TextView {
  /**
   * This is the size callers asked for, and shrinking always starts from it. onMeasure sets sizes
   * through super, so fitted sizes never overwrite it.
   */
  private float originalTextSize;
  private int lastWidth = -1;
  private float cachedTextSize = -1f;
  private String lastText = "";
  private int lastHeightSpec;
  private int maxLines;

  public AutoFitTextView(Context context) {
    super(context);
    // Defaults to a single line, ending in an ellipsis if even the smallest size overflows.
    setMaxLines(1);
    setEllipsize(TextUtils.TruncateAt.END);
    originalTextSize = getTextSize();
  }

  /**
   * @return true if the text overflows, false if it fits.
   * @param textsize the text size to set the textpaint to
   * @param textpaint the text paint object to use for calculations (e.g. measure text width)
   * @param text the text to investigate
   * @param width the available width to text can be wrapped into
   * @param height the available height for the text
   * @param maxLines the maximum number of lines allowed to use
   */
  private static boolean overflows(float textsize, TextPaint textpaint, String text, int width, int height,
      int maxLines) {
    textpaint.setTextSize(textsize);
    // Use a staticlayout, since it is the only way to figure out how we wrap.
    final StaticLayout staticLayout = new StaticLayout(text, textpaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    // The text overflows when it wraps past maxLines or its laid-out height exceeds height.
    return staticLayout.getLineCount() > maxLines || staticLayout.getHeight() > height;
  }

  @Override
  public void setTextSize(float size) {
    super.setTextSize(size);
    originalTextSize = getTextSize();
    lastWidth = -1;
  }

  @Override
  public void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
    originalTextSize = getTextSize();
    lastWidth = -1;
  }

  @Override
  public void setMaxLines(int maxLines) {
    super.setMaxLines(maxLines);
    // Kept for the overflow check in onMeasure.
    this.maxLines = maxLines;
    lastWidth = -1;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    float textSize = originalTextSize;
    int width = MeasureSpec.getSize(widthMeasureSpec);
    if (width > 0) {
      String text = getText().toString();
      // The cache is keyed on width, height and text, and cleared when the size or lines change;
      // a change in padding alone reuses the old size.
      if (width == lastWidth && heightMeasureSpec == lastHeightSpec && text.equals(lastText)) {
        textSize = cachedTextSize;
      } else {
        lastWidth = width;
        lastHeightSpec = heightMeasureSpec;
        lastText = text;
        // An UNSPECIFIED height means there is no vertical limit.
        int height =
            MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE;
        int horizontalSpace = width - (getCompoundPaddingLeft() + getCompoundPaddingRight() + 1); // + 1 for rounding.
        int verticalSpace = height - (getCompoundPaddingTop() + getCompoundPaddingBottom() + 1);
        // With no usable width, the requested size is kept.
        if (horizontalSpace > 0) {
          textSize =
              getBestSizeForSpace(getText().toString(), maxLines, originalTextSize, horizontalSpace, verticalSpace,
                  getPaint(), getTypeface());
        }
        // Cache it so that there is no loop if this is called during our super.onMeasure.
        cachedTextSize = textSize;
      }
    }
    // The 0.1 px tolerance avoids resetting the size and measuring twice over float noise.
    if (Math.abs(getTextSize() - textSize) > 0.1f) {
      // Don't unit-compensate if we can, since saving stuff gets messed up
      // otherwise (calling getTextSize after setTextSize doesn't return the old value).
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

      // Unfortunately we have to do the super.onMeasure again to get the new size
      // correctly taken into account.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Calculates the best size for the specified
   * text and width using a modified binary search algorithm.
   *
   * @param text the text to find the best size for.
   * @param requestedTextSize the textSize that the textView currently has.
   * @param maxWidth the maximum width available for text.
   * @param maxHeight the maximum height available for text.
   * @param source the TextPaint object of the TextView.
   * @param convertedTypeface text typeface to use
   * @return the best text size for text.
   * @param maxLines the maximum #lines of text allowed
   */
  private static float getBestSizeForSpace(final String text, final int maxLines, final float requestedTextSize,
      final int maxWidth, final int maxHeight, final TextPaint source,
      final Typeface convertedTypeface) {
    // This is the floor of the search, 8 converted to px. If even that overflows, it is returned
    // anyway.
    final float MIN_TEXT_SIZE = DensityUtil.toPxRounded(8f);
    // Start with the text size we want.
    float bestSize = requestedTextSize;
    final float precision = 0.5f;
    // Measuring works on a copy, so the view's own paint keeps its text size.
    final Paint paintCopy = new Paint();
    paintCopy.set(source);
    final TextPaint workingPaint = new TextPaint(paintCopy);
    workingPaint.setTypeface(convertedTypeface);
    if (overflows(bestSize, workingPaint, text, maxWidth, maxHeight, maxLines)) {
      // Binary search to find the largest font that fits.
      float high = bestSize;
      float low = MIN_TEXT_SIZE;
      // low only ever holds a size that fits or the floor, and high one that overflows. The search
      // stops once they are within 0.5 px.
      while (high - low > precision) {
        float size = (high + low) / 2;
        if (overflows(size, workingPaint, text, maxWidth, maxHeight, maxLines)) {
          high = size; // too big
        } else {
          low = size; // too small
        }
      }
      bestSize = low;
    }
    // For example, 13.7 becomes 13, while sizes below 10 keep their fraction.
    if (bestSize >= 10) {
      bestSize = (float) Math.floor(bestSize); // Round down for nicer-looking text.
    }
    return bestSize;
  }
}
