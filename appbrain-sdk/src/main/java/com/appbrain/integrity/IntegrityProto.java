/*
 * Defines the protocol buffer message that carries integrity check data (device details, a token,
 * a signature, a timestamp, a level, repeated codes and certificates), with hand-coded
 * serialization, parsing and merging on top of GeneratedMessageLite. Callers build a message
 * through IntegrityCheckBuilder, whose setters copy the wrapped instance before calling the
 * private mutators on IntegrityCheck. Each optional field's presence is one bit in bitField0, and
 * writeTo, getSerializedSize and the parser all read or set the same bits. dynamicMethod is the
 * single entry point the base class uses for parsing, merging, freezing, building and getting the
 * parser. DEFAULT_INSTANCE is the frozen, shared starting point for both newBuilder and parseFrom.
 */
package com.appbrain.integrity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/** Protocol buffer messages for the app integrity check. */
public final class IntegrityProto {
  /**
   * Declares no members of its own, so the message and its builder share only the
   * MessageLiteOrBuilder contract.
   */
  public interface IntegrityCheckOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Maps the wire number of field 12 to a Java constant; INTEGRITY_ONLY, with number 1, is the
   * only known level.
   */
  public enum IntegrityLevel implements Internal.EnumLite {
    INTEGRITY_ONLY(1);
    
    private final int value;
    private IntegrityLevel(int value) {
      this.value = value;
    }
    /**
     * Exposes forNumber through the EnumLiteMap interface for code that resolves enum numbers
     * generically.
     */
    private static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
      public IntegrityLevel findValueByNumber(int n) {
        return forNumber(n);
      }
    };
    /**
     * Returns null for any number other than 1; getLevel and the field 12 parser both test for
     * that null to handle unknown levels.
     */
    public static IntegrityLevel forNumber(int value) {
      switch (value) {
        case 1: return INTEGRITY_ONLY;
        default: return null;      }
    }
    
    public final int getNumber() {
      return this.value;
    }
  }

  /** Integrity check message; presence of the optional fields is kept in {@code bitField0}. */
  public static final class IntegrityCheck extends
      GeneratedMessageLite
      implements IntegrityCheckOrBuilder {
    /**
     * Gives each field a non-null default, and level_ starts at 1 so an unset level reads as
     * INTEGRITY_ONLY. Both repeated lists start as shared empty lists that cannot be changed,
     * which is why every path that adds to them first checks isModifiable.
     */
    private IntegrityCheck() {
      signature_ = com.google.protobuf.ByteString.EMPTY;
      hash_ = com.google.protobuf.ByteString.EMPTY;
      label_ = "";
      deviceModel_ = "";
      osVersion_ = "";
      appId_ = "";
      buildId_ = "";
      installer_ = "";
      serial_ = "";
      token_ = "";
      level_ = 1;
      codes_ = emptyIntList();
      certificates_ = emptyProtobufList();
    }
    /**
     * Holds one presence bit per optional field: bit 1 is version, and bits 2 through 131072
     * follow the order in which the other optional fields are declared below, from token to
     * serial. The repeated codes and certificates lists have no bit; their size alone decides what
     * is written.
     */
    private int bitField0;
    // Field 9.
    private String token_;
    private boolean hasToken() {
      return ((bitField0 & 2) == 2);
    }
  
    // Field 10.
    private com.google.protobuf.ByteString signature_;
    private boolean hasSignature() {
      return ((bitField0 & 4) == 4);
    }
    public com.google.protobuf.ByteString getSignature() {
      return signature_;
    }
  
    // Field 16.
    private com.google.protobuf.ByteString hash_;
    private boolean hasHash() {
      return ((bitField0 & 8) == 8);
    }
  
    // Field 11.
    private long timestamp_;
    public boolean hasTimestamp() {
      return ((bitField0 & 16) == 16);
    }
    public long getTimestamp() {
      return timestamp_;
    }
  
    // Field 12.
    private int level_;
    public boolean hasLevel() {
      return ((bitField0 & 32) == 32);
    }
    /** Values without a known level read as INTEGRITY_ONLY. */
    public IntegrityLevel getLevel() {
      // level_ only ever receives 1 from the constructor and clearLevel, a known enum number from
      // setLevel, or a number the parser has checked, so the fallback covers values that forNumber
      // cannot map.
      IntegrityLevel result = IntegrityLevel.forNumber(level_);
      return result == null ? IntegrityLevel.INTEGRITY_ONLY : result;
    }
  
    // Field 22, written as a fixed 64-bit value.
    private long duration_;
    private boolean hasDuration() {
      return ((bitField0 & 64) == 64);
    }
  
    // Field 13.
    private boolean enabled_;
    private boolean hasEnabled() {
      return ((bitField0 & 128) == 128);
    }
    public boolean getEnabled() {
      return enabled_;
    }
  
    // Field 14.
    private String label_;
    private boolean hasLabel() {
      return ((bitField0 & 256) == 256);
    }
    public String getLabel() {
      return label_;
    }
  
    // Field 15.
    private boolean rooted_;
    private boolean hasRooted() {
      return ((bitField0 & 512) == 512);
    }
    public boolean isRooted() {
      return rooted_;
    }
  
    // Field 17.
    private boolean emulator_;
    private boolean hasEmulator() {
      return ((bitField0 & 1024) == 1024);
    }
  
    // Field 1.
    private String deviceModel_;
    @Deprecated
    private boolean hasDeviceModel() {
      return ((bitField0 & 2048) == 2048);
    }
  
    // Field 2.
    private String osVersion_;
    @Deprecated
    private boolean hasOsVersion() {
      return ((bitField0 & 4096) == 4096);
    }
  
    // Field 3.
    private String appId_;
    @Deprecated
    private boolean hasAppId() {
      return ((bitField0 & 8192) == 8192);
    }
  
    // Field 4.
    private String buildId_;
    @Deprecated
    private boolean hasBuildId() {
      return ((bitField0 & 16384) == 16384);
    }
  
    // Field 5.
    private String installer_;
    @Deprecated
    private boolean hasInstaller() {
      return ((bitField0 & 32768) == 32768);
    }
  
    // Field 6.
    private int sdkLevel_;
    private boolean hasSdkLevel() {
      return ((bitField0 & 65536) == 65536);
    }
  
    // Field 7.
    private String serial_;
    @Deprecated
    private boolean hasSerial() {
      return ((bitField0 & 131072) == 131072);
    }
  
    // Field 19, repeated.
    private Internal.IntList codes_;
    public int getCodeCount() {
      return codes_.size();
    }
    public int getCode(int index) {
      return codes_.getInt(index);
    }
  
    // Field 21.
    private int version_;
    private boolean hasVersion() {
      return ((bitField0 & 1) == 1);
    }
  
    // Field 20, repeated.
    private Internal.ProtobufList certificates_;
    public int getCertificateCount() {
      return certificates_.size();
    }
    public com.google.protobuf.ByteString getCertificate(int index) {
      return (com.google.protobuf.ByteString) certificates_.get(index);
    }

    /**
     * Sets presence bit 1 and always stores 2; a parsed or merged message can still carry another
     * value for field 21.
     */
    private void setVersion() {
      bitField0 |= 1;
      version_ = 2;
    }

    /**
     * Rejects null before touching bitField0, so a failed call leaves the token and its presence
     * bit unchanged.
     */
    private void setToken(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 2;
      token_ = value;
    }

    private void setSignature(com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 4;
      signature_ = value;
    }

    /**
     * A timestamp of 0 still counts as present once bit 16 is set, so writeTo emits field 11 even
     * for zero.
     */
    private void setTimestamp(long value) {
      bitField0 |= 16;
      timestamp_ = value;
    }

    /**
     * Clearing bit 16 removes field 11 from both writeTo and getSerializedSize, and resets the
     * stored value to 0.
     */
    private void clearTimestamp() {
      bitField0 &= ~16;
      timestamp_ = 0L;
    }

    private void setLevel(IntegrityLevel value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 32;
      level_ = value.getNumber();
    }

    /**
     * Resets to 1 rather than 0, so getLevel still returns INTEGRITY_ONLY after a clear, while bit
     * 32 keeps field 12 off the wire.
     */
    private void clearLevel() {
      bitField0 &= ~32;
      level_ = 1;
    }

    private void setSdkLevel(int value) {
      bitField0 |= 65536;
      sdkLevel_ = value;
    }

    /**
     * The list is swapped through mutableCopy when codes_.isModifiable() is false, before the value is appended.
     */
    private void addCode(int value) {
      if (!codes_.isModifiable()) {
        codes_ = GeneratedMessageLite.mutableCopy(codes_);
      }
      codes_.addInt(value);
    }

    /**
     * The null check runs before the list is swapped for a mutable copy, so a rejected value
     * leaves certificates_ untouched.
     */
    private void addCertificate(com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      if (!certificates_.isModifiable()) {
        certificates_ = GeneratedMessageLite.mutableCopy(certificates_);
      }
      certificates_.add(value);
    }
  
    /**
     * Writes the present fields in ascending field number order, from 1 up to 22. Each code gets
     * its own field 19 tag rather than a packed block, and the unknown fields kept during parsing
     * are written last so that unrecognised input is written out again.
     */
    @Override
    public final void writeTo(final com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      if (((bitField0 & 2048) == 2048)) {
        output.writeString(1, deviceModel_);
      }
      if (((bitField0 & 4096) == 4096)) {
        output.writeString(2, osVersion_);
      }
      if (((bitField0 & 8192) == 8192)) {
        output.writeString(3, appId_);
      }
      if (((bitField0 & 16384) == 16384)) {
        output.writeString(4, buildId_);
      }
      if (((bitField0 & 32768) == 32768)) {
        output.writeString(5, installer_);
      }
      if (((bitField0 & 65536) == 65536)) {
        output.writeInt32(6, sdkLevel_);
      }
      if (((bitField0 & 131072) == 131072)) {
        output.writeString(7, serial_);
      }
      if (((bitField0 & 2) == 2)) {
        output.writeString(9, token_);
      }
      if (((bitField0 & 4) == 4)) {
        output.writeBytes(10, signature_);
      }
      if (((bitField0 & 16) == 16)) {
        output.writeInt64(11, timestamp_);
      }
      if (((bitField0 & 32) == 32)) {
        output.writeEnum(12, level_);
      }
      if (((bitField0 & 128) == 128)) {
        output.writeBool(13, enabled_);
      }
      if (((bitField0 & 256) == 256)) {
        output.writeString(14, label_);
      }
      if (((bitField0 & 512) == 512)) {
        output.writeBool(15, rooted_);
      }
      if (((bitField0 & 8) == 8)) {
        output.writeBytes(16, hash_);
      }
      if (((bitField0 & 1024) == 1024)) {
        output.writeBool(17, emulator_);
      }
      for (int i = 0; i < codes_.size(); i++) {
        output.writeInt32(19, codes_.getInt(i));
      }
      for (int i = 0; i < certificates_.size(); i++) {
        output.writeBytes(20, (com.google.protobuf.ByteString) certificates_.get(i));
      }
      if (((bitField0 & 1) == 1)) {
        output.writeInt32(21, version_);
      }
      // Field 22 always costs 10 bytes when present: a two-byte tag (22 * 8 + 1 = 177, which is
      // above 127) plus 8 fixed bytes, whatever the value.
      if (((bitField0 & 64) == 64)) {
        output.writeFixed64(22, duration_);
      }
      this.unknownFields.writeTo(output);
    }
  
    @Override
    public final int getSerializedSize() {
      // The size is cached in memoizedSerializedSize, and -1 means not yet computed. Any change to the serialized
      // fields has to keep this cache in step.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
  
      size = 0;
      if (((bitField0 & 2048) == 2048)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, deviceModel_);
      }
      if (((bitField0 & 4096) == 4096)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, osVersion_);
      }
      if (((bitField0 & 8192) == 8192)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, appId_);
      }
      if (((bitField0 & 16384) == 16384)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, buildId_);
      }
      if (((bitField0 & 32768) == 32768)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, installer_);
      }
      if (((bitField0 & 65536) == 65536)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, sdkLevel_);
      }
      if (((bitField0 & 131072) == 131072)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, serial_);
      }
      if (((bitField0 & 2) == 2)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(9, token_);
      }
      if (((bitField0 & 4) == 4)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(10, signature_);
      }
      if (((bitField0 & 16) == 16)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(11, timestamp_);
      }
      if (((bitField0 & 32) == 32)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(12, level_);
      }
      if (((bitField0 & 128) == 128)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(13, enabled_);
      }
      if (((bitField0 & 256) == 256)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(14, label_);
      }
      if (((bitField0 & 512) == 512)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(15, rooted_);
      }
      if (((bitField0 & 8) == 8)) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(16, hash_);
      }
      if (((bitField0 & 1024) == 1024)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(17, emulator_);
      }
      {
        // Sums only the value bytes of each code; the tag bytes are added separately below.
        int dataSize = 0;
        for (int i = 0; i < codes_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(codes_.getInt(i));
        }
        size += dataSize;
        // Each code is written with tag 19 * 8 + 0 = 152, and a varint above 127 takes two bytes,
        // hence 2 per element. For example, codes 5 and 300 take 1 + 2 value bytes plus 4 tag
        // bytes, 7 in all.
        size += 2 * codes_.size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < certificates_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag((com.google.protobuf.ByteString) certificates_.get(i));
        }
        size += dataSize;
        // Certificates use tag 20 * 8 + 2 = 162, also two bytes, and computeBytesSizeNoTag already
        // includes the length prefix. For example, one 3-byte certificate costs 1 + 3 + 2 = 6
        // bytes.
        size += 2 * certificates_.size();
      }
      if (((bitField0 & 1) == 1)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(21, version_);
      }
      if (((bitField0 & 64) == 64)) {
        size += com.google.protobuf.CodedOutputStream.computeFixed64Size(22, duration_);
      }
      // Unknown fields kept from parsing count toward the size, matching the final step of
      // writeTo.
      size += this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
  
  
    /**
     * Parsing starts from the frozen DEFAULT_INSTANCE; malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static IntegrityCheck parseFrom(
        byte[] data) throws InvalidProtocolBufferException
        {
      return (IntegrityCheck) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
  
    /**
     * The cast holds because the base class creates builders through the NEW_BUILDER case, which
     * returns an IntegrityCheckBuilder.
     */
    public static IntegrityCheckBuilder newBuilder() {
      return (IntegrityCheckBuilder) DEFAULT_INSTANCE
          .toBuilder();
    }
  
    // Handles the generic message operations requested by the base class.
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // Each operation the base class asks for is a MethodToInvoke constant, and any constant
      // without a case here ends in the UnsupportedOperationException at the bottom.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IntegrityCheck();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // After this step the message is shared as the default instance (see the static block).
        // Both repeated lists are passed through makeImmutable() here.
        case MAKE_IMMUTABLE:
          codes_.makeImmutable();
          certificates_.makeImmutable();
  
          return null;
        case NEW_BUILDER:
          return new IntegrityCheckBuilder();
        // Passes every field to the visitor together with both messages' presence flags, so the
        // visitor alone decides the result of each field; lists are handed over as wholes, with no
        // per-element presence.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          IntegrityCheck other = (IntegrityCheck) arg1;
          version_ = visitor.visitInt(hasVersion(),
              version_, other.hasVersion(), other.version_);
          token_ = visitor.visitString(
              hasToken(), token_,
              other.hasToken(), other.token_);
          signature_ = visitor.visitByteString(
              hasSignature(), signature_,
              other.hasSignature(), other.signature_);
          hash_ = visitor.visitByteString(
              hasHash(), hash_,
              other.hasHash(), other.hash_);
          timestamp_ = visitor.visitLong(
              hasTimestamp(), timestamp_,
              other.hasTimestamp(), other.timestamp_);
          level_ = visitor.visitInt(hasLevel(),
              level_, other.hasLevel(), other.level_);
          duration_ = visitor.visitLong(hasDuration(),
              duration_, other.hasDuration(), other.duration_);
          enabled_ = visitor.visitBoolean(
              hasEnabled(), enabled_,
              other.hasEnabled(), other.enabled_);
          label_ = visitor.visitString(
              hasLabel(), label_,
              other.hasLabel(), other.label_);
          rooted_ = visitor.visitBoolean(
              hasRooted(), rooted_,
              other.hasRooted(), other.rooted_);
          emulator_ = visitor.visitBoolean(
              hasEmulator(), emulator_,
              other.hasEmulator(), other.emulator_);
          deviceModel_ = visitor.visitString(
              hasDeviceModel(), deviceModel_,
              other.hasDeviceModel(), other.deviceModel_);
          osVersion_ = visitor.visitString(
              hasOsVersion(), osVersion_,
              other.hasOsVersion(), other.osVersion_);
          appId_ = visitor.visitString(
              hasAppId(), appId_,
              other.hasAppId(), other.appId_);
          buildId_ = visitor.visitString(
              hasBuildId(), buildId_,
              other.hasBuildId(), other.buildId_);
          installer_ = visitor.visitString(
              hasInstaller(), installer_,
              other.hasInstaller(), other.installer_);
          sdkLevel_ = visitor.visitInt(hasSdkLevel(),
              sdkLevel_, other.hasSdkLevel(), other.sdkLevel_);
          serial_ = visitor.visitString(
              hasSerial(), serial_,
              other.hasSerial(), other.serial_);
          codes_= visitor.visitIntList(codes_,
              other.codes_);
          certificates_= visitor.visitList(certificates_,
              other.certificates_);
          // Presence bits are only OR-ed in for the MergeFromVisitor. For other visitors, bitField0
          // is left as it is.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0 |= other.bitField0;
          }
          return this;
        }
        // Reads tag after tag until the end of input or an unknown field says to stop. Each tag is
        // field number * 8 + wire type; for example, 10 is field 1 as a length-delimited string
        // and 48 is field 6 as a varint. A scalar field that appears twice keeps its last value.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 when the input is used up, which ends the loop normally.
                case 0:
                  done = true;
                  break;
                case 10: {
                  String s = input.readString();
                  bitField0 |= 2048;
                  deviceModel_ = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0 |= 4096;
                  osVersion_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0 |= 8192;
                  appId_ = s;
                  break;
                }
                case 34: {
                  String s = input.readString();
                  bitField0 |= 16384;
                  buildId_ = s;
                  break;
                }
                case 42: {
                  String s = input.readString();
                  bitField0 |= 32768;
                  installer_ = s;
                  break;
                }
                case 48: {
                  bitField0 |= 65536;
                  sdkLevel_ = input.readInt32();
                  break;
                }
                case 58: {
                  String s = input.readString();
                  bitField0 |= 131072;
                  serial_ = s;
                  break;
                }
                case 74: {
                  String s = input.readString();
                  bitField0 |= 2;
                  token_ = s;
                  break;
                }
                // Sets the presence bit before reading; if readBytes throws, the bit is already
                // set on the message attached to the exception.
                case 82: {
                  bitField0 |= 4;
                  signature_ = input.readBytes();
                  break;
                }
                case 88: {
                  bitField0 |= 16;
                  timestamp_ = input.readInt64();
                  break;
                }
                // Tag 96 is field 12 as a varint.
                case 96: {
                  int rawValue = input.readEnum();
                  // A level number that IntegrityLevel does not know is handed to super.mergeVarintField with
                  // field 12 instead of being stored, so the level presence bit stays clear and
                  // getLevel keeps its fallback.
                  if (IntegrityLevel.forNumber(rawValue) == null) {
                    super.mergeVarintField(12, rawValue);
                  } else {
                    bitField0 |= 32;
                    level_ = rawValue;
                  }
                  break;
                }
                case 104: {
                  bitField0 |= 128;
                  enabled_ = input.readBool();
                  break;
                }
                case 114: {
                  String s = input.readString();
                  bitField0 |= 256;
                  label_ = s;
                  break;
                }
                case 120: {
                  bitField0 |= 512;
                  rooted_ = input.readBool();
                  break;
                }
                case 130: {
                  bitField0 |= 8;
                  hash_ = input.readBytes();
                  break;
                }
                case 136: {
                  bitField0 |= 1024;
                  emulator_ = input.readBool();
                  break;
                }
                // Tag 152 is field 19 as a single varint, the form that writeTo produces.
                case 152: {
                  if (!codes_.isModifiable()) {
                    codes_ = GeneratedMessageLite.mutableCopy(codes_);
                  }
                  codes_.addInt(input.readInt32());
                  break;
                }
                // Tag 154 is field 19 with wire type 2, a packed block of varints, which is also
                // accepted even though writeTo never produces it.
                case 154: {
                  // length is the byte count of the whole packed block; for example, codes 5 and
                  // 300 packed together give 3.
                  int length = input.readRawVarint32();
                  // The value kept in limit is passed back to input.popLimit after the loop. Both calls
                  // have to stay paired so that reading carries on past the packed block.
                  int limit = input.pushLimit(length);
                  // The list is only swapped through mutableCopy when the block holds data, so an empty
                  // packed block leaves codes_ as it was.
                  if (!codes_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    codes_ = GeneratedMessageLite.mutableCopy(codes_);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    codes_.addInt(input.readInt32());
                  }
                  input.popLimit(limit);
                  break;
                }
                // Tag 162 is field 20; each occurrence appends one certificate in input order.
                case 162: {
                  if (!certificates_.isModifiable()) {
                    certificates_ =
                        GeneratedMessageLite.mutableCopy(certificates_);
                  }
                  certificates_.add(input.readBytes());
                  break;
                }
                // Tag 168 is field 21; a parsed version keeps whatever number was read, unlike
                // setVersion, which always stores 2.
                case 168: {
                  bitField0 |= 1;
                  version_ = input.readInt32();
                  break;
                }
                // Tag 177 is field 22 with wire type 1, always 8 raw bytes.
                case 177: {
                  bitField0 |= 64;
                  duration_ = input.readFixed64();
                  break;
                }
                // Tags not listed above go to parseUnknownField(tag, input). A false result ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O errors are converted to InvalidProtocolBufferException with the same
            // message, so callers see a single exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // The stream merge case has no return of its own, so after its loop ends control falls
        // into this case and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, with the second check inside the lock,
          // so threads that race here create only one parser.
          if (PARSER == null) { synchronized (IntegrityCheck.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }
  
  
    static {
      // DEFAULT_INSTANCE is assigned before makeImmutable() runs on it. newBuilder and parseFrom both start
      // from this instance.
      IntegrityCheck defaultInstance = new IntegrityCheck();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
  
    /**
     * Wraps an IntegrityCheck instance. Each mutator calls copyOnWrite before delegating to the
     * message's private method of the same name, so the instance it started from, at first
     * DEFAULT_INSTANCE, is never changed in place.
     */
    public static final class IntegrityCheckBuilder extends
        GeneratedMessageLite.Builder implements
        IntegrityCheckOrBuilder {
      /**
       * Starts every builder from the shared default instance; the first setter's copyOnWrite
       * gives it its own copy.
       */
      private IntegrityCheckBuilder() {
        super(DEFAULT_INSTANCE);
      }
  
  
      /** Sets the message version to 2. */
      public IntegrityCheckBuilder setVersion() {
        copyOnWrite();
        ((IntegrityCheck) instance).setVersion();
        return this;
      }
      public IntegrityCheckBuilder setToken(
          String value) {
        copyOnWrite();
        ((IntegrityCheck) instance).setToken(value);
        return this;
      }
      public IntegrityCheckBuilder setSignature(com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((IntegrityCheck) instance).setSignature(value);
        return this;
      }
      public boolean hasTimestamp() {
        // Reads presence without calling copyOnWrite(), unlike the setters.
        return ((IntegrityCheck) instance).hasTimestamp();
      }
      public IntegrityCheckBuilder setTimestamp(long value) {
        copyOnWrite();
        ((IntegrityCheck) instance).setTimestamp(value);
        return this;
      }
      public IntegrityCheckBuilder clearTimestamp() {
        copyOnWrite();
        ((IntegrityCheck) instance).clearTimestamp();
        return this;
      }
      /**
       * Like hasTimestamp, reads presence straight from the current instance without copying it.
       */
      public boolean hasLevel() {
        return ((IntegrityCheck) instance).hasLevel();
      }
      /**
       * copyOnWrite runs before the null check inside the message's setLevel, so a null argument
       * still leaves the builder on its own copy, with the level unchanged.
       */
      public IntegrityCheckBuilder setLevel(IntegrityLevel value) {
        copyOnWrite();
        ((IntegrityCheck) instance).setLevel(value);
        return this;
      }
      public IntegrityCheckBuilder clearLevel() {
        copyOnWrite();
        ((IntegrityCheck) instance).clearLevel();
        return this;
      }
      public IntegrityCheckBuilder setSdkLevel(int value) {
        copyOnWrite();
        ((IntegrityCheck) instance).setSdkLevel(value);
        return this;
      }
      /**
       * Codes are appended in call order, and writeTo emits them in that same order.
       */
      public IntegrityCheckBuilder addCode(int value) {
        copyOnWrite();
        ((IntegrityCheck) instance).addCode(value);
        return this;
      }
      /**
       * Certificates are kept and written in the order they are added; a null throws
       * NullPointerException from the message's addCertificate.
       */
      public IntegrityCheckBuilder addCertificate(com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((IntegrityCheck) instance).addCertificate(value);
        return this;
      }
    }
  
  
    /**
     * Assigned once in the static block and then frozen; newBuilder, parseFrom and
     * GET_DEFAULT_INSTANCE all hand out or start from this one object.
     */
    private static final IntegrityCheck DEFAULT_INSTANCE;
    /**
     * Created lazily by the GET_PARSER case; volatile so that other threads see the fully built
     * parser once the field is non-null.
     */
    private static volatile Parser PARSER;
  }


}
