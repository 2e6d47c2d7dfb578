/*
 * Arranges the views of one PopupAdView.PopupViews set into a portrait or a landscape LinearLayout
 * tree for a popup whose hasStarburst answer is true. Each build method adds every view of the set
 * to exactly one parent. Android's addView throws when a view already has a parent, so a set can
 * sit in only one built tree at a time. Both trees start with the row from createTopRow, holding
 * the badge and close button, then stack the progress bar, title and label. Portrait continues
 * down one column, while landscape places the image beside a column of description, footer and
 * button row. Gravity setters change the shared views themselves, not only their placement.
 */
package com.appbrain.ads;

import static com.appbrain.core.DensityUtil.toPxRounded;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ImageAdLayout implements PopupAdView.PopupLayout {

	/**
	 * Fixed true, the opposite of what PlainAdLayout returns.
	 */
	@Override
	public final boolean hasStarburst() {
		return true;
	}

	/**
	 * One vertical column with centred gravity: WRAP_CONTENT children such as the progress bar and
	 * button row sit in the middle, and MATCH_PARENT children span the width less their side
	 * margins.
	 */
	@Override
	public final ViewGroup createPortraitLayout(Context context, PopupAdView.PopupViews views) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding is only top and bottom here, so each child's margins set its distance from the
		// sides: 8 for the top row and 16 for the text views.
		l.setPadding(0, toPxRounded(8), 0, toPxRounded(8));

		LinearLayout.LayoutParams layoutParams;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bottom margin of 16 separates the badge and close button from the progress bar
		// below.
		layoutParams.setMargins(toPxRounded(8), 0, toPxRounded(8), toPxRounded(16));
		l.addView(createTopRow(context, views), layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = toPxRounded(42);
		l.addView(views.progressBar, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), 0);
		l.addView(views.title, layoutParams);
		// Centres the text inside its full-width box; the setting stays on the shared view after
		// this method returns.
		views.title.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), toPxRounded(16));
		l.addView(views.label, layoutParams);
		views.label.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = toPxRounded(16);
		// The image spans the full width with no side margins, unlike the text views around it.
		l.addView(views.image, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), 0);
		l.addView(views.description, layoutParams);
		views.description.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(16), 0, toPxRounded(16), toPxRounded(16));
		l.addView(views.footer, layoutParams);
		views.footer.setGravity(Gravity.CENTER_HORIZONTAL);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Takes no margins of its own; the column's gravity centres it.
		l.addView(views.buttonRow, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(toPxRounded(8), toPxRounded(16), toPxRounded(8), 0);
		l.addView(views.disclaimer, layoutParams);
		views.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);

		return l;
	}

	/**
	 * The outer column has no gravity here, so the progress bar must centre itself, and the button
	 * row inside the right column stays at that column's left edge.
	 */
	@Override
	public final ViewGroup createLandscapeLayout(Context context, PopupAdView.PopupViews views) {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.VERTICAL);
		// Padding of 8 on all sides insets the top row, which gets no margins of its own in this
		// orientation.
		l.setPadding(toPxRounded(8), toPxRounded(8), toPxRounded(8), toPxRounded(8));
		LinearLayout.LayoutParams layoutParams;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		l.addView(createTopRow(context, views), layoutParams);
		{
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = toPxRounded(26);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			l.addView(views.progressBar, layoutParams);
		}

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
		// Bottom row
		{
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);

			// A zero by zero size with weight 1 makes the image fill half the row width. Its
			// height follows from that width, since this layout's image keeps an aspect ratio.
			layoutParams = new LinearLayout.LayoutParams(0, 0);
			layoutParams.weight = 1;
			row.addView(views.image, layoutParams);

			// Both children have width 0 and weight 1, so the weights alone split the row. For
			// example, a 600 px row with toPxRounded(8) giving 16 px leaves 584 px, so the image
			// and the column get 292 px each.
			LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			columnParams.leftMargin = toPxRounded(8);
			columnParams.weight = 1;
			{
				LinearLayout c = new LinearLayout(context);
				c.setOrientation(LinearLayout.VERTICAL);
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				c.addView(views.description, layoutParams);
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				c.addView(views.footer, layoutParams);
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = toPxRounded(16);
				// A top margin of 16 separates the buttons from the footer text above them.
				c.addView(views.buttonRow, layoutParams);

				row.addView(c, columnParams);
			}
			l.addView(row, rowParams);
		}

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A top margin of 8 keeps the disclaimer off the image and column row.
		layoutParams.topMargin = toPxRounded(8);
		l.addView(views.disclaimer, layoutParams);
		views.disclaimer.setGravity(Gravity.CENTER_HORIZONTAL);

		return l;
	}

	/**
	 * Builds a new horizontal row with the badge on the left and the close button on the right.
	 * Both orientations call it once, and each call takes views.badge and views.closeButton as
	 * children.
	 */
	private static ViewGroup createTopRow(Context context, PopupAdView.PopupViews views) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		row.addView(views.badge, layoutParams);
		// Flexible spacer pushing the close button to the right edge
		layoutParams = new LinearLayout.LayoutParams(0, 0);
		// As the only weighted child, the spacer takes all of the width that the badge and button
		// leave.
		layoutParams.weight = 1f;
		row.addView(new View(context), layoutParams);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		row.addView(views.closeButton, layoutParams);
		return row;
	}
}
