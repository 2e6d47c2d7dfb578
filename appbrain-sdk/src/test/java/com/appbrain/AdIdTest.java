/*
 * Checks AdId.parse against its own string form. A banner id keeps its type and index, a parsed
 * id's toString parses back to an equal id, and two separately parsed interstitial ids are equal
 * inside a collection. Malformed, signed, unknown-type, wrongly cased or too-large ids give null.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class AdIdTest {
    @Test
    public void stringFormRoundTrips() {
        AdId banner = AdId.parse("banner-3");
        assertTrue(banner.isBannerId());
        assertEquals(3, banner.getIndex());
        assertEquals(banner, AdId.parse(banner.toString()));
        assertTrue(Collections.singleton(AdId.parse("interstitial-0")).contains(AdId.parse("interstitial-0")));
        assertTrue(AdId.parse("interstitial-0").isInterstitialId());
    }

    @Test
    public void rejectsWhatIsNoAdId() {
        // banner-99999999999 is past the int range of 2147483647, so parse has to reject it rather
        // than let the index overflow; a null entry checks that null input returns null too.
        for (String s : new String[] {null, "", "banner", "banner-", "banner--1", "banner-+1", "video-1",
                "BANNER-1", "banner-99999999999"}) {
            assertNull(s, AdId.parse(s));
        }
    }
}
