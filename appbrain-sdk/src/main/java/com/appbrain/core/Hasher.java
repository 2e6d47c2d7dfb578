package com.appbrain.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and digests.
 */
public final class Hasher {
    /**
     * The 16-byte MD5 digest of the data.
     */
    public static byte[] digest(byte[] data) {
        try {
            // A new MessageDigest per call, so callers on different threads never share one.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first eight bytes of the string's digest, big-endian.
     */
    public static long hash(String s) {
        byte[] digest = digest(s.getBytes(StandardCharsets.UTF_8));
        long result = 0;
        for (int i = 0; i < 8; i++) {
            // & 0xff stops a negative byte from filling the high bits; after eight steps digest[0]
            // is the top byte.
            result = (result << 8) | (digest[i] & 0xff);
        }
        return result;
    }
}
