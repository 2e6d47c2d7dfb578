/*
 * Carries an ad or offer-wall request as a protobuf lite message and encodes, decodes and merges
 * it by hand. A ShowRequestBuilder from newBuilder copies the frozen DEFAULT_INSTANCE on its first
 * write, stores each value and sets that field's presence bit. The source enum is stored as its
 * number. getSerializedSize and writeTo emit only the fields whose bit is set, in field-number
 * order, followed by the kept unknown fields. dynamicMethod answers the library's calls for new
 * instances, merging, parsing and the shared parser, which is built lazily.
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
 * Request for ads ("ba") and for the offer-wall page ("ow"): the source, the ad id index (sent
 * as ttlSeconds), the placement, the screen orientation (requestIndex), the "bt" and "bo"
 * arguments of the offer wall and the request metadata.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class ShowRequest extends GeneratedMessageLite<ShowRequest, ShowRequest.ShowRequestBuilder> {
    /**
     * Presence mask: 1 source, 2 ttlSeconds, 4 placement, 8 requestIndex, 16 sessionCount, 32
     * firstTime, 64 app.
     */
    private int bits;
    /**
     * Holds the number of an EventSource, not the constant; setSource and parsing store only
     * numbers that forNumber knows, and 0 is the default.
     */
    private int source;
    private int ttlSeconds;
    private String placement = "";
    private int requestIndex;
    private int sessionCount;
    private boolean firstTime;
    private AppInfo app;
    private static final ShowRequest DEFAULT_INSTANCE;
    private static volatile Parser<ShowRequest> PARSER;

    public static final class ShowRequestBuilder extends GeneratedMessageLite.Builder<ShowRequest, ShowRequestBuilder> {
        private ShowRequestBuilder() {
            // Starts on the shared default; copyOnWrite makes a private copy before the first
            // change.
            super(DEFAULT_INSTANCE);
        }

        public final ShowRequestBuilder setSource(EventSource value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            // Only the number is kept, so getSource rebuilds the constant through
            // EventSource.forNumber.
            instance.source = value.getNumber();
            return this;
        }

        public final ShowRequestBuilder setTtlSeconds(int value) {
            // Stores any int, zero and negatives included; the bit makes even 0 appear on the
            // wire.
            copyOnWrite();
            instance.bits |= 2;
            instance.ttlSeconds = value;
            return this;
        }

        public final ShowRequestBuilder setPlacement(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 4;
            instance.placement = value;
            return this;
        }

        public final ShowRequestBuilder setRequestIndex(int value) {
            copyOnWrite();
            instance.bits |= 8;
            instance.requestIndex = value;
            return this;
        }

        public final ShowRequestBuilder setSessionCount(int value) {
            copyOnWrite();
            instance.bits |= 16;
            instance.sessionCount = value;
            return this;
        }

        public final ShowRequestBuilder setFirstTime(boolean value) {
            copyOnWrite();
            instance.bits |= 32;
            // False is stored with its bit set, so an explicit false is still written, as 2 bytes,
            // while an unset flag writes nothing.
            instance.firstTime = value;
            return this;
        }

        public final ShowRequestBuilder setApp(AppInfo value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 64;
            instance.app = value;
            return this;
        }
    }

    static {
        ShowRequest showRequest = new ShowRequest();
        DEFAULT_INSTANCE = showRequest;
        // Freezing the default keeps builders from changing it; each builder copies it instead.
        showRequest.makeImmutable();
    }

    private ShowRequest() {
    }

    public static ShowRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ShowRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ShowRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasSource() {
        return (this.bits & 1) == 1;
    }

    /** A stored number with no constant reads as UNKNOWN_SOURCE. */
    public final EventSource getSource() {
        EventSource value = EventSource.forNumber(this.source);
        return value == null ? EventSource.UNKNOWN_SOURCE : value;
    }

    private boolean hasTtlSeconds() {
        return (this.bits & 2) == 2;
    }

    public final int getTtlSeconds() {
        return this.ttlSeconds;
    }

    private boolean hasPlacement() {
        return (this.bits & 4) == 4;
    }

    public final String getPlacement() {
        return this.placement;
    }

    private boolean hasRequestIndex() {
        return (this.bits & 8) == 8;
    }

    private boolean hasSessionCount() {
        return (this.bits & 16) == 16;
    }

    private boolean hasFirstTime() {
        return (this.bits & 32) == 32;
    }

    private boolean hasApp() {
        return (this.bits & 64) == 64;
    }

    @Override
    public final int getSerializedSize() {
        // -1 is the library's mark for a size not yet worked out; any other value is returned from
        // an earlier call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            // Enum values are sized as varints: source NO_PLAY_STORE (11) takes 1 tag byte + 1
            // value byte = 2.
            size += CodedOutputStream.computeEnumSize(1, this.source);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.ttlSeconds);
        }
        if ((this.bits & 4) == 4) {
            // A placement of 5 ASCII characters costs 1 tag byte + 1 length byte + 5 = 7 bytes.
            size += CodedOutputStream.computeStringSize(3, this.placement);
        }
        if ((this.bits & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.requestIndex);
        }
        if ((this.bits & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(5, this.sessionCount);
        }
        if ((this.bits & 32) == 32) {
            size += CodedOutputStream.computeBoolSize(6, this.firstTime);
        }
        if ((this.bits & 64) == 64) {
            size += CodedOutputStream.computeMessageSize(7, this.app);
        }
        // Includes any source number that forNumber did not know, which parsing moved into the
        // unknown fields.
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Must follow the same fields and order as getSerializedSize, because the library sizes
        // its output buffer from that result.
        if ((this.bits & 1) == 1) {
            output.writeEnum(1, this.source);
        }
        if ((this.bits & 2) == 2) {
            output.writeInt32(2, this.ttlSeconds);
        }
        if ((this.bits & 4) == 4) {
            output.writeString(3, this.placement);
        }
        if ((this.bits & 8) == 8) {
            output.writeInt32(4, this.requestIndex);
        }
        if ((this.bits & 16) == 16) {
            output.writeInt32(5, this.sessionCount);
        }
        if ((this.bits & 32) == 32) {
            output.writeBool(6, this.firstTime);
        }
        if ((this.bits & 64) == 64) {
            output.writeMessage(7, this.app);
        }
        // A kept unknown source number is written back here under field 1, so it survives a parse
        // and re-write.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ShowRequest();
            case MAKE_IMMUTABLE:
                // There are no repeated fields, so there is nothing mutable to freeze.
                return null;
            case IS_INITIALIZED:
                // Any non-null answer reports the message as initialized; with no required fields
                // there is nothing to check.
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new ShowRequestBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ShowRequest other = (ShowRequest) arg1;
                // A merge takes other's value only when other has one, so an unset field in other
                // never overwrites this request's.
                this.source = visitor.visitInt(hasSource(), this.source, other.hasSource(), other.source);
                this.ttlSeconds = visitor.visitInt(hasTtlSeconds(), this.ttlSeconds, other.hasTtlSeconds(), other.ttlSeconds);
                this.placement = visitor.visitString(hasPlacement(), this.placement, other.hasPlacement(), other.placement);
                this.requestIndex = visitor.visitInt(hasRequestIndex(), this.requestIndex, other.hasRequestIndex(), other.requestIndex);
                this.sessionCount = visitor.visitInt(hasSessionCount(), this.sessionCount, other.hasSessionCount(), other.sessionCount);
                this.firstTime = visitor.visitBoolean(hasFirstTime(), this.firstTime, other.hasFirstTime(), other.firstTime);
                // The nested message is merged field by field when both sides have one.
                this.app = visitor.visitMessage(this.app, other.app);
                // Presence bits are joined only for a merge; a comparison leaves them unchanged.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads until readTag returns 0 at the end of the input, or until
                // parseUnknownField reports an end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 as a varint; the number is checked before it is
                            // stored.
                            case 8:
                                int sourceNumber = input.readEnum();
                                // An unknown number is kept with the unknown fields.
                                if (EventSource.forNumber(sourceNumber) == null) {
                                    // Example: number 99 goes to the unknown fields and bit 1
                                    // stays clear, so any source read earlier is kept, and if none
                                    // was, hasSource is false.
                                    super.mergeVarintField(1, sourceNumber);
                                } else {
                                    this.bits |= 1;
                                    this.source = sourceNumber;
                                }
                                break;
                            case 16:
                                this.bits |= 2;
                                this.ttlSeconds = input.readInt32();
                                break;
                            // 26 is field 3 length-delimited; a later occurrence replaces the
                            // placement read before.
                            case 26:
                                this.bits |= 4;
                                this.placement = input.readString();
                                break;
                            case 32:
                                this.bits |= 8;
                                this.requestIndex = input.readInt32();
                                break;
                            case 40:
                                this.bits |= 16;
                                this.sessionCount = input.readInt32();
                                break;
                            case 48:
                                this.bits |= 32;
                                this.firstTime = input.readBool();
                                break;
                            case 58:
                                // A repeated occurrence is merged into the value read before.
                                AppInfo.AppInfoBuilder appBuilder = null;
                                if ((this.bits & 64) == 64) {
                                    appBuilder = this.app.toBuilder();
                                }
                                this.app = input.readMessage(AppInfo.parser(), registry);
                                if (appBuilder != null) {
                                    appBuilder.mergeFrom(this.app);
                                    this.app = appBuilder.buildPartial();
                                }
                                this.bits |= 64;
                                break;
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error travels
                        // wrapped with the partly filled request attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // An I/O failure is turned into an InvalidProtocolBufferException first,
                        // so callers see one kind of parse error.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field: the locked re-check stops two
                // threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (ShowRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ShowRequest>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // The cases above are the only requests handled; any other is refused.
                throw new UnsupportedOperationException();
        }
    }
}
