/*
 * On click, overlays expandedView exactly on top of originalView inside container, animates it to
 * fill the container and switches its text to a localized string. Ten seconds later it fades out
 * over 200 ms, its text is reset and it is removed. The overlay's margins come from walking up
 * from the original view to container, so container must be an ancestor of originalView.
 */
package com.appbrain.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.animation.ViewSizeAnimator;

final class ButtonExpandListener implements View.OnClickListener {
    final TextView expandedView;
    final TextView originalView;
    final RelativeLayout container;
    final ViewSizeAnimator animator;

    ButtonExpandListener(TextView expandedView, TextView originalView, RelativeLayout container,
            ViewSizeAnimator animator) {
        this.expandedView = expandedView;
        this.originalView = originalView;
        this.container = container;
        this.animator = animator;
    }

    @Override
    public final void onClick(View v) {
        // expandedView is detached only after the fade-out ends, so clicks during the ten-second
        // display or the fade are ignored.
        if (expandedView.getParent() != null) {
            // Already added.
            return;
        }

        // Compute the margins of the original view relative to the container.
        ViewGroup viewGroup = (ViewGroup) originalView.getParent();
        // Left and top are offsets from each parent's edge; right and bottom are the gap between
        // the child's far edge and its parent's size. Example: a view with right 90 in a group 100
        // wide gives 10; that group, with right 220 in a container 300 wide, adds 80, so the right
        // margin is 90.
        int left = originalView.getLeft();
        int top = originalView.getTop();
        int right = viewGroup.getWidth() - originalView.getRight();
        int bottom = viewGroup.getHeight() - originalView.getBottom();
        while (viewGroup != container) {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            left += viewGroup.getLeft();
            top += viewGroup.getTop();
            right += parent.getWidth() - viewGroup.getRight();
            bottom += parent.getHeight() - viewGroup.getBottom();
            viewGroup = parent;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        // With all four margins set, the MATCH_PARENT overlay starts exactly on the original
        // view's bounds.
        expandedView.setLayoutParams(params);
        container.addView(expandedView);
        expandedView.requestLayout();

        String language = container.getResources().getConfiguration().locale
                .getLanguage();
        // Captured at click time so the overlay's text can be reset after the fade finishes.
        final String originalText = originalView.getText().toString();
        final String localizedText = LocalizedStrings.getString(17, language);
        // Animating every margin to 0 grows the overlay over the whole container.
        animator.animateMargins(expandedView, 0, 0, 0, 0, new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                expandedView.setText(localizedText);
                expandedView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        View v = expandedView;
                        Animation.AnimationListener listener = new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                expandedView.setText(originalText);
                                container.removeView(expandedView);
                            }
                        };

                        // Fades from opaque to transparent; removal waits for the listener at the
                        // animation's end.
                        AlphaAnimation anim = new AlphaAnimation(1, 0);
                        anim.setDuration(200);
                        anim.startNow();
                        anim.setAnimationListener(listener);
                        v.startAnimation(anim);
                    }
                }, 10000);
            }
        });
    }
}
