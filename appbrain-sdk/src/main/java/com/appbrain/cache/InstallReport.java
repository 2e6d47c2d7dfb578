/*
 * Holds an offer-wall impression report as a protobuf lite message and encodes, decodes and merges
 * it by hand. Callers get an InstallReportBuilder from newBuilder. Its setters copy the shared,
 * frozen DEFAULT_INSTANCE on the first write and then change that private copy, and each scalar
 * setter also sets one presence bit in bits. getSerializedSize and writeTo emit, in field-number
 * order, only the fields whose bit is set, plus every packages entry. dynamicMethod answers the
 * library's requests for new instances, merging, stream parsing and the shared parser. Builders,
 * merging and parsing all read and change the same presence bits and packages list.
 */
package com.appbrain.cache;

import com.appbrain.cache.client.AppInfo;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Impression report of an offer-wall page ("ai"): the tracking token of the page (referrer), the
 * packages shown, how many were skipped (attempts), the highest visible index (retryCount),
 * whether the page was closed (organic), the time shown and the request metadata.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class InstallReport extends GeneratedMessageLite<InstallReport, InstallReport.InstallReportBuilder> {
    /**
     * Presence mask: 1 referrer, 2 attempts, 4 retryCount, 8 organic, 16 installTime, 32 app.
     * packages has no bit, and an empty list writes nothing.
     */
    private int bits;
    private String referrer = "";
    /**
     * Starts as the library's shared frozen empty list, so every path that adds an entry first
     * swaps in a mutable copy.
     */
    private Internal.ProtobufList<String> packages = emptyProtobufList();
    private int attempts;
    private int retryCount;
    private boolean organic;
    private long installTime;
    /**
     * Stays null until setApp or parsing fills it; serialization reads it only when bit 32 is set.
     */
    private AppInfo app;
    private static final InstallReport DEFAULT_INSTANCE;
    /**
     * Built lazily under the class lock in GET_PARSER; volatile so a thread that sees it non-null
     * also sees it fully built.
     */
    private static volatile Parser<InstallReport> PARSER;

    public static final class InstallReportBuilder extends GeneratedMessageLite.Builder<InstallReport, InstallReportBuilder> {
        private InstallReportBuilder() {
            // The builder works on DEFAULT_INSTANCE until copyOnWrite replaces it with a private
            // mutable copy.
            super(DEFAULT_INSTANCE);
        }

        public final InstallReportBuilder setReferrer(String value) {
            // Runs before the null check, so a null argument throws only after the copy is made,
            // and the fields keep their old values.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            instance.referrer = value;
            return this;
        }

        public final boolean hasReferrer() {
            return instance.hasReferrer();
        }

        public final String getReferrer() {
            return instance.getReferrer();
        }

        public final InstallReportBuilder addPackages(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            // The list may be the frozen one of the default or of a built report, and a frozen
            // list refuses additions, so it is copied first.
            if (!instance.packages.isModifiable()) {
                instance.packages = GeneratedMessageLite.mutableCopy(instance.packages);
            }
            instance.packages.add(value);
            return this;
        }

        /**
         * A null element throws NullPointerException, after the elements before it were added.
         */
        public final InstallReportBuilder addAllPackages(Iterable<String> values) {
            copyOnWrite();
            if (!instance.packages.isModifiable()) {
                instance.packages = GeneratedMessageLite.mutableCopy(instance.packages);
            }
            addAll(values, instance.packages);
            return this;
        }

        public final InstallReportBuilder setAttempts(int value) {
            // Any int is stored, including zero and negatives; the bit makes even 0 appear on the
            // wire.
            copyOnWrite();
            instance.bits |= 2;
            instance.attempts = value;
            return this;
        }

        public final InstallReportBuilder setRetryCount(int value) {
            copyOnWrite();
            instance.bits |= 4;
            instance.retryCount = value;
            return this;
        }

        public final boolean hasRetryCount() {
            return instance.hasRetryCount();
        }

        public final int getRetryCount() {
            return instance.getRetryCount();
        }

        /** Sets the flag; it is never cleared. */
        public final InstallReportBuilder setOrganic() {
            copyOnWrite();
            instance.bits |= 8;
            instance.organic = true;
            return this;
        }

        public final InstallReportBuilder setInstallTime(long value) {
            copyOnWrite();
            instance.bits |= 16;
            instance.installTime = value;
            return this;
        }

        public final InstallReportBuilder setApp(AppInfo value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 32;
            instance.app = value;
            return this;
        }
    }

    static {
        // The default instance is frozen at class load, and MAKE_IMMUTABLE locks its packages
        // list, which is why builders and parsing copy the list before adding.
        InstallReport installReport = new InstallReport();
        DEFAULT_INSTANCE = installReport;
        installReport.makeImmutable();
    }

    private InstallReport() {
    }

    public static InstallReportBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static InstallReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<InstallReport> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final boolean hasReferrer() {
        // Presence comes from the mask, not the value, so a referrer set explicitly to an empty
        // string still counts as present and is written.
        return (this.bits & 1) == 1;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    private boolean hasAttempts() {
        return (this.bits & 2) == 2;
    }

    public final boolean hasRetryCount() {
        return (this.bits & 4) == 4;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    private boolean hasOrganic() {
        return (this.bits & 8) == 8;
    }

    private boolean hasInstallTime() {
        return (this.bits & 16) == 16;
    }

    private boolean hasApp() {
        return (this.bits & 32) == 32;
    }

    @Override
    public final int getSerializedSize() {
        // The library starts this at -1; any other value is the result of an earlier call and is
        // returned as is.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            // A tag byte, a length varint and the UTF-8 bytes: referrer "abc" takes 1 + 1 + 3 = 5
            // bytes.
            size += CodedOutputStream.computeStringSize(1, this.referrer);
        }
        for (int i = 0; i < this.packages.size(); i++) {
            // Each entry is its own field-2 record, so three packages add three tags and three
            // lengths.
            size += CodedOutputStream.computeStringSize(2, this.packages.get(i));
        }
        if ((this.bits & 2) == 2) {
            // A negative int32 is sign-extended to a 10-byte varint, so attempts = -1 costs 1 + 10
            // = 11 bytes.
            size += CodedOutputStream.computeInt32Size(3, this.attempts);
        }
        if ((this.bits & 4) == 4) {
            size += CodedOutputStream.computeInt32Size(4, this.retryCount);
        }
        if ((this.bits & 8) == 8) {
            size += CodedOutputStream.computeBoolSize(5, this.organic);
        }
        if ((this.bits & 16) == 16) {
            size += CodedOutputStream.computeInt64Size(6, this.installTime);
        }
        if ((this.bits & 32) == 32) {
            size += CodedOutputStream.computeMessageSize(7, this.app);
        }
        // Fields read from a stream that this class does not know are kept and counted, so a parse
        // and re-write keeps them.
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fields and conditions must match getSerializedSize, because the library sizes its output
        // buffer from that result.
        if ((this.bits & 1) == 1) {
            output.writeString(1, this.referrer);
        }
        for (int i = 0; i < this.packages.size(); i++) {
            output.writeString(2, this.packages.get(i));
        }
        if ((this.bits & 2) == 2) {
            output.writeInt32(3, this.attempts);
        }
        if ((this.bits & 4) == 4) {
            output.writeInt32(4, this.retryCount);
        }
        if ((this.bits & 8) == 8) {
            output.writeBool(5, this.organic);
        }
        if ((this.bits & 16) == 16) {
            output.writeInt64(6, this.installTime);
        }
        if ((this.bits & 32) == 32) {
            output.writeMessage(7, this.app);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new InstallReport();
            case MAKE_IMMUTABLE:
                // Freezes the only mutable container; the scalar fields need nothing, since the
                // message itself has no setters.
                this.packages.makeImmutable();
                return null;
            case IS_INITIALIZED:
                // Any non-null answer reports the message as initialized; with no required fields
                // there is nothing to check.
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new InstallReportBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                InstallReport other = (InstallReport) arg1;
                // The visitor either merges other into this or compares the two; for each scalar,
                // the has-flags tell it which side holds a value.
                this.referrer = visitor.visitString(hasReferrer(), this.referrer, other.hasReferrer(), other.referrer);
                // When merging, other's entries are appended after this report's, so two reports
                // with two packages each give four.
                this.packages = visitor.visitList(this.packages, other.packages);
                this.attempts = visitor.visitInt(hasAttempts(), this.attempts, other.hasAttempts(), other.attempts);
                this.retryCount = visitor.visitInt(hasRetryCount(), this.retryCount, other.hasRetryCount(), other.retryCount);
                this.organic = visitor.visitBoolean(hasOrganic(), this.organic, other.hasOrganic(), other.organic);
                this.installTime = visitor.visitLong(hasInstallTime(), this.installTime, other.hasInstallTime(), other.installTime);
                // The nested message is merged field by field when both sides have one.
                this.app = visitor.visitMessage(this.app, other.app);
                // Presence bits are joined only for a merge, so fields first set in other become
                // present; a comparison leaves them alone.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tag by tag until readTag returns 0 at the end of the input, or until
                // parseUnknownField reports an end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag = field number << 3 | wire type: 10 is field 1 length-delimited,
                            // 24 is field 3 varint, 58 is field 7 length-delimited.
                            case 10:
                                // A later occurrence of a scalar field overwrites the value read
                                // before.
                                this.bits |= 1;
                                this.referrer = input.readString();
                                break;
                            case 18:
                                // Each occurrence appends, so packages that repeat in the stream
                                // are all kept in their order.
                                if (!this.packages.isModifiable()) {
                                    this.packages = GeneratedMessageLite.mutableCopy(this.packages);
                                }
                                this.packages.add(input.readString());
                                break;
                            case 24:
                                this.bits |= 2;
                                this.attempts = input.readInt32();
                                break;
                            case 32:
                                this.bits |= 4;
                                this.retryCount = input.readInt32();
                                break;
                            case 40:
                                this.bits |= 8;
                                this.organic = input.readBool();
                                break;
                            case 48:
                                this.bits |= 16;
                                this.installTime = input.readInt64();
                                break;
                            case 58:
                                // A repeated occurrence is merged into the value read before.
                                AppInfo.AppInfoBuilder appBuilder = null;
                                if ((this.bits & 32) == 32) {
                                    appBuilder = this.app.toBuilder();
                                }
                                this.app = input.readMessage(AppInfo.parser(), registry);
                                if (appBuilder != null) {
                                    appBuilder.mergeFrom(this.app);
                                    this.app = appBuilder.buildPartial();
                                }
                                this.bits |= 32;
                                break;
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error travels
                        // wrapped and carries the partly filled report.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is first turned into an
                        // InvalidProtocolBufferException, so callers see one kind of parse error.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unlocked read is the fast path, and the locked
                // re-check stops two threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (InstallReport.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<InstallReport>(DEFAULT_INSTANCE);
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
