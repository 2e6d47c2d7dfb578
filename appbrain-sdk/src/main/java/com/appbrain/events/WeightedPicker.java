package com.appbrain.events;

import com.appbrain.adproto.AdProtos.AdapterInfo;
import com.appbrain.adproto.AdProtos.Report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that supports picking random items according to a weight distribution.
 */
public class WeightedPicker {
  private static final String TAG = WeightedPicker.class.getSimpleName();

  private final List<WeightedItem> items = new ArrayList<>();

  private static final class WeightedItem {
    private final AdapterInfo entry;
    private final float weight;

    private WeightedItem(AdapterInfo entry, float weight) {
      this.entry = entry;
      this.weight = weight;
    }
  }

  /**
   * Sets the entries and weights of this picker from a report.
   *
   * @param report the report to get the entries from.
   */
  public final void setEntries(Report report) {
    items.clear();
    if (report != null) {
      for (int i = 0; i < report.getAdaptersCount(); i++) {
        items.add(new WeightedItem(report.getAdapters(i), report.getScore(i)));
      }
    }
  }

  /**
   * Gets a random item by the given weights, and removes it from this picker.
   *
   * @return A random item, or null if there are no items left.
   */
  public final AdapterInfo pick() {
    if (items.isEmpty()) {
      return null;
    }

    float totalWeight = 0;
    for (WeightedItem item : items) {
      totalWeight += item.weight;
    }

    // r is uniform in [0, totalWeight); weights 1, 3 give the first item a quarter of picks.
    float r = (float) (Math.random() * totalWeight);

    //noinspection ForLoopReplaceableByForEach
    for (Iterator<WeightedItem> it = items.iterator(); it.hasNext(); ) {
      WeightedItem item = it.next();
      r -= item.weight;
      if (r < 0) {
        it.remove();
        return item.entry;
      }
    }

    // Reached when float rounding leaves r at or above zero after all items; the last item is
    // taken so a non-empty picker never returns null.
    return items.remove(items.size() - 1).entry;
  }
}
