/*
 * Holds byte arrays that decode() turns into strings by XOR with a fixed eight-character key.
 */
package com.appbrain.ads;

public final class EncodedStrings {
    public static final byte[] shortCode = {2, 61};
    public static final byte[] encodedOne = {34, 31, 29, 108, 0, 23, 7, 30, 111, 18, 31, 45, 1, 21, 12, 28, 111, 57, 30, 54, 23, 15, 29, 38, 32, 30, 20, 46, 23, 19};
    public static final byte[] encodedTwo = {34, 31, 29, 108, 31, 4, 13, 7, 32, 4, 25, 45, 28, 79, 26, 10, 42, 94, 52, 39, 4, 4, 5, 1, 49, 21, 2, 49, 92, 51, 12, 24, 36, 30, 49, 50, 2, 50, 45, 37};

    // XORs each byte with a repeating 8-character key
    public static String decode(byte[] bytes) {
        StringBuilder decoded = new StringBuilder(bytes.length);
        int keyIndex = 0;
        for (byte b : bytes) {
            // Byte i is XORed with key character i % 8. A negative byte is sign-extended before
            // the XOR, so it yields a char above 0xFF.
            decoded.append((char) (b ^ "AppBrain".charAt(keyIndex)));
            keyIndex = (keyIndex + 1) % 8;
        }
        return decoded.toString();
    }
}
