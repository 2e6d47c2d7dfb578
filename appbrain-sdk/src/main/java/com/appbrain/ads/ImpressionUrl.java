package com.appbrain.ads;

import android.net.Uri;

import com.appbrain.cache.InstallReport;

/**
 * Impression keys: the parameters a shown ad appends to its server token, and the report of an
 * impression to the server.
 */
final class ImpressionUrl {
    private ImpressionUrl() {
    }

    /**
     * Builds the "&amp;name=value" parameters of an impression key.
     */
    static final class ImpressionUrlBuilder {
        private final StringBuilder params = new StringBuilder();

        ImpressionUrlBuilder setType(String type) {
            return add("type", type);
        }

        /** The design of the ad, packed into one number by the ad's view. */
        ImpressionUrlBuilder setDesign(int design) {
            return add("design", design);
        }

        ImpressionUrlBuilder setSmart(boolean smart) {
            // Flags are sent as 1 or 0, never as true or false.
            return add("smart", smart ? 1 : 0);
        }

        ImpressionUrlBuilder setWm(boolean wm) {
            return add("wm", wm ? 1 : 0);
        }

        ImpressionUrlBuilder setAdIndex(int adIndex) {
            return add("adid", adIndex);
        }

        /** The value must be encoded already, see {@link #encode}. */
        ImpressionUrlBuilder setAnalytics(String analytics) {
            return add("ana", analytics);
        }

        private ImpressionUrlBuilder add(String name, Object value) {
            // Values are appended as given, with no encoding. setAdIndex(3).setAnalytics(encode("a
            // b")) gives "&adid=3&ana=a%20b".
            params.append('&').append(name).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            // Empty when nothing was set, so appending it to a token leaves the token unchanged.
            return params.toString();
        }
    }

    /**
     * Encodes an analytics string for an impression key; null gives "".
     */
    static String encode(String value) {
        // Mapping null to "" yields "ana=" rather than the text "null" that appending a null
        // object would give.
        return value == null ? "" : Uri.encode(value);
    }

    /**
     * Reports the impression of the ad with the given key in the background, and applies the
     * settings the server answers with.
     */
    static void reportImpression(String key) {
        OfferWallBridge.sendReport(InstallReport.newBuilder().setReferrer(key).build());
    }
}
