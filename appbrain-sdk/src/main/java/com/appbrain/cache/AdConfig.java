/*
 * Holds a protobuf-lite message of sixteen fields: thirteen repeated ones (strings, 32-bit ints,
 * floats and nested TrackingEvent messages) and three singular ones whose presence is kept in
 * bits. Builders change a private copy through copyOnWrite, and the built message is frozen. Every
 * builder and parse starts from the immutable default instance made in the static block.
 * dynamicMethod is the single hook through which the protobuf runtime creates, freezes, merges and
 * parses instances. getSerializedSize and writeTo produce the wire form in field-number order and
 * must agree byte for byte.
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
import java.io.InputStream;

/**
 * List of ads sent by the server ("ba" and the offer-wall impression data). The lists are
 * parallel: index i of each list belongs to ad i (package, image url, title, description,
 * click url, package name, priority, type, banner url, aspect ratio, preview url, logo url,
 * pick weight); testMode tells whether clicks are tracked, locale is the tracking token and
 * campaign the HTML banner.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class AdConfig extends GeneratedMessageLite<AdConfig, AdConfig.AdConfigBuilder> {
    /**
     * Presence bits: 1 for testMode, 2 for locale, 4 for campaign. A set bit means the field is
     * written, whatever its value, so setTestMode(false) still sends field 8.
     */
    private int bits;
    /**
     * Each list starts as the shared immutable empty list and is swapped for a mutable copy on its
     * first add.
     */
    private Internal.ProtobufList<String> packageNames = emptyProtobufList();
    private Internal.ProtobufList<String> categories = emptyProtobufList();
    private Internal.ProtobufList<String> tags = emptyProtobufList();
    private Internal.ProtobufList<String> excludedPackages = emptyProtobufList();
    private Internal.ProtobufList<String> includedPackages = emptyProtobufList();
    private Internal.ProtobufList<String> publisherIds = emptyProtobufList();
    private Internal.IntList sizes = emptyIntList();
    private boolean testMode;
    /**
     * Reads "" when unset; only bit 2 tells an unset locale from an empty one.
     */
    private String locale = "";
    private Internal.ProtobufList<TrackingEvent> events = emptyProtobufList();
    private Internal.ProtobufList<String> regions = emptyProtobufList();
    private Internal.FloatList scores = emptyFloatList();
    private Internal.ProtobufList<String> labels = emptyProtobufList();
    private Internal.ProtobufList<String> notes = emptyProtobufList();
    private Internal.IntList placementTypes = emptyIntList();
    private String campaign = "";
    /**
     * Frozen in the static block. It is the starting point of newBuilder, parseFrom and the
     * parser.
     */
    private static final AdConfig DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked read sees a fully built parser.
     */
    private static volatile Parser<AdConfig> PARSER;

    public static final class AdConfigBuilder extends GeneratedMessageLite.Builder<AdConfig, AdConfigBuilder> {
        private AdConfigBuilder() {
            // A new builder starts from the empty default instance.
            super(DEFAULT_INSTANCE);
        }

        public final AdConfigBuilder addPackageNames(String value) {
            // Copies first, so a message already built and handed out is never changed; the null
            // check then throws with the copied list untouched.
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            // The list may still be immutable: the shared empty one, or one frozen by an earlier
            // build and carried into the copy. It is copied once before the first add, and later
            // adds go straight in.
            if (!instance.packageNames.isModifiable()) {
                instance.packageNames = GeneratedMessageLite.mutableCopy(instance.packageNames);
            }
            instance.packageNames.add(value);
            return this;
        }

        public final AdConfigBuilder addCategories(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.categories.isModifiable()) {
                instance.categories = GeneratedMessageLite.mutableCopy(instance.categories);
            }
            instance.categories.add(value);
            return this;
        }

        public final AdConfigBuilder addTags(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.tags.isModifiable()) {
                instance.tags = GeneratedMessageLite.mutableCopy(instance.tags);
            }
            instance.tags.add(value);
            return this;
        }

        public final AdConfigBuilder addExcludedPackages(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.excludedPackages.isModifiable()) {
                instance.excludedPackages = GeneratedMessageLite.mutableCopy(instance.excludedPackages);
            }
            instance.excludedPackages.add(value);
            return this;
        }

        public final AdConfigBuilder addIncludedPackages(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.includedPackages.isModifiable()) {
                instance.includedPackages = GeneratedMessageLite.mutableCopy(instance.includedPackages);
            }
            instance.includedPackages.add(value);
            return this;
        }

        public final AdConfigBuilder addPublisherIds(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.publisherIds.isModifiable()) {
                instance.publisherIds = GeneratedMessageLite.mutableCopy(instance.publisherIds);
            }
            instance.publisherIds.add(value);
            return this;
        }

        /**
         * Primitive int lists need no null check, and addInt stores the value without boxing.
         */
        public final AdConfigBuilder addSizes(int value) {
            copyOnWrite();
            if (!instance.sizes.isModifiable()) {
                instance.sizes = GeneratedMessageLite.mutableCopy(instance.sizes);
            }
            instance.sizes.addInt(value);
            return this;
        }

        public final AdConfigBuilder setTestMode(boolean value) {
            copyOnWrite();
            // Sets the presence bit before the value, even for false, so an explicit false is
            // written.
            instance.bits |= 1;
            instance.testMode = value;
            return this;
        }

        public final AdConfigBuilder setLocale(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 2;
            instance.locale = value;
            return this;
        }

        /**
         * The nested message is stored as given and written as a length-delimited field 10.
         */
        public final AdConfigBuilder addEvents(TrackingEvent value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.events.isModifiable()) {
                instance.events = GeneratedMessageLite.mutableCopy(instance.events);
            }
            instance.events.add(value);
            return this;
        }

        public final AdConfigBuilder addRegions(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.regions.isModifiable()) {
                instance.regions = GeneratedMessageLite.mutableCopy(instance.regions);
            }
            instance.regions.add(value);
            return this;
        }

        /**
         * Each score is written as a fixed four-byte float, with no varint.
         */
        public final AdConfigBuilder addScores(float value) {
            copyOnWrite();
            if (!instance.scores.isModifiable()) {
                instance.scores = GeneratedMessageLite.mutableCopy(instance.scores);
            }
            instance.scores.addFloat(value);
            return this;
        }

        public final AdConfigBuilder addLabels(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.labels.isModifiable()) {
                instance.labels = GeneratedMessageLite.mutableCopy(instance.labels);
            }
            instance.labels.add(value);
            return this;
        }

        public final AdConfigBuilder addNotes(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            if (!instance.notes.isModifiable()) {
                instance.notes = GeneratedMessageLite.mutableCopy(instance.notes);
            }
            instance.notes.add(value);
            return this;
        }

        public final AdConfigBuilder addPlacementTypes(int value) {
            copyOnWrite();
            if (!instance.placementTypes.isModifiable()) {
                instance.placementTypes = GeneratedMessageLite.mutableCopy(instance.placementTypes);
            }
            instance.placementTypes.addInt(value);
            return this;
        }

        public final AdConfigBuilder setCampaign(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            // Sets bit 4, so even an empty campaign is written as field 16.
            instance.bits |= 4;
            instance.campaign = value;
            return this;
        }
    }

    static {
        // Made immutable before any use, so its shared empty lists can't be added to by anyone
        // holding the default instance.
        AdConfig adConfig = new AdConfig();
        DEFAULT_INSTANCE = adConfig;
        adConfig.makeImmutable();
    }

    private AdConfig() {
    }

    /**
     * Starts from the empty default instance, so every field begins unset.
     */
    public static AdConfigBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static AdConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the single parser that GET_PARSER creates on first use.
     */
    public static Parser<AdConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Reads the stream as one message; malformed bytes throw InvalidProtocolBufferException.
     */
    public static AdConfig parseFrom(InputStream data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public final int getPackageNamesCount() {
        return this.packageNames.size();
    }

    /**
     * An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
     */
    public final String getPackageNames(int index) {
        return this.packageNames.get(index);
    }

    public final String getCategories(int index) {
        return this.categories.get(index);
    }

    public final String getTags(int index) {
        return this.tags.get(index);
    }

    public final String getExcludedPackages(int index) {
        return this.excludedPackages.get(index);
    }

    public final String getIncludedPackages(int index) {
        return this.includedPackages.get(index);
    }

    public final String getPublisherIds(int index) {
        return this.publisherIds.get(index);
    }

    public final int getSizesCount() {
        return this.sizes.size();
    }

    public final int getSizes(int index) {
        return this.sizes.getInt(index);
    }

    /**
     * Private, used only by VISIT so that a merge takes testMode from the other message only when
     * that one has it set.
     */
    private boolean hasTestMode() {
        return (this.bits & 1) == 1;
    }

    /**
     * Returns false both when unset and when set to false; only the presence bit tells them apart.
     */
    public final boolean isTestMode() {
        return this.testMode;
    }

    private boolean hasLocale() {
        return (this.bits & 2) == 2;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final int getEventsCount() {
        return this.events.size();
    }

    public final TrackingEvent getEvents(int index) {
        return this.events.get(index);
    }

    public final int getRegionsCount() {
        return this.regions.size();
    }

    public final String getRegions(int index) {
        return this.regions.get(index);
    }

    public final int getScoresCount() {
        return this.scores.size();
    }

    public final float getScores(int index) {
        return this.scores.getFloat(index);
    }

    public final int getLabelsCount() {
        return this.labels.size();
    }

    public final String getLabels(int index) {
        return this.labels.get(index);
    }

    public final int getNotesCount() {
        return this.notes.size();
    }

    public final String getNotes(int index) {
        return this.notes.get(index);
    }

    public final int getPlacementTypes(int index) {
        return this.placementTypes.getInt(index);
    }

    /**
     * Tells an unset campaign from one explicitly set to "", which getCampaign can't.
     */
    public final boolean hasCampaign() {
        return (this.bits & 4) == 4;
    }

    public final String getCampaign() {
        return this.campaign;
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet measured. The size is computed once and then reused, which holds
        // because a built message no longer changes.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each element is counted with its own tag; for example "abc" under field 1 takes 1 tag
        // byte, 1 length byte and 3 bytes, so 5.
        for (int i = 0; i < this.packageNames.size(); i++) {
            size += CodedOutputStream.computeStringSize(1, this.packageNames.get(i));
        }
        for (int i = 0; i < this.categories.size(); i++) {
            size += CodedOutputStream.computeStringSize(2, this.categories.get(i));
        }
        for (int i = 0; i < this.tags.size(); i++) {
            size += CodedOutputStream.computeStringSize(3, this.tags.get(i));
        }
        for (int i = 0; i < this.excludedPackages.size(); i++) {
            size += CodedOutputStream.computeStringSize(4, this.excludedPackages.get(i));
        }
        for (int i = 0; i < this.includedPackages.size(); i++) {
            size += CodedOutputStream.computeStringSize(5, this.includedPackages.get(i));
        }
        for (int i = 0; i < this.publisherIds.size(); i++) {
            size += CodedOutputStream.computeStringSize(6, this.publisherIds.get(i));
        }
        for (int i = 0; i < this.sizes.size(); i++) {
            // An int32 is a varint: 5 under field 7 takes 2 bytes. A negative value is
            // sign-extended to 10 bytes, so -1 takes 11.
            size += CodedOutputStream.computeInt32Size(7, this.sizes.getInt(i));
        }
        if ((this.bits & 1) == 1) {
            // Only counted when bit 1 is set; a bool under field 8 is always 2 bytes.
            size += CodedOutputStream.computeBoolSize(8, this.testMode);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeStringSize(9, this.locale);
        }
        for (int i = 0; i < this.events.size(); i++) {
            size += CodedOutputStream.computeMessageSize(10, this.events.get(i));
        }
        for (int i = 0; i < this.regions.size(); i++) {
            size += CodedOutputStream.computeStringSize(11, this.regions.get(i));
        }
        for (int i = 0; i < this.scores.size(); i++) {
            // Each float is 1 tag byte plus 4 value bytes, so n scores add 5n bytes.
            size += CodedOutputStream.computeFloatSize(12, this.scores.getFloat(i));
        }
        for (int i = 0; i < this.labels.size(); i++) {
            size += CodedOutputStream.computeStringSize(13, this.labels.get(i));
        }
        for (int i = 0; i < this.notes.size(); i++) {
            size += CodedOutputStream.computeStringSize(14, this.notes.get(i));
        }
        for (int i = 0; i < this.placementTypes.size(); i++) {
            size += CodedOutputStream.computeInt32Size(15, this.placementTypes.getInt(i));
        }
        if ((this.bits & 4) == 4) {
            // Field 16 needs a two-byte tag, because 16 << 3 = 128 is over 127; campaign "x" takes
            // 2 + 1 + 1 = 4 bytes.
            size += CodedOutputStream.computeStringSize(16, this.campaign);
        }
        // Unknown fields kept from parsing are counted, so a parsed message re-serialises without
        // losing them.
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Same fields, order and conditions as getSerializedSize, so that the written bytes match
        // the size reported; a change to one must go into the other.
        for (int i = 0; i < this.packageNames.size(); i++) {
            output.writeString(1, this.packageNames.get(i));
        }
        for (int i = 0; i < this.categories.size(); i++) {
            output.writeString(2, this.categories.get(i));
        }
        for (int i = 0; i < this.tags.size(); i++) {
            output.writeString(3, this.tags.get(i));
        }
        for (int i = 0; i < this.excludedPackages.size(); i++) {
            output.writeString(4, this.excludedPackages.get(i));
        }
        for (int i = 0; i < this.includedPackages.size(); i++) {
            output.writeString(5, this.includedPackages.get(i));
        }
        for (int i = 0; i < this.publisherIds.size(); i++) {
            output.writeString(6, this.publisherIds.get(i));
        }
        for (int i = 0; i < this.sizes.size(); i++) {
            // Writes sizes one value per tag (tag 56, unpacked); the parser reads this form and
            // the packed one alike.
            output.writeInt32(7, this.sizes.getInt(i));
        }
        if ((this.bits & 1) == 1) {
            output.writeBool(8, this.testMode);
        }
        if ((this.bits & 2) == 2) {
            output.writeString(9, this.locale);
        }
        for (int i = 0; i < this.events.size(); i++) {
            output.writeMessage(10, this.events.get(i));
        }
        for (int i = 0; i < this.regions.size(); i++) {
            output.writeString(11, this.regions.get(i));
        }
        for (int i = 0; i < this.scores.size(); i++) {
            output.writeFloat(12, this.scores.getFloat(i));
        }
        for (int i = 0; i < this.labels.size(); i++) {
            output.writeString(13, this.labels.get(i));
        }
        for (int i = 0; i < this.notes.size(); i++) {
            output.writeString(14, this.notes.get(i));
        }
        for (int i = 0; i < this.placementTypes.size(); i++) {
            output.writeInt32(15, this.placementTypes.getInt(i));
        }
        if ((this.bits & 4) == 4) {
            output.writeString(16, this.campaign);
        }
        // Unknown fields are written last, after every known field.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The protobuf runtime calls this single dispatch to create, freeze, merge, parse or find
        // the parser of a message.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // The blank mutable instance that copyOnWrite and parsing fill.
                return new AdConfig();
            case MAKE_IMMUTABLE:
                // Freezes every list so that later builder adds must go through mutableCopy. The
                // singular fields need no freezing.
                this.packageNames.makeImmutable();
                this.categories.makeImmutable();
                this.tags.makeImmutable();
                this.excludedPackages.makeImmutable();
                this.includedPackages.makeImmutable();
                this.publisherIds.makeImmutable();
                this.sizes.makeImmutable();
                this.events.makeImmutable();
                this.regions.makeImmutable();
                this.scores.makeImmutable();
                this.labels.makeImmutable();
                this.notes.makeImmutable();
                this.placementTypes.makeImmutable();
                return null;
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new AdConfigBuilder();
            case VISIT:
                // For a merge, the other message's list elements are appended to this one's. Each
                // singular field takes the other's value only where the other has its presence bit
                // set.
                Visitor visitor = (Visitor) arg0;
                AdConfig other = (AdConfig) arg1;
                this.packageNames = visitor.visitList(this.packageNames, other.packageNames);
                this.categories = visitor.visitList(this.categories, other.categories);
                this.tags = visitor.visitList(this.tags, other.tags);
                this.excludedPackages = visitor.visitList(this.excludedPackages, other.excludedPackages);
                this.includedPackages = visitor.visitList(this.includedPackages, other.includedPackages);
                this.publisherIds = visitor.visitList(this.publisherIds, other.publisherIds);
                this.sizes = visitor.visitIntList(this.sizes, other.sizes);
                this.testMode = visitor.visitBoolean(hasTestMode(), this.testMode, other.hasTestMode(), other.testMode);
                this.locale = visitor.visitString(hasLocale(), this.locale, other.hasLocale(), other.locale);
                this.events = visitor.visitList(this.events, other.events);
                this.regions = visitor.visitList(this.regions, other.regions);
                this.scores = visitor.visitFloatList(this.scores, other.scores);
                this.labels = visitor.visitList(this.labels, other.labels);
                this.notes = visitor.visitList(this.notes, other.notes);
                this.placementTypes = visitor.visitIntList(this.placementTypes, other.placementTypes);
                this.campaign = visitor.visitString(hasCampaign(), this.campaign, other.hasCampaign(), other.campaign);
                // Only a merge combines the presence bits. Other visitors, such as an equality
                // check, leave this message's bits alone.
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
                        // readTag returns 0 at the end of input. Otherwise the tag is field << 3 |
                        // wire type; field 1 as a string (wire type 2) gives 1 << 3 | 2 = 10.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                if (!this.packageNames.isModifiable()) {
                                    this.packageNames = GeneratedMessageLite.mutableCopy(this.packageNames);
                                }
                                this.packageNames.add(input.readString());
                                break;
                            case 18:
                                if (!this.categories.isModifiable()) {
                                    this.categories = GeneratedMessageLite.mutableCopy(this.categories);
                                }
                                this.categories.add(input.readString());
                                break;
                            case 26:
                                if (!this.tags.isModifiable()) {
                                    this.tags = GeneratedMessageLite.mutableCopy(this.tags);
                                }
                                this.tags.add(input.readString());
                                break;
                            case 34:
                                if (!this.excludedPackages.isModifiable()) {
                                    this.excludedPackages = GeneratedMessageLite.mutableCopy(this.excludedPackages);
                                }
                                this.excludedPackages.add(input.readString());
                                break;
                            case 42:
                                if (!this.includedPackages.isModifiable()) {
                                    this.includedPackages = GeneratedMessageLite.mutableCopy(this.includedPackages);
                                }
                                this.includedPackages.add(input.readString());
                                break;
                            case 50:
                                if (!this.publisherIds.isModifiable()) {
                                    this.publisherIds = GeneratedMessageLite.mutableCopy(this.publisherIds);
                                }
                                this.publisherIds.add(input.readString());
                                break;
                            // 56 is 7 << 3 | 0, a single varint. Case 58 (wire type 2) is the same
                            // field packed.
                            case 56:
                                if (!this.sizes.isModifiable()) {
                                    this.sizes = GeneratedMessageLite.mutableCopy(this.sizes);
                                }
                                this.sizes.addInt(input.readInt32());
                                break;
                            case 58:
                                // The packed form: one length-delimited run of values.
                                int sizesLimit = input.pushLimit(input.readRawVarint32());
                                // Copies only when the run is non-empty, so an empty packed run
                                // leaves the shared list as it was. For example [1, 300] packed
                                // reads as tag 58, length 3, then 1 byte for 1 and 2 bytes for
                                // 300.
                                if (!this.sizes.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.sizes = GeneratedMessageLite.mutableCopy(this.sizes);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.sizes.addInt(input.readInt32());
                                }
                                // Restores the enclosing limit so that reading goes on past the
                                // run to the rest of the message.
                                input.popLimit(sizesLimit);
                                break;
                            case 64:
                                this.bits |= 1;
                                this.testMode = input.readBool();
                                break;
                            case 74:
                                this.bits |= 2;
                                this.locale = input.readString();
                                break;
                            case 82:
                                if (!this.events.isModifiable()) {
                                    this.events = GeneratedMessageLite.mutableCopy(this.events);
                                }
                                this.events.add(input.readMessage(TrackingEvent.parser(), registry));
                                break;
                            case 90:
                                if (!this.regions.isModifiable()) {
                                    this.regions = GeneratedMessageLite.mutableCopy(this.regions);
                                }
                                this.regions.add(input.readString());
                                break;
                            // 101 is 12 << 3 | 5, one fixed32 float. Case 98 is the packed run,
                            // where two floats have length 8.
                            case 101:
                                if (!this.scores.isModifiable()) {
                                    this.scores = GeneratedMessageLite.mutableCopy(this.scores);
                                }
                                this.scores.addFloat(input.readFloat());
                                break;
                            case 98:
                                // The packed form: one length-delimited run of values.
                                int scoresLimit = input.pushLimit(input.readRawVarint32());
                                // As with sizes, an empty packed run keeps the shared list. Each
                                // float in the run takes exactly 4 bytes.
                                if (!this.scores.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.scores = GeneratedMessageLite.mutableCopy(this.scores);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.scores.addFloat(input.readFloat());
                                }
                                input.popLimit(scoresLimit);
                                break;
                            case 106:
                                if (!this.labels.isModifiable()) {
                                    this.labels = GeneratedMessageLite.mutableCopy(this.labels);
                                }
                                this.labels.add(input.readString());
                                break;
                            case 114:
                                if (!this.notes.isModifiable()) {
                                    this.notes = GeneratedMessageLite.mutableCopy(this.notes);
                                }
                                this.notes.add(input.readString());
                                break;
                            // 120 is 15 << 3 | 0, one varint; 122 is the packed run.
                            case 120:
                                if (!this.placementTypes.isModifiable()) {
                                    this.placementTypes = GeneratedMessageLite.mutableCopy(this.placementTypes);
                                }
                                this.placementTypes.addInt(input.readInt32());
                                break;
                            case 122:
                                // The packed form: one length-delimited run of values.
                                int placementTypesLimit = input.pushLimit(input.readRawVarint32());
                                if (!this.placementTypes.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.placementTypes = GeneratedMessageLite.mutableCopy(this.placementTypes);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.placementTypes.addInt(input.readInt32());
                                }
                                input.popLimit(placementTypesLimit);
                                break;
                            // 130 is 16 << 3 | 2, read from a two-byte varint tag.
                            case 130:
                                this.bits |= 4;
                                this.campaign = input.readString();
                                break;
                            default:
                                // An unrecognised field is kept in unknownFields. A false return,
                                // as for an end-group tag, ends this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The parse stops by throwing unchecked, with the partly filled message
                        // attached to the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O error is turned into an InvalidProtocolBufferException
                        // that carries its message and the partial message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unlocked check skips the lock once the parser
                // exists, and the locked check keeps two threads from making two parsers.
                if (PARSER == null) {
                    synchronized (AdConfig.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<AdConfig>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other request from the runtime is not supported by this message.
                throw new UnsupportedOperationException();
        }
    }
}
