/*
 * Holds one optional string as a protobuf lite message under field 1, and encodes, decodes and
 * merges it by hand. A TrackingEventBuilder copies the frozen DEFAULT_INSTANCE on its first
 * setName, stores the string and sets bit 1; the name reaches getSerializedSize and writeTo only
 * when that bit is set. dynamicMethod answers the library's calls for instances, merging, stream
 * parsing and the lazily built parser that all threads share.
 */
package com.appbrain.cache;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Ad type entry of an {@link AdConfig}; its name is the type of the ad.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class TrackingEvent extends GeneratedMessageLite<TrackingEvent, TrackingEvent.TrackingEventBuilder> {
    /**
     * Bit 1 marks name as set, so an explicitly empty name still counts and is written, as 2
     * bytes.
     */
    private int bits;
    private String name = "";
    private static final TrackingEvent DEFAULT_INSTANCE;
    private static volatile Parser<TrackingEvent> PARSER;

    public static final class TrackingEventBuilder extends GeneratedMessageLite.Builder<TrackingEvent, TrackingEventBuilder> {
        private TrackingEventBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public final TrackingEventBuilder setName(String value) {
            // Copies the default before the null check, so a null name throws after the copy and
            // the name stays as it was.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            instance.name = value;
            return this;
        }
    }

    static {
        TrackingEvent trackingEvent = new TrackingEvent();
        DEFAULT_INSTANCE = trackingEvent;
        trackingEvent.makeImmutable();
    }

    private TrackingEvent() {
    }

    public static TrackingEventBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static TrackingEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TrackingEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasName() {
        return (this.bits & 1) == 1;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final int getSerializedSize() {
        // -1 is the library's mark for a size not yet computed; any other value is returned from
        // an earlier call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            // A tag byte, a length byte and the UTF-8 bytes: a name of 5 ASCII characters takes 1
            // + 1 + 5 = 7 bytes.
            size += CodedOutputStream.computeStringSize(1, this.name);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bits & 1) == 1) {
            output.writeString(1, this.name);
        }
        // Unknown fields kept from a parse are written back after the name.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrackingEvent();
            case MAKE_IMMUTABLE:
                // A single string field leaves nothing mutable to freeze.
                return null;
            case IS_INITIALIZED:
                // Any non-null answer reports the message as initialized; there are no required
                // fields to check.
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new TrackingEventBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                TrackingEvent other = (TrackingEvent) arg1;
                this.name = visitor.visitString(hasName(), this.name, other.hasName(), other.name);
                // Presence is joined only for a merge, so a name first set in other becomes
                // present; a comparison leaves bits alone.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 10 is field 1 length-delimited; if the name repeats, the last one
                            // read wins.
                            case 10:
                                this.bits |= 1;
                                this.name = input.readString();
                                break;
                            default:
                                // An end-group tag makes parseUnknownField return false, which
                                // ends this message's parse.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error travels
                        // wrapped with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field ensures that only one parser is
                // ever created.
                if (PARSER == null) {
                    synchronized (TrackingEvent.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<TrackingEvent>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
