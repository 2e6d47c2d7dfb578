package com.appbrain.core;

/**
 * Asks the image server for an image of a given size.
 */
public final class ImageSizer {
    /**
     * Which side the size applies to; SIZE is the larger side.
     */
    public enum Dimension {
        HEIGHT("h"),
        SIZE("s");

        private final String parameter;

        Dimension(String parameter) {
            this.parameter = parameter;
        }
    }

    /**
     * Adds the size to the URL as a query parameter, for example "/icon.png?h=96".
     */
    public static String getSizedUrl(String url, int px, Dimension dimension) {
        // A null or empty URL comes back unchanged, with no parameter added.
        if (url == null || url.length() == 0) {
            return url;
        }
        // An existing query gets '&'. For example, "/icon.png?v=2" at 48 px with SIZE gives
        // "/icon.png?v=2&s=48".
        return url + (url.indexOf('?') < 0 ? '?' : '&') + dimension.parameter + '=' + px;
    }
}
