/*
 * Animates a view's layout parameters over 200 ms. It can move the view's four margins toward
 * target values, or grow or shrink its width between zero and its measured natural width. Each
 * method starts a one-off Animation whose applyTransformation rewrites the layout params and calls
 * requestLayout on every frame, so the change happens through relayout rather than a drawing
 * transform. Every method first returns without effect while an earlier animation on the same view
 * is still running.
 */
package com.appbrain.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;

/**
 * Class that can animate the size of a control in various ways: width (expand and collapse)
 * or change margins.
 */
public final class ViewSizeAnimator {
  private ViewGroup parent;

  public ViewSizeAnimator(ViewGroup parent) {
    this.parent = parent;
  }

  public final void animateMargins(final View view,
      final int targetLeft, final int targetTop,
      final int targetRight, final int targetBottom, AnimationListener listener) {
    // A call made while another animation on this view is still running is ignored, so two
    // animations never write the same margins at once.
    if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
      return;
    }
    // The view's layout params must be MarginLayoutParams, otherwise this cast throws.
    MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
    final int currentLeft = params.leftMargin;
    final int currentRight = params.rightMargin;
    final int currentTop = params.topMargin;
    final int currentBottom = params.bottomMargin;
    final int deltaLeft = targetLeft - currentLeft;
    final int deltaRight = targetRight - currentRight;
    final int deltaTop = targetTop - currentTop;
    final int deltaBottom = targetBottom - currentBottom;
    // Each frame sets every margin to its start value plus the same fraction of its delta; for a
    // left margin going from 10 to 30, at interpolatedTime 0.5 it is 10 + (int)(0.5 * 20) = 20.
    Animation animation = new Animation() {
      @Override
      protected final void applyTransformation(
          float interpolatedTime, Transformation t) {
        MarginLayoutParams params =
            (MarginLayoutParams) view.getLayoutParams();
        // On the last frame the exact targets are written, so truncation by the int casts never
        // leaves a margin a pixel short.
        if (interpolatedTime >= 1) {
          params.leftMargin = targetLeft;
          params.rightMargin = targetRight;
          params.topMargin = targetTop;
          params.bottomMargin = targetBottom;
        } else {
          params.leftMargin = currentLeft + (int) (interpolatedTime * deltaLeft);
          params.rightMargin = currentRight + (int) (interpolatedTime * deltaRight);
          params.topMargin = currentTop + (int) (interpolatedTime * deltaTop);
          params.bottomMargin = currentBottom + (int) (interpolatedTime * deltaBottom);
        }
        view.requestLayout();
      }

      // Returning true tells the framework the animation alters the view's bounds.
      @Override
      public final boolean willChangeBounds() {
        return true;
      }
    };
    animation.setDuration(200);
    if (listener != null) {
      animation.setAnimationListener(listener);
    }
    view.startAnimation(animation);
  }

  public final void expandWidth(final View view) {
    if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
      return;
    }
    // Measuring with specs of 0 (unspecified mode) gives the width the view wants with no limit,
    // which is the width the expansion grows toward.
    view.measure(0, 0);
    final int targetWidth = view.getMeasuredWidth();

    Animation a = new Animation() {
      @Override
      protected final void applyTransformation(
          float interpolatedTime, Transformation t) {
        view.setVisibility(View.VISIBLE);
        if (interpolatedTime >= 1) {
          // The last frame hands sizing back to the view through WRAP_CONTENT instead of keeping
          // the fixed measured number.
          view.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        } else {
          // Width grows linearly; a measured width of 200 gives (int)(200 * 0.25) = 50 at a
          // quarter of the time, and Math.max keeps it at least 1, matching the start width.
          view.getLayoutParams().width =
              Math.max(1, (int) (targetWidth * interpolatedTime));
        }
        view.requestLayout();
      }

      @Override
      public final boolean willChangeBounds() {
        return true;
      }
    };

    // Before the first frame the view is shown at width 1, so it does not appear at full width
    // before the animation begins.
    view.setVisibility(View.VISIBLE);
    view.getLayoutParams().width = 1;
    view.requestLayout();
    a.setDuration(200);
    view.startAnimation(a);
  }

  public final void collapseWidth(final View view) {
    if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
      return;
    }
    view.measure(0, 0);
    final int targetWidth = view.getMeasuredWidth();

    Animation a = new Animation() {
      @Override
      protected final void applyTransformation(
          float interpolatedTime, Transformation t) {
        // Once done, the view is hidden with GONE and its width reset to WRAP_CONTENT, so a later
        // expandWidth measures its natural size again.
        if (interpolatedTime >= 1) {
          view.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
          view.setVisibility(View.GONE);
        } else {
          // Width shrinks linearly from the measured width; for 100 pixels it truncates to 0 once
          // interpolatedTime passes 0.99, and the view is then hidden before the animation
          // formally ends.
          int width = (int) (targetWidth * (1 - interpolatedTime));
          if (width != 0) {
            view.getLayoutParams().width = width;
            view.requestLayout();
          } else {
            view.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public final boolean willChangeBounds() {
        return true;
      }
    };

    // Forcing VISIBLE first lets a collapse start from a view that was not shown.
    view.setVisibility(View.VISIBLE);
    a.setDuration(200);
    view.startAnimation(a);
  }
}
