package com.appbrain.cache;

import com.google.protobuf.Internal;

/**
 * Kind of a conversion event. The numbers are this enum's own.
 */
public enum ConversionType implements Internal.EnumLite {
    /**
     * The numbers are what getNumber returns and forNumber maps back, so renumbering a constant
     * changes how values already stored read.
     */
    INVALID_URL(1),
    VALID_URL(2),
    FINAL_CHECK(3);

    private final int value;

    ConversionType(int value) {
        this.value = value;
    }

    public final int getNumber() {
        return this.value;
    }

    /**
     * Returns null for a number with no constant, so callers can tell unknown wire values
     * apart.
     */
    public static ConversionType forNumber(int value) {
        switch (value) {
            case 1:
                return INVALID_URL;
            case 2:
                return VALID_URL;
            case 3:
                return FINAL_CHECK;
            default:
                return null;
        }
    }
}
