/*
 * Holds one protocol-buffer-lite message with 32 optional singular fields, two repeated fields, a
 * presence mask, and the code to build, size, write, merge and parse it. AppInfoBuilder setters
 * call copyOnWrite, store a value and set its bit in bits. getSerializedSize and writeTo then walk
 * the fields in the same order with the same bit tests, so the cached size matches the bytes
 * written. Parsing and merging go through dynamicMethod, which sets the same bits by wire tag.
 * Every path starts from DEFAULT_INSTANCE, so the static block must have made and frozen it first.
 */
package com.appbrain.cache.client;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The request metadata sent with every server request: the app (package, version code,
 * language, Android SDK level), the session statistics, the child-directed flag, the user data
 * (birth date in milliseconds, gender ordinal, keywords, location), the install referrer (the
 * stored one, and the referrer service's with its two timestamps), the installed-packages vector
 * (oldest install, install counts, flags), the experiment bits, the user agent, the screen flags
 * and the device facts of AppProperties. Each optional field has a presence bit in {@code bits}.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class AppInfo extends GeneratedMessageLite<AppInfo, AppInfo.AppInfoBuilder> {
    /**
     * Presence mask with one bit per singular field, in field-number order, skipping the two
     * repeated fields. packageName is 1 and versionCode is 2. latitude, field 12, is 1024 because
     * keywords (field 11) has no bit, and glEsVersion takes the sign bit. All 32 bits are in use,
     * so another optional field cannot get a bit here. A field is written only when its bit is
     * set, so a field set to its default value is still sent.
     */
    private int bits;
    /**
     * String fields start as the empty string, not null. The setters reject null and the parser
     * stores what readString returns, so an unset string reads as "".
     */
    private String packageName = "";
    private int versionCode;
    private String language = "";
    private int sdkLevel;
    private long sessionStart;
    private long sessionDuration;
    private long totalActiveTime;
    private boolean childDirected;
    private long birthDate;
    private int gender;
    /**
     * Starts as the shared immutable empty list. Every add path swaps in a mutable copy first, and
     * MAKE_IMMUTABLE freezes the list again.
     */
    private Internal.ProtobufList<String> keywords = emptyProtobufList();
    /**
     * Written as an eight-byte fixed double, so a set coordinate costs nine bytes on the wire,
     * counting its one-byte tag.
     */
    private double latitude;
    private double longitude;
    private String referrer = "";
    private String installReferrer = "";
    private int referrerClickTimestamp;
    private int installBeginTimestamp;
    private long oldestInstall;
    private int installCount;
    private int installCount7;
    private int installCount30;
    /**
     * Like keywords, starts immutable and is copied before its first add. Each element is written
     * as its own field-22 varint.
     */
    private Internal.IntList vectorFlags = emptyIntList();
    private long experimentBits;
    private String userAgent = "";
    private int screenFlags;
    private int installTime;
    private String installer = "";
    private int targetSdkVersion;
    private String androidId = "";
    private String networkCountry = "";
    private String simCountry = "";
    private String simOperator = "";
    private int memoryMb;
    private int glEsVersion;
    /**
     * Immutable empty message made in the static block. Builders start from it, parser() builds on
     * it, and GET_DEFAULT_INSTANCE returns it.
     */
    private static final AppInfo DEFAULT_INSTANCE;
    /**
     * Made lazily by GET_PARSER. It is volatile so that the double-checked lock there publishes a
     * fully constructed parser to other threads.
     */
    private static volatile Parser<AppInfo> PARSER;

    /**
     * Each setter first calls copyOnWrite, so a message already returned by build is not changed;
     * the write lands on the builder's own copy held in instance.
     */
    public static final class AppInfoBuilder extends GeneratedMessageLite.Builder<AppInfo, AppInfoBuilder> {
        private AppInfoBuilder() {
            // The builder is tied to DEFAULT_INSTANCE, the template its working message comes
            // from.
            super(DEFAULT_INSTANCE);
        }

        public final AppInfoBuilder setPackageName(String value) {
            copyOnWrite();
            // The null check runs after copyOnWrite, so a null value throws before bit 1 or the
            // field changes.
            if (value == null) {
                throw new NullPointerException();
            }
            // The bit is set even for an empty string, so writeTo then emits field 1 as a two-byte
            // entry (tag plus zero length) instead of leaving it out.
            instance.bits |= 1;
            instance.packageName = value;
            return this;
        }

        public final AppInfoBuilder setVersionCode(int value) {
            copyOnWrite();
            // Any int is accepted. writeInt32 spends ten varint bytes on a negative value, while 3
            // takes one byte after the one-byte tag.
            instance.bits |= 2;
            instance.versionCode = value;
            return this;
        }

        /**
         * Same pattern as setPackageName, with bit 4 and field 3.
         */
        public final AppInfoBuilder setLanguage(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 4;
            instance.language = value;
            return this;
        }

        /**
         * Bit 8 pairs with field 4. No range check is made on the level.
         */
        public final AppInfoBuilder setSdkLevel(int value) {
            copyOnWrite();
            instance.bits |= 8;
            instance.sdkLevel = value;
            return this;
        }

        /**
         * Longs go out as int64 varints: 0 costs one byte, a value near 2^40 costs six, and a
         * negative value costs ten.
         */
        public final AppInfoBuilder setSessionStart(long value) {
            copyOnWrite();
            instance.bits |= 16;
            instance.sessionStart = value;
            return this;
        }

        public final AppInfoBuilder setSessionDuration(long value) {
            copyOnWrite();
            instance.bits |= 32;
            instance.sessionDuration = value;
            return this;
        }

        public final AppInfoBuilder setTotalActiveTime(long value) {
            copyOnWrite();
            instance.bits |= 64;
            instance.totalActiveTime = value;
            return this;
        }

        /**
         * Setting false still sets bit 128, so the field is written as a two-byte entry with value
         * 0 and stays present after a parse round trip.
         */
        public final AppInfoBuilder setChildDirected(boolean value) {
            copyOnWrite();
            instance.bits |= 128;
            instance.childDirected = value;
            return this;
        }

        /**
         * The value is stored whole as a long with no range check, and 0 set this way still counts
         * as present.
         */
        public final AppInfoBuilder setBirthDate(long value) {
            copyOnWrite();
            instance.bits |= 256;
            instance.birthDate = value;
            return this;
        }

        /**
         * No range check is made: the int is stored and written as given.
         */
        public final AppInfoBuilder setGender(int value) {
            copyOnWrite();
            instance.bits |= 512;
            instance.gender = value;
            return this;
        }

        /**
         * A null element throws NullPointerException, after the elements before it were added.
         */
        public final AppInfoBuilder addAllKeywords(Iterable<String> values) {
            // Keywords have no presence bit. Only a non-empty list puts field 11 on the wire, one
            // entry per element.
            copyOnWrite();
            // A fresh or built message holds the shared immutable list, so it is swapped for a
            // mutable copy before appending; adding to the frozen list would throw.
            if (!instance.keywords.isModifiable()) {
                instance.keywords = GeneratedMessageLite.mutableCopy(instance.keywords);
            }
            // Appends in iteration order after any keywords already held, and keeps duplicates.
            addAll(values, instance.keywords);
            return this;
        }

        /**
         * No range check is made. NaN and infinities are stored and written as their raw
         * eight-byte bit patterns.
         */
        public final AppInfoBuilder setLatitude(double value) {
            copyOnWrite();
            instance.bits |= 1024;
            instance.latitude = value;
            return this;
        }

        public final AppInfoBuilder setLongitude(double value) {
            copyOnWrite();
            instance.bits |= 2048;
            instance.longitude = value;
            return this;
        }

        /**
         * Field 14 with bit 4096. An empty string still marks the referrer present.
         */
        public final AppInfoBuilder setReferrer(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 4096;
            instance.referrer = value;
            return this;
        }

        /**
         * Independent of setReferrer: it has its own bit 8192 and field 15, so either, both or
         * neither may be sent.
         */
        public final AppInfoBuilder setInstallReferrer(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 8192;
            instance.installReferrer = value;
            return this;
        }

        /**
         * Only 32 bits are kept here, unlike the long session fields, so a caller holding a long
         * must narrow it before calling.
         */
        public final AppInfoBuilder setReferrerClickTimestamp(int value) {
            copyOnWrite();
            instance.bits |= 16384;
            instance.referrerClickTimestamp = value;
            return this;
        }

        public final AppInfoBuilder setInstallBeginTimestamp(int value) {
            copyOnWrite();
            instance.bits |= 32768;
            instance.installBeginTimestamp = value;
            return this;
        }

        /**
         * Field 18, bit 65536, stored as a full long.
         */
        public final AppInfoBuilder setOldestInstall(long value) {
            copyOnWrite();
            instance.bits |= 65536;
            instance.oldestInstall = value;
            return this;
        }

        /**
         * The three counts are separate fields 19, 20 and 21, with bits 131072, 262144 and 524288.
         * Nothing here checks any relation among them.
         */
        public final AppInfoBuilder setInstallCount(int value) {
            copyOnWrite();
            instance.bits |= 131072;
            instance.installCount = value;
            return this;
        }

        public final AppInfoBuilder setInstallCount7(int value) {
            copyOnWrite();
            instance.bits |= 262144;
            instance.installCount7 = value;
            return this;
        }

        public final AppInfoBuilder setInstallCount30(int value) {
            copyOnWrite();
            instance.bits |= 524288;
            instance.installCount30 = value;
            return this;
        }

        /**
         * Unlike the setters, this sets no bit: the list's size alone decides what is written.
         * Each call appends one element, so two calls with 4 write field 22 twice.
         */
        public final AppInfoBuilder addVectorFlags(int value) {
            copyOnWrite();
            // Same copy-before-add rule as addAllKeywords.
            if (!instance.vectorFlags.isModifiable()) {
                instance.vectorFlags = GeneratedMessageLite.mutableCopy(instance.vectorFlags);
            }
            instance.vectorFlags.addInt(value);
            return this;
        }

        /**
         * The whole long is kept. A value with bit 63 set is negative and costs ten varint bytes.
         */
        public final AppInfoBuilder setExperimentBits(long value) {
            copyOnWrite();
            instance.bits |= 1048576;
            instance.experimentBits = value;
            return this;
        }

        /**
         * Field 24, bit 2097152. The string is sent exactly as given.
         */
        public final AppInfoBuilder setUserAgent(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 2097152;
            instance.userAgent = value;
            return this;
        }

        /**
         * Stored as one int with no mask applied.
         */
        public final AppInfoBuilder setScreenFlags(int value) {
            copyOnWrite();
            instance.bits |= 4194304;
            instance.screenFlags = value;
            return this;
        }

        /**
         * Field 26, bit 8388608, a 32-bit int like the two referrer timestamps.
         */
        public final AppInfoBuilder setInstallTime(int value) {
            copyOnWrite();
            instance.bits |= 8388608;
            instance.installTime = value;
            return this;
        }

        public final AppInfoBuilder setInstaller(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 16777216;
            instance.installer = value;
            return this;
        }

        public final AppInfoBuilder setTargetSdkVersion(int value) {
            copyOnWrite();
            instance.bits |= 33554432;
            instance.targetSdkVersion = value;
            return this;
        }

        public final AppInfoBuilder setAndroidId(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 67108864;
            instance.androidId = value;
            return this;
        }

        /**
         * Fields 30 to 32 follow the same string pattern, with bits 134217728, 268435456 and
         * 536870912.
         */
        public final AppInfoBuilder setNetworkCountry(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 134217728;
            instance.networkCountry = value;
            return this;
        }

        public final AppInfoBuilder setSimCountry(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 268435456;
            instance.simCountry = value;
            return this;
        }

        public final AppInfoBuilder setSimOperator(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 536870912;
            instance.simOperator = value;
            return this;
        }

        /**
         * Bit 1073741824 is 1 << 30, the last bit below the sign bit.
         */
        public final AppInfoBuilder setMemoryMb(int value) {
            copyOnWrite();
            instance.bits |= 1073741824;
            instance.memoryMb = value;
            return this;
        }

        public final AppInfoBuilder setGlEsVersion(int value) {
            copyOnWrite();
            // Integer.MIN_VALUE is 1 << 31, the sign bit, so after this call bits is negative.
            // hasGlEsVersion compares against the same constant and still works.
            instance.bits |= Integer.MIN_VALUE;
            instance.glEsVersion = value;
            return this;
        }
    }

    static {
        // The default instance is made and frozen at class load, before newBuilder,
        // getDefaultInstance or parser can hand it out. makeImmutable reaches the MAKE_IMMUTABLE
        // branch, which freezes the two lists.
        AppInfo appInfo = new AppInfo();
        DEFAULT_INSTANCE = appInfo;
        appInfo.makeImmutable();
    }

    /**
     * Private, so outside code gets instances through newBuilder, getDefaultInstance or a parser.
     */
    private AppInfo() {
    }

    public static AppInfoBuilder newBuilder() {
        // Each call returns a new builder, so separate builders do not share a working message.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static AppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AppInfo> parser() {
        // Returns the lazily made PARSER through the GET_PARSER branch of dynamicMethod.
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasPackageName() {
        // Each has method tests one bit. With bits 5 (packageName and language set), this returns
        // true and hasVersionCode returns false, since 5 & 2 is 0. These feed the VISIT branch of
        // dynamicMethod.
        return (this.bits & 1) == 1;
    }

    public final String getPackageName() {
        // Returns "" when unset. The has methods are private, so outside this class an unset field
        // and one set to "" look the same.
        return this.packageName;
    }

    private boolean hasVersionCode() {
        return (this.bits & 2) == 2;
    }

    public final int getVersionCode() {
        // Returns 0 when unset, the same as an explicit 0.
        return this.versionCode;
    }

    private boolean hasLanguage() {
        return (this.bits & 4) == 4;
    }

    public final String getLanguage() {
        return this.language;
    }

    private boolean hasSdkLevel() {
        return (this.bits & 8) == 8;
    }

    public final int getSdkLevel() {
        return this.sdkLevel;
    }

    private boolean hasSessionStart() {
        return (this.bits & 16) == 16;
    }

    public final long getSessionStart() {
        return this.sessionStart;
    }

    private boolean hasSessionDuration() {
        return (this.bits & 32) == 32;
    }

    public final long getSessionDuration() {
        return this.sessionDuration;
    }

    private boolean hasTotalActiveTime() {
        return (this.bits & 64) == 64;
    }

    public final long getTotalActiveTime() {
        return this.totalActiveTime;
    }

    private boolean hasChildDirected() {
        // Bit 128 is 1 << 7, which belongs to field 8.
        return (this.bits & 128) == 128;
    }

    public final boolean getChildDirected() {
        return this.childDirected;
    }

    private boolean hasBirthDate() {
        return (this.bits & 256) == 256;
    }

    public final long getBirthDate() {
        return this.birthDate;
    }

    private boolean hasGender() {
        return (this.bits & 512) == 512;
    }

    public final int getGender() {
        return this.gender;
    }

    public final java.util.List<String> getKeywordsList() {
        // Returns the backing list itself. On a built message MAKE_IMMUTABLE has frozen it.
        return this.keywords;
    }

    private boolean hasLatitude() {
        // Up to field 10 the bit index is the field number minus one. From latitude on it is minus
        // two, and after field 22 it is minus three, so glEsVersion, field 34, lands on bit 31.
        return (this.bits & 1024) == 1024;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    private boolean hasLongitude() {
        return (this.bits & 2048) == 2048;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    private boolean hasReferrer() {
        return (this.bits & 4096) == 4096;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    private boolean hasInstallReferrer() {
        return (this.bits & 8192) == 8192;
    }

    public final String getInstallReferrer() {
        return this.installReferrer;
    }

    private boolean hasReferrerClickTimestamp() {
        return (this.bits & 16384) == 16384;
    }

    public final int getReferrerClickTimestamp() {
        return this.referrerClickTimestamp;
    }

    private boolean hasInstallBeginTimestamp() {
        return (this.bits & 32768) == 32768;
    }

    public final int getInstallBeginTimestamp() {
        return this.installBeginTimestamp;
    }

    private boolean hasOldestInstall() {
        return (this.bits & 65536) == 65536;
    }

    public final long getOldestInstall() {
        return this.oldestInstall;
    }

    private boolean hasInstallCount() {
        return (this.bits & 131072) == 131072;
    }

    public final int getInstallCount() {
        return this.installCount;
    }

    private boolean hasInstallCount7() {
        return (this.bits & 262144) == 262144;
    }

    public final int getInstallCount7() {
        return this.installCount7;
    }

    private boolean hasInstallCount30() {
        return (this.bits & 524288) == 524288;
    }

    public final int getInstallCount30() {
        return this.installCount30;
    }

    public final java.util.List<Integer> getVectorFlagsList() {
        // Returns the int list viewed as a List<Integer>, so each get boxes an element.
        return this.vectorFlags;
    }

    private boolean hasExperimentBits() {
        return (this.bits & 1048576) == 1048576;
    }

    public final long getExperimentBits() {
        return this.experimentBits;
    }

    private boolean hasUserAgent() {
        return (this.bits & 2097152) == 2097152;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    private boolean hasScreenFlags() {
        return (this.bits & 4194304) == 4194304;
    }

    public final int getScreenFlags() {
        return this.screenFlags;
    }

    private boolean hasInstallTime() {
        return (this.bits & 8388608) == 8388608;
    }

    public final int getInstallTime() {
        return this.installTime;
    }

    private boolean hasInstaller() {
        return (this.bits & 16777216) == 16777216;
    }

    public final String getInstaller() {
        return this.installer;
    }

    private boolean hasTargetSdkVersion() {
        return (this.bits & 33554432) == 33554432;
    }

    public final int getTargetSdkVersion() {
        return this.targetSdkVersion;
    }

    private boolean hasAndroidId() {
        return (this.bits & 67108864) == 67108864;
    }

    public final String getAndroidId() {
        return this.androidId;
    }

    private boolean hasNetworkCountry() {
        return (this.bits & 134217728) == 134217728;
    }

    public final String getNetworkCountry() {
        return this.networkCountry;
    }

    private boolean hasSimCountry() {
        return (this.bits & 268435456) == 268435456;
    }

    public final String getSimCountry() {
        return this.simCountry;
    }

    private boolean hasSimOperator() {
        return (this.bits & 536870912) == 536870912;
    }

    public final String getSimOperator() {
        return this.simOperator;
    }

    private boolean hasMemoryMb() {
        return (this.bits & 1073741824) == 1073741824;
    }

    public final int getMemoryMb() {
        return this.memoryMb;
    }

    private boolean hasGlEsVersion() {
        // The test uses the sign-bit constant, so it holds even though bits is negative once this
        // field is set.
        return (this.bits & Integer.MIN_VALUE) == Integer.MIN_VALUE;
    }

    public final int getGlEsVersion() {
        return this.glEsVersion;
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first call, and the cached total is reused after
        // that. This relies on the message not changing once its size has been asked for.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            // computeStringSize counts the tag, the length varint and the UTF-8 bytes, so "abc" at
            // field 1 costs 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeStringSize(1, this.packageName);
        }
        if ((this.bits & 2) == 2) {
            // A message with only packageName "abc" and versionCode 3 totals 5 + 2 = 7 bytes, plus
            // any unknown fields.
            size += CodedOutputStream.computeInt32Size(2, this.versionCode);
        }
        if ((this.bits & 4) == 4) {
            size += CodedOutputStream.computeStringSize(3, this.language);
        }
        if ((this.bits & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.sdkLevel);
        }
        if ((this.bits & 16) == 16) {
            size += CodedOutputStream.computeInt64Size(5, this.sessionStart);
        }
        if ((this.bits & 32) == 32) {
            size += CodedOutputStream.computeInt64Size(6, this.sessionDuration);
        }
        if ((this.bits & 64) == 64) {
            size += CodedOutputStream.computeInt64Size(7, this.totalActiveTime);
        }
        if ((this.bits & 128) == 128) {
            // A bool is always two bytes here: a one-byte tag and a one-byte varint.
            size += CodedOutputStream.computeBoolSize(8, this.childDirected);
        }
        if ((this.bits & 256) == 256) {
            size += CodedOutputStream.computeInt64Size(9, this.birthDate);
        }
        if ((this.bits & 512) == 512) {
            size += CodedOutputStream.computeInt32Size(10, this.gender);
        }
        // Repeated fields are summed per element with no presence bit: keywords ["a", "bc"] add 3
        // + 4 = 7 bytes.
        for (int i = 0; i < this.keywords.size(); i++) {
            size += CodedOutputStream.computeStringSize(11, this.keywords.get(i));
        }
        if ((this.bits & 1024) == 1024) {
            // Doubles at fields 12 and 13 are nine bytes each: a one-byte tag and eight fixed
            // bytes.
            size += CodedOutputStream.computeDoubleSize(12, this.latitude);
        }
        if ((this.bits & 2048) == 2048) {
            size += CodedOutputStream.computeDoubleSize(13, this.longitude);
        }
        if ((this.bits & 4096) == 4096) {
            size += CodedOutputStream.computeStringSize(14, this.referrer);
        }
        if ((this.bits & 8192) == 8192) {
            size += CodedOutputStream.computeStringSize(15, this.installReferrer);
        }
        if ((this.bits & 16384) == 16384) {
            // From field 16 on, the tag needs two varint bytes, since 16 << 3 is 128.
            // referrerClickTimestamp 5 therefore costs 3 bytes.
            size += CodedOutputStream.computeInt32Size(16, this.referrerClickTimestamp);
        }
        if ((this.bits & 32768) == 32768) {
            size += CodedOutputStream.computeInt32Size(17, this.installBeginTimestamp);
        }
        if ((this.bits & 65536) == 65536) {
            size += CodedOutputStream.computeInt64Size(18, this.oldestInstall);
        }
        if ((this.bits & 131072) == 131072) {
            size += CodedOutputStream.computeInt32Size(19, this.installCount);
        }
        if ((this.bits & 262144) == 262144) {
            size += CodedOutputStream.computeInt32Size(20, this.installCount7);
        }
        if ((this.bits & 524288) == 524288) {
            size += CodedOutputStream.computeInt32Size(21, this.installCount30);
        }
        // Each flag has its own two-byte tag, so three flags of value 1 add 9 bytes.
        for (int i = 0; i < this.vectorFlags.size(); i++) {
            size += CodedOutputStream.computeInt32Size(22, this.vectorFlags.getInt(i));
        }
        if ((this.bits & 1048576) == 1048576) {
            size += CodedOutputStream.computeInt64Size(23, this.experimentBits);
        }
        if ((this.bits & 2097152) == 2097152) {
            size += CodedOutputStream.computeStringSize(24, this.userAgent);
        }
        if ((this.bits & 4194304) == 4194304) {
            size += CodedOutputStream.computeInt32Size(25, this.screenFlags);
        }
        if ((this.bits & 8388608) == 8388608) {
            size += CodedOutputStream.computeInt32Size(26, this.installTime);
        }
        if ((this.bits & 16777216) == 16777216) {
            size += CodedOutputStream.computeStringSize(27, this.installer);
        }
        if ((this.bits & 33554432) == 33554432) {
            size += CodedOutputStream.computeInt32Size(28, this.targetSdkVersion);
        }
        if ((this.bits & 67108864) == 67108864) {
            size += CodedOutputStream.computeStringSize(29, this.androidId);
        }
        if ((this.bits & 134217728) == 134217728) {
            size += CodedOutputStream.computeStringSize(30, this.networkCountry);
        }
        if ((this.bits & 268435456) == 268435456) {
            size += CodedOutputStream.computeStringSize(31, this.simCountry);
        }
        if ((this.bits & 536870912) == 536870912) {
            size += CodedOutputStream.computeStringSize(32, this.simOperator);
        }
        if ((this.bits & 1073741824) == 1073741824) {
            size += CodedOutputStream.computeInt32Size(33, this.memoryMb);
        }
        if ((this.bits & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeInt32Size(34, this.glEsVersion);
        }
        // Unknown fields kept from parsing are counted too, since writeTo writes them back out.
        size += this.unknownFields.getSerializedSize();
        // Caches the total so later calls return at the -1 check.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The field order and bit tests here must match getSerializedSize exactly. Otherwise the
        // size computed in advance would not fit the bytes written.
        if ((this.bits & 1) == 1) {
            output.writeString(1, this.packageName);
        }
        if ((this.bits & 2) == 2) {
            output.writeInt32(2, this.versionCode);
        }
        if ((this.bits & 4) == 4) {
            output.writeString(3, this.language);
        }
        if ((this.bits & 8) == 8) {
            output.writeInt32(4, this.sdkLevel);
        }
        if ((this.bits & 16) == 16) {
            output.writeInt64(5, this.sessionStart);
        }
        if ((this.bits & 32) == 32) {
            output.writeInt64(6, this.sessionDuration);
        }
        if ((this.bits & 64) == 64) {
            output.writeInt64(7, this.totalActiveTime);
        }
        if ((this.bits & 128) == 128) {
            output.writeBool(8, this.childDirected);
        }
        if ((this.bits & 256) == 256) {
            output.writeInt64(9, this.birthDate);
        }
        if ((this.bits & 512) == 512) {
            output.writeInt32(10, this.gender);
        }
        // Each keyword is its own field-11 entry, written in list order.
        for (int i = 0; i < this.keywords.size(); i++) {
            output.writeString(11, this.keywords.get(i));
        }
        if ((this.bits & 1024) == 1024) {
            output.writeDouble(12, this.latitude);
        }
        if ((this.bits & 2048) == 2048) {
            output.writeDouble(13, this.longitude);
        }
        if ((this.bits & 4096) == 4096) {
            output.writeString(14, this.referrer);
        }
        if ((this.bits & 8192) == 8192) {
            output.writeString(15, this.installReferrer);
        }
        if ((this.bits & 16384) == 16384) {
            output.writeInt32(16, this.referrerClickTimestamp);
        }
        if ((this.bits & 32768) == 32768) {
            output.writeInt32(17, this.installBeginTimestamp);
        }
        if ((this.bits & 65536) == 65536) {
            output.writeInt64(18, this.oldestInstall);
        }
        if ((this.bits & 131072) == 131072) {
            output.writeInt32(19, this.installCount);
        }
        if ((this.bits & 262144) == 262144) {
            output.writeInt32(20, this.installCount7);
        }
        if ((this.bits & 524288) == 524288) {
            output.writeInt32(21, this.installCount30);
        }
        // Flags go out one varint entry per element, each with tag 176.
        for (int i = 0; i < this.vectorFlags.size(); i++) {
            output.writeInt32(22, this.vectorFlags.getInt(i));
        }
        if ((this.bits & 1048576) == 1048576) {
            output.writeInt64(23, this.experimentBits);
        }
        if ((this.bits & 2097152) == 2097152) {
            output.writeString(24, this.userAgent);
        }
        if ((this.bits & 4194304) == 4194304) {
            output.writeInt32(25, this.screenFlags);
        }
        if ((this.bits & 8388608) == 8388608) {
            output.writeInt32(26, this.installTime);
        }
        if ((this.bits & 16777216) == 16777216) {
            output.writeString(27, this.installer);
        }
        if ((this.bits & 33554432) == 33554432) {
            output.writeInt32(28, this.targetSdkVersion);
        }
        if ((this.bits & 67108864) == 67108864) {
            output.writeString(29, this.androidId);
        }
        if ((this.bits & 134217728) == 134217728) {
            output.writeString(30, this.networkCountry);
        }
        if ((this.bits & 268435456) == 268435456) {
            output.writeString(31, this.simCountry);
        }
        if ((this.bits & 536870912) == 536870912) {
            output.writeString(32, this.simOperator);
        }
        if ((this.bits & 1073741824) == 1073741824) {
            output.writeInt32(33, this.memoryMb);
        }
        if ((this.bits & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            output.writeInt32(34, this.glEsVersion);
        }
        // Unknown fields are written last, after every known field.
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatches the library's per-message operations: new instance, freezing, initialization
        // check, builder, merge, stream parse, default instance and parser lookup.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh mutable instance with every field at its default and bits 0.
                return new AppInfo();
            case MAKE_IMMUTABLE:
                // Only the two lists need freezing; the other fields are plain values that the
                // built message no longer changes.
                this.keywords.makeImmutable();
                this.vectorFlags.makeImmutable();
                return null;
            case IS_INITIALIZED:
                // No field is checked, so a non-null result reports every instance as initialized.
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new AppInfoBuilder();
            case VISIT:
                // The visitor decides how each field pair combines. For a merge, a field present
                // in other replaces this one's value, and lists are concatenated.
                Visitor visitor = (Visitor) arg0;
                AppInfo other = (AppInfo) arg1;
                // For example, this holding packageName "x", merged with an other that holds only
                // versionCode 7, keeps "x" and takes 7.
                this.packageName = visitor.visitString(hasPackageName(), this.packageName, other.hasPackageName(), other.packageName);
                this.versionCode = visitor.visitInt(hasVersionCode(), this.versionCode, other.hasVersionCode(), other.versionCode);
                this.language = visitor.visitString(hasLanguage(), this.language, other.hasLanguage(), other.language);
                this.sdkLevel = visitor.visitInt(hasSdkLevel(), this.sdkLevel, other.hasSdkLevel(), other.sdkLevel);
                this.sessionStart = visitor.visitLong(hasSessionStart(), this.sessionStart, other.hasSessionStart(), other.sessionStart);
                this.sessionDuration = visitor.visitLong(hasSessionDuration(), this.sessionDuration, other.hasSessionDuration(), other.sessionDuration);
                this.totalActiveTime = visitor.visitLong(hasTotalActiveTime(), this.totalActiveTime, other.hasTotalActiveTime(), other.totalActiveTime);
                this.childDirected = visitor.visitBoolean(hasChildDirected(), this.childDirected, other.hasChildDirected(), other.childDirected);
                this.birthDate = visitor.visitLong(hasBirthDate(), this.birthDate, other.hasBirthDate(), other.birthDate);
                this.gender = visitor.visitInt(hasGender(), this.gender, other.hasGender(), other.gender);
                // With the merge visitor, other's keywords come after this message's own.
                this.keywords = visitor.visitList(this.keywords, other.keywords);
                this.latitude = visitor.visitDouble(hasLatitude(), this.latitude, other.hasLatitude(), other.latitude);
                this.longitude = visitor.visitDouble(hasLongitude(), this.longitude, other.hasLongitude(), other.longitude);
                this.referrer = visitor.visitString(hasReferrer(), this.referrer, other.hasReferrer(), other.referrer);
                this.installReferrer = visitor.visitString(hasInstallReferrer(), this.installReferrer, other.hasInstallReferrer(), other.installReferrer);
                this.referrerClickTimestamp = visitor.visitInt(hasReferrerClickTimestamp(), this.referrerClickTimestamp, other.hasReferrerClickTimestamp(), other.referrerClickTimestamp);
                this.installBeginTimestamp = visitor.visitInt(hasInstallBeginTimestamp(), this.installBeginTimestamp, other.hasInstallBeginTimestamp(), other.installBeginTimestamp);
                this.oldestInstall = visitor.visitLong(hasOldestInstall(), this.oldestInstall, other.hasOldestInstall(), other.oldestInstall);
                this.installCount = visitor.visitInt(hasInstallCount(), this.installCount, other.hasInstallCount(), other.installCount);
                this.installCount7 = visitor.visitInt(hasInstallCount7(), this.installCount7, other.hasInstallCount7(), other.installCount7);
                this.installCount30 = visitor.visitInt(hasInstallCount30(), this.installCount30, other.hasInstallCount30(), other.installCount30);
                this.vectorFlags = visitor.visitIntList(this.vectorFlags, other.vectorFlags);
                this.experimentBits = visitor.visitLong(hasExperimentBits(), this.experimentBits, other.hasExperimentBits(), other.experimentBits);
                this.userAgent = visitor.visitString(hasUserAgent(), this.userAgent, other.hasUserAgent(), other.userAgent);
                this.screenFlags = visitor.visitInt(hasScreenFlags(), this.screenFlags, other.hasScreenFlags(), other.screenFlags);
                this.installTime = visitor.visitInt(hasInstallTime(), this.installTime, other.hasInstallTime(), other.installTime);
                this.installer = visitor.visitString(hasInstaller(), this.installer, other.hasInstaller(), other.installer);
                this.targetSdkVersion = visitor.visitInt(hasTargetSdkVersion(), this.targetSdkVersion, other.hasTargetSdkVersion(), other.targetSdkVersion);
                this.androidId = visitor.visitString(hasAndroidId(), this.androidId, other.hasAndroidId(), other.androidId);
                this.networkCountry = visitor.visitString(hasNetworkCountry(), this.networkCountry, other.hasNetworkCountry(), other.networkCountry);
                this.simCountry = visitor.visitString(hasSimCountry(), this.simCountry, other.hasSimCountry(), other.simCountry);
                this.simOperator = visitor.visitString(hasSimOperator(), this.simOperator, other.hasSimOperator(), other.simOperator);
                this.memoryMb = visitor.visitInt(hasMemoryMb(), this.memoryMb, other.hasMemoryMb(), other.memoryMb);
                this.glEsVersion = visitor.visitInt(hasGlEsVersion(), this.glEsVersion, other.hasGlEsVersion(), other.glEsVersion);
                // Bits are merged only for the merge visitor: OR-ing 1 and 2 gives 3, so both
                // fields stay present. Other visitors leave bits as they are.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bits |= other.bits;
                }
                return this;
            case MERGE_FROM_STREAM:
                // Reads fields into this instance until the input ends. Values merge into what is
                // already held.
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is field number << 3 | wire type: 10 is field 1 with type 2
                        // (length-delimited), 16 is field 2 with type 0 (varint), and 97 is field
                        // 12 with type 1 (64-bit).
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input, which ends the loop.
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // If a field appears twice, the later value wins and its bit stays
                                // set.
                                this.bits |= 1;
                                this.packageName = input.readString();
                                break;
                            case 16:
                                this.bits |= 2;
                                this.versionCode = input.readInt32();
                                break;
                            case 26:
                                this.bits |= 4;
                                this.language = input.readString();
                                break;
                            case 32:
                                this.bits |= 8;
                                this.sdkLevel = input.readInt32();
                                break;
                            case 40:
                                this.bits |= 16;
                                this.sessionStart = input.readInt64();
                                break;
                            case 48:
                                this.bits |= 32;
                                this.sessionDuration = input.readInt64();
                                break;
                            case 56:
                                this.bits |= 64;
                                this.totalActiveTime = input.readInt64();
                                break;
                            case 64:
                                this.bits |= 128;
                                this.childDirected = input.readBool();
                                break;
                            case 72:
                                this.bits |= 256;
                                this.birthDate = input.readInt64();
                                break;
                            case 80:
                                this.bits |= 512;
                                this.gender = input.readInt32();
                                break;
                            case 90:
                                // A repeated keyword entry appends instead of replacing. The list
                                // is copied first while it is still the shared immutable one.
                                if (!this.keywords.isModifiable()) {
                                    this.keywords = GeneratedMessageLite.mutableCopy(this.keywords);
                                }
                                this.keywords.add(input.readString());
                                break;
                            // 97 = 12 << 3 | 1, a fixed 64-bit double.
                            case 97:
                                this.bits |= 1024;
                                this.latitude = input.readDouble();
                                break;
                            case 105:
                                this.bits |= 2048;
                                this.longitude = input.readDouble();
                                break;
                            case 114:
                                this.bits |= 4096;
                                this.referrer = input.readString();
                                break;
                            case 122:
                                this.bits |= 8192;
                                this.installReferrer = input.readString();
                                break;
                            // From 128 on, a tag spans two varint bytes. readTag returns the
                            // combined number, so the cases match plain values.
                            case 128:
                                this.bits |= 16384;
                                this.referrerClickTimestamp = input.readInt32();
                                break;
                            case 136:
                                this.bits |= 32768;
                                this.installBeginTimestamp = input.readInt32();
                                break;
                            case 144:
                                this.bits |= 65536;
                                this.oldestInstall = input.readInt64();
                                break;
                            case 152:
                                this.bits |= 131072;
                                this.installCount = input.readInt32();
                                break;
                            case 160:
                                this.bits |= 262144;
                                this.installCount7 = input.readInt32();
                                break;
                            case 168:
                                this.bits |= 524288;
                                this.installCount30 = input.readInt32();
                                break;
                            case 176:
                                // Each field-22 varint entry appends one flag, after a copy if the
                                // list is still frozen.
                                if (!this.vectorFlags.isModifiable()) {
                                    this.vectorFlags = GeneratedMessageLite.mutableCopy(this.vectorFlags);
                                }
                                this.vectorFlags.addInt(input.readInt32());
                                break;
                            case 184:
                                this.bits |= 1048576;
                                this.experimentBits = input.readInt64();
                                break;
                            case 194:
                                this.bits |= 2097152;
                                this.userAgent = input.readString();
                                break;
                            case 200:
                                this.bits |= 4194304;
                                this.screenFlags = input.readInt32();
                                break;
                            case 208:
                                this.bits |= 8388608;
                                this.installTime = input.readInt32();
                                break;
                            case 218:
                                this.bits |= 16777216;
                                this.installer = input.readString();
                                break;
                            case 224:
                                this.bits |= 33554432;
                                this.targetSdkVersion = input.readInt32();
                                break;
                            case 234:
                                this.bits |= 67108864;
                                this.androidId = input.readString();
                                break;
                            case 242:
                                this.bits |= 134217728;
                                this.networkCountry = input.readString();
                                break;
                            case 250:
                                this.bits |= 268435456;
                                this.simCountry = input.readString();
                                break;
                            // 258 = 32 << 3 | 2, field 32 as a length-delimited string.
                            case 258:
                                this.bits |= 536870912;
                                this.simOperator = input.readString();
                                break;
                            case 264:
                                this.bits |= 1073741824;
                                this.memoryMb = input.readInt32();
                                break;
                            // 272 = 34 << 3 | 0, the last field, whose bit is the sign bit.
                            case 272:
                                this.bits |= Integer.MIN_VALUE;
                                this.glEsVersion = input.readInt32();
                                break;
                            default:
                                // Tags with no case here go to parseUnknownField, which keeps them
                                // in unknownFields. It returns false on an end-group tag, which
                                // stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse error escapes as a RuntimeException wrapping the protocol
                        // exception, which carries this partly filled message through
                        // setUnfinishedMessage.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O error is first turned into an InvalidProtocolBufferException
                        // with the same message, so callers see one exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the outer test skips the lock once PARSER exists, and
                // the inner test keeps two racing threads from each making one.
                if (PARSER == null) {
                    synchronized (AppInfo.class) {
                        if (PARSER == null) {
                            // The parser makes new messages from DEFAULT_INSTANCE, so it relies on
                            // the static block having run.
                            PARSER = new DefaultInstanceBasedParser<AppInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any operation not handled above throws here.
                throw new UnsupportedOperationException();
        }
    }
}
