package com.appbrain.checks;

import com.appbrain.integrity.IntegrityProto.IntegrityCheck.IntegrityCheckBuilder;
import com.appbrain.integrity.IntegrityProto.IntegrityLevel;
import com.google.protobuf.ByteString;

/**
 * Fills the integrity fields of a request check from a {@link CheckSource}; the token and the
 * signature (the request itself) are set by the request builder.
 */
public final class CheckFiller {
    private final CheckSource source;

    public CheckFiller(CheckSource source) {
        this.source = source;
    }

    /**
     * Fills the builder and returns it. A timestamp or level already set is kept.
     */
    public IntegrityCheckBuilder fill(IntegrityCheckBuilder builder) {
        // The timestamp below is in milliseconds since the epoch and is taken when fill runs, not
        // when the builder was created.
        builder.setVersion();
        if (!builder.hasTimestamp()) {
            builder.setTimestamp(System.currentTimeMillis());
        }
        if (!builder.hasLevel()) {
            builder.setLevel(IntegrityLevel.INTEGRITY_ONLY);
        }
        // SDK level is always overwritten, unlike the timestamp and level above.
        builder.setSdkLevel(source.getSdkLevel());
        for (byte[] digest : source.getCertificateDigests()) {
            // ByteString.copyFrom copies the bytes, so later changes to a digest array do not
            // reach the builder.
            builder.addCertificate(ByteString.copyFrom(digest));
        }
        return builder;
    }
}
