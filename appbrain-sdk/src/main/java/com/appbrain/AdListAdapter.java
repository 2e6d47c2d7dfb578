package com.appbrain;

import android.view.View;
import android.widget.WrapperListAdapter;

/**
 * A list adapter that inserts ads before every nth item of another list. This is typically used with a
 * {@link android.widget.ListView android ListView}.
 */
public interface AdListAdapter extends WrapperListAdapter {

  /**
   * A generator for the view of a AppBrain Banner ad.
   */
  public interface AdLayoutCreator {
    /**
     * Create a new layout with an ad inside it.
     */
    public View createLayout();
  }

  /**
   * Converts a list position of the list that this adapter is wrapping to the corresponding list position of this
   * adapter (i.e. the position of the n-th item is adjusted by the number of ads preceding it).
   *
   * @param n The position of the n-th item.
   * @return The position of the n-th item in this adapter.
   */
  public int getItemPosition(int n);
}
