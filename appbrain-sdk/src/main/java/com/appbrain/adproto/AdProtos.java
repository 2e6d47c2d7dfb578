/*
 * Defines protobuf-lite message classes for ad data and the two enums their fields use. Bundle2
 * wraps an optional Settings2 and a list of Item; each Item carries scalar fields, a list of
 * Action and an AdFormat, while Report holds AdapterInfo entries and float scores and Banner pairs
 * a Settings2 with strings and an AdFormat. Every message follows the same cycle: newBuilder
 * copies the frozen default instance, setters store a value and raise a presence bit, and build
 * hands out the result. getSerializedSize and writeTo emit only fields whose bit is set, then
 * unknown fields. Parsing reaches dynamicMethod through the runtime with MERGE_FROM_STREAM; the
 * per-message bits mask is the state that ties setters, sizing, writing and merging together.
 */
package com.appbrain.adproto;

import com.appbrain.cache.AdFormat;
import com.appbrain.cache.AdFormat.AdFormatBuilder;
import com.appbrain.cache.client.AppInfo;
import com.appbrain.cache.client.AppInfo.AppInfoBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Groups the message classes, their empty OrBuilder marker interfaces and the two enums as static
 * nested types; the outer class itself holds no state.
 */
public final class AdProtos {

    /**
     * Message with one optional nested AppInfo in field 1. Presence is tracked by bit 1 of bits
     * rather than by config being non-null, so an AppInfo set explicitly is written even when it
     * equals the default.
     */
    public static final class Settings2 extends GeneratedMessageLite<Settings2, Settings2.SettingsBuilder> implements SettingsOrBuilder {
        /**
         * Null until set or parsed; read through getConfig, which substitutes the default AppInfo.
         */
        private AppInfo config;
        /**
         * Presence mask where value 1 marks config as present. Sizing, writing and merging all
         * test this bit, so setting config without the bit would make it invisible on the wire.
         */
        private int bits;
        /**
         * Shared empty message built in the static block; builders start from it and the parser
         * uses it as the prototype for new instances.
         */
        private static final Settings2 DEFAULT_INSTANCE;
        /**
         * Created lazily in GET_PARSER; volatile so the double-checked lock there publishes a
         * fully constructed parser to other threads.
         */
        private static volatile Parser<Settings2> PARSER;

        /**
         * Mutable builder around a private Settings2. Each setter calls copyOnWrite before
         * touching the instance, so a message already returned by build() is cloned rather than
         * altered.
         */
        public static final class SettingsBuilder extends GeneratedMessageLite.Builder<Settings2, SettingsBuilder> implements SettingsOrBuilder {
            private SettingsBuilder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Constructor reached from NEW_BUILDER in dynamicMethod; the byte argument is ignored
             * and only selects this overload.
             */
            SettingsBuilder(byte b) {
                this();
            }

            /**
             * Stores the given AppInfo and raises presence bit 1. A null argument throws
             * NullPointerException before any field is assigned, so the stored value stays as it
             * was.
             */
            public final SettingsBuilder setConfig(AppInfo appInfo) {
                copyOnWrite();
                if (appInfo == null) {
                    throw new NullPointerException();
                }
                Settings2 settings2 = (Settings2) this.instance;
                settings2.config = appInfo;
                settings2.bits |= 1;
                return this;
            }
        }

        static {
            // Builds the default instance once at class load and freezes it before any builder or
            // parser can copy from it.
            Settings2 settings2 = new Settings2();
            DEFAULT_INSTANCE = settings2;
            settings2.makeImmutable();
        }

        private Settings2() {
        }

        /**
         * Returns a fresh builder seeded from the empty default instance; toBuilder on it reaches
         * the NEW_BUILDER case below.
         */
        public static SettingsBuilder newBuilder() {
            return (SettingsBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Settings2 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the parser created under GET_PARSER; Bundle2 and Banner use it to read their
         * nested field 1.
         */
        public static Parser<Settings2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Falls back to AppInfo's default instance when config is null; sizing and writing call it
         * only after checking bit 1.
         */
        private AppInfo getConfig() {
            return this.config == null ? AppInfo.getDefaultInstance() : this.config;
        }

        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize starts at -1, so the size is computed on the first call and
            // the cached number returned afterwards; this holds only because a built instance is
            // not changed once sized.
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Counts tag, length prefix and body of the nested AppInfo only when bit 1 is set;
            // with the bit clear the message adds nothing besides its unknown fields.
            int size = (this.bits & 1) == 1 ? 0 + CodedOutputStream.computeMessageSize(1, getConfig()) : 0;
            // Unknown fields kept from parsing are added so the total matches exactly what writeTo
            // emits, which enclosing messages rely on for their length prefixes.
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Writes the same fields that getSerializedSize counted and in the same order; any
            // mismatch would corrupt the length prefix an enclosing message writes first.
            if ((this.bits & 1) == 1) {
                output.writeMessage(1, getConfig());
            }
            // Re-emits fields this class did not recognise while parsing, so a parse and write
            // round trip preserves them.
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Settings2();
                // Nothing to freeze here: the only field is a message reference and there is no
                // repeated list.
                case MAKE_IMMUTABLE:
                    return null;
                // Returns the default instance for every message, so no field contents are
                // inspected when initialization is checked.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new SettingsBuilder((byte) 0);
                // Combines this message with arg1 field by field through the runtime's visitor;
                // under the merge visitor an existing nested AppInfo is merged with the other one
                // rather than simply replaced.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Settings2 settings2 = (Settings2) arg1;
                    this.config = (AppInfo) visitor.visitMessage(this.config, settings2.config);
                    // Only a merge carries presence across: OR-ing the masks marks config present
                    // if either side had it, e.g. 0 | 1 gives 1. Other visitors, such as the one
                    // used for equality, leave bits alone.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= settings2.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    // Reads tag after tag until the stream ends (tag 0) or parseUnknownField
                    // reports an end-group tag; each tag is the field number shifted left three
                    // bits, OR-ed with the wire type.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the
                                // length-delimited AppInfo.
                                case 10:
                                    AppInfoBuilder appInfoBuilder = null;
                                    // When config was already present, a builder is taken from the
                                    // old value first so the newly read record can be merged into
                                    // it instead of discarding it.
                                    if ((this.bits & 1) == 1) {
                                        appInfoBuilder = (AppInfoBuilder) this.config.toBuilder();
                                    }
                                    this.config = (AppInfo) input.readMessage(AppInfo.parser(), registry);
                                    // an already present message is merged with the newly read one
                                    if (appInfoBuilder != null) {
                                        appInfoBuilder.mergeFrom(this.config);
                                        this.config = (AppInfo) appInfoBuilder.buildPartial();
                                    }
                                    this.bits |= 1;
                                    break;
                                // Every other tag, including field 1 with an unexpected wire type,
                                // is stored as an unknown field; false from parseUnknownField
                                // means an end-group tag closed this message.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse failures leave dynamicMethod as unchecked exceptions; the
                            // wrapped cause carries this partly filled message through
                            // setUnfinishedMessage.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            // Other I/O failures are converted to InvalidProtocolBufferException
                            // with the same message text before wrapping, so the cause has one
                            // type in both branches.
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                // The parse loop has no return of its own and falls through to this case,
                // returning the default instance; the parsed data stays in this instance, which
                // the runtime already holds.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized read keeps the common path
                    // lock-free, and the second check under the class lock stops two threads from
                    // each creating a parser.
                    if (PARSER == null) {
                        synchronized (Settings2.class) {
                            if (PARSER == null) {
                                // The parser creates new instances from the default one and fills
                                // them through the MERGE_FROM_STREAM case above.
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by Settings2 and its builder; it declares no accessors of its own.
     */
    public interface SettingsOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with an optional Settings2 in field 1 and a repeated list of Item in field 2. Only
     * the settings field has a presence bit; the list's size alone shows whether items exist.
     */
    public static final class Bundle2 extends GeneratedMessageLite<Bundle2, Bundle2.BundleBuilder> implements BundleOrBuilder {
        private int bits;
        /**
         * Starts as the shared immutable empty list; it is replaced by a mutable copy on the first
         * add and frozen again by MAKE_IMMUTABLE.
         */
        private Internal.ProtobufList<Item> items = emptyProtobufList();
        /**
         * Null until set or parsed; read through getSettings so sizing and writing see a non-null
         * message.
         */
        private Settings2 settings;
        private static final Bundle2 DEFAULT_INSTANCE;
        private static volatile Parser<Bundle2> PARSER;

        public static final class BundleBuilder extends GeneratedMessageLite.Builder<Bundle2, BundleBuilder> implements BundleOrBuilder {
            private BundleBuilder() {
                super(DEFAULT_INSTANCE);
            }

            BundleBuilder(byte b) {
                this();
            }

            /**
             * Builds the given SettingsBuilder at once and stores the result, so later calls on
             * that builder do not reach this bundle. A null argument fails with
             * NullPointerException at the build call, after copyOnWrite has run.
             */
            public final BundleBuilder setSettings(Settings2.SettingsBuilder settingsBuilder) {
                copyOnWrite();
                Bundle2 bundle2 = (Bundle2) this.instance;
                bundle2.settings = (Settings2) settingsBuilder.build();
                bundle2.bits |= 1;
                return this;
            }

            /**
             * Appends one Item; insertion order is kept and is also the order writeTo emits them.
             * Duplicates are kept, and null throws NullPointerException before the list is
             * touched.
             */
            public final BundleBuilder addItems(Item item) {
                copyOnWrite();
                if (item == null) {
                    throw new NullPointerException();
                }
                Bundle2 bundle2 = (Bundle2) this.instance;
                // The list may still be the shared empty list or a frozen list from a built
                // message, so it is replaced by a mutable copy before the first add.
                if (!bundle2.items.isModifiable()) {
                    bundle2.items = GeneratedMessageLite.mutableCopy(bundle2.items);
                }
                bundle2.items.add(item);
                return this;
            }
        }

        static {
            Bundle2 bundle2 = new Bundle2();
            DEFAULT_INSTANCE = bundle2;
            bundle2.makeImmutable();
        }

        private Bundle2() {
        }

        /**
         * Substitutes the default Settings2 when settings is null; callers check bit 1 first.
         */
        private Settings2 getSettings() {
            return this.settings == null ? Settings2.getDefaultInstance() : this.settings;
        }

        /**
         * Returns a builder seeded from the frozen empty default instance.
         */
        public static BundleBuilder newBuilder() {
            return (BundleBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Worked example: with settings unset and two items whose bodies take 3 and 5 bytes,
            // each item costs one tag byte, one length byte and its body, giving 5 + 7 = 12 before
            // unknown fields.
            int size = (this.bits & 1) == 1 ? 0 + CodedOutputStream.computeMessageSize(1, getSettings()) : 0;
            int i2 = size;
            for (int i3 = 0; i3 < this.items.size(); i3++) {
                i2 += CodedOutputStream.computeMessageSize(2, (MessageLite) this.items.get(i3));
            }
            int total = i2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Emits settings first and then each item in list order, mirroring the sizing above so
            // the precomputed length stays correct.
            if ((this.bits & 1) == 1) {
                output.writeMessage(1, getSettings());
            }
            for (int i = 0; i < this.items.size(); i++) {
                output.writeMessage(2, (MessageLite) this.items.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Bundle2();
                case MAKE_IMMUTABLE:
                    // Freezes the items list so a built Bundle2 rejects direct adds; builders copy
                    // the list before changing it.
                    this.items.makeImmutable();
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new BundleBuilder((byte) 0);
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Bundle2 bundle2 = (Bundle2) arg1;
                    this.settings = (Settings2) visitor.visitMessage(this.settings, bundle2.settings);
                    // Under the merge visitor the other message's items are appended after this
                    // one's, so merging two bundles of 2 and 3 items yields 5.
                    this.items = visitor.visitList(this.items, bundle2.items);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= bundle2.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1, the length-delimited Settings2.
                                case 10:
                                    Settings2.SettingsBuilder settingsBuilder = null;
                                    // A settings record already read is kept in a builder so a
                                    // later field-1 record only overrides the fields it actually
                                    // carries.
                                    if ((this.bits & 1) == 1) {
                                        settingsBuilder = (Settings2.SettingsBuilder) this.settings.toBuilder();
                                    }
                                    this.settings = (Settings2) input.readMessage(Settings2.parser(), registry);
                                    if (settingsBuilder != null) {
                                        settingsBuilder.mergeFrom(this.settings);
                                        this.settings = (Settings2) settingsBuilder.buildPartial();
                                    }
                                    this.bits |= 1;
                                    break;
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2); each occurrence
                                // adds one Item, so the list follows stream order.
                                case 18:
                                    // Copied before the first add because the list starts as the
                                    // shared frozen empty list.
                                    if (!this.items.isModifiable()) {
                                        this.items = GeneratedMessageLite.mutableCopy(this.items);
                                    }
                                    this.items.add((Item) input.readMessage(Item.parser(), registry));
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Bundle2.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by Bundle2 and its builder, with no accessors of its own.
     */
    public interface BundleOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message for one entry with name (field 2), time (3), repeated actions (4), level (5), width
     * (6), height (8) and an AdFormat (9). Presence bits 1, 2, 4, 8, 16 and 32 belong to name,
     * time, level, width, height and metadata; actions have no bit. Tags for field numbers this
     * class has no case for, such as 1 or 7, land in unknown fields.
     */
    public static final class Item extends GeneratedMessageLite<Item, Item.ItemBuilder> implements ItemOrBuilder {
        private int bits;
        private int height;
        private int level;
        private AdFormat metadata;
        private long time;
        private int width;
        private Internal.ProtobufList<Action> actions = emptyProtobufList();
        /**
         * Empty rather than null by default; setName rejects null, so the field stays non-null.
         */
        private String name = "";
        private static final Item DEFAULT_INSTANCE;
        private static volatile Parser<Item> PARSER;

        public static final class ItemBuilder extends GeneratedMessageLite.Builder<Item, ItemBuilder> implements ItemOrBuilder {
            private ItemBuilder() {
                super(DEFAULT_INSTANCE);
            }

            ItemBuilder(byte b) {
                this();
            }

            /**
             * Stores the name and raises bit 1; an empty string is accepted and, with the bit set,
             * still written as field 2.
             */
            public final ItemBuilder setName(String str) {
                copyOnWrite();
                if (str == null) {
                    throw new NullPointerException();
                }
                Item item = (Item) this.instance;
                item.bits |= 1;
                item.name = str;
                return this;
            }

            /**
             * Any long is accepted; because bit 2 is raised, even an explicit 0 is written on the
             * wire.
             */
            public final ItemBuilder setTime(long j) {
                copyOnWrite();
                Item item = (Item) this.instance;
                item.bits |= 2;
                item.time = j;
                return this;
            }

            /**
             * Builds the given ActionBuilder immediately and appends the result, so later calls on
             * that builder do not alter this item; the actions list is copied first if it is still
             * frozen.
             */
            public final ItemBuilder addActions(Action.ActionBuilder actionBuilder) {
                copyOnWrite();
                Item item = (Item) this.instance;
                if (!item.actions.isModifiable()) {
                    item.actions = GeneratedMessageLite.mutableCopy(item.actions);
                }
                item.actions.add((Action) actionBuilder.build());
                return this;
            }

            /**
             * Stores the level under bit 4, serialised as field 5.
             */
            public final ItemBuilder setLevel(int i) {
                copyOnWrite();
                Item item = (Item) this.instance;
                item.bits |= 4;
                item.level = i;
                return this;
            }

            /**
             * Stores the width under bit 8, serialised as field 6.
             */
            public final ItemBuilder setWidth(int i) {
                copyOnWrite();
                Item item = (Item) this.instance;
                item.bits |= 8;
                item.width = i;
                return this;
            }

            /**
             * Stores the height under bit 16; it is serialised as field 8.
             */
            public final ItemBuilder setHeight(int i) {
                copyOnWrite();
                Item item = (Item) this.instance;
                item.bits |= 16;
                item.height = i;
                return this;
            }

            /**
             * Stores the AdFormat under bit 32; null throws NullPointerException and leaves the
             * previous value in place.
             */
            public final ItemBuilder setMetadata(AdFormat adFormat) {
                copyOnWrite();
                if (adFormat == null) {
                    throw new NullPointerException();
                }
                Item item = (Item) this.instance;
                item.metadata = adFormat;
                item.bits |= 32;
                return this;
            }

            /**
             * Reads through to the builder's current instance, so it reflects setters called so
             * far and gives 0 if time was never set.
             */
            public final long getTime() {
                return ((Item) this.instance).getTime();
            }

            public final int getLevel() {
                return ((Item) this.instance).getLevel();
            }

            /**
             * Gives AdFormat's default instance when no metadata has been set on this builder.
             */
            public final AdFormat getMetadata() {
                return ((Item) this.instance).getMetadata();
            }
        }

        static {
            Item item = new Item();
            DEFAULT_INSTANCE = item;
            item.makeImmutable();
        }

        private Item() {
        }

        public static ItemBuilder newBuilder() {
            return (ItemBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Item> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Presence tests used by the VISIT case to tell the visitor which side holds a value.
         */
        private boolean hasName() {
            return (this.bits & 1) == 1;
        }

        private boolean hasTime() {
            return (this.bits & 2) == 2;
        }

        /**
         * Gives 0 when time was never set, so this value alone cannot tell an explicit 0 from an
         * absent field.
         */
        public final long getTime() {
            return this.time;
        }

        private boolean hasLevel() {
            return (this.bits & 4) == 4;
        }

        /**
         * Gives 0 when level was never set.
         */
        public final int getLevel() {
            return this.level;
        }

        private boolean hasWidth() {
            return (this.bits & 8) == 8;
        }

        private boolean hasHeight() {
            return (this.bits & 16) == 16;
        }

        /**
         * Substitutes AdFormat's default instance when metadata is null, so callers never receive
         * null.
         */
        public final AdFormat getMetadata() {
            return this.metadata == null ? AdFormat.getDefaultInstance() : this.metadata;
        }

        @Override
        public final int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Worked example: name "ab" (bit 1) and time 5 (bit 2) cost 1 + 1 + 2 = 4 bytes for
            // field 2 and 1 + 1 = 2 for field 3, so 6 bytes before unknown fields.
            int size = (this.bits & 1) == 1 ? 0 + CodedOutputStream.computeStringSize(2, this.name) : 0;
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(3, this.time);
            }
            // Each action adds its tag byte, length varint and body; the list has no presence bit,
            // so an empty list adds nothing.
            for (int i2 = 0; i2 < this.actions.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(4, (MessageLite) this.actions.get(i2));
            }
            if ((this.bits & 4) == 4) {
                // A negative level is encoded as a ten-byte sign-extended varint, so it costs 11
                // bytes with its tag rather than 2.
                size += CodedOutputStream.computeInt32Size(5, this.level);
            }
            if ((this.bits & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(6, this.width);
            }
            if ((this.bits & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(8, this.height);
            }
            if ((this.bits & 32) == 32) {
                size += CodedOutputStream.computeMessageSize(9, getMetadata());
            }
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Emits fields in ascending field number, branch for branch the same as
            // getSerializedSize.
            if ((this.bits & 1) == 1) {
                output.writeString(2, this.name);
            }
            if ((this.bits & 2) == 2) {
                output.writeInt64(3, this.time);
            }
            for (int i = 0; i < this.actions.size(); i++) {
                output.writeMessage(4, (MessageLite) this.actions.get(i));
            }
            if ((this.bits & 4) == 4) {
                output.writeInt32(5, this.level);
            }
            if ((this.bits & 8) == 8) {
                output.writeInt32(6, this.width);
            }
            if ((this.bits & 16) == 16) {
                output.writeInt32(8, this.height);
            }
            if ((this.bits & 32) == 32) {
                output.writeMessage(9, getMetadata());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Item();
                case MAKE_IMMUTABLE:
                    // Freezes the actions list so a built Item rejects direct changes; builders
                    // copy it before adding.
                    this.actions.makeImmutable();
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new ItemBuilder((byte) 0);
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Item item = (Item) arg1;
                    // Scalar fields go through the visitor with both presence flags; a merge takes
                    // the other value only when the other side has its bit set.
                    this.name = visitor.visitString(hasName(), this.name, item.hasName(), item.name);
                    this.time = visitor.visitLong(hasTime(), this.time, item.hasTime(), item.time);
                    // Under a merge the other item's actions are appended after this one's.
                    this.actions = visitor.visitList(this.actions, item.actions);
                    this.level = visitor.visitInt(hasLevel(), this.level, item.hasLevel(), item.level);
                    this.width = visitor.visitInt(hasWidth(), this.width, item.hasWidth(), item.width);
                    this.height = visitor.visitInt(hasHeight(), this.height, item.hasHeight(), item.height);
                    // The nested AdFormat is combined by the visitor rather than copied field by
                    // field here.
                    this.metadata = (AdFormat) visitor.visitMessage(this.metadata, item.metadata);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= item.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), a
                                // length-prefixed UTF-8 string.
                                case 18:
                                    this.name = input.readString();
                                    this.bits |= 1;
                                    break;
                                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                                case 24:
                                    this.bits |= 2;
                                    this.time = input.readInt64();
                                    break;
                                // Tag 34 is field 4, length-delimited; each occurrence adds one
                                // Action in stream order.
                                case 34:
                                    if (!this.actions.isModifiable()) {
                                        this.actions = GeneratedMessageLite.mutableCopy(this.actions);
                                    }
                                    this.actions.add((Action) input.readMessage(Action.parser(), registry));
                                    break;
                                // Tags 40 and 48 are varint fields 5 and 6; readInt32 keeps only
                                // the low 32 bits of the decoded varint.
                                case 40:
                                    this.bits |= 4;
                                    this.level = input.readInt32();
                                    break;
                                case 48:
                                    this.bits |= 8;
                                    this.width = input.readInt32();
                                    break;
                                // Tag 64 is field 8 as a varint (8 << 3 | 0).
                                case 64:
                                    this.bits |= 16;
                                    this.height = input.readInt32();
                                    break;
                                // Tag 74 is field 9, length-delimited; when bit 32 is already set
                                // the new AdFormat is merged into the old one, so a split record
                                // keeps fields from both parts.
                                case 74:
                                    AdFormatBuilder adFormatBuilder = null;
                                    if ((this.bits & 32) == 32) {
                                        adFormatBuilder = (AdFormatBuilder) this.metadata.toBuilder();
                                    }
                                    this.metadata = (AdFormat) input.readMessage(AdFormat.parser(), registry);
                                    if (adFormatBuilder != null) {
                                        adFormatBuilder.mergeFrom(this.metadata);
                                        this.metadata = (AdFormat) adFormatBuilder.buildPartial();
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
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Item.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by Item and its builder, with no accessors of its own.
     */
    public interface ItemOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with an optional bytes payload (field 1, bit 1) and an Outcome (field 2, bit 2),
     * stored as the enum's number rather than the enum constant.
     */
    public static final class Action extends GeneratedMessageLite<Action, Action.ActionBuilder> implements ActionOrBuilder {
        private int bits;
        /**
         * Defaults to 1, the number of SHOWN; it is written only once bit 2 is set, so an unset
         * outcome adds nothing to the output.
         */
        private int outcome = 1;
        /**
         * Empty rather than null by default; setPayload rejects null.
         */
        private ByteString payload = ByteString.EMPTY;
        private static final Action DEFAULT_INSTANCE;
        private static volatile Parser<Action> PARSER;

        public static final class ActionBuilder extends GeneratedMessageLite.Builder<Action, ActionBuilder> implements ActionOrBuilder {
            private ActionBuilder() {
                super(DEFAULT_INSTANCE);
            }

            ActionBuilder(byte b) {
                this();
            }

            /**
             * Stores the payload and raises bit 1; an empty ByteString is accepted and still
             * written as a zero-length field.
             */
            public final ActionBuilder setPayload(ByteString byteString) {
                copyOnWrite();
                if (byteString == null) {
                    throw new NullPointerException();
                }
                Action action = (Action) this.instance;
                action.bits |= 1;
                action.payload = byteString;
                return this;
            }

            /**
             * Stores the constant's number so sizing, writing and parsing work on plain ints; null
             * throws NullPointerException before any change.
             */
            public final ActionBuilder setOutcome(Outcome outcome) {
                copyOnWrite();
                if (outcome == null) {
                    throw new NullPointerException();
                }
                Action action = (Action) this.instance;
                action.bits |= 2;
                action.outcome = outcome.getNumber();
                return this;
            }
        }

        static {
            Action action = new Action();
            DEFAULT_INSTANCE = action;
            action.makeImmutable();
        }

        private Action() {
        }

        public static ActionBuilder newBuilder() {
            return (ActionBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Action> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private boolean hasPayload() {
            return (this.bits & 1) == 1;
        }

        private boolean hasOutcome() {
            return (this.bits & 2) == 2;
        }

        @Override
        public final int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Worked example: a 3-byte payload and outcome ERROR give (1 + 1 + 3) + (1 + 1) = 7
            // bytes before unknown fields.
            int size = (this.bits & 1) == 1 ? 0 + CodedOutputStream.computeBytesSize(1, this.payload) : 0;
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.outcome);
            }
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bits & 1) == 1) {
                output.writeBytes(1, this.payload);
            }
            if ((this.bits & 2) == 2) {
                // Written as an int32 varint while sizing uses computeEnumSize; for the numbers 1
                // to 6 both give a single byte, so the two stay in agreement.
                output.writeInt32(2, this.outcome);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Action();
                case MAKE_IMMUTABLE:
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new ActionBuilder((byte) 0);
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Action action = (Action) arg1;
                    this.payload = visitor.visitByteString(hasPayload(), this.payload, action.hasPayload(), action.payload);
                    this.outcome = visitor.visitInt(hasOutcome(), this.outcome, action.hasOutcome(), action.outcome);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= action.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The extension registry in arg1 is not read here, since Action has no nested
                    // message fields to pass it to.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1, a length-prefixed byte string.
                                case 10:
                                    this.bits |= 1;
                                    this.payload = input.readBytes();
                                    break;
                                // Tag 16 is field 2 as a varint (2 << 3 | 0); the switch below
                                // maps the six numbers Outcome defines and leaves outcome null for
                                // any other value.
                                case 16:
                                    int value = input.readEnum();
                                    Outcome outcome = null;
                                    switch (value) {
                                        case 1:
                                            outcome = Outcome.SHOWN;
                                            break;
                                        case 2:
                                            outcome = Outcome.ADAPTER_NOT_FOUND;
                                            break;
                                        case 3:
                                            outcome = Outcome.NO_FILL;
                                            break;
                                        case 4:
                                            outcome = Outcome.ERROR;
                                            break;
                                        case 5:
                                            outcome = Outcome.TIMEOUT;
                                            break;
                                        case 6:
                                            outcome = Outcome.LOADED;
                                            break;
                                    }
                                    // unknown enum values are kept as unknown fields
                                    if (outcome != null) {
                                        this.bits |= 2;
                                        this.outcome = value;
                                        break;
                                    } else {
                                        super.mergeVarintField(2, value);
                                        break;
                                    }
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Action.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by Action and its builder, with no accessors of its own.
     */
    public interface ActionOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message obtained from bytes through parseFrom, holding an optional enabled flag (field 1,
     * bit 1), repeated AdapterInfo (2), repeated float scores (3), an optional count (4, bit 2)
     * and a label (5, bit 4). Its builder has no setters, so outside parsing and merging every
     * field keeps its default.
     */
    public static final class Report extends GeneratedMessageLite<Report, Report.ReportBuilder> implements ReportOrBuilder {
        private int bits;
        private int count;
        private boolean enabled;
        /**
         * Starts as the shared frozen empty list and is copied before the first parsed entry is
         * added.
         */
        private Internal.ProtobufList<AdapterInfo> adapters = emptyProtobufList();
        /**
         * Primitive float list, so scores are stored without boxing; it starts frozen and empty
         * like adapters.
         */
        private Internal.FloatList scores = emptyFloatList();
        private String label = "";
        private static final Report DEFAULT_INSTANCE;
        private static volatile Parser<Report> PARSER;

        public static final class ReportBuilder extends GeneratedMessageLite.Builder<Report, ReportBuilder> implements ReportOrBuilder {
            private ReportBuilder() {
                super(DEFAULT_INSTANCE);
            }

            ReportBuilder(byte b) {
                this();
            }
        }

        static {
            Report report = new Report();
            DEFAULT_INSTANCE = report;
            report.makeImmutable();
        }

        private Report() {
        }

        /**
         * Parses a complete byte array with the shared parser; malformed or truncated input raises
         * InvalidProtocolBufferException, and an empty array yields a Report with every field at
         * its default.
         */
        public static Report parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (Report) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        private boolean hasEnabled() {
            return (this.bits & 1) == 1;
        }

        /**
         * Number of AdapterInfo entries; valid indices for getAdapters run from 0 to this value
         * minus one.
         */
        public final int getAdaptersCount() {
            return this.adapters.size();
        }

        /**
         * Returns the entry at position i in stream order; an index outside the list's range is
         * rejected by the list.
         */
        public final AdapterInfo getAdapters(int i) {
            return this.adapters.get(i);
        }

        /**
         * Returns the score at position i in the order packed and unpacked runs were read.
         */
        public final float getScore(int i) {
            return this.scores.getFloat(i);
        }

        private boolean hasCount() {
            return (this.bits & 2) == 2;
        }

        /**
         * Gives 0 when count was never parsed.
         */
        public final int getCount() {
            return this.count;
        }

        private boolean hasLabel() {
            return (this.bits & 4) == 4;
        }

        /**
         * Gives the empty string when no label was parsed.
         */
        public final String getLabel() {
            return this.label;
        }

        @Override
        public final int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // A present boolean costs 2 bytes: one tag byte and one value byte, whichever the
            // value.
            int boolSize = (this.bits & 1) == 1 ? CodedOutputStream.computeBoolSize(1, this.enabled) + 0 : 0;
            int i2 = boolSize;
            // Each AdapterInfo adds its tag byte, length varint and body size.
            for (int i3 = 0; i3 < this.adapters.size(); i3++) {
                i2 += CodedOutputStream.computeMessageSize(2, (MessageLite) this.adapters.get(i3));
            }
            // each score takes a four byte float plus a one byte tag
            int size = i2 + (this.scores.size() * 4) + (this.scores.size() * 1);
            // Worked example: count 300 needs a two-byte varint, so field 4 adds 1 + 2 = 3 bytes.
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(4, this.count);
            }
            if ((this.bits & 4) == 4) {
                size += CodedOutputStream.computeStringSize(5, this.label);
            }
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Scores are written one tag and float per value rather than packed, matching the five
            // bytes per score counted in getSerializedSize; the parser accepts both forms.
            if ((this.bits & 1) == 1) {
                output.writeBool(1, this.enabled);
            }
            for (int i = 0; i < this.adapters.size(); i++) {
                output.writeMessage(2, (MessageLite) this.adapters.get(i));
            }
            for (int i2 = 0; i2 < this.scores.size(); i2++) {
                output.writeFloat(3, this.scores.getFloat(i2));
            }
            if ((this.bits & 2) == 2) {
                output.writeInt32(4, this.count);
            }
            if ((this.bits & 4) == 4) {
                output.writeString(5, this.label);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Report();
                case MAKE_IMMUTABLE:
                    // Both lists are frozen together so a built Report rejects changes to either.
                    this.adapters.makeImmutable();
                    this.scores.makeImmutable();
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new ReportBuilder((byte) 0);
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Report report = (Report) arg1;
                    // Scalars and the label take the other side's value under a merge only when
                    // its presence bit is set; lists are combined separately below.
                    this.enabled = visitor.visitBoolean(hasEnabled(), this.enabled, report.hasEnabled(), report.enabled);
                    this.adapters = visitor.visitList(this.adapters, report.adapters);
                    // Under a merge the other report's scores are appended after this one's,
                    // keeping their order.
                    this.scores = visitor.visitFloatList(this.scores, report.scores);
                    this.count = visitor.visitInt(hasCount(), this.count, report.hasCount(), report.count);
                    this.label = visitor.visitString(hasLabel(), this.label, report.hasLabel(), report.label);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= report.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 as a varint (1 << 3 | 0), decoded as a boolean.
                                case 8:
                                    this.bits |= 1;
                                    this.enabled = input.readBool();
                                    break;
                                // Tag 18 is field 2, length-delimited; one AdapterInfo per
                                // occurrence.
                                case 18:
                                    if (!this.adapters.isModifiable()) {
                                        this.adapters = GeneratedMessageLite.mutableCopy(this.adapters);
                                    }
                                    this.adapters.add((AdapterInfo) input.readMessage(AdapterInfo.parser(), registry));
                                    break;
                                case 26:
                                    // packed scores
                                    int length = input.readRawVarint32();
                                    // pushLimit confines reads to this field so the loop below
                                    // stops at its end; popLimit then restores the enclosing
                                    // limit.
                                    int oldLimit = input.pushLimit(length);
                                    // The copy is skipped for a zero-length run, so an empty
                                    // packed field leaves a frozen list as it is.
                                    if (!this.scores.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.scores = this.scores.mutableCopyWithCapacity((length / 4) + this.scores.size());
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.scores.addFloat(input.readFloat());
                                    }
                                    input.popLimit(oldLimit);
                                    break;
                                // Tag 29 is field 3 with wire type 5 (3 << 3 | 5), one unpacked
                                // 32-bit float; it shares the list with the packed form, so mixed
                                // runs keep stream order.
                                case 29:
                                    if (!this.scores.isModifiable()) {
                                        this.scores = GeneratedMessageLite.mutableCopy(this.scores);
                                    }
                                    this.scores.addFloat(input.readFloat());
                                    break;
                                // Tag 32 is field 4 as a varint.
                                case 32:
                                    this.bits |= 2;
                                    this.count = input.readInt32();
                                    break;
                                // Tag 42 is field 5, a length-prefixed UTF-8 string.
                                case 42:
                                    this.label = input.readString();
                                    this.bits |= 4;
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Report.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by Report and its builder, with no accessors of its own.
     */
    public interface ReportOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with an optional Settings2 (field 1, bit 1), title (field 2, bit 2), url (field 3,
     * bit 4) and an AdFormat image (field 4, bit 8).
     */
    public static final class Banner extends GeneratedMessageLite<Banner, Banner.BannerBuilder> implements BannerOrBuilder {
        /**
         * Null until set or parsed; read through getImage so callers never see null.
         */
        private AdFormat image;
        private int bits;
        private Settings2 settings;
        private String title = "";
        private String url = "";
        private static final Banner DEFAULT_INSTANCE;
        private static volatile Parser<Banner> PARSER;

        public static final class BannerBuilder extends GeneratedMessageLite.Builder<Banner, BannerBuilder> implements BannerOrBuilder {
            private BannerBuilder() {
                super(DEFAULT_INSTANCE);
            }

            BannerBuilder(byte b) {
                this();
            }

            /**
             * Builds the given SettingsBuilder at once and stores the result under bit 1; a null
             * argument fails with NullPointerException at the build call.
             */
            public final BannerBuilder setSettings(Settings2.SettingsBuilder settingsBuilder) {
                copyOnWrite();
                Banner banner = (Banner) this.instance;
                banner.settings = (Settings2) settingsBuilder.build();
                banner.bits |= 1;
                return this;
            }

            public final BannerBuilder setTitle(String str) {
                copyOnWrite();
                if (str == null) {
                    throw new NullPointerException();
                }
                Banner banner = (Banner) this.instance;
                banner.bits |= 4;
                banner.url = str;
                return this;
            }

            /**
             * Stores the AdFormat under bit 8; null throws NullPointerException and leaves the
             * previous image.
             */
            public final BannerBuilder setImage(AdFormat adFormat) {
                copyOnWrite();
                if (adFormat == null) {
                    throw new NullPointerException();
                }
                Banner banner = (Banner) this.instance;
                banner.image = adFormat;
                banner.bits |= 8;
                return this;
            }
        }

        static {
            Banner banner = new Banner();
            DEFAULT_INSTANCE = banner;
            banner.makeImmutable();
        }

        private Banner() {
        }

        public static BannerBuilder newBuilder() {
            return (BannerBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Substitutes the default Settings2 when settings is null; callers check bit 1 first.
         */
        private Settings2 getSettings() {
            return this.settings == null ? Settings2.getDefaultInstance() : this.settings;
        }

        /**
         * Presence of field 2, read by the VISIT case.
         */
        @Deprecated
        private boolean hasTitle() {
            return (this.bits & 2) == 2;
        }

        private boolean hasUrl() {
            return (this.bits & 4) == 4;
        }

        /**
         * Substitutes AdFormat's default instance when no image is stored.
         */
        private AdFormat getImage() {
            return this.image == null ? AdFormat.getDefaultInstance() : this.image;
        }

        @Override
        public final int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Worked example: settings unset, a 4-character url and an image whose body takes 6
            // bytes give (1 + 1 + 4) + (1 + 1 + 6) = 14 bytes before unknown fields.
            int size = (this.bits & 1) == 1 ? 0 + CodedOutputStream.computeMessageSize(1, getSettings()) : 0;
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, this.title);
            }
            if ((this.bits & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, this.url);
            }
            if ((this.bits & 8) == 8) {
                size += CodedOutputStream.computeMessageSize(4, getImage());
            }
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Writes fields 1 to 4 in order, each guarded by the same bit as in getSerializedSize.
            if ((this.bits & 1) == 1) {
                output.writeMessage(1, getSettings());
            }
            if ((this.bits & 2) == 2) {
                output.writeString(2, this.title);
            }
            if ((this.bits & 4) == 4) {
                output.writeString(3, this.url);
            }
            if ((this.bits & 8) == 8) {
                output.writeMessage(4, getImage());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Banner();
                case MAKE_IMMUTABLE:
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new BannerBuilder((byte) 0);
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Banner banner = (Banner) arg1;
                    // Nested messages are combined by the visitor, and the two strings take the
                    // other side's value only when its bit is set.
                    this.settings = (Settings2) visitor.visitMessage(this.settings, banner.settings);
                    this.title = visitor.visitString(hasTitle(), this.title, banner.hasTitle(), banner.title);
                    this.url = visitor.visitString(hasUrl(), this.url, banner.hasUrl(), banner.url);
                    this.image = (AdFormat) visitor.visitMessage(this.image, banner.image);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= banner.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    Settings2.SettingsBuilder settingsBuilder = null;
                                    if ((this.bits & 1) == 1) {
                                        settingsBuilder = (Settings2.SettingsBuilder) this.settings.toBuilder();
                                    }
                                    this.settings = (Settings2) input.readMessage(Settings2.parser(), registry);
                                    if (settingsBuilder != null) {
                                        settingsBuilder.mergeFrom(this.settings);
                                        this.settings = (Settings2) settingsBuilder.buildPartial();
                                    }
                                    this.bits |= 1;
                                    break;
                                // Tag 18 is field 2, a length-prefixed string, stored under bit 2.
                                case 18:
                                    this.title = input.readString();
                                    this.bits |= 2;
                                    break;
                                // Tag 26 is field 3, a length-prefixed string, stored under bit 4.
                                case 26:
                                    this.url = input.readString();
                                    this.bits |= 4;
                                    break;
                                // Tag 34 is field 4; when bit 8 is already set the new AdFormat is
                                // merged into the existing image.
                                case 34:
                                    AdFormatBuilder adFormatBuilder = null;
                                    if ((this.bits & 8) == 8) {
                                        adFormatBuilder = (AdFormatBuilder) this.image.toBuilder();
                                    }
                                    this.image = (AdFormat) input.readMessage(AdFormat.parser(), registry);
                                    if (adFormatBuilder != null) {
                                        adFormatBuilder.mergeFrom(this.image);
                                        this.image = (AdFormat) adFormatBuilder.buildPartial();
                                    }
                                    this.bits |= 8;
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Banner.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by Banner and its builder, with no accessors of its own.
     */
    public interface BannerOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message read as an element of Report, holding a Network number (field 1, bit 1), bytes extra
     * (2, bit 2), name (3, bit 4) and version (4, bit 8).
     */
    public static final class AdapterInfo extends GeneratedMessageLite<AdapterInfo, AdapterInfo.AdapterInfoBuilder> implements AdapterInfoOrBuilder {
        /**
         * Raw enum number; the default 0 corresponds to Network.UNKNOWN, and parsing stores only
         * numbers forNumber recognises.
         */
        private int adapter;
        private int bits;
        /**
         * Empty rather than null by default, replaced by parsing or merging.
         */
        private ByteString extra = ByteString.EMPTY;
        private String name = "";
        private String version = "";
        private static final AdapterInfo DEFAULT_INSTANCE;
        private static volatile Parser<AdapterInfo> PARSER;

        public static final class AdapterInfoBuilder extends GeneratedMessageLite.Builder<AdapterInfo, AdapterInfoBuilder> implements AdapterInfoOrBuilder {
            private AdapterInfoBuilder() {
                super(DEFAULT_INSTANCE);
            }

            AdapterInfoBuilder(byte b) {
                this();
            }
        }

        static {
            AdapterInfo adapterInfo = new AdapterInfo();
            DEFAULT_INSTANCE = adapterInfo;
            adapterInfo.makeImmutable();
        }

        private AdapterInfo() {
        }

        public static Parser<AdapterInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * True only when field 1 was parsed or merged in with a recognised number.
         */
        public final boolean hasAdapter() {
            return (this.bits & 1) == 1;
        }

        /**
         * Maps the stored number to a Network constant; a number forNumber doesn't know gives
         * UNKNOWN instead of null, so callers get a constant either way.
         */
        public final Network getAdapter() {
            Network forNumber = Network.forNumber(this.adapter);
            return forNumber == null ? Network.UNKNOWN : forNumber;
        }

        private boolean hasExtra() {
            return (this.bits & 2) == 2;
        }

        /**
         * Gives an empty ByteString when field 2 was never read.
         */
        public final ByteString getExtra() {
            return this.extra;
        }

        private boolean hasName() {
            return (this.bits & 4) == 4;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * Lets callers tell a missing version apart from an explicitly empty one, since getVersion
         * gives "" in both cases.
         */
        public final boolean hasVersion() {
            return (this.bits & 8) == 8;
        }

        public final String getVersion() {
            return this.version;
        }

        @Override
        public final int getSerializedSize() {
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // The enum number is sized as a varint; for 0 to 6 field 1 costs 2 bytes.
            int size = (this.bits & 1) == 1 ? 0 + CodedOutputStream.computeEnumSize(1, this.adapter) : 0;
            if ((this.bits & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.extra);
            }
            if ((this.bits & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, this.name);
            }
            if ((this.bits & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, this.version);
            }
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bits & 1) == 1) {
                // Written as an int32 varint, the same encoding computeEnumSize assumed for these
                // non-negative numbers.
                output.writeInt32(1, this.adapter);
            }
            if ((this.bits & 2) == 2) {
                output.writeBytes(2, this.extra);
            }
            if ((this.bits & 4) == 4) {
                output.writeString(3, this.name);
            }
            if ((this.bits & 8) == 8) {
                output.writeString(4, this.version);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new AdapterInfo();
                case MAKE_IMMUTABLE:
                    return null;
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new AdapterInfoBuilder((byte) 0);
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    AdapterInfo adapterInfo = (AdapterInfo) arg1;
                    // Each field takes the other side's value under a merge only when that side's
                    // presence bit is set.
                    this.adapter = visitor.visitInt(hasAdapter(), this.adapter, adapterInfo.hasAdapter(), adapterInfo.adapter);
                    this.extra = visitor.visitByteString(hasExtra(), this.extra, adapterInfo.hasExtra(), adapterInfo.extra);
                    this.name = visitor.visitString(hasName(), this.name, adapterInfo.hasName(), adapterInfo.name);
                    this.version = visitor.visitString(hasVersion(), this.version, adapterInfo.hasVersion(), adapterInfo.version);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bits |= adapterInfo.bits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    // The extension registry in arg1 is not read, since AdapterInfo has no nested
                    // message fields.
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 as a varint. Numbers Network.forNumber rejects
                                // go to unknown fields through mergeVarintField, so they survive
                                // re-serialisation while adapter and bit 1 keep their earlier
                                // state.
                                case 8:
                                    int value = input.readEnum();
                                    if (Network.forNumber(value) == null) {
                                        super.mergeVarintField(1, value);
                                        break;
                                    } else {
                                        this.bits |= 1;
                                        this.adapter = value;
                                        break;
                                    }
                                // Tag 18 is field 2, a length-prefixed byte string.
                                case 18:
                                    this.bits |= 2;
                                    this.extra = input.readBytes();
                                    break;
                                // Tags 26 and 34 are the string fields 3 and 4, stored under bits
                                // 4 and 8.
                                case 26:
                                    this.name = input.readString();
                                    this.bits |= 4;
                                    break;
                                case 34:
                                    this.version = input.readString();
                                    this.bits |= 8;
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (AdapterInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Marker shared by AdapterInfo and its builder, with no accessors of its own.
     */
    public interface AdapterInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Result codes numbered 1 to 6; Action stores the number, and its parser maps numbers back
     * with its own switch rather than through this enum.
     */
    public enum Outcome implements Internal.EnumLite {
        SHOWN(1),
        ADAPTER_NOT_FOUND(2),
        NO_FILL(3),
        ERROR(4),
        TIMEOUT(5),
        LOADED(6);

        /**
         * Linear scan over all constants, giving null for a number no constant carries, such as 0
         * or 7.
         */
        private static final Internal.EnumLiteMap<Outcome> internalValueMap = new Internal.EnumLiteMap<Outcome>() {
            public Outcome findValueByNumber(int i) {
                for (Outcome outcome : values()) {
                    if (outcome.value == i) {
                        return outcome;
                    }
                }
                return null;
            }
        };
        /**
         * Wire number of the constant, returned by getNumber and stored by Action's builder.
         */
        private final int value;

        Outcome(int i) {
            this.value = i;
        }

        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Ad network identifiers numbered 0 to 6, with UNKNOWN at 0 serving as the fallback in
     * AdapterInfo.getAdapter.
     */
    public enum Network implements Internal.EnumLite {
        UNKNOWN(0),
        APPBRAIN(1),
        ADMOB(2),
        FACEBOOK(3),
        CHARTBOOST(4),
        INMOBI(5),
        MOPUB(6);

        /**
         * Delegates to forNumber so the number-to-constant table exists in one place.
         */
        private static final Internal.EnumLiteMap<Network> internalValueMap = new Internal.EnumLiteMap<Network>() {
            public Network findValueByNumber(int i) {
                return forNumber(i);
            }
        };
        private final int value;

        Network(int i) {
            this.value = i;
        }

        public final int getNumber() {
            return this.value;
        }

        /**
         * Gives null for any number outside 0 to 6; AdapterInfo's parser uses that null to route
         * the value to unknown fields, and getAdapter turns it into UNKNOWN.
         */
        public static Network forNumber(int i) {
            switch (i) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return APPBRAIN;
                case 2:
                    return ADMOB;
                case 3:
                    return FACEBOOK;
                case 4:
                    return CHARTBOOST;
                case 5:
                    return INMOBI;
                case 6:
                    return MOPUB;
                default:
                    return null;
            }
        }
    }
}
