/*
 * Arranges the views of a PopupAdView.PopupViews set into a portrait or a landscape LinearLayout
 * tree for a popup whose hasStarburst answer is false, with the image fixed at 112 by 112.
 * Portrait stacks the views in one centred column, with the close button pushed right and the
 * badge placed between the footer and the button row. Landscape puts the image and badge in a left
 * column beside a right column of close button, label, description, footer and button row, then
 * adds the progress bar and disclaimer below. As in ImageAdLayout, each call adds every view of
 * the set to one parent, and gravity and visibility changes persist on the shared views.
 */
package com.appbrain.ads;

import static com.appbrain.core.DensityUtil.toPxRounded;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PlainAdLayout implements PopupAdView.PopupLayout {

	/**
	 * Fixed false, the opposite of what ImageAdLayout returns.
	 */
	@Override
	public final boolean hasStarburst() {
		return false;
	}

	@Override
	public final ViewGroup createPortraitLayout(Context context, PopupAdView.PopupViews views) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding of 8 on all sides adds to the children's margins, so text with side margins of
		// 16 starts 24 from the column's edge.
		l.setPadding(toPxRounded(8), toPxRounded(8), toPxRounded(8), toPxRounded(8));

		LinearLayout.LayoutParams layoutParams;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Child gravity RIGHT overrides the column's centring for this view only, so the close
		// button sits alone at the right edge of the first line.
		layoutParams.gravity = Gravity.RIGHT;
		l.addView(views.closeButton, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = toPxRounded(26);
		l.addView(views.progressBar, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), 0);
		l.addView(views.title, layoutParams);
		views.title.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), toPxRounded(16));
		l.addView(views.label, layoutParams);
		views.label.setGravity(Gravity.CENTER_HORIZONTAL);

		// A fixed square of 112 by 112 whatever the drawable's size; the column's gravity centres
		// it.
		layoutParams = new LinearLayout.LayoutParams(toPxRounded(112), toPxRounded(112));
		layoutParams.bottomMargin = toPxRounded(16);
		l.addView(views.image, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), 0);
		l.addView(views.description, layoutParams);
		views.description.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), toPxRounded(8));
		l.addView(views.footer, layoutParams);
		views.footer.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = toPxRounded(16);
		// The badge sits centred below the footer, with 16 between it and the button row.
		l.addView(views.badge, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		l.addView(views.buttonRow, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = toPxRounded(16);
		l.addView(views.disclaimer, layoutParams);
		views.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);

		return l;
	}

	@Override
	public final ViewGroup createLandscapeLayout(Context context, PopupAdView.PopupViews views) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setPadding(toPxRounded(8), toPxRounded(8), toPxRounded(8), toPxRounded(8));
		LinearLayout.LayoutParams layoutParams;

		// First row
		{
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Left column
			{
				// A WRAP_CONTENT column is as wide as its widest child, so it is at least 112 wide
				// because of the image.
				LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout c = new LinearLayout(context);
				c.setOrientation(LinearLayout.VERTICAL);

				layoutParams = new LinearLayout.LayoutParams(toPxRounded(112), toPxRounded(112));
				layoutParams.bottomMargin = toPxRounded(8);
				c.addView(views.image, layoutParams);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				// Centres the badge under the image within the left column.
				c.addView(views.badge, layoutParams);

				row.addView(c, columnParams);
			}
			// Right column
			{
				// A MATCH_PARENT width placed after a WRAP_CONTENT sibling gets the width that the
				// left column leaves, less its left margin of 16.
				LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				columnParams.leftMargin = toPxRounded(16);
				LinearLayout c = new LinearLayout(context);
				c.setOrientation(LinearLayout.VERTICAL);
				// Top row with the hidden title and the close button
				{
					LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout r = new LinearLayout(context);
					r.setOrientation(LinearLayout.HORIZONTAL);
					// Width 0 and weight 1 make the title fill the space left of the close button.
					// Because the title is INVISIBLE rather than GONE, it is still measured, so it
					// keeps that space and its height counts toward the row's height.
					layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.weight = 1;
					r.addView(views.title, layoutParams);
					views.title.setVisibility(View.INVISIBLE);
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					r.addView(views.closeButton, layoutParams);
					c.addView(r, topRowParams);
				}

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = toPxRounded(16);
				c.addView(views.label, layoutParams);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				c.addView(views.description, layoutParams);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = toPxRounded(16);
				c.addView(views.footer, layoutParams);

				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				c.addView(views.buttonRow, layoutParams);
				row.addView(c, columnParams);
			}
			l.addView(row, rowParams);
		}

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The outer column sets no gravity, so the progress bar centres itself through its own
		// layout gravity.
		layoutParams.bottomMargin = toPxRounded(26);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		l.addView(views.progressBar, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins add up rather than collapse, so the progress bar's 26 plus this 8 leaves 34
		// between the bar and the disclaimer.
		layoutParams.topMargin = toPxRounded(8);
		l.addView(views.disclaimer, layoutParams);

		return l;
	}
}
