/*
 * Toggles a label's width with the animator on each click: a GONE label is expanded, any other
 * visibility collapses it.
 */
package com.appbrain.ads;

import android.view.View;
import android.widget.TextView;

import com.appbrain.animation.ViewSizeAnimator;

final class LabelToggleListener implements View.OnClickListener {
    final TextView label;
    final ViewSizeAnimator animator;

    LabelToggleListener(TextView label, ViewSizeAnimator animator) {
        this.label = label;
        this.animator = animator;
    }

    @Override
    public final void onClick(View v) {
        if (label.getVisibility() == View.GONE) {
            animator.expandWidth(label);
        } else {
            animator.collapseWidth(label);
        }
    }
}
