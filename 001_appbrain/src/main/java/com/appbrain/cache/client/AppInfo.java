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
 * language, Android SDK level), the session statistics, the child-directed flag and the user
 * data (birth date in milliseconds, gender ordinal, keywords, location). Each optional field has
 * a presence bit in {@code bits}.
 * Field numbers are this class's own; nothing in the code fixed them.
 */
public final class AppInfo extends GeneratedMessageLite<AppInfo, AppInfo.AppInfoBuilder> {
    private int bits;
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
    private Internal.ProtobufList<String> keywords = emptyProtobufList();
    private double latitude;
    private double longitude;
    private static final AppInfo DEFAULT_INSTANCE;
    private static volatile Parser<AppInfo> PARSER;

    public static final class AppInfoBuilder extends GeneratedMessageLite.Builder<AppInfo, AppInfoBuilder> {
        private AppInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public final AppInfoBuilder setPackageName(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 1;
            instance.packageName = value;
            return this;
        }

        public final AppInfoBuilder setVersionCode(int value) {
            copyOnWrite();
            instance.bits |= 2;
            instance.versionCode = value;
            return this;
        }

        public final AppInfoBuilder setLanguage(String value) {
            copyOnWrite();
            if (value == null) {
                throw new NullPointerException();
            }
            instance.bits |= 4;
            instance.language = value;
            return this;
        }

        public final AppInfoBuilder setSdkLevel(int value) {
            copyOnWrite();
            instance.bits |= 8;
            instance.sdkLevel = value;
            return this;
        }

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

        public final AppInfoBuilder setChildDirected(boolean value) {
            copyOnWrite();
            instance.bits |= 128;
            instance.childDirected = value;
            return this;
        }

        public final AppInfoBuilder setBirthDate(long value) {
            copyOnWrite();
            instance.bits |= 256;
            instance.birthDate = value;
            return this;
        }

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
            copyOnWrite();
            if (!instance.keywords.isModifiable()) {
                instance.keywords = GeneratedMessageLite.mutableCopy(instance.keywords);
            }
            addAll(values, instance.keywords);
            return this;
        }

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
    }

    static {
        AppInfo appInfo = new AppInfo();
        DEFAULT_INSTANCE = appInfo;
        appInfo.makeImmutable();
    }

    private AppInfo() {
    }

    public static AppInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static AppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AppInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private boolean hasPackageName() {
        return (this.bits & 1) == 1;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    private boolean hasVersionCode() {
        return (this.bits & 2) == 2;
    }

    public final int getVersionCode() {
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
        return this.keywords;
    }

    private boolean hasLatitude() {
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

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bits & 1) == 1) {
            size += CodedOutputStream.computeStringSize(1, this.packageName);
        }
        if ((this.bits & 2) == 2) {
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
            size += CodedOutputStream.computeBoolSize(8, this.childDirected);
        }
        if ((this.bits & 256) == 256) {
            size += CodedOutputStream.computeInt64Size(9, this.birthDate);
        }
        if ((this.bits & 512) == 512) {
            size += CodedOutputStream.computeInt32Size(10, this.gender);
        }
        for (int i = 0; i < this.keywords.size(); i++) {
            size += CodedOutputStream.computeStringSize(11, this.keywords.get(i));
        }
        if ((this.bits & 1024) == 1024) {
            size += CodedOutputStream.computeDoubleSize(12, this.latitude);
        }
        if ((this.bits & 2048) == 2048) {
            size += CodedOutputStream.computeDoubleSize(13, this.longitude);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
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
        for (int i = 0; i < this.keywords.size(); i++) {
            output.writeString(11, this.keywords.get(i));
        }
        if ((this.bits & 1024) == 1024) {
            output.writeDouble(12, this.latitude);
        }
        if ((this.bits & 2048) == 2048) {
            output.writeDouble(13, this.longitude);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppInfo();
            case MAKE_IMMUTABLE:
                this.keywords.makeImmutable();
                return null;
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new AppInfoBuilder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                AppInfo other = (AppInfo) arg1;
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
                this.keywords = visitor.visitList(this.keywords, other.keywords);
                this.latitude = visitor.visitDouble(hasLatitude(), this.latitude, other.hasLatitude(), other.latitude);
                this.longitude = visitor.visitDouble(hasLongitude(), this.longitude, other.hasLongitude(), other.longitude);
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
                            case 10:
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
                                if (!this.keywords.isModifiable()) {
                                    this.keywords = GeneratedMessageLite.mutableCopy(this.keywords);
                                }
                                this.keywords.add(input.readString());
                                break;
                            case 97:
                                this.bits |= 1024;
                                this.latitude = input.readDouble();
                                break;
                            case 105:
                                this.bits |= 2048;
                                this.longitude = input.readDouble();
                                break;
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // A finished parse falls through and returns the default instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (AppInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<AppInfo>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
