/*
 * Checks where InStreamAdListAdapter places ad rows among the items of a wrapped ten-item
 * ArrayAdapter, and that its count follows changes to the wrapped list. Ad rows return null from
 * getItem and push each later wrapped item down by one position per ad before it.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InStreamPlacementTest {
    @Test
    public void adsGoBeforeEveryIntervalthItemUpToTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        ArrayAdapter<String> wrapped = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
        // With these settings, the expected layout shows two items before the first ad, three
        // items between ads, and at most two ads.
        InStreamAdListAdapter adapter = new InStreamAdListAdapter(activity, wrapped, ViewFactory.create(null, 2, 3, 2));

        // item0 item1 AD item2 item3 item4 AD item5 ... item9: the limit stops a third ad before item8.
        assertEquals(12, adapter.getCount());
        // Position 2 is the first ad; position 3 is item2, shifted by that one ad.
        assertNull(adapter.getItem(2));
        assertEquals("item2", adapter.getItem(3));
        assertNull(adapter.getItem(6));
        // Position 10 is item8 because two ads come before it: 10 - 2 = 8.
        assertEquals("item8", adapter.getItem(10));

        // A list that ends before the offset has no ads.
        items.subList(2, 10).clear();
        // Notifying the wrapped adapter makes the wrapper count again over the two items that
        // remain.
        wrapped.notifyDataSetChanged();
        assertEquals(2, adapter.getCount());
    }
}
