/*
 * Checks that an unknown-field set merged from two one-field sets equals, and hashes the same as,
 * one set built with both fields directly.
 */
package com.appbrain.protobuf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnknownFieldSetTest {
    @Test
    public void setsWithTheSameFieldsAreEqualWhateverTheirSpareRoom() {
        // Holds varint 5 in field 1 and varint 6 in field 2, the same content as `stored` but
        // built by merging two sets.
        UnknownFieldSet merged = UnknownFieldSet.mergeFrom(UnknownFieldSet.newInstance().mergeVarintField(1, 5),
                UnknownFieldSet.newInstance().mergeVarintField(2, 6));
        UnknownFieldSet stored = UnknownFieldSet.newInstance().mergeVarintField(1, 5).mergeVarintField(2, 6);

        assertEquals(stored, merged);
        assertEquals(stored.hashCode(), merged.hashCode());
    }
}
