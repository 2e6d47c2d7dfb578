/*
 * Holds one event configured by the server as a protobuf-lite message: a trigger enum as field 1
 * and a nested ComebackConfig message as field 2, each tracked by one has-bit. Values come in
 * through builders whose setters copy before writing, or through the stream-merge branch of
 * dynamicMethod. That branch reads field 2 with ComebackConfig's own parser and merges any repeat
 * into the config it already holds. writeTo emits only fields whose bits are set and nests
 * ComebackConfig as length-prefixed bytes, using that message's cached getSerializedSize as the
 * length. Each of the two message classes keeps one frozen default instance that starts builders,
 * backs the lazily made parser and stands in for unset reads.
 */
package com.appbrain.cache;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * An interstitial event configured by the server: its trigger and, for the comeback trigger,
 * its settings.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class EventRecord extends GeneratedMessageLite<EventRecord, EventRecord.EventRecordBuilder> {
    /**
     * Has-bit mask: 1 trigger, 2 comebackConfig; only fields whose bits are set are sized, written
     * and taken over in a merge.
     */
    private int bits;
    /**
     * Raw wire number; 1 is USER_COMEBACK's number, so an unset trigger reads as that constant.
     */
    private int trigger = 1;
    /**
     * Null until set or parsed; getComebackConfig substitutes the default instance, while
     * hasComebackConfig goes by the bit.
     */
    private ComebackConfig comebackConfig;
    private static final EventRecord DEFAULT_INSTANCE;
    private static volatile Parser<EventRecord> PARSER;

    public static final class EventRecordBuilder extends GeneratedMessageLite.Builder<EventRecord, EventRecordBuilder> {
        private EventRecordBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite runs first, so messages already built from this builder keep their values; a
         * null argument throws before the bit or value changes.
         */
        public final EventRecordBuilder setTrigger(TriggerType value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            instance.trigger = value.getNumber();
            return this;
        }

        /**
         * Setting a config sets bit 2 even when that config has no field set, so writeTo then
         * emits an empty field 2 of two bytes, the tag plus a zero length.
         */
        public final EventRecordBuilder setComebackConfig(ComebackConfig value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 2;
            instance.comebackConfig = value;
            return this;
        }
    }

    static {
        // Frozen once at class load; the builder constructor and the parser start from
        // DEFAULT_INSTANCE, so it must exist before either is used.
        EventRecord eventRecord = new EventRecord();
        DEFAULT_INSTANCE = eventRecord;
        eventRecord.makeImmutable();
    }

    private EventRecord() {
    }

    /**
     * The builder begins from the all-unset default: trigger bit clear and config null.
     */
    public static EventRecordBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static EventRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventRecord> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasTrigger() {
        return (this.bits & 1) == 1;
    }

    /** A stored number with no constant reads as USER_COMEBACK. */
    public final TriggerType getTrigger() {
        // Example: a stored 1 returns USER_COMEBACK; since that is the only constant, any other
        // number would take the same fallback.
        TriggerType value = TriggerType.forNumber(this.trigger);
        return value == null ? TriggerType.USER_COMEBACK : value;
    }

    private boolean hasComebackConfig() {
        return (this.bits & 2) == 2;
    }

    /** An unset message reads as the default instance, never as null. */
    public final ComebackConfig getComebackConfig() {
        return this.comebackConfig == null ? ComebackConfig.getDefaultInstance() : this.comebackConfig;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; the cached value relies on the message not changing
        // once built.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            size += CodedOutputStream.computeEnumSize(1, this.trigger);
        }
        if ((this.bits & 2) == 2) {
            // Tag, length varint and nested size: a config holding 5000 ms is 3 bytes, so this
            // field adds 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeMessageSize(2, this.comebackConfig);
        }
        // Unknown fields, including trigger numbers without a constant, are counted here and
        // written after the known fields.
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // These checks must match getSerializedSize's, since a parent message writes that size as
        // the length prefix before these bytes.
        if ((this.bits & 1) == 1) {
            output.writeEnum(1, this.trigger);
        }
        if ((this.bits & 2) == 2) {
            output.writeMessage(2, this.comebackConfig);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventRecord();
            case MAKE_IMMUTABLE:
                return null;
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new EventRecordBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                EventRecord other = (EventRecord) arg1;
                this.trigger = visitor.visitInt(hasTrigger(), this.trigger, other.hasTrigger(), other.trigger);
                // During a merge the two nested configs are combined field by field instead of one
                // replacing the other; the has-bit is taken over just below.
                this.comebackConfig = visitor.visitMessage(this.comebackConfig, other.comebackConfig);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                // The registry is passed on to the nested read of field 2.
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 8 is field 1 as a varint (1 << 3 | 0) and 18 is field 2 as
                        // length-delimited (2 << 3 | 2); 0 marks end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                int triggerNumber = input.readEnum();
                                // An unknown number is kept with the unknown fields.
                                if (TriggerType.forNumber(triggerNumber) == null) {
                                    // Example: a trigger of 4 has no constant, so it is kept as
                                    // unknown field 1, bit 1 stays clear and writeTo sends 4 back
                                    // out unchanged.
                                    super.mergeVarintField(1, triggerNumber);
                                } else {
                                    this.bits |= 1;
                                    this.trigger = triggerNumber;
                                }
                                break;
                            case 18:
                                // A repeated occurrence is merged into the value read before.
                                ComebackConfig.ComebackConfigBuilder comebackConfigBuilder = null;
                                if ((this.bits & 2) == 2) {
                                    comebackConfigBuilder = this.comebackConfig.toBuilder();
                                }
                                // The nested bytes are read into a fresh config first; the earlier
                                // config, saved as a builder above, is then merged with it.
                                this.comebackConfig = input.readMessage(ComebackConfig.parser(), registry);
                                if (comebackConfigBuilder != null) {
                                    // Example: a first field 2 holding 5000 ms and a second with
                                    // no delay set yield 5000, because only fields set in the
                                    // later config replace earlier ones.
                                    comebackConfigBuilder.mergeFrom(this.comebackConfig);
                                    this.comebackConfig = comebackConfigBuilder.buildPartial();
                                }
                                // Set only after the read returns, so a read that throws leaves
                                // the bit as it was.
                                this.bits |= 2;
                                break;
                            default:
                                // Unrecognised tags are saved in the unknown fields; false, as for
                                // an end-group tag, ends this message's loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The thrown error carries the partly parsed message, so a caller can see
                        // what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Checked again under the class lock, so only one parser is made even if threads
                // race on first use.
                if (PARSER == null) {
                    synchronized (EventRecord.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<EventRecord>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * What triggers an interstitial event.
     */
    public enum TriggerType implements Internal.EnumLite {
        /**
         * The only constant, so forNumber maps just 1, and parsing sends any other trigger number
         * to the unknown fields.
         */
        USER_COMEBACK(1);

        private final int value;

        TriggerType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns null for a number with no constant, so callers can tell unknown wire values
         * apart.
         */
        public static TriggerType forNumber(int value) {
            switch (value) {
                case 1:
                    return USER_COMEBACK;
                default:
                    return null;
            }
        }
    }

    /**
     * Settings of the comeback trigger: the least time away, in milliseconds.
     */
    public static final class ComebackConfig extends GeneratedMessageLite<ComebackConfig, ComebackConfig.ComebackConfigBuilder> {
        private int bits;
        /**
         * Any long is accepted, including 0 and negatives; an unset delay reads as 0 and is told
         * apart only by bit 1.
         */
        private long minDelayMillis;
        private static final ComebackConfig DEFAULT_INSTANCE;
        private static volatile Parser<ComebackConfig> PARSER;

        public static final class ComebackConfigBuilder extends GeneratedMessageLite.Builder<ComebackConfig, ComebackConfigBuilder> {
            private ComebackConfigBuilder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs first so built configs stay unchanged; a value of 0 still sets the
             * bit and is written as field 1.
             */
            public final ComebackConfigBuilder setMinDelayMillis(long value) {
                copyOnWrite();
                instance.bits |= 1;
                instance.minDelayMillis = value;
                return this;
            }
        }

        static {
            // Frozen when the nested class loads; its builders and parser start from it, and
            // EventRecord's getter returns it for an unset config.
            ComebackConfig comebackConfig = new ComebackConfig();
            DEFAULT_INSTANCE = comebackConfig;
            comebackConfig.makeImmutable();
        }

        private ComebackConfig() {
        }

        public static ComebackConfigBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ComebackConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ComebackConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private boolean hasMinDelayMillis() {
            return (this.bits & 1) == 1;
        }

        public final long getMinDelayMillis() {
            return this.minDelayMillis;
        }

        @Override
        public final int getSerializedSize() {
            // -1 until first computed; EventRecord reads this size through computeMessageSize to
            // write the length prefix of field 2.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bits & 1) == 1) {
                // Example: 5000 fits in two varint bytes (values under 16384 do), so with the tag
                // the field is 3 bytes; a negative value takes 10 varint bytes, 11 in all.
                size += CodedOutputStream.computeInt64Size(1, this.minDelayMillis);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bits & 1) == 1) {
                output.writeInt64(1, this.minDelayMillis);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ComebackConfig();
                case MAKE_IMMUTABLE:
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new ComebackConfigBuilder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ComebackConfig other = (ComebackConfig) arg1;
                    // In a merge the other config's value wins when its bit is set; otherwise this
                    // one keeps its own.
                    this.minDelayMillis = visitor.visitLong(hasMinDelayMillis(), this.minDelayMillis, other.hasMinDelayMillis(), other.minDelayMillis);
                    // Only a merge ORs in the other config's bit, so a delay set there counts as
                    // set here.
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
                                case 8:
                                    this.bits |= 1;
                                    // A later occurrence of field 1 overwrites an earlier one.
                                    this.minDelayMillis = input.readInt64();
                                    break;
                                default:
                                    // Unrecognised tags go to the unknown fields; false ends the
                                    // loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped with the partly filled config, so the failure still shows
                            // what was read.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // A finished parse falls through and returns the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Same lazy creation as in the outer class, double-checked under this nested
                    // class's own lock.
                    if (PARSER == null) {
                        synchronized (ComebackConfig.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ComebackConfig>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
