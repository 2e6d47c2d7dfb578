/*
 * Defines a protobuf-lite message with two optional fields: an AdKind format and an int position.
 * Each field's presence is tracked by a bit in `bits`. A builder copies the shared default
 * instance on its first write, then sets values and their bits. Serialization writes only the
 * flagged fields, followed by any preserved unknown fields. Parsing runs through dynamicMethod's
 * MERGE_FROM_STREAM branch, which reads tags until input ends. The immutable default instance
 * built in the static block seeds every builder and the lazily created parser.
 */
package com.appbrain.cache;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Format of a mediated ad: its kind and its position (the ad id index).
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class AdFormat extends GeneratedMessageLite<AdFormat, AdFormat.AdFormatBuilder> {
    /**
     * Presence bits: 1 marks format as set and 2 marks position. Only flagged fields are
     * serialized, and a merge ORs the other message's bits into these.
     */
    private int bits;
    /**
     * Holds the enum's wire number rather than the constant. Starting at 1 makes an unset format
     * read as BANNER.
     */
    private int format = 1;
    private int position;
    private static final AdFormat DEFAULT_INSTANCE;
    private static volatile Parser<AdFormat> PARSER;

    public static final class AdFormatBuilder extends GeneratedMessageLite.Builder<AdFormat, AdFormatBuilder> {
        private AdFormatBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite runs first, so neither the shared default nor an already built message is
         * changed. The bit is set even when the value equals the default, so the field is still
         * written out.
         */
        public final AdFormatBuilder setFormat(AdKind value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            instance.format = value.getNumber();
            return this;
        }

        /**
         * Any int is accepted. Per protobuf's int32 encoding, a negative position takes a ten-byte
         * varint on the wire.
         */
        public final AdFormatBuilder setPosition(int value) {
            copyOnWrite();
            instance.bits |= 2;
            instance.position = value;
            return this;
        }
    }

    static {
        // The default instance has to exist before any builder or parser is made, because both are
        // created from it.
        AdFormat adFormat = new AdFormat();
        DEFAULT_INSTANCE = adFormat;
        adFormat.makeImmutable();
    }

    private AdFormat() {
    }

    public static AdFormatBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static AdFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AdFormat> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasFormat() {
        return (this.bits & 1) == 1;
    }

    /** A stored number with no constant reads as BANNER. */
    public final AdKind getFormat() {
        AdKind value = AdKind.forNumber(this.format);
        return value == null ? AdKind.BANNER : value;
    }

    private boolean hasPosition() {
        return (this.bits & 2) == 2;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public final int getSerializedSize() {
        // The cached size is -1 until first computed; caching holds because a built message no
        // longer changes. Example: format INTERSTITIAL (2) and position 3 each need one tag byte
        // plus one value byte, giving 4 bytes plus any unknown fields.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            size += CodedOutputStream.computeEnumSize(1, this.format);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.position);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bits & 1) == 1) {
            output.writeEnum(1, this.format);
        }
        if ((this.bits & 2) == 2) {
            output.writeInt32(2, this.position);
        }
        // Unknown fields are written back after the known ones, so they survive a round trip.
        // These include enum numbers that matched no AdKind when parsed.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdFormat();
            // There is nothing to freeze, since the message has no repeated or map fields.
            case MAKE_IMMUTABLE:
                return null;
            // A non-null result reports the message as initialized, since no field is required.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new AdFormatBuilder();
            case VISIT:
                // When merging, each field takes the other message's value if the other has it
                // set. Presence bits are combined only for a merge, so other visitors such as an
                // equality check leave them unchanged.
                Visitor visitor = (Visitor) arg0;
                AdFormat other = (AdFormat) arg1;
                this.format = visitor.visitInt(hasFormat(), this.format, other.hasFormat(), other.format);
                this.position = visitor.visitInt(hasPosition(), this.position, other.hasPosition(), other.position);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left three bits plus the wire type. So
                        // 8 is field 1 as a varint, 16 is field 2 as a varint, and 0 means end of
                        // input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                int formatNumber = input.readEnum();
                                // An unknown number is kept with the unknown fields.
                                if (AdKind.forNumber(formatNumber) == null) {
                                    super.mergeVarintField(1, formatNumber);
                                } else {
                                    this.bits |= 1;
                                    this.format = formatNumber;
                                }
                                break;
                            case 16:
                                this.bits |= 2;
                                this.position = input.readInt32();
                                break;
                            default:
                                // Unrecognised tags are kept as unknown fields. A false result
                                // ends the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The exception carries the partly filled message, so the caller can see
                        // what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O errors are first wrapped as InvalidProtocolBufferException, so
                        // both failure paths surface the same exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field creates one parser lazily and
                // shares it across threads.
                if (PARSER == null) {
                    synchronized (AdFormat.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<AdFormat>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Kind of a mediated ad. The names are stored as preference key prefixes, so they stay.
     */
    public enum AdKind implements Internal.EnumLite {
        BANNER(1),
        INTERSTITIAL(2);

        private final int value;

        AdKind(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns null for a number with no constant, so callers can tell unknown wire values
         * apart.
         */
        public static AdKind forNumber(int value) {
            // Maps wire numbers back to constants, and must stay in step with the number given to
            // each constant above.
            switch (value) {
                case 1:
                    return BANNER;
                case 2:
                    return INTERSTITIAL;
                default:
                    return null;
            }
        }
    }
}
