/*
 * Strokes two identical open chevron lines in strokeColor: one from (-strokeWidth, -startY)
 * through (midX, midY) to (endX + strokeWidth, -startY), and a copy shifted down by the bounds
 * height plus gap. The copy is rebuilt on each bounds change, so it stays empty until bounds are
 * first set. Coordinates are absolute and ignore the bounds' left and top.
 */
package com.appbrain.ads;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class CardArrowDrawable extends Drawable {
    private final Path path = new Path();
    private final Path otherPath = new Path();
    private final Paint paint = new Paint();
    final BannerRenderers.ColorScheme colorScheme;
    final int strokeWidth;
    final int startY;
    final int midX;
    final int midY;
    final int endX;
    final int gap;

    CardArrowDrawable(BannerRenderers.ColorScheme colorScheme, int strokeWidth, int startY, int midX, int midY, int endX, int gap) {
        this.colorScheme = colorScheme;
        this.strokeWidth = strokeWidth;
        this.startY = startY;
        this.midX = midX;
        this.midY = midY;
        this.endX = endX;
        this.gap = gap;
        this.paint.setColor(colorScheme.strokeColor);
        this.paint.setStrokeWidth((float) strokeWidth);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        // Both ends are pushed out by strokeWidth so the stroke runs past 0 and endX.
        this.path.moveTo((float) (-strokeWidth), (float) (-startY));
        this.path.lineTo((float) midX, (float) midY);
        this.path.lineTo((float) (endX + strokeWidth), (float) (-startY));
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.path.offset(0.0F, (float) (bounds.height() + this.gap), this.otherPath);
    }

    public final void draw(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
        canvas.drawPath(this.otherPath, this.paint);
    }

    public final int getOpacity() {
        // Alpha and color filters are ignored.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }
}
