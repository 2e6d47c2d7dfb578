package com.appbrain;

import java.io.Serializable;
import java.util.Locale;

/**
 * Identifies an ad placement: a kind (banner or interstitial) and an index. Its string form, as
 * the server and XML layouts give it, is the kind in lower case, a dash and the index, for
 * example "banner-3".
 */
public final class AdId implements Serializable {
    private enum Kind { BANNER, INTERSTITIAL }

    private final Kind kind;
    private final int index;

    private AdId(Kind kind, int index) {
        this.kind = kind;
        this.index = index;
    }

    /**
     * Parses the string form of an ad id; returns null for anything that is not one (unknown
     * kind, or an index that is not a plain non-negative int).
     */
    public static AdId parse(String id) {
        if (id == null) {
            return null;
        }
        // The first dash splits kind and index, e.g. "banner-3" gives dash 6 and number "3".
        int dash = id.indexOf('-');
        String number = id.substring(dash + 1);
        // Rejects ids without a dash and ids with nothing after it, such as "banner-".
        if (dash < 0 || number.isEmpty()) {
            return null;
        }
        for (int i = 0; i < number.length(); i++) {
            // Only ASCII digits are allowed, so signs are rejected ("banner--1" returns null);
            // leading zeros pass, so "banner-007" has index 7.
            if (number.charAt(i) < '0' || number.charAt(i) > '9') {
                return null;
            }
        }
        for (Kind kind : Kind.values()) {
            // Kinds match exactly in lower case, so "Banner-3" returns null; Locale.ENGLISH keeps
            // the lower-casing independent of the device locale.
            if (kind.name().toLowerCase(Locale.ENGLISH).equals(id.substring(0, dash))) {
                try {
                    // For example, "banner-2147483648" is all digits but too large for an int.
                    return new AdId(kind, Integer.parseInt(number));
                } catch (NumberFormatException e) {
                    // Too large for an int.
                    return null;
                }
            }
        }
        return null;
    }

    public boolean isBannerId() {
        return kind == Kind.BANNER;
    }

    public boolean isInterstitialId() {
        return kind == Kind.INTERSTITIAL;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdId && ((AdId) o).kind == kind && ((AdId) o).index == index;
    }

    @Override
    public int hashCode() {
        // e.g. interstitial-2 hashes to 1 * 31 + 2 = 33; banner-31 and interstitial-0 share hash
        // 31, and equals tells them apart.
        return kind.ordinal() * 31 + index;
    }

    @Override
    public String toString() {
        // Gives back the parsed form, except that leading zeros are lost: "banner-007" prints as
        // "banner-7".
        return kind.name().toLowerCase(Locale.ENGLISH) + "-" + index;
    }
}
