/*
 * Defines lite protocol buffer messages for a cache: a Snapshot carrying app metadata, tokens and
 * per-page metadata, a Header, a PageList of PageEntry records, a CacheRecord wrapping a
 * PageConfig of Item lists, and a Status enum. Singular fields are tracked in a per-message
 * presence bitmask. Repeated fields start as frozen empty lists and are copied to mutable ones
 * before the first append. Builders start from a frozen default instance and call copyOnWrite
 * before each change. The protobuf runtime drives parsing, merging, freezing and parser creation
 * through each class's dynamicMethod switch, while writeTo and getSerializedSize emit present
 * fields in field-number order and cache the size.
 */
package com.appbrain.cache;

import com.appbrain.cache.client.AppInfo;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds only nested message, builder, marker interface and enum types and has no state of its own.
 * Each message class below keeps a frozen DEFAULT_INSTANCE, a lazily created PARSER and a
 * dynamicMethod switch, and all but PageList keep a presence bitmask named bits.
 */
public final class CacheProtos {
  /**
   * Message with metadata (field 1), active (2), repeated tokens (3), enabled (4) and repeated
   * pages (5). Its only public ways to set values are the four builder setters; the active flag
   * can be filled only by parsing or merging.
   */
  public static final class Snapshot extends com.google.protobuf.GeneratedMessageLite implements SnapshotOrBuilder {
    /**
     * Each setter calls copyOnWrite before touching the working instance, so a Snapshot already
     * returned by build() is copied rather than changed. It then forwards to the message's private
     * mutator and returns this for chaining.
     */
    public static final class SnapshotBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements SnapshotOrBuilder {
      private SnapshotBuilder() {
        // Starts from the frozen default instance; the first copyOnWrite replaces it with a fresh
        // mutable copy, so the shared default is never written to.
        super(Snapshot.DEFAULT_INSTANCE);
      }

      /**
       * Passing null throws NullPointerException from the message's setMetadata; the copy has
       * already been taken by then, but neither the field nor bit 0x1 changes.
       */
      public final SnapshotBuilder setMetadata(AppInfo appInfo) {
        copyOnWrite();
        ((Snapshot) instance).setMetadata(appInfo);
        return this;
      }

      /**
       * Takes a Token builder rather than a Token: the token is built at the moment of the call,
       * so later setters on that builder work on a copy and do not alter the token already stored
       * here.
       */
      public final SnapshotBuilder addTokens(Token.TokenBuilder tokenBuilder) {
        copyOnWrite();
        ((Snapshot) instance).addTokens(tokenBuilder);
        return this;
      }

      /**
       * Marks enabled as present even when z is false, so an explicit false is still written out
       * as field 4.
       */
      public final SnapshotBuilder setEnabled(boolean z) {
        copyOnWrite();
        ((Snapshot) instance).setEnabled(z);
        return this;
      }

      /**
       * Appends to the end of the list; adding the same PageMeta twice stores and serializes it
       * twice, once per entry.
       */
      public final SnapshotBuilder addPages(PageMeta pageMeta) {
        copyOnWrite();
        ((Snapshot) instance).addPages(pageMeta);
        return this;
      }
    }

    /**
     * Null until set, parsed or merged; getMetadata substitutes AppInfo's default instance, so
     * writeTo and getSerializedSize never pass null along.
     */
    private AppInfo metadata;
    /**
     * No setter exists for this field; only parsing tag 16 or a merge fills it, and bit 0x2
     * records that it was seen.
     */
    private boolean active;
    private boolean enabled;
    /**
     * Presence bitmask: 0x1 for metadata, 0x2 for active and 0x4 for enabled. Repeated fields have
     * no bit, because an empty list already means nothing to write.
     */
    private int bits;
    /**
     * Begins as the shared immutable empty list; every add path checks isModifiable and swaps in a
     * mutable copy first, otherwise the append would throw.
     */
    private com.google.protobuf.Internal.ProtobufList tokens = emptyProtobufList();
    private com.google.protobuf.Internal.ProtobufList pages = emptyProtobufList();
    /**
     * Frozen prototype that builders, parsing and unset-field defaults all start from; it is
     * shared, so it must never be mutated.
     */
    private static final Snapshot DEFAULT_INSTANCE;
    /**
     * Created on the first GET_PARSER request; volatile makes the parser published under the lock
     * visible to threads that read it without locking.
     */
    private static volatile Parser PARSER;

    static {
        // The static block runs once per class load, so exactly one default instance exists and it
        // is frozen before any builder or parser can reach it.
        DEFAULT_INSTANCE = new Snapshot();
        // Freezing runs the MAKE_IMMUTABLE branch, which locks both lists so nothing can ever
        // append to the shared default.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Private so that new instances come only from the default instance's builder or the runtime's
     * NEW_MUTABLE_INSTANCE request.
     */
    private Snapshot() {
    }

    /**
     * Rejects null before changing anything, so a failed call leaves both the metadata field and
     * bit 0x1 as they were.
     */
    private void setMetadata(AppInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        }
        this.metadata = appInfo;
        this.bits |= 0x1;
    }

    /**
     * Builds the token from the given builder and appends it. The list is replaced by a mutable
     * copy only while it is still frozen, so the copy happens at most once per instance lifetime
     * of a mutable list.
     */
    private void addTokens(Token.TokenBuilder tokenBuilder) {
        if (!this.tokens.isModifiable()) {
            this.tokens = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.tokens);
        }
        this.tokens.add((Token) tokenBuilder.build());
    }

    /**
     * Sets bit 0x4 and the value together; the order between the two lines does not matter because
     * nothing reads between them.
     */
    private void setEnabled(boolean z) {
        this.bits |= 0x4;
        this.enabled = z;
    }

    /**
     * Null is rejected before the list is copied or changed, so a failed call leaves pages
     * untouched.
     */
    private void addPages(PageMeta pageMeta) {
        if (pageMeta == null) {
            throw new NullPointerException();
        }
        if (!this.pages.isModifiable()) {
            this.pages = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.pages);
        }
        this.pages.add(pageMeta);
    }

    /**
     * Never returns null: with no metadata stored it yields AppInfo's default instance, which
     * readers cannot tell from an explicitly set empty AppInfo without checking bit 0x1.
     */
    private AppInfo getMetadata() {
        return this.metadata == null ? AppInfo.getDefaultInstance() : this.metadata;
    }

    /**
     * Isolates the active bit: for bits 6 (0b110), 6 & 2 = 2, so this returns true; for bits 5
     * (0b101), 5 & 2 = 0 and it returns false.
     */
    private boolean hasActive() {
        return (this.bits & 0x2) == 2;
    }

    /**
     * For bits 3 (0b011), 3 & 4 = 0, so enabled counts as absent even though metadata and active
     * are set.
     */
    private boolean hasEnabled() {
        return (this.bits & 0x4) == 4;
    }

    /**
     * Returns false both when enabled was set to false and when it was never set; presence is only
     * visible through the private hasEnabled.
     */
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bits & 0x1) == 1) {
            // Uses getMetadata, so if the field were null the default AppInfo would be written
            // instead of failing.
            output.writeMessage(1, getMetadata());
        }
        if ((this.bits & 0x2) == 2) {
            output.writeBool(2, this.active);
        }
        // Each token becomes its own field-3 entry with its own tag and length prefix; an empty
        // list writes nothing.
        for (int i = 0; i < this.tokens.size(); i++) {
            output.writeMessage(3, (com.google.protobuf.MessageLite) this.tokens.get(i));
        }
        if ((this.bits & 0x4) == 4) {
            output.writeBool(4, this.enabled);
        }
        // Pages are written one entry per element as field 5, after enabled, matching the order
        // getSerializedSize counts them in.
        for (int i = 0; i < this.pages.size(); i++) {
            output.writeMessage(5, (com.google.protobuf.MessageLite) this.pages.get(i));
        }
        // Unknown fields go last, so any change to the known fields' order leaves them at the end.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // The value -1 means not yet computed; once stored, the cached size is returned on every
        // later call without recomputing.
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            // computeMessageSize counts the tag byte, the length varint and the nested message's
            // own size.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getMetadata());
        }
        if ((this.bits & 0x2) == 2) {
            // A boolean field always costs two bytes here: one for tag 16 and one for the value.
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, this.active);
        }
        for (int i = 0; i < this.tokens.size(); i++) {
            // Each token adds its own tag and length prefix, so n tokens cost at least 2n bytes
            // beyond their bodies.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, (com.google.protobuf.MessageLite) this.tokens.get(i));
        }
        if ((this.bits & 0x4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, this.enabled);
        }
        for (int i = 0; i < this.pages.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, (com.google.protobuf.MessageLite) this.pages.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        // Stored so writeMessage on a parent, which asks for the size before writing, does not
        // walk the message twice.
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads the stream to its end as a single Snapshot; malformed input surfaces as
     * InvalidProtocolBufferException from the runtime.
     */
    public static Snapshot parseFrom(InputStream stream) throws com.google.protobuf.InvalidProtocolBufferException {
        return (Snapshot) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    /**
     * Returns a builder seeded from the frozen default; the cast holds because NEW_BUILDER below
     * always creates a SnapshotBuilder.
     */
    public static SnapshotBuilder newBuilder() {
        return (SnapshotBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    // Handles the operations the message runtime requests; stream merging falls back to the default instance.
    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Each case answers one request kind from the protobuf runtime; cases that break rather
        // than return fall to the shared return below.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // Fresh instance with empty immutable lists and bits 0, used by the runtime as the
                // target of parsing and by builders as a copy target.
                return new Snapshot();
            case IS_INITIALIZED:
                // Any non-null answer is read by the runtime as initialized, so no field is ever
                // checked before build() succeeds.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes both lists so that later appends must go through mutableCopy; scalar
                // fields have nothing to freeze.
                this.tokens.makeImmutable();
                this.pages.makeImmutable();
                return null;
            case NEW_BUILDER:
                // Called through toBuilder on the default instance, which is how newBuilder
                // obtains its builder.
                return new SnapshotBuilder();
            // Combines every field of other into this through the visitor; with the merge visitor
            // each singular field keeps this value unless other has it set, in which case other's
            // value wins.
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Snapshot other = (Snapshot) arg1;
                // For a merge, visitMessage merges two present AppInfo messages rather than
                // replacing one with the other.
                this.metadata = (AppInfo) visitor.visitMessage(this.metadata, other.metadata);
                // The presence flags decide the outcome: with this unset and other.active true
                // under a merge, the result is true.
                this.active = visitor.visitBoolean(hasActive(), this.active, other.hasActive(), other.active);
                // A merge appends other's tokens after this one's, e.g. [a] merged with [b]
                // becomes [a, b].
                this.tokens = visitor.visitList(this.tokens, other.tokens);
                this.enabled = visitor.visitBoolean(hasEnabled(), this.enabled, other.hasEnabled(), other.enabled);
                this.pages = visitor.visitList(this.pages, other.pages);
                // Only a merge changes presence: ORing, e.g. 0x1 | 0x4 = 0x5, marks a field
                // present if either side had it, while comparison visitors leave bits alone.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                // The runtime passes the input stream as arg0 and the extension registry as arg1.
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which is what ends the loop in
                        // case 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10): a
                            // length-delimited AppInfo message.
                            case 10: {
                                AppInfo.AppInfoBuilder builder = null;
                                // When metadata was already present, the copy taken here lets the
                                // newly read message be merged into it, so two occurrences of
                                // field 1 combine instead of the second replacing the first.
                                if ((this.bits & 0x1) == 1) {
                                    builder = (AppInfo.AppInfoBuilder) this.metadata.toBuilder();
                                }
                                this.metadata = (AppInfo) input.readMessage(AppInfo.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(this.metadata);
                                    // buildPartial skips the initialization check, so a merged
                                    // message is kept even if it would not pass build().
                                    this.metadata = (AppInfo) builder.buildPartial();
                                }
                                this.bits |= 1;
                                break;
                            }
                            // Tag 16 is field 2 with wire type 0 (2 << 3 = 16), a varint boolean;
                            // a repeated occurrence overwrites the earlier value.
                            case 16:
                                this.bits |= 2;
                                this.active = input.readBool();
                                break;
                            // Tag 26 is field 3, length-delimited (3 << 3 | 2); each occurrence
                            // appends one Token parsed by Token's own parser.
                            case 26:
                                if (!this.tokens.isModifiable()) {
                                    this.tokens = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.tokens);
                                }
                                this.tokens.add((Token) input.readMessage(Token.parser(), extensionRegistry));
                                break;
                            // Tag 32 is field 4, varint (4 << 3 = 32), the enabled flag.
                            case 32:
                                this.bits |= 4;
                                this.enabled = input.readBool();
                                break;
                            // Tag 42 is field 5, length-delimited (5 << 3 | 2); each occurrence
                            // appends one PageMeta.
                            case 42:
                                if (!this.pages.isModifiable()) {
                                    this.pages = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.pages);
                                }
                                this.pages.add((PageMeta) input.readMessage(PageMeta.parser(), extensionRegistry));
                                break;
                            default:
                                // Unrecognized tags are stored in unknownFields and later written
                                // back by writeTo; a false return, as for an end-group tag, also
                                // stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod cannot throw checked exceptions, so the parse error is
                    // wrapped; setUnfinishedMessage attaches the fields parsed so far.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O failures are converted to InvalidProtocolBufferException with the
                    // same message, so callers see one exception type for both cases.
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                // Falls to the shared return of DEFAULT_INSTANCE after the switch.
                break;
            case GET_PARSER:
                // Double-checked locking: the unlocked check avoids taking the lock on every call,
                // and the second check under the lock stops two threads from each creating a
                // parser.
                if (PARSER == null) {
                    synchronized (Snapshot.class) {
                        if (PARSER == null) {
                            // The parser creates new instances from DEFAULT_INSTANCE and fills
                            // them through MERGE_FROM_STREAM above.
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Request kinds not listed above are rejected rather than answered with a default.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  /**
   * Declares no accessors of its own; it only gives the message and its builder a common type.
   */
  public interface SnapshotOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Message with version (field 2), level (3) and label (4); field number 1 is not handled, so a
   * field-1 entry is kept as an unknown field.
   */
  public static final class Token extends com.google.protobuf.GeneratedMessageLite implements TokenOrBuilder {
    /**
     * Unlike SnapshotBuilder, its setters write fields and presence bits directly on the working
     * instance after copyOnWrite instead of calling private mutators.
     */
    public static final class TokenBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements TokenOrBuilder {
      private TokenBuilder() {
        super(Token.DEFAULT_INSTANCE);
      }

      /**
       * Accepts any int; a negative level is still written, taking ten bytes as an int32 varint.
       */
      public final TokenBuilder setLevel(int i) {
        copyOnWrite();
        ((Token) instance).bits = ((Token) instance).bits | 0x2;
        ((Token) instance).level = i;
        return this;
      }

      /**
       * The null check follows copyOnWrite, so a null label still triggers the copy but leaves
       * label and bit 0x4 unchanged.
       */
      public final TokenBuilder setLabel(String str) {
        copyOnWrite();
        if (str == null) {
          throw new NullPointerException();
        }
        ((Token) instance).bits = ((Token) instance).bits | 0x4;
        ((Token) instance).label = str;
        return this;
      }
    }

    /**
     * Presence bitmask: 0x1 version, 0x2 level, 0x4 label.
     */
    private int bits;
    /**
     * Has no builder setter; only parsing tag 16 or a merge sets it together with bit 0x1.
     */
    private int version;
    private int level;
    /**
     * Starts as the empty string; presence comes from bit 0x4, so an explicitly set empty label is
     * still written while an unset one is not.
     */
    private String label = "";
    private static final Token DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new Token();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Token() {
    }

    /**
     * Returns a builder seeded from the frozen default, as SnapshotBuilder.addTokens expects.
     */
    public static TokenBuilder newBuilder() {
        return (TokenBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Snapshot's stream parsing uses this parser to read each tag-26 entry.
     */
    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Deprecated
    private boolean hasVersion() {
        return (this.bits & 0x1) == 1;
    }

    private boolean hasLevel() {
        return (this.bits & 0x2) == 2;
    }

    private boolean hasLabel() {
        return (this.bits & 0x4) == 4;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bits & 0x1) == 1) {
            output.writeInt32(2, this.version);
        }
        if ((this.bits & 0x2) == 2) {
            output.writeInt32(3, this.level);
        }
        if ((this.bits & 0x4) == 4) {
            output.writeString(4, this.label);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            // Tag plus varint: for version 5, computeInt32Size gives 1 + 1 = 2 bytes; for a
            // negative value it gives 1 + 10 = 11.
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.version);
        }
        if ((this.bits & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, this.level);
        }
        if ((this.bits & 0x4) == 4) {
            // Tag, length varint and UTF-8 bytes: a three-character ASCII label costs 1 + 1 + 3 =
            // 5 bytes.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, this.label);
        }
        size += this.unknownFields.getSerializedSize();
        // Cached as in the other messages; the -1 check above returns it on later calls.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Token();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // No repeated fields, so there is nothing to freeze.
                return null;
            case NEW_BUILDER:
                return new TokenBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Token other = (Token) arg1;
                // Under a merge, other's version wins only when other has bit 0x1 set; otherwise
                // this value stays.
                this.version = visitor.visitInt(hasVersion(), this.version, other.hasVersion(), other.version);
                this.level = visitor.visitInt(hasLevel(), this.level, other.hasLevel(), other.level);
                this.label = visitor.visitString(hasLabel(), this.label, other.hasLabel(), other.label);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    // Merges presence as well as values, so a field set on either side is written
                    // afterwards.
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 16 is field 2 varint, read as a signed int32.
                            case 16:
                                this.bits |= 1;
                                this.version = input.readInt32();
                                break;
                            // Tag 24 is field 3 varint (3 << 3 = 24).
                            case 24:
                                this.bits |= 2;
                                this.level = input.readInt32();
                                break;
                            // Tag 34 is field 4, length-delimited (4 << 3 | 2 = 34).
                            case 34: {
                                // The string is read before the bit is set, so a truncated string
                                // throws without marking label present.
                                String value = input.readString();
                                this.bits |= 4;
                                this.label = value;
                                break;
                            }
                            default:
                                // Unknown tags, including field 1, are kept for writeTo to replay.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Token.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface TokenOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Page metadata message with url (1), pageNumber (2), lastModified (3), statusCode (4), title
   * (5), sizeBytes (6), flags (7) and a repeated int32 ids list (8).
   */
  public static final class PageMeta extends com.google.protobuf.GeneratedMessageLite implements PageMetaOrBuilder {
    /**
     * Setters write fields and bits directly on the working instance after copyOnWrite; string
     * setters reject null after the copy.
     */
    public static final class PageMetaBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements PageMetaOrBuilder {
      private PageMetaBuilder() {
        super(PageMeta.DEFAULT_INSTANCE);
      }

      /**
       * Null throws NullPointerException and leaves url and bit 0x1 unchanged.
       */
      public final PageMetaBuilder setUrl(String str) {
        copyOnWrite();
        if (str == null) {
          throw new NullPointerException();
        }
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x1;
        ((PageMeta) instance).url = str;
        return this;
      }

      public final PageMetaBuilder setPageNumber(int i) {
        copyOnWrite();
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x2;
        ((PageMeta) instance).pageNumber = i;
        return this;
      }

      /**
       * Stored and written as int64; negative values take ten bytes on the wire.
       */
      public final PageMetaBuilder setLastModified(long j) {
        copyOnWrite();
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x4;
        ((PageMeta) instance).lastModified = j;
        return this;
      }

      public final PageMetaBuilder setStatusCode(int i) {
        copyOnWrite();
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x8;
        ((PageMeta) instance).statusCode = i;
        return this;
      }

      /**
       * Sets bit 0x10 (16); a null title throws before the field or bit changes.
       */
      public final PageMetaBuilder setTitle(String str) {
        copyOnWrite();
        if (str == null) {
          throw new NullPointerException();
        }
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x10;
        ((PageMeta) instance).title = str;
        return this;
      }

      public final PageMetaBuilder setSizeBytes(long j) {
        copyOnWrite();
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x20;
        ((PageMeta) instance).sizeBytes = j;
        return this;
      }

      /**
       * Sets bit 0x40 (64); the value is stored as a plain int with no range check.
       */
      public final PageMetaBuilder setFlags(int i) {
        copyOnWrite();
        ((PageMeta) instance).bits = ((PageMeta) instance).bits | 0x40;
        ((PageMeta) instance).flags = i;
        return this;
      }

      /**
       * Appends every element of the iterable in iteration order after the existing ids; calling
       * it twice with the same values stores them twice.
       */
      public final PageMetaBuilder addAllIds(Iterable iterable) {
        copyOnWrite();
        ((PageMeta) instance).addAllIds(iterable);
        return this;
      }
    }

    private int pageNumber;
    private long lastModified;
    private int statusCode;
    private long sizeBytes;
    private int flags;
    /**
     * Presence bitmask, one bit per singular field in field order: 0x1 url, 0x2 pageNumber, 0x4
     * lastModified, 0x8 statusCode, 0x10 title, 0x20 sizeBytes, 0x40 flags.
     */
    private int bits;
    private String url = "";
    private String title = "";
    /**
     * Primitive int list, so ids are stored without boxing; it starts frozen and is copied before
     * the first append.
     */
    private com.google.protobuf.Internal.IntList ids = emptyIntList();
    /**
     * Frozen default shared by builders and parsing; its ids list can never be appended to.
     */
    private static final PageMeta DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new PageMeta();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PageMeta() {
    }

    public static PageMetaBuilder newBuilder() {
        return (PageMetaBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Snapshot's parsing of tag 42 uses this to read each page.
     */
    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasUrl() {
        return (this.bits & 0x1) == 1;
    }

    private boolean hasPageNumber() {
        return (this.bits & 0x2) == 2;
    }

    private boolean hasLastModified() {
        return (this.bits & 0x4) == 4;
    }

    /**
     * Public, unlike most presence checks here, so callers can tell a status of 0 from a status
     * that was never set.
     */
    public final boolean hasStatusCode() {
        return (this.bits & 0x8) == 8;
    }

    /**
     * Returns 0 when the status was never set; check hasStatusCode first to tell the two apart.
     */
    public final int getStatusCode() {
        return this.statusCode;
    }

    private boolean hasTitle() {
        // Bit 0x10 is 16, so the comparison is against 16 rather than 1.
        return (this.bits & 0x10) == 16;
    }

    private boolean hasSizeBytes() {
        return (this.bits & 0x20) == 32;
    }

    private boolean hasFlags() {
        return (this.bits & 0x40) == 64;
    }

    /**
     * Copies the frozen list once, then appends through AbstractMessageLite.addAll, which adds
     * each element in turn.
     */
    private void addAllIds(Iterable iterable) {
        if (!this.ids.isModifiable()) {
            this.ids = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.ids);
        }
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.ids);
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bits & 0x1) == 1) {
            output.writeString(1, this.url);
        }
        if ((this.bits & 0x2) == 2) {
            output.writeInt32(2, this.pageNumber);
        }
        if ((this.bits & 0x4) == 4) {
            output.writeInt64(3, this.lastModified);
        }
        if ((this.bits & 0x8) == 8) {
            output.writeInt32(4, this.statusCode);
        }
        if ((this.bits & 0x10) == 16) {
            output.writeString(5, this.title);
        }
        if ((this.bits & 0x20) == 32) {
            output.writeInt64(6, this.sizeBytes);
        }
        if ((this.bits & 0x40) == 64) {
            output.writeInt32(7, this.flags);
        }
        for (int i = 0; i < this.ids.size(); i++) {
            // Ids are written one tag per value with tag 64 (8 << 3), not as a single packed
            // block.
            output.writeInt32(8, this.ids.getInt(i));
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.url);
        }
        if ((this.bits & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.pageNumber);
        }
        if ((this.bits & 0x4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, this.lastModified);
        }
        if ((this.bits & 0x8) == 8) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(4, this.statusCode);
        }
        if ((this.bits & 0x10) == 16) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, this.title);
        }
        if ((this.bits & 0x20) == 32) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, this.sizeBytes);
        }
        if ((this.bits & 0x40) == 64) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(7, this.flags);
        }
        int dataSize = 0;
        // Sums only the value bytes of every id: 1 takes one byte, 300 takes two, and a negative
        // id takes ten.
        for (int i = 0; i < this.ids.size(); i++) {
            dataSize += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(this.ids.getInt(i));
        }
        // Adds one tag byte per id because tag 64 fits in a single varint byte; for ids [1, 300]
        // that is 3 value bytes plus 2 tag bytes, 5 in all.
        size = size + dataSize + (1 * this.ids.size()) + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PageMeta();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the ids list; the singular fields need nothing.
                this.ids.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new PageMetaBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                PageMeta other = (PageMeta) arg1;
                // Under a merge, each singular field takes other's value only when other has that
                // field's bit set.
                this.url = visitor.visitString(hasUrl(), this.url, other.hasUrl(), other.url);
                this.pageNumber = visitor.visitInt(hasPageNumber(), this.pageNumber, other.hasPageNumber(), other.pageNumber);
                this.lastModified = visitor.visitLong(hasLastModified(), this.lastModified, other.hasLastModified(), other.lastModified);
                this.statusCode = visitor.visitInt(hasStatusCode(), this.statusCode, other.hasStatusCode(), other.statusCode);
                this.title = visitor.visitString(hasTitle(), this.title, other.hasTitle(), other.title);
                this.sizeBytes = visitor.visitLong(hasSizeBytes(), this.sizeBytes, other.hasSizeBytes(), other.sizeBytes);
                this.flags = visitor.visitInt(hasFlags(), this.flags, other.hasFlags(), other.flags);
                // visitIntList under a merge appends other's ids after this one's.
                this.ids = visitor.visitIntList(this.ids, other.ids);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    // ORing presence bits keeps every field set on either side, e.g. 0x9 | 0x12 =
                    // 0x1B.
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited: the url string.
                            case 10: {
                                String value = input.readString();
                                this.bits |= 1;
                                this.url = value;
                                break;
                            }
                            // Tag 16 is field 2 varint, pageNumber.
                            case 16:
                                this.bits |= 2;
                                this.pageNumber = input.readInt32();
                                break;
                            // Tag 24 is field 3 varint read as int64, lastModified.
                            case 24:
                                this.bits |= 4;
                                this.lastModified = input.readInt64();
                                break;
                            // Tag 32 is field 4 varint, statusCode.
                            case 32:
                                this.bits |= 8;
                                this.statusCode = input.readInt32();
                                break;
                            // Tag 42 is field 5, length-delimited: the title string.
                            case 42: {
                                String value = input.readString();
                                this.bits |= 16;
                                this.title = value;
                                break;
                            }
                            // Tag 48 is field 6 varint read as int64, sizeBytes.
                            case 48:
                                this.bits |= 32;
                                this.sizeBytes = input.readInt64();
                                break;
                            // Tag 56 is field 7 varint, flags.
                            case 56:
                                this.bits |= 64;
                                this.flags = input.readInt32();
                                break;
                            // Tag 64 is field 8 with wire type 0: a single id written one per tag,
                            // the form writeTo produces.
                            case 64:
                                if (!this.ids.isModifiable()) {
                                    this.ids = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.ids);
                                }
                                this.ids.addInt(input.readInt32());
                                break;
                            // Tag 66 is field 8 with wire type 2; pushLimit bounds reading to the
                            // declared byte length so the loop reads ints until those bytes are
                            // used up, e.g. a 3-byte block holding 1 and 300 adds both.
                            case 66: {
                                // packed encoding
                                int oldLimit = input.pushLimit(input.readRawVarint32());
                                // The copy is skipped for a zero-length block, so an empty block
                                // leaves a frozen list untouched.
                                if (!this.ids.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.ids = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.ids);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.ids.addInt(input.readInt32());
                                }
                                // Restores the outer limit; without it the rest of the message
                                // would be treated as past its end.
                                input.popLimit(oldLimit);
                                break;
                            }
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Attaches the partially filled PageMeta to the wrapped parse error.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PageMeta.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface PageMetaOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Message with a single field: AppInfo metadata as field 1.
   */
  public static final class Header extends com.google.protobuf.GeneratedMessageLite implements HeaderOrBuilder {
    /**
     * Its only setter forwards to Header's private setMetadata after copyOnWrite.
     */
    public static final class HeaderBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements HeaderOrBuilder {
      private HeaderBuilder() {
        super(Header.DEFAULT_INSTANCE);
      }

      public final HeaderBuilder setMetadata(AppInfo appInfo) {
        copyOnWrite();
        ((Header) instance).setMetadata(appInfo);
        return this;
      }
    }

    private int bits;
    /**
     * Null until set or parsed; getMetadata returns AppInfo's default instance in that case.
     */
    private AppInfo metadata;
    private static final Header DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new Header();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Header() {
    }

    /**
     * Null is rejected before the field or bit 0x1 changes.
     */
    private void setMetadata(AppInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        }
        this.metadata = appInfo;
        this.bits |= 0x1;
    }

    private AppInfo getMetadata() {
        return this.metadata == null ? AppInfo.getDefaultInstance() : this.metadata;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Nothing but unknown fields is written when metadata was never set.
        if ((this.bits & 0x1) == 1) {
            output.writeMessage(1, getMetadata());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getMetadata());
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Returns the shared frozen instance; it cannot be changed, only used as a starting point or
     * an empty value.
     */
    public static Header getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Header();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // No repeated fields, so there is nothing to freeze.
                return null;
            case NEW_BUILDER:
                return new HeaderBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Header other = (Header) arg1;
                // A merge combines two present AppInfo messages instead of replacing one with the
                // other.
                this.metadata = (AppInfo) visitor.visitMessage(this.metadata, other.metadata);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited: an AppInfo message.
                            case 10: {
                                AppInfo.AppInfoBuilder builder = null;
                                // As in Snapshot, an already present AppInfo is copied to a
                                // builder so the newly read one is merged into it.
                                if ((this.bits & 0x1) == 1) {
                                    builder = (AppInfo.AppInfoBuilder) this.metadata.toBuilder();
                                }
                                this.metadata = (AppInfo) input.readMessage(AppInfo.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(this.metadata);
                                    this.metadata = (AppInfo) builder.buildPartial();
                                }
                                // Set after a successful read, so a failed nested parse does not
                                // mark metadata present.
                                this.bits |= 1;
                                break;
                            }
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Header.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface HeaderOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * The wire numbers start at 1. The constants' ordinal values (0..4) are not their encoded
   * numbers, so use getNumber() when writing.
   */
  public enum Status implements com.google.protobuf.Internal.EnumLite {
    REFERRER_DEP_NOT_PRESENT(1),
    REFERRER_DEP_PRESENT(2),
    PRECONDITION(3),
    PACKAGE_MANAGER_FAILURE(4),
    EXPERIMENT_REPORT(5);

    /**
     * Maps wire numbers back to constants; findValueByNumber returns null for any number outside 1
     * to 5, such as 0 or 6.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap internalValueMap;
    private final int number;

    static {
        internalValueMap = new com.google.protobuf.Internal.EnumLiteMap() {
            public Status findValueByNumber(int n) {
                // Linear scan over values(), which returns a new array on each call; with five
                // constants the cost is at most five comparisons.
                for (Status s : values()) {
                    if (s.number == n) {
                        return s;
                    }
                }
                return null;
            }
        };
    }

    /**
     * Returns the wire number, e.g. 3 for PRECONDITION, rather than its ordinal 2.
     */
    public final int getNumber() {
        return this.number;
    }

    /**
     * Enum constructors are implicitly private; each constant passes its own wire number.
     */
    Status(int number) {
        this.number = number;
    }
  }

  /**
   * Message with name (field 1), value (2) and flag (4); field 3 is not handled, so a field-3
   * entry is kept as an unknown field.
   */
  public static final class Item extends com.google.protobuf.GeneratedMessageLite implements ItemOrBuilder {
    /**
     * Declares no setters, so Item values seen here come from parsing or merging.
     */
    public static final class ItemBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements ItemOrBuilder {
      private ItemBuilder() {
        super(Item.DEFAULT_INSTANCE);
      }
    }

    /**
     * Presence bitmask: 0x1 name, 0x2 value, 0x4 flag.
     */
    private int bits;
    private String name = "";
    private String value = "";
    private boolean flag;
    private static final Item DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new Item();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Item() {
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasName() {
        return (this.bits & 0x1) == 1;
    }

    /**
     * Returns the empty string when name was never set; it never returns null.
     */
    public final String getName() {
        return this.name;
    }

    private boolean hasValue() {
        return (this.bits & 0x2) == 2;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Public so callers can tell flag false from a flag that was never sent.
     */
    public final boolean hasFlag() {
        return (this.bits & 0x4) == 4;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bits & 0x1) == 1) {
            output.writeString(1, this.name);
        }
        if ((this.bits & 0x2) == 2) {
            output.writeString(2, this.value);
        }
        if ((this.bits & 0x4) == 4) {
            // The flag is written as field 4, matching tag 32 in parsing.
            output.writeBool(4, this.flag);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.name);
        }
        if ((this.bits & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.value);
        }
        if ((this.bits & 0x4) == 4) {
            // Two bytes for the flag: one for tag 32 and one for the value.
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, this.flag);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Item();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ItemBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Item other = (Item) arg1;
                // Under a merge, other's name replaces this one only when other has bit 0x1.
                this.name = visitor.visitString(hasName(), this.name, other.hasName(), other.name);
                this.value = visitor.visitString(hasValue(), this.value, other.hasValue(), other.value);
                this.flag = visitor.visitBoolean(hasFlag(), this.flag, other.hasFlag(), other.flag);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited: name.
                            case 10: {
                                String text = input.readString();
                                this.bits |= 1;
                                this.name = text;
                                break;
                            }
                            // Tag 18 is field 2, length-delimited (2 << 3 | 2 = 18): value.
                            case 18: {
                                String text = input.readString();
                                this.bits |= 2;
                                this.value = text;
                                break;
                            }
                            // Tag 32 is field 4 varint; a tag-24 entry would go to the
                            // unknown-field path instead.
                            case 32:
                                this.bits |= 4;
                                this.flag = input.readBool();
                                break;
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Item.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface ItemOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Message with two repeated Item lists, items (field 1) and extras (field 2), and three
   * booleans: enabled (3), verbose (4) and trace (5).
   */
  public static final class PageConfig extends com.google.protobuf.GeneratedMessageLite implements PageConfigOrBuilder {
    /**
     * Declares no setters, so PageConfig values come from parsing or merging.
     */
    public static final class PageConfigBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements PageConfigOrBuilder {
      private PageConfigBuilder() {
        super(PageConfig.DEFAULT_INSTANCE);
      }
    }

    private boolean enabled;
    private boolean verbose;
    private boolean trace;
    /**
     * Presence bitmask for the booleans only: 0x1 enabled, 0x2 verbose, 0x4 trace.
     */
    private int bits;
    /**
     * Holds Item messages; the raw type means the element type is enforced only by the parsing
     * code that adds them.
     */
    private com.google.protobuf.Internal.ProtobufList items = emptyProtobufList();
    private com.google.protobuf.Internal.ProtobufList extras = emptyProtobufList();
    private static final PageConfig DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new PageConfig();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PageConfig() {
    }

    /**
     * Returns the internal list itself, not a copy; once the message is built that list has been
     * frozen by MAKE_IMMUTABLE.
     */
    public final List getItemsList() {
        return this.items;
    }

    /**
     * Zero for a message with no field-1 entries, including the default instance.
     */
    public final int getItemsCount() {
        return this.items.size();
    }

    /**
     * Same list sharing as getItemsList: extras are returned without copying.
     */
    public final List getExtrasList() {
        return this.extras;
    }

    public final int getExtrasCount() {
        return this.extras.size();
    }

    /**
     * Lets callers tell enabled false from enabled never sent.
     */
    public final boolean hasEnabled() {
        return (this.bits & 0x1) == 1;
    }

    /**
     * Returns false when unset; use hasEnabled to tell that from an explicit false.
     */
    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean hasVerbose() {
        return (this.bits & 0x2) == 2;
    }

    public final boolean getVerbose() {
        return this.verbose;
    }

    /**
     * Private while getTrace is public, so outside code cannot tell an unset trace from false.
     */
    private boolean hasTrace() {
        return (this.bits & 0x4) == 4;
    }

    public final boolean getTrace() {
        return this.trace;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(1, (com.google.protobuf.MessageLite) this.items.get(i));
        }
        for (int i = 0; i < this.extras.size(); i++) {
            output.writeMessage(2, (com.google.protobuf.MessageLite) this.extras.get(i));
        }
        // Each boolean is written only when its bit is set, so an unset flag costs nothing.
        if ((this.bits & 0x1) == 1) {
            output.writeBool(3, this.enabled);
        }
        if ((this.bits & 0x2) == 2) {
            output.writeBool(4, this.verbose);
        }
        if ((this.bits & 0x4) == 4) {
            output.writeBool(5, this.trace);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each Item adds its tag, length prefix and body; the count comes from the same lists
        // writeTo walks.
        for (int i = 0; i < this.items.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, (com.google.protobuf.MessageLite) this.items.get(i));
        }
        for (int i = 0; i < this.extras.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, (com.google.protobuf.MessageLite) this.extras.get(i));
        }
        if ((this.bits & 0x1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, this.enabled);
        }
        if ((this.bits & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, this.verbose);
        }
        if ((this.bits & 0x4) == 4) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, this.trace);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * CacheRecord.getConfig falls back to this frozen instance when no config was set.
     */
    public static PageConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * CacheRecord's parsing of tag 10 uses this to read the config.
     */
    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PageConfig();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes both lists; the booleans need nothing.
                this.items.makeImmutable();
                this.extras.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new PageConfigBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                PageConfig other = (PageConfig) arg1;
                // Under a merge, both lists are concatenated, other's elements after this one's.
                this.items = visitor.visitList(this.items, other.items);
                this.extras = visitor.visitList(this.extras, other.extras);
                this.enabled = visitor.visitBoolean(hasEnabled(), this.enabled, other.hasEnabled(), other.enabled);
                this.verbose = visitor.visitBoolean(hasVerbose(), this.verbose, other.hasVerbose(), other.verbose);
                this.trace = visitor.visitBoolean(hasTrace(), this.trace, other.hasTrace(), other.trace);
                // Presence is merged only for the booleans, since the lists carry none.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited: one Item appended to items.
                            case 10:
                                if (!this.items.isModifiable()) {
                                    this.items = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.items);
                                }
                                this.items.add((Item) input.readMessage(Item.parser(), extensionRegistry));
                                break;
                            // Tag 18 is field 2, length-delimited: one Item appended to extras,
                            // parsed with the same Item parser.
                            case 18:
                                if (!this.extras.isModifiable()) {
                                    this.extras = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.extras);
                                }
                                this.extras.add((Item) input.readMessage(Item.parser(), extensionRegistry));
                                break;
                            // Tag 24 is field 3 varint, enabled.
                            case 24:
                                this.bits |= 1;
                                this.enabled = input.readBool();
                                break;
                            // Tag 32 is field 4 varint, verbose.
                            case 32:
                                this.bits |= 2;
                                this.verbose = input.readBool();
                                break;
                            // Tag 40 is field 5 varint (5 << 3 = 40), trace.
                            case 40:
                                this.bits |= 4;
                                this.trace = input.readBool();
                                break;
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PageConfig.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface PageConfigOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Message with timestamp (field 1, int64), pageCount (field 2, int32) and a repeated int32
   * offsets list (field 3).
   */
  public static final class PageEntry extends com.google.protobuf.GeneratedMessageLite implements PageEntryOrBuilder {
    /**
     * Declares no setters, so PageEntry values come from parsing or merging.
     */
    public static final class PageEntryBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements PageEntryOrBuilder {
      private PageEntryBuilder() {
        super(PageEntry.DEFAULT_INSTANCE);
      }
    }

    private long timestamp;
    /**
     * Presence bitmask: 0x1 timestamp, 0x2 pageCount; the offsets list has no bit.
     */
    private int bits;
    private int pageCount;
    /**
     * Primitive int list; starts frozen and is copied before the first append during parsing.
     */
    private com.google.protobuf.Internal.IntList offsets = emptyIntList();
    private static final PageEntry DEFAULT_INSTANCE;
    private static volatile Parser PARSER;

    static {
        DEFAULT_INSTANCE = new PageEntry();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PageEntry() {
    }

    private boolean hasTimestamp() {
        return (this.bits & 0x1) == 1;
    }

    /**
     * Returns 0 when timestamp was never set; the matching presence check is private.
     */
    public final long getTimestamp() {
        return this.timestamp;
    }

    private boolean hasPageCount() {
        return (this.bits & 0x2) == 2;
    }

    /**
     * Returns 0 when pageCount was never set; nothing ties it to the size of the offsets list.
     */
    public final int getPageCount() {
        return this.pageCount;
    }

    /**
     * Returns the internal IntList as a List of boxed values without copying.
     */
    public final List getOffsetsList() {
        return this.offsets;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bits & 0x1) == 1) {
            output.writeInt64(1, this.timestamp);
        }
        if ((this.bits & 0x2) == 2) {
            output.writeInt32(2, this.pageCount);
        }
        for (int i = 0; i < this.offsets.size(); i++) {
            // Offsets are written one tag per value with tag 24 (3 << 3), not as a packed block.
            output.writeInt32(3, this.offsets.getInt(i));
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, this.timestamp);
        }
        if ((this.bits & 0x2) == 2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.pageCount);
        }
        int dataSize = 0;
        for (int i = 0; i < this.offsets.size(); i++) {
            // Sums value bytes only: 0 takes one byte and 128 takes two, since a varint holds
            // seven bits per byte.
            dataSize += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(this.offsets.getInt(i));
        }
        // Adds one tag byte per offset because tag 24 fits in one byte; offsets [0, 128] give 3
        // value bytes plus 2 tag bytes, 5 in all.
        size = size + dataSize + (1 * this.offsets.size()) + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * PageList's parsing of tag 10 uses this to read each entry.
     */
    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PageEntry();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the offsets list; the scalar fields need nothing.
                this.offsets.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new PageEntryBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                PageEntry other = (PageEntry) arg1;
                this.timestamp = visitor.visitLong(hasTimestamp(), this.timestamp, other.hasTimestamp(), other.timestamp);
                this.pageCount = visitor.visitInt(hasPageCount(), this.pageCount, other.hasPageCount(), other.pageCount);
                // Under a merge, other's offsets are appended after this one's.
                this.offsets = visitor.visitIntList(this.offsets, other.offsets);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 varint (1 << 3 = 8), read as int64 timestamp.
                            case 8:
                                this.bits |= 1;
                                this.timestamp = input.readInt64();
                                break;
                            // Tag 16 is field 2 varint, pageCount.
                            case 16:
                                this.bits |= 2;
                                this.pageCount = input.readInt32();
                                break;
                            // Tag 24 is field 3 varint: a single offset, the form writeTo
                            // produces.
                            case 24:
                                if (!this.offsets.isModifiable()) {
                                    this.offsets = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.offsets);
                                }
                                this.offsets.addInt(input.readInt32());
                                break;
                            // Tag 26 is field 3 with wire type 2; values are read until the bytes
                            // announced by the length prefix are used up, e.g. a 2-byte block
                            // holding 5 and 7 appends both.
                            case 26: {
                                // packed encoding
                                int oldLimit = input.pushLimit(input.readRawVarint32());
                                // A zero-length block skips the copy and leaves the frozen list as
                                // it was.
                                if (!this.offsets.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.offsets = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.offsets);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.offsets.addInt(input.readInt32());
                                }
                                // Restores the enclosing limit so the remaining fields of the
                                // entry are still read.
                                input.popLimit(oldLimit);
                                break;
                            }
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PageEntry.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface PageEntryOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Message holding only a repeated list of PageEntry messages as field 1, so it needs no presence
   * bitmask.
   */
  public static final class PageList extends com.google.protobuf.GeneratedMessageLite implements PageListOrBuilder {
    /**
     * Declares no setters; PageList values come from parsing.
     */
    public static final class PageListBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements PageListOrBuilder {
      private PageListBuilder() {
        super(PageList.DEFAULT_INSTANCE);
      }
    }

    private static final PageList DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    /**
     * Starts as the frozen empty list; parsing copies it before the first append.
     */
    private com.google.protobuf.Internal.ProtobufList entries = emptyProtobufList();

    static {
        DEFAULT_INSTANCE = new PageList();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private PageList() {
    }

    /**
     * Returns the internal list itself, typed to PageEntry; after build it is frozen.
     */
    public final List<PageEntry> getEntriesList() {
        return this.entries;
    }

    /**
     * Zero for an empty or default PageList.
     */
    public final int getEntriesCount() {
        return this.entries.size();
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.entries.size(); i++) {
            // Each entry is written as its own field-1 message with its own length prefix.
            output.writeMessage(1, (com.google.protobuf.MessageLite) this.entries.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.entries.size(); i++) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, (com.google.protobuf.MessageLite) this.entries.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Parses the whole array as one PageList; malformed bytes throw
     * InvalidProtocolBufferException.
     */
    public static PageList parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return (PageList) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PageList();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                this.entries.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new PageListBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                PageList other = (PageList) arg1;
                // With no singular fields there are no presence bits, so a merge only has to
                // combine the lists.
                this.entries = visitor.visitList(this.entries, other.entries);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited: one PageEntry appended per
                            // occurrence.
                            case 10:
                                if (!this.entries.isModifiable()) {
                                    this.entries = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.entries);
                                }
                                this.entries.add((PageEntry) input.readMessage(PageEntry.parser(), extensionRegistry));
                                break;
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PageList.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface PageListOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Message with one field: a PageConfig as field 1.
   */
  public static final class CacheRecord extends com.google.protobuf.GeneratedMessageLite implements CacheRecordOrBuilder {
    /**
     * Declares no setters; CacheRecord values come from parsing.
     */
    public static final class CacheRecordBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements CacheRecordOrBuilder {
      private CacheRecordBuilder() {
        super(CacheRecord.DEFAULT_INSTANCE);
      }
    }

    private static final CacheRecord DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bits;
    /**
     * Null until parsed or merged; getConfig substitutes PageConfig's default instance.
     */
    private PageConfig config;

    static {
        DEFAULT_INSTANCE = new CacheRecord();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private CacheRecord() {
    }

    /**
     * Public so callers can tell an absent config from one that was sent empty, since getConfig
     * never returns null.
     */
    public final boolean hasConfig() {
        return (this.bits & 0x1) == 1;
    }

    /**
     * Never returns null: with no config stored it yields PageConfig's frozen default, whose lists
     * are empty and whose flags read false.
     */
    public final PageConfig getConfig() {
        return this.config == null ? PageConfig.getDefaultInstance() : this.config;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bits & 0x1) == 1) {
            // Uses getConfig so the default PageConfig would be written if the field were null
            // while bit 0x1 is set.
            output.writeMessage(1, getConfig());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 0x1) == 1) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getConfig());
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Parses the whole array as one CacheRecord; malformed bytes throw
     * InvalidProtocolBufferException.
     */
    public static CacheRecord parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return (CacheRecord) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CacheRecord();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new CacheRecordBuilder();
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                CacheRecord other = (CacheRecord) arg1;
                // A merge combines two present PageConfig messages, which concatenates their item
                // lists.
                this.config = (PageConfig) visitor.visitMessage(this.config, other.config);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1, length-delimited: the PageConfig message.
                            case 10: {
                                PageConfig.PageConfigBuilder builder = null;
                                // When a config is already present, it is copied to a builder so a
                                // second field-1 entry merges into it instead of replacing it,
                                // including appending its item lists.
                                if ((this.bits & 0x1) == 1) {
                                    builder = (PageConfig.PageConfigBuilder) this.config.toBuilder();
                                }
                                this.config = (PageConfig) input.readMessage(PageConfig.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(this.config);
                                    this.config = (PageConfig) builder.buildPartial();
                                }
                                // Set only after the nested read succeeds, so a failed parse
                                // leaves presence as it was.
                                this.bits |= 1;
                                break;
                            }
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (CacheRecord.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
  }

  public interface CacheRecordOrBuilder extends MessageLiteOrBuilder {
  }
}
