/*
 * Holds one alert as a protobuf-lite message with seven optional fields, each paired with one bit
 * of a shared has-bit mask that decides what is sized, written and merged. Values arrive either
 * through the nested builder, whose setters copy before writing and then set value and bit
 * together, or by parsing bytes in the stream-merge branch of dynamicMethod, which sets the same
 * bits. writeTo sends the fields out, and getSerializedSize computes and caches their length; both
 * must test the same bits. The action type is kept as a raw number and mapped to DisplayType on
 * read, while wire numbers without a constant go to the unknown fields. One immutable default
 * instance starts every builder, backs the lazily made parser and answers reads of unset values.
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
 * An app alert: its id, the text or HTML (title), an image or page url, the cancel label
 * (message), the action button label, the action url and how the action shows.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class DisplayConfig extends GeneratedMessageLite<DisplayConfig, DisplayConfig.DisplayConfigBuilder> {
    /**
     * Has-bit mask: 1 id, 2 title, 4 imageUrl, 8 message, 16 buttonLabel, 32 actionUrl, 64
     * actionType. A set bit means the field is written even when it holds its default, so an id of
     * 0 set through setId still goes out as field 1.
     */
    private int bits;
    private int id;
    /**
     * Strings start empty and every setter rejects null, so the getters never return null; only
     * the has-bit tells unset apart from an explicit "".
     */
    private String title = "";
    private String imageUrl = "";
    private String message = "";
    private String buttonLabel = "";
    private String actionUrl = "";
    /**
     * Raw wire number rather than the enum, so a parsed number and a set constant share one slot;
     * the start value 1 is DIALOG's number, so an unset type reads as DIALOG.
     */
    private int actionType = 1;
    private static final DisplayConfig DEFAULT_INSTANCE;
    /**
     * Made on the first GET_PARSER request; volatile so the double-checked lock there hands other
     * threads a fully built parser.
     */
    private static volatile Parser<DisplayConfig> PARSER;

    /**
     * Each setter calls copyOnWrite first, so a message already returned by build is not changed
     * by later setter calls on the same builder.
     */
    public static final class DisplayConfigBuilder extends GeneratedMessageLite.Builder<DisplayConfig, DisplayConfigBuilder> {
        private DisplayConfigBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public final DisplayConfigBuilder setId(int value) {
            copyOnWrite();
            instance.bits |= 1;
            instance.id = value;
            return this;
        }

        public final DisplayConfigBuilder setTitle(String value) {
            copyOnWrite();
            // A null argument throws after the copy but before the bit or value changes, so the
            // builder keeps its earlier value for this field.
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 2;
            instance.title = value;
            return this;
        }

        public final DisplayConfigBuilder setImageUrl(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 4;
            instance.imageUrl = value;
            return this;
        }

        public final DisplayConfigBuilder setMessage(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 8;
            instance.message = value;
            return this;
        }

        public final DisplayConfigBuilder setButtonLabel(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 16;
            instance.buttonLabel = value;
            return this;
        }

        public final DisplayConfigBuilder setActionUrl(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 32;
            instance.actionUrl = value;
            return this;
        }

        public final DisplayConfigBuilder setActionType(DisplayType value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 64;
            instance.actionType = value.getNumber();
            return this;
        }
    }

    static {
        // Built and frozen once at class load; the builder constructor and the parser both start
        // from DEFAULT_INSTANCE, so it must exist before either is used.
        DisplayConfig displayConfig = new DisplayConfig();
        DEFAULT_INSTANCE = displayConfig;
        displayConfig.makeImmutable();
    }

    private DisplayConfig() {
    }

    /**
     * The builder starts from the all-unset default, so fields never set keep their bits clear and
     * are left out of the bytes.
     */
    public static DisplayConfigBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static DisplayConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<DisplayConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferException; fields absent from the bytes read as
     * their defaults with their bits clear.
     */
    public static DisplayConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private boolean hasId() {
        return (this.bits & 1) == 1;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * True once the title is set by setTitle, a parsed field 2 or a merge, even when the value is
     * ""; getTitle returns "" both when unset and when empty.
     */
    public final boolean hasTitle() {
        return (this.bits & 2) == 2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean hasImageUrl() {
        return (this.bits & 4) == 4;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    private boolean hasMessage() {
        return (this.bits & 8) == 8;
    }

    public final String getMessage() {
        return this.message;
    }

    private boolean hasButtonLabel() {
        return (this.bits & 16) == 16;
    }

    public final String getButtonLabel() {
        return this.buttonLabel;
    }

    private boolean hasActionUrl() {
        return (this.bits & 32) == 32;
    }

    public final String getActionUrl() {
        return this.actionUrl;
    }

    private boolean hasActionType() {
        return (this.bits & 64) == 64;
    }

    /** A stored number with no constant reads as DIALOG. */
    public final DisplayType getActionType() {
        // Example: a stored 2 returns WEB_VIEW; an unset message still holds 1 and returns DIALOG
        // while hasActionType is false.
        DisplayType value = DisplayType.forNumber(this.actionType);
        return value == null ? DisplayType.DIALOG : value;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; the cached sum relies on the message not changing
        // after it is built.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            // Tag plus varint: an id of 300 takes 1 + 2 = 3 bytes, while a negative id such as -1
            // is sign-extended to a 10-byte varint, 11 bytes in all.
            size += CodedOutputStream.computeInt32Size(1, this.id);
        }
        if ((this.bits & 2) == 2) {
            size += CodedOutputStream.computeStringSize(2, this.title);
        }
        if ((this.bits & 4) == 4) {
            size += CodedOutputStream.computeStringSize(3, this.imageUrl);
        }
        if ((this.bits & 8) == 8) {
            size += CodedOutputStream.computeStringSize(4, this.message);
        }
        if ((this.bits & 16) == 16) {
            size += CodedOutputStream.computeStringSize(5, this.buttonLabel);
        }
        if ((this.bits & 32) == 32) {
            size += CodedOutputStream.computeStringSize(6, this.actionUrl);
        }
        if ((this.bits & 64) == 64) {
            size += CodedOutputStream.computeEnumSize(7, this.actionType);
        }
        // Unknown fields, including action-type numbers that DisplayType lacks, are counted here
        // and written later, so they survive a parse-and-write round trip.
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Each check here must match the one in getSerializedSize, since a caller nesting this
        // message writes that size as the length in front of these bytes.
        if ((this.bits & 1) == 1) {
            output.writeInt32(1, this.id);
        }
        if ((this.bits & 2) == 2) {
            output.writeString(2, this.title);
        }
        if ((this.bits & 4) == 4) {
            output.writeString(3, this.imageUrl);
        }
        if ((this.bits & 8) == 8) {
            output.writeString(4, this.message);
        }
        if ((this.bits & 16) == 16) {
            output.writeString(5, this.buttonLabel);
        }
        if ((this.bits & 32) == 32) {
            output.writeString(6, this.actionUrl);
        }
        if ((this.bits & 64) == 64) {
            output.writeEnum(7, this.actionType);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DisplayConfig();
            case MAKE_IMMUTABLE:
                return null;
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new DisplayConfigBuilder();
            case VISIT:
                // Each visit call chooses between this message's value and the other's using both
                // has-bits; the same branch serves merging and comparing.
                Visitor visitor = (Visitor) arg0;
                DisplayConfig other = (DisplayConfig) arg1;
                this.id = visitor.visitInt(hasId(), this.id, other.hasId(), other.id);
                this.title = visitor.visitString(hasTitle(), this.title, other.hasTitle(), other.title);
                this.imageUrl = visitor.visitString(hasImageUrl(), this.imageUrl, other.hasImageUrl(), other.imageUrl);
                this.message = visitor.visitString(hasMessage(), this.message, other.hasMessage(), other.message);
                this.buttonLabel = visitor.visitString(hasButtonLabel(), this.buttonLabel, other.hasButtonLabel(), other.buttonLabel);
                this.actionUrl = visitor.visitString(hasActionUrl(), this.actionUrl, other.hasActionUrl(), other.actionUrl);
                this.actionType = visitor.visitInt(hasActionType(), this.actionType, other.hasActionType(), other.actionType);
                // Only a merge takes over the other message's bits, so fields set there count as
                // set here; other visitors leave the mask alone.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by 3 and ORed with the wire type:
                        // 26 = 3 << 3 | 2 is field 3 as length-delimited, 56 = 7 << 3 | 0 is field
                        // 7 as a varint, and 0 means end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bits |= 1;
                                this.id = input.readInt32();
                                break;
                            case 18:
                                this.bits |= 2;
                                this.title = input.readString();
                                break;
                            case 26:
                                this.bits |= 4;
                                this.imageUrl = input.readString();
                                break;
                            case 34:
                                this.bits |= 8;
                                this.message = input.readString();
                                break;
                            case 42:
                                this.bits |= 16;
                                this.buttonLabel = input.readString();
                                break;
                            case 50:
                                this.bits |= 32;
                                this.actionUrl = input.readString();
                                break;
                            case 56:
                                // Example: a value of 9 leaves bit 64 clear and actionType
                                // unchanged, so getActionType still reads DIALOG on a fresh
                                // message, while writeTo sends 9 back out from the unknown fields.
                                int actionTypeNumber = input.readEnum();
                                // An unknown number is kept with the unknown fields.
                                if (DisplayType.forNumber(actionTypeNumber) == null) {
                                    super.mergeVarintField(7, actionTypeNumber);
                                } else {
                                    this.bits |= 64;
                                    this.actionType = actionTypeNumber;
                                }
                                break;
                            default:
                                // Unrecognised tags are kept in the unknown fields; a false
                                // return, as for an end-group tag, stops this message's loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The error carries the partly filled message, so a caller that catches it
                        // can still see what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Checked again under the class lock, so only one parser is created even when
                // threads race on first use.
                if (PARSER == null) {
                    synchronized (DisplayConfig.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<DisplayConfig>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * How an alert is shown. The name is sent as the analytics string of an offer wall opened by
     * the alert, so the names stay.
     */
    public enum DisplayType implements Internal.EnumLite {
        /**
         * The numbers in brackets are the wire values that parsing and writing use; renumbering a
         * constant changes how stored bytes read back.
         */
        DIALOG(1),
        WEB_VIEW(2),
        NOTIFICATION(3);

        private final int value;

        DisplayType(int value) {
            this.value = value;
        }

        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns null for a number with no constant, so callers can tell unknown wire values
         * apart.
         */
        public static DisplayType forNumber(int value) {
            // Used by the parser to choose between a known field and an unknown one, and by
            // getActionType, which falls back to DIALOG on null.
            switch (value) {
                case 1:
                    return DIALOG;
                case 2:
                    return WEB_VIEW;
                case 3:
                    return NOTIFICATION;
                default:
                    return null;
            }
        }
    }
}
