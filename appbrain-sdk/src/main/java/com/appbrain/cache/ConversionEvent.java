/*
 * Defines a protobuf-lite message recording one conversion. It holds eight optional fields: three
 * strings, an enum type, two longs, a boolean and a nested AppInfo, each with its own presence
 * bit. Builders copy the shared default instance on first write and set a field together with its
 * bit. getSerializedSize and writeTo both walk the bits in field order, so only flagged fields
 * reach the wire, followed by preserved unknown fields. dynamicMethod handles the library's
 * requests to create, merge, parse and equate instances, including nested merging of a repeated
 * AppInfo during parsing. The static default instance seeds builders and the lazily created
 * parser.
 */
package com.appbrain.cache;

import com.appbrain.cache.client.AppInfo;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Conversion event sent to "ev": tracking id, type, elapsed and wall-clock time, the url and data
 * of the click, whether the install matched (organic) and the request metadata.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class ConversionEvent extends GeneratedMessageLite<ConversionEvent, ConversionEvent.ConversionEventBuilder> {
    /**
     * One bit per field in field order: 1 trackingId, 2 type, 4 duration, 8 timestamp, 16
     * referrer, 32 userAgent, 64 organic, 128 app.
     */
    private int bits;
    private String trackingId = "";
    /**
     * Holds the enum's wire number; 1 is used when the type was never set or parsed.
     */
    private int type = 1;
    private long duration;
    private long timestamp;
    private String referrer = "";
    private String userAgent = "";
    private boolean organic;
    /**
     * Stays null until set or parsed, unlike the string fields, which default to empty. Writing
     * therefore depends on bit 128, never on the value.
     */
    private AppInfo app;
    private static final ConversionEvent DEFAULT_INSTANCE;
    private static volatile Parser<ConversionEvent> PARSER;

    public static final class ConversionEventBuilder extends GeneratedMessageLite.Builder<ConversionEvent, ConversionEventBuilder> {
        private ConversionEventBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * A null value is rejected after copyOnWrite. An empty string still sets bit 1, so it is
         * written as an explicit empty field.
         */
        public final ConversionEventBuilder setTrackingId(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            instance.trackingId = value;
            return this;
        }

        public final ConversionEventBuilder setType(ConversionType value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 2;
            instance.type = value.getNumber();
            return this;
        }

        /**
         * Any long is accepted. As with timestamp, a negative value takes a ten-byte varint on the
         * wire.
         */
        public final ConversionEventBuilder setDuration(long value) {
            copyOnWrite();
            instance.bits |= 4;
            instance.duration = value;
            return this;
        }

        public final ConversionEventBuilder setTimestamp(long value) {
            copyOnWrite();
            instance.bits |= 8;
            instance.timestamp = value;
            return this;
        }

        public final ConversionEventBuilder setReferrer(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 16;
            instance.referrer = value;
            return this;
        }

        public final ConversionEventBuilder setUserAgent(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 32;
            instance.userAgent = value;
            return this;
        }

        /** Sets the flag; it is never cleared. */
        public final ConversionEventBuilder setOrganic() {
            copyOnWrite();
            instance.bits |= 64;
            instance.organic = true;
            return this;
        }

        /**
         * Replaces any earlier app with the given reference rather than merging into it.
         */
        public final ConversionEventBuilder setApp(AppInfo value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 128;
            instance.app = value;
            return this;
        }
    }

    static {
        ConversionEvent conversionEvent = new ConversionEvent();
        DEFAULT_INSTANCE = conversionEvent;
        conversionEvent.makeImmutable();
    }

    private ConversionEvent() {
    }

    public static ConversionEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ConversionEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ConversionEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasTrackingId() {
        return (this.bits & 1) == 1;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }

    private boolean hasType() {
        return (this.bits & 2) == 2;
    }

    /** A stored number with no constant reads as INVALID_URL. */
    public final ConversionType getType() {
        ConversionType value = ConversionType.forNumber(this.type);
        return value == null ? ConversionType.INVALID_URL : value;
    }

    private boolean hasDuration() {
        return (this.bits & 4) == 4;
    }

    private boolean hasTimestamp() {
        return (this.bits & 8) == 8;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    private boolean hasReferrer() {
        return (this.bits & 16) == 16;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    private boolean hasUserAgent() {
        return (this.bits & 32) == 32;
    }

    private boolean hasOrganic() {
        return (this.bits & 64) == 64;
    }

    private boolean hasApp() {
        return (this.bits & 128) == 128;
    }

    @Override
    public final int getSerializedSize() {
        // The cached size is -1 until first computed. Example: trackingId "abc" costs 1 tag byte +
        // 1 length byte + 3 bytes = 5, and organic true adds 2 more.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            size += CodedOutputStream.computeStringSize(1, this.trackingId);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeEnumSize(2, this.type);
        }
        if ((this.bits & 4) == 4) {
            size += CodedOutputStream.computeInt64Size(3, this.duration);
        }
        if ((this.bits & 8) == 8) {
            size += CodedOutputStream.computeInt64Size(4, this.timestamp);
        }
        if ((this.bits & 16) == 16) {
            size += CodedOutputStream.computeStringSize(5, this.referrer);
        }
        if ((this.bits & 32) == 32) {
            size += CodedOutputStream.computeStringSize(6, this.userAgent);
        }
        if ((this.bits & 64) == 64) {
            size += CodedOutputStream.computeBoolSize(7, this.organic);
        }
        if ((this.bits & 128) == 128) {
            // Counts app's tag, its length prefix and app's own serialized size.
            size += CodedOutputStream.computeMessageSize(8, this.app);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bits & 1) == 1) {
            output.writeString(1, this.trackingId);
        }
        if ((this.bits & 2) == 2) {
            output.writeEnum(2, this.type);
        }
        if ((this.bits & 4) == 4) {
            output.writeInt64(3, this.duration);
        }
        if ((this.bits & 8) == 8) {
            output.writeInt64(4, this.timestamp);
        }
        if ((this.bits & 16) == 16) {
            output.writeString(5, this.referrer);
        }
        if ((this.bits & 32) == 32) {
            output.writeString(6, this.userAgent);
        }
        if ((this.bits & 64) == 64) {
            output.writeBool(7, this.organic);
        }
        if ((this.bits & 128) == 128) {
            output.writeMessage(8, this.app);
        }
        // Unknown fields, such as type numbers with no ConversionType constant, go out after field
        // 8.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ConversionEvent();
            case MAKE_IMMUTABLE:
                return null;
            case IS_INITIALIZED:
                // A non-null result reports the message as initialized, since no field is
                // required.
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new ConversionEventBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ConversionEvent other = (ConversionEvent) arg1;
                // For a merge, each scalar field takes the other message's value only where the
                // other has its bit set. The bits are ORed together only for a merge.
                this.trackingId = visitor.visitString(hasTrackingId(), this.trackingId, other.hasTrackingId(), other.trackingId);
                this.type = visitor.visitInt(hasType(), this.type, other.hasType(), other.type);
                this.duration = visitor.visitLong(hasDuration(), this.duration, other.hasDuration(), other.duration);
                this.timestamp = visitor.visitLong(hasTimestamp(), this.timestamp, other.hasTimestamp(), other.timestamp);
                this.referrer = visitor.visitString(hasReferrer(), this.referrer, other.hasReferrer(), other.referrer);
                this.userAgent = visitor.visitString(hasUserAgent(), this.userAgent, other.hasUserAgent(), other.userAgent);
                this.organic = visitor.visitBoolean(hasOrganic(), this.organic, other.hasOrganic(), other.organic);
                // No presence bits are passed for app; the visitor works on the two references
                // directly, with null standing for absent.
                this.app = visitor.visitMessage(this.app, other.app);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags combine field number and wire type: 10, 42, 50 and 66 are
                        // length-delimited fields 1, 5, 6 and 8; 16, 24, 32 and 56 are varint
                        // fields 2, 3, 4 and 7; 0 ends the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.bits |= 1;
                                this.trackingId = input.readString();
                                break;
                            case 16:
                                int typeNumber = input.readEnum();
                                // An unknown number is kept with the unknown fields.
                                if (ConversionType.forNumber(typeNumber) == null) {
                                    super.mergeVarintField(2, typeNumber);
                                } else {
                                    this.bits |= 2;
                                    this.type = typeNumber;
                                }
                                break;
                            case 24:
                                this.bits |= 4;
                                this.duration = input.readInt64();
                                break;
                            case 32:
                                this.bits |= 8;
                                this.timestamp = input.readInt64();
                                break;
                            case 42:
                                this.bits |= 16;
                                this.referrer = input.readString();
                                break;
                            case 50:
                                this.bits |= 32;
                                this.userAgent = input.readString();
                                break;
                            case 56:
                                this.bits |= 64;
                                // A parsed false still sets bit 64, so it is written back as an
                                // explicit false. The builder alone can only produce true.
                                this.organic = input.readBool();
                                break;
                            case 66:
                                // A repeated occurrence is merged into the value read before.
                                AppInfo.AppInfoBuilder appBuilder = null;
                                // If app was already read, the earlier value is turned into a
                                // builder, and the newly read message is merged on top. Scalars
                                // from the later occurrence win, and anything set only in the
                                // earlier one is kept.
                                if ((this.bits & 128) == 128) {
                                    appBuilder = this.app.toBuilder();
                                }
                                // The nested message is parsed with the same extension registry
                                // the outer parse received.
                                this.app = input.readMessage(AppInfo.parser(), registry);
                                if (appBuilder != null) {
                                    appBuilder.mergeFrom(this.app);
                                    this.app = appBuilder.buildPartial();
                                }
                                this.bits |= 128;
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
                        // Other I/O errors are wrapped as InvalidProtocolBufferException, so both
                        // failure paths surface the same exception type.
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
                    synchronized (ConversionEvent.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ConversionEvent>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
