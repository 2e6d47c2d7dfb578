/*
 * Toggles a view between zero margins and the stored margins on each click; target must have
 * MarginLayoutParams.
 */
package com.appbrain.ads;

import android.view.View;
import android.view.ViewGroup;

import com.appbrain.animation.ViewSizeAnimator;

final class MarginToggleListener implements View.OnClickListener {
    final View target;
    final ViewSizeAnimator animator;
    final int left;
    final int top;
    final int right;
    final int bottom;

    MarginToggleListener(View target, ViewSizeAnimator animator, int left, int top, int right, int bottom) {
        this.target = target;
        this.animator = animator;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void onClick(View v) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        // Only the current left margin decides the direction, so with a stored left of 0 every
        // click animates to the stored margins.
        if (p.leftMargin != 0) {
            animator.animateMargins(target, 0, 0, 0, 0, null);
        } else {
            animator.animateMargins(target, left, top, right, bottom, null);
        }
    }
}
