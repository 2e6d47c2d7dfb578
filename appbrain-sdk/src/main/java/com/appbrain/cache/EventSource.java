package com.appbrain.cache;

import com.google.protobuf.Internal;

/**
 * Where an ad request or an ad screen comes from. The numbers are sent to the server and passed
 * in the "src" extra of the ad screens; they are this enum's own.
 */
public enum EventSource implements Internal.EnumLite {
    UNKNOWN_SOURCE(0),
    BANNER(1),
    DIRECT(2),
    DIRECT_CLICK(3),
    SKIPPED_INTERSTITIAL(4),
    USER_COMEBACK_INTERSTITIAL_EVENT(5),
    ACTIVITY_STARTED_INTERSTITIAL_EVENT(6),
    SINGLE_APP_INTERSTITIAL(7),
    ADLIST_LISTVIEW(8),
    IN_STREAM_AD_LISTVIEW(9),
    APP_ALERT(10),
    NO_PLAY_STORE(11);

    /**
     * The wire number is this field, not the ordinal, so constants can be reordered without
     * changing what is sent or parsed.
     */
    private final int value;

    EventSource(int value) {
        this.value = value;
    }

    public final int getNumber() {
        return this.value;
    }

    /**
     * Returns null for a number with no constant, so callers can tell unknown wire values
     * apart.
     */
    public static EventSource forNumber(int value) {
        // Every constant needs a case here. A constant left out parses as unknown: ShowRequest
        // keeps it with the unknown fields and getSource reports UNKNOWN_SOURCE.
        switch (value) {
            case 0:
                return UNKNOWN_SOURCE;
            case 1:
                return BANNER;
            case 2:
                return DIRECT;
            case 3:
                return DIRECT_CLICK;
            case 4:
                return SKIPPED_INTERSTITIAL;
            case 5:
                return USER_COMEBACK_INTERSTITIAL_EVENT;
            case 6:
                return ACTIVITY_STARTED_INTERSTITIAL_EVENT;
            case 7:
                return SINGLE_APP_INTERSTITIAL;
            case 8:
                return ADLIST_LISTVIEW;
            case 9:
                return IN_STREAM_AD_LISTVIEW;
            case 10:
                return APP_ALERT;
            case 11:
                return NO_PLAY_STORE;
            default:
                return null;
        }
    }
}
