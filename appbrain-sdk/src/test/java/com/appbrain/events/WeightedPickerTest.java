/*
 * Checks that the weighted picker returns each configured adapter once, tries a zero-weight
 * adapter after the weighted one, and returns null when none remain.
 */
package com.appbrain.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appbrain.adproto.AdProtos.Network;
import com.appbrain.adproto.AdProtos.Report;

import java.io.IOException;

import org.junit.Test;

public class WeightedPickerTest {
    @Test
    public void picksEachAdapterOnceAndAZeroWeightLast() throws IOException {
        WeightedPicker picker = new WeightedPicker();
        // ADMOB with weight 0 is listed first and APPBRAIN with weight 5 second, so list order
        // alone does not decide the picks.
        picker.setEntries(Report.parseFrom(MediationTest.config(
                Network.ADMOB, "last", "{}", 0f, Network.APPBRAIN, "first", "{}", 5f)));

        assertEquals(Network.APPBRAIN, picker.pick().getAdapter());
        assertEquals(Network.ADMOB, picker.pick().getAdapter());
        // After both adapters are used, a further pick gives null.
        assertNull(picker.pick());
    }
}
