/*
 * Builds the two view trees for a popup ad from views held in PopupAdView.PopupViews. Both layouts
 * start with the row from createTopRow, holding the badge, a spacer and the close button, and end
 * with the disclaimer. The portrait layout stacks everything in one centered column. The landscape
 * layout puts a fixed-size image to the left of a text column. Every size and margin passes
 * through DensityUtil.toPxRounded. Both methods add the same PopupViews objects as children, so
 * those views must not already have a parent when either is called, since Android's addView throws
 * for a child that is still attached elsewhere.
 */
package com.appbrain.ads;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.appbrain.core.DensityUtil;

/** Arranges the popup views in a vertical stack (portrait) or with the image beside the text (landscape). */
public class InterstitialLayoutFactory implements PopupAdView.PopupLayout {

  @Override
  public final ViewGroup createPortraitLayout(Context context, PopupAdView.PopupViews popupViews) {
    LinearLayout ll = new LinearLayout(context);
    ll.setOrientation(LinearLayout.VERTICAL);
    // Column gravity centers the children that are narrower than the column: the progress bar, the
    // fixed-size image and the button row.
    ll.setGravity(Gravity.CENTER_HORIZONTAL);
    ll.setPadding(DensityUtil.toPxRounded(8), DensityUtil.toPxRounded(8),
        DensityUtil.toPxRounded(8), DensityUtil.toPxRounded(8));

    // The top row spans the full width so its weighted spacer can push the close button to the
    // right edge.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.toPxRounded(16);
    ll.addView(createTopRow(context, popupViews), lp);

    lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    // The 42 bottom margin separates the progress bar from the title.
    lp.bottomMargin = DensityUtil.toPxRounded(42);
    ll.addView(popupViews.progressBar, lp);

    // The title and description get only 16 side margins, while the label and footer also get 16
    // below, spacing them from the image and the button row.
    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16), 0);
    ll.addView(popupViews.title, lp);
    popupViews.title.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16),
        DensityUtil.toPxRounded(16));
    ll.addView(popupViews.label, lp);
    popupViews.label.setGravity(Gravity.CENTER_HORIZONTAL);

    // The image is a fixed 112 by 112 square, the same size the landscape layout uses.
    lp = new LinearLayout.LayoutParams(DensityUtil.toPxRounded(112), DensityUtil.toPxRounded(112));
    lp.bottomMargin = DensityUtil.toPxRounded(16);
    ll.addView(popupViews.image, lp);

    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16), 0);
    ll.addView(popupViews.description, lp);
    popupViews.description.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16),
        DensityUtil.toPxRounded(16));
    ll.addView(popupViews.footer, lp);
    popupViews.footer.setGravity(Gravity.CENTER_HORIZONTAL);

    lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    // The button row keeps its natural width and is centered by the column gravity.
    ll.addView(popupViews.buttonRow, lp);

    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.topMargin = DensityUtil.toPxRounded(16);
    ll.addView(popupViews.disclaimer, lp);
    popupViews.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);
    return ll;
  }

  @Override
  public final ViewGroup createLandscapeLayout(Context context, PopupAdView.PopupViews popupViews) {
    LinearLayout ll = new LinearLayout(context);
    // No column gravity is set here, so the progress bar is centered through its own layout
    // params.
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setPadding(DensityUtil.toPxRounded(8), DensityUtil.toPxRounded(8),
        DensityUtil.toPxRounded(8), DensityUtil.toPxRounded(8));

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.bottomMargin = DensityUtil.toPxRounded(8);
    ll.addView(createTopRow(context, popupViews), lp);

    lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    // Margins here are smaller than in portrait: 8 under the top row and 34 under the progress
    // bar, against 16 and 42.
    lp.bottomMargin = DensityUtil.toPxRounded(34);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    ll.addView(popupViews.progressBar, lp);

    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    // This horizontal row holds the image on the left and the text column to its right.
    LinearLayout mainLayout = new LinearLayout(context);
    mainLayout.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DensityUtil.toPxRounded(112),
        DensityUtil.toPxRounded(112));
    mainLayout.addView(popupViews.image, lp2);

    // Inside a horizontal row, MATCH_PARENT gives the text column the width left after the 112
    // image. The 8 left margin gaps it from the image.
    lp2 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp2.leftMargin = DensityUtil.toPxRounded(8);

    LinearLayout textLayout = new LinearLayout(context);
    textLayout.setOrientation(LinearLayout.VERTICAL);
    // Centering here does for the wrap-width button row what the outer column gravity does in
    // portrait.
    textLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp3.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16), 0);
    textLayout.addView(popupViews.title, lp3);
    popupViews.title.setGravity(Gravity.CENTER_HORIZONTAL);

    lp3 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp3.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16),
        DensityUtil.toPxRounded(16));
    textLayout.addView(popupViews.label, lp3);
    popupViews.label.setGravity(Gravity.CENTER_HORIZONTAL);

    lp3 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp3.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16), 0);
    textLayout.addView(popupViews.description, lp3);
    popupViews.description.setGravity(Gravity.CENTER_HORIZONTAL);

    lp3 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp3.setMargins(DensityUtil.toPxRounded(16), 0, DensityUtil.toPxRounded(16),
        DensityUtil.toPxRounded(16));
    textLayout.addView(popupViews.footer, lp3);
    popupViews.footer.setGravity(Gravity.CENTER_HORIZONTAL);

    lp3 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    textLayout.addView(popupViews.buttonRow, lp3);

    // The text column is filled before it is attached, and the order of addView calls fixes the
    // on-screen order.
    mainLayout.addView(textLayout, lp2);

    ll.addView(mainLayout, lp);

    lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    lp.topMargin = DensityUtil.toPxRounded(8);
    // Unlike the portrait layout, this one sets no gravity on the disclaimer, so the view keeps
    // whatever gravity it already has.
    ll.addView(popupViews.disclaimer, lp);

    return ll;
  }

  @Override
  public final boolean hasStarburst() {
    return false;
  }

  private static ViewGroup createTopRow(Context context, PopupAdView.PopupViews popupViews) {
    LinearLayout topRow = new LinearLayout(context);
    topRow.setOrientation(LinearLayout.HORIZONTAL);
    // The badge sits at the start of the row at its natural size.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    topRow.addView(popupViews.badge, lp);

    // Weighted spacer pushes the close button to the far end of the row
    lp = new LinearLayout.LayoutParams(0, 0);
    // A 0-by-0 view with weight 1 takes all leftover width. For example, in a 300px row with a
    // 40px badge and a 40px close button, the spacer gets 220px.
    lp.weight = 1;
    topRow.addView(new View(context), lp);

    lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    topRow.addView(popupViews.closeButton, lp);
    return topRow;
  }
}
