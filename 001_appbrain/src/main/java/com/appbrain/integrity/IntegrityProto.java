package com.appbrain.integrity;

import com.appbrain.e.l;
import com.appbrain.e.n;
import com.appbrain.e.o;
import com.appbrain.e.t;
import com.appbrain.e.v;

import java.io.IOException;

/** Protocol buffer messages for the app integrity check. */
public final class IntegrityProto {
  public interface IntegrityCheckOrBuilder extends t {
  }

  public enum IntegrityLevel implements n.a {
    INTEGRITY_ONLY(1);
    
    private final int value;
    private IntegrityLevel(int value) {
      this.value = value;
    }
    private static final n.b internalValueMap = new n.b() {
    };
    /**
     * Returns null for any number other than 1. Callers rely on that null to treat the number as
     * unknown.
     */
    public static IntegrityLevel forNumber(int value) {
      switch (value) {
        case 1: return INTEGRITY_ONLY;
        default: return null;      }
    }
    
    public final int a() {
      return this.value;
    }
  }

  /** Integrity check message; presence of the optional fields is kept in {@code bitField0}. */
  public static final class IntegrityCheck extends
      l
      implements IntegrityCheckOrBuilder {
    /**
     * Unset fields start from defaults: empty strings and byte values, level 1 (INTEGRITY_ONLY),
     * and empty repeated lists. Nothing is marked present.
     */
    private IntegrityCheck() {
      signature_ = com.appbrain.e.e.a;
      hash_ = com.appbrain.e.e.a;
      label_ = "";
      deviceModel_ = "";
      osVersion_ = "";
      appId_ = "";
      buildId_ = "";
      installer_ = "";
      serial_ = "";
      token_ = "";
      level_ = 1;
      codes_ = q();
      certificates_ = s();
    }
    /**
     * Presence bits: 1 version, 2 token, 4 signature, 8 hash, 16 timestamp, 32 level, 64 duration,
     * 128 enabled, 256 label, 512 rooted, 1024 emulator, 2048–131072 fields 1–7. Bits do not
     * follow field numbers, so the writer, sizer, parser and has* methods must agree on them.
     */
    private int bitField0;
    // Field 9.
    private String token_;
    private boolean hasToken() {
      return ((bitField0 & 2) == 2);
    }
  
    // Field 10.
    private com.appbrain.e.e signature_;
    private boolean hasSignature() {
      return ((bitField0 & 4) == 4);
    }
    public com.appbrain.e.e getSignature() {
      return signature_;
    }
  
    // Field 16.
    private com.appbrain.e.e hash_;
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
    private n.d codes_;
    public int getCodeCount() {
      return codes_.size();
    }
    public int getCode(int index) {
      return codes_.b(index);
    }
  
    // Field 21.
    private int version_;
    private boolean hasVersion() {
      return ((bitField0 & 1) == 1);
    }
  
    // Field 20, repeated.
    private n.e certificates_;
    public int getCertificateCount() {
      return certificates_.size();
    }
    public com.appbrain.e.e getCertificate(int index) {
      return (com.appbrain.e.e) certificates_.get(index);
    }

    /**
     * Always stores 2. No other version value can be set through this class.
     */
    private void setVersion() {
      bitField0 |= 1;
      version_ = 2;
    }

    /**
     * Null is rejected before the presence bit is set, so a failed call leaves the message
     * unchanged.
     */
    private void setToken(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 2;
      token_ = value;
    }

    private void setSignature(com.appbrain.e.e value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0 |= 4;
      signature_ = value;
    }

    private void setTimestamp(long value) {
      bitField0 |= 16;
      timestamp_ = value;
    }

    /**
     * Clearing both drops the presence bit and resets the value to 0, so the field is no longer
     * written.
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
      level_ = value.a();
    }

    /**
     * Resets to 1 rather than 0 to match the constructor's default, while the cleared bit keeps
     * the field from being written.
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
     * The list is swapped through l.a when codes_.a() is false, before the value is appended.
     */
    private void addCode(int value) {
      if (!codes_.a()) {
        codes_ = l.a(codes_);
      }
      codes_.d(value);
    }

    /**
     * Null certificates are rejected before the list is touched.
     */
    private void addCertificate(com.appbrain.e.e value) {
      if (value == null) {
        throw new NullPointerException();
      }
      if (!certificates_.a()) {
        certificates_ = l.a(certificates_);
      }
      certificates_.add(value);
    }
  
    @Override
    public final void a(final com.appbrain.e.g output)
                        throws IOException {
      // Fields are written in ascending field number (1–7, 9–17, 19–22), not in the order of the
      // bit masks. Each one is written only when its presence bit is set.
      if (((bitField0 & 2048) == 2048)) {
        output.a(1, deviceModel_);
      }
      if (((bitField0 & 4096) == 4096)) {
        output.a(2, osVersion_);
      }
      if (((bitField0 & 8192) == 8192)) {
        output.a(3, appId_);
      }
      if (((bitField0 & 16384) == 16384)) {
        output.a(4, buildId_);
      }
      if (((bitField0 & 32768) == 32768)) {
        output.a(5, installer_);
      }
      if (((bitField0 & 65536) == 65536)) {
        output.b(6, sdkLevel_);
      }
      if (((bitField0 & 131072) == 131072)) {
        output.a(7, serial_);
      }
      if (((bitField0 & 2) == 2)) {
        output.a(9, token_);
      }
      if (((bitField0 & 4) == 4)) {
        output.a(10, signature_);
      }
      if (((bitField0 & 16) == 16)) {
        output.a(11, timestamp_);
      }
      if (((bitField0 & 32) == 32)) {
        output.b(12, level_);
      }
      if (((bitField0 & 128) == 128)) {
        output.a(13, enabled_);
      }
      if (((bitField0 & 256) == 256)) {
        output.a(14, label_);
      }
      if (((bitField0 & 512) == 512)) {
        output.a(15, rooted_);
      }
      if (((bitField0 & 8) == 8)) {
        output.a(16, hash_);
      }
      if (((bitField0 & 1024) == 1024)) {
        output.a(17, emulator_);
      }
      // Repeated codes are written one tag per element (field 19) on every serialization, never
      // packed, even though packed input is accepted.
      for (int i = 0; i < codes_.size(); i++) {
        output.b(19, codes_.b(i));
      }
      for (int i = 0; i < certificates_.size(); i++) {
        output.a(20, (com.appbrain.e.e) certificates_.get(i));
      }
      if (((bitField0 & 1) == 1)) {
        output.b(21, version_);
      }
      if (((bitField0 & 64) == 64)) {
        output.b(22, duration_);
      }
      // Fields that were kept but not recognized are written after all known fields.
      this.b.a(output);
    }
  
    @Override
    public final int d() {
      // The size is cached in this.c, and -1 means not yet computed. Any change to the serialized
      // fields has to keep this cache in step.
      int size = this.c;
      if (size != -1) {
        return size;
      }
  
      size = 0;
      if (((bitField0 & 2048) == 2048)) {
        size += com.appbrain.e.g.b(1, deviceModel_);
      }
      if (((bitField0 & 4096) == 4096)) {
        size += com.appbrain.e.g.b(2, osVersion_);
      }
      if (((bitField0 & 8192) == 8192)) {
        size += com.appbrain.e.g.b(3, appId_);
      }
      if (((bitField0 & 16384) == 16384)) {
        size += com.appbrain.e.g.b(4, buildId_);
      }
      if (((bitField0 & 32768) == 32768)) {
        size += com.appbrain.e.g.b(5, installer_);
      }
      if (((bitField0 & 65536) == 65536)) {
        size += com.appbrain.e.g.d(6, sdkLevel_);
      }
      if (((bitField0 & 131072) == 131072)) {
        size += com.appbrain.e.g.b(7, serial_);
      }
      if (((bitField0 & 2) == 2)) {
        size += com.appbrain.e.g.b(9, token_);
      }
      if (((bitField0 & 4) == 4)) {
        size += com.appbrain.e.g.b(10, signature_);
      }
      if (((bitField0 & 16) == 16)) {
        size += com.appbrain.e.g.c(11, timestamp_);
      }
      if (((bitField0 & 32) == 32)) {
        size += com.appbrain.e.g.e(12, level_);
      }
      if (((bitField0 & 128) == 128)) {
        size += com.appbrain.e.g.g(13);
      }
      if (((bitField0 & 256) == 256)) {
        size += com.appbrain.e.g.b(14, label_);
      }
      if (((bitField0 & 512) == 512)) {
        size += com.appbrain.e.g.g(15);
      }
      if (((bitField0 & 8) == 8)) {
        size += com.appbrain.e.g.b(16, hash_);
      }
      if (((bitField0 & 1024) == 1024)) {
        size += com.appbrain.e.g.g(17);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < codes_.size(); i++) {
          dataSize += com.appbrain.e.g.i(codes_.b(i));
        }
        size += dataSize;
        // Field 19 is above 15, so its tag (19 << 3 = 152) does not fit in one varint byte and
        // takes two bytes for each element; hence 2 per code on top of the value sizes.
        size += 2 * codes_.size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < certificates_.size(); i++) {
          dataSize += com.appbrain.e.g.a((com.appbrain.e.e) certificates_.get(i));
        }
        size += dataSize;
        // Field 20's tag (20 << 3 | 2 = 162) is also two bytes, so each certificate adds 2 on top
        // of its own length-prefixed size.
        size += 2 * certificates_.size();
      }
      if (((bitField0 & 1) == 1)) {
        size += com.appbrain.e.g.d(21, version_);
      }
      if (((bitField0 & 64) == 64)) {
        size += com.appbrain.e.g.d(22);
      }
      size += this.b.d();
      this.c = size;
      return size;
    }
  
  
    public static IntegrityCheck parseFrom(
        byte[] data)
        {
      return (IntegrityCheck) l.a(DEFAULT_INSTANCE, data);
    }
  
    public static IntegrityCheckBuilder newBuilder() {
      return (IntegrityCheckBuilder) DEFAULT_INSTANCE
          .p();
    }
  
    // Handles the generic message operations requested by the base class.
    @Override
    protected final Object a(
        l.i method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new IntegrityCheck();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // After this step the message is shared as the default instance (see the static block).
        // Both repeated lists are passed through b() here.
        case MAKE_IMMUTABLE:
          codes_.b();
          certificates_.b();
  
          return null;
        case NEW_BUILDER:
          return new IntegrityCheckBuilder();
        case VISIT: {
          l.j visitor =
              (l.j) arg0;
          IntegrityCheck other = (IntegrityCheck) arg1;
          version_ = visitor.a(hasVersion(),
              version_, other.hasVersion(), other.version_);
          token_ = visitor.a(
              hasToken(), token_,
              other.hasToken(), other.token_);
          signature_ = visitor.a(
              hasSignature(), signature_,
              other.hasSignature(), other.signature_);
          hash_ = visitor.a(
              hasHash(), hash_,
              other.hasHash(), other.hash_);
          timestamp_ = visitor.a(
              hasTimestamp(), timestamp_,
              other.hasTimestamp(), other.timestamp_);
          level_ = visitor.a(hasLevel(),
              level_, other.hasLevel(), other.level_);
          duration_ = visitor.a(hasDuration(),
              duration_, other.hasDuration(), other.duration_);
          enabled_ = visitor.a(
              hasEnabled(), enabled_,
              other.hasEnabled(), other.enabled_);
          label_ = visitor.a(
              hasLabel(), label_,
              other.hasLabel(), other.label_);
          rooted_ = visitor.a(
              hasRooted(), rooted_,
              other.hasRooted(), other.rooted_);
          emulator_ = visitor.a(
              hasEmulator(), emulator_,
              other.hasEmulator(), other.emulator_);
          deviceModel_ = visitor.a(
              hasDeviceModel(), deviceModel_,
              other.hasDeviceModel(), other.deviceModel_);
          osVersion_ = visitor.a(
              hasOsVersion(), osVersion_,
              other.hasOsVersion(), other.osVersion_);
          appId_ = visitor.a(
              hasAppId(), appId_,
              other.hasAppId(), other.appId_);
          buildId_ = visitor.a(
              hasBuildId(), buildId_,
              other.hasBuildId(), other.buildId_);
          installer_ = visitor.a(
              hasInstaller(), installer_,
              other.hasInstaller(), other.installer_);
          sdkLevel_ = visitor.a(hasSdkLevel(),
              sdkLevel_, other.hasSdkLevel(), other.sdkLevel_);
          serial_ = visitor.a(
              hasSerial(), serial_,
              other.hasSerial(), other.serial_);
          codes_= visitor.a(codes_,
              other.codes_);
          certificates_= visitor.a(certificates_,
              other.certificates_);
          // Presence bits are only OR-ed in for the l.h.a visitor. For other visitors, bitField0
          // is left as it is.
          if (visitor == l.h.a) {
            bitField0 |= other.bitField0;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.appbrain.e.f input =
              (com.appbrain.e.f) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.a();
              switch (tag) {
                // Tag 0 marks the end of input.
                case 0:
                  done = true;
                  break;
                case 10: {
                  String s = input.i();
                  bitField0 |= 2048;
                  deviceModel_ = s;
                  break;
                }
                case 18: {
                  String s = input.i();
                  bitField0 |= 4096;
                  osVersion_ = s;
                  break;
                }
                case 26: {
                  String s = input.i();
                  bitField0 |= 8192;
                  appId_ = s;
                  break;
                }
                case 34: {
                  String s = input.i();
                  bitField0 |= 16384;
                  buildId_ = s;
                  break;
                }
                case 42: {
                  String s = input.i();
                  bitField0 |= 32768;
                  installer_ = s;
                  break;
                }
                case 48: {
                  bitField0 |= 65536;
                  sdkLevel_ = input.e();
                  break;
                }
                case 58: {
                  String s = input.i();
                  bitField0 |= 131072;
                  serial_ = s;
                  break;
                }
                case 74: {
                  String s = input.i();
                  bitField0 |= 2;
                  token_ = s;
                  break;
                }
                case 82: {
                  bitField0 |= 4;
                  signature_ = input.j();
                  break;
                }
                case 88: {
                  bitField0 |= 16;
                  timestamp_ = input.d();
                  break;
                }
                case 96: {
                  int rawValue = input.k();
                  // A level number that IntegrityLevel does not know is handed to super.a with
                  // field 12 instead of being stored, so the level presence bit stays clear and
                  // getLevel keeps its fallback.
                  if (IntegrityLevel.forNumber(rawValue) == null) {
                    super.a(12, rawValue);
                  } else {
                    bitField0 |= 32;
                    level_ = rawValue;
                  }
                  break;
                }
                case 104: {
                  bitField0 |= 128;
                  enabled_ = input.h();
                  break;
                }
                case 114: {
                  String s = input.i();
                  bitField0 |= 256;
                  label_ = s;
                  break;
                }
                case 120: {
                  bitField0 |= 512;
                  rooted_ = input.h();
                  break;
                }
                case 130: {
                  bitField0 |= 8;
                  hash_ = input.j();
                  break;
                }
                case 136: {
                  bitField0 |= 1024;
                  emulator_ = input.h();
                  break;
                }
                case 152: {
                  if (!codes_.a()) {
                    codes_ = l.a(codes_);
                  }
                  codes_.d(input.e());
                  break;
                }
                // Tag 154 is field 19 with wire type 2, the packed form of the repeated codes. Tag
                // 152 is the same field unpacked, and both must stay accepted when reading.
                case 154: {
                  int length = input.l();
                  // The value kept in limit is passed back to input.c after the loop. Both calls
                  // have to stay paired so that reading carries on past the packed block.
                  int limit = input.b(length);
                  // The list is only swapped through l.a when the block holds data, so an empty
                  // packed block leaves codes_ as it was.
                  if (!codes_.a() &&
                      input.m() > 0) {
                    codes_ = l.a(codes_);
                  }
                  while (input.m() > 0) {
                    codes_.d(input.e());
                  }
                  input.c(limit);
                  break;
                }
                case 162: {
                  if (!certificates_.a()) {
                    certificates_ =
                        l.a(certificates_);
                  }
                  certificates_.add(input.j());
                  break;
                }
                case 168: {
                  bitField0 |= 1;
                  version_ = input.e();
                  break;
                }
                // 177 = 22 << 3 | 1, where wire type 1 is a fixed 64-bit value. This matches the
                // fixed write in the serializer, so the two must change together.
                case 177: {
                  bitField0 |= 64;
                  duration_ = input.f();
                  break;
                }
                // Tags not listed above go to a(tag, input). A false result ends the loop.
                default: {
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (o e) {
            // Parse failures are rethrown unchecked, so parseFrom declares no checked exception.
            throw new RuntimeException(e.a(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new o(e.getMessage()).a(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation; PARSER is volatile so that the second check sees a fully
          // built parser.
          if (PARSER == null) { synchronized (IntegrityCheck.class) {
            if (PARSER == null) {
              PARSER = new l.b(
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
      // DEFAULT_INSTANCE is assigned before n() runs on it. newBuilder and parseFrom both start
      // from this instance.
      IntegrityCheck defaultInstance = new IntegrityCheck();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.n();
    }
  
    public static final class IntegrityCheckBuilder extends
        l.a implements
        IntegrityCheckOrBuilder {
      private IntegrityCheckBuilder() {
        super(DEFAULT_INSTANCE);
      }
  
  
      /** Sets the message version to 2. */
      public IntegrityCheckBuilder setVersion() {
        e();
        ((IntegrityCheck) a).setVersion();
        return this;
      }
      public IntegrityCheckBuilder setToken(
          String value) {
        e();
        ((IntegrityCheck) a).setToken(value);
        return this;
      }
      public IntegrityCheckBuilder setSignature(com.appbrain.e.e value) {
        e();
        ((IntegrityCheck) a).setSignature(value);
        return this;
      }
      public boolean hasTimestamp() {
        // Reads presence without calling e(), unlike the setters.
        return ((IntegrityCheck) a).hasTimestamp();
      }
      public IntegrityCheckBuilder setTimestamp(long value) {
        e();
        ((IntegrityCheck) a).setTimestamp(value);
        return this;
      }
      public IntegrityCheckBuilder clearTimestamp() {
        e();
        ((IntegrityCheck) a).clearTimestamp();
        return this;
      }
      public boolean hasLevel() {
        return ((IntegrityCheck) a).hasLevel();
      }
      public IntegrityCheckBuilder setLevel(IntegrityLevel value) {
        e();
        ((IntegrityCheck) a).setLevel(value);
        return this;
      }
      public IntegrityCheckBuilder clearLevel() {
        e();
        ((IntegrityCheck) a).clearLevel();
        return this;
      }
      public IntegrityCheckBuilder setSdkLevel(int value) {
        e();
        ((IntegrityCheck) a).setSdkLevel(value);
        return this;
      }
      public IntegrityCheckBuilder addCode(int value) {
        e();
        ((IntegrityCheck) a).addCode(value);
        return this;
      }
      public IntegrityCheckBuilder addCertificate(com.appbrain.e.e value) {
        e();
        ((IntegrityCheck) a).addCertificate(value);
        return this;
      }
    }
  
  
    private static final IntegrityCheck DEFAULT_INSTANCE;
    private static volatile v PARSER;
  }


}
