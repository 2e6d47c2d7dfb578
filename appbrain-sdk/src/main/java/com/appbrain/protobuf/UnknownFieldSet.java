package com.appbrain.protobuf;

import com.google.protobuf.*;
import java.io.IOException;
import java.util.Arrays;

/**
 * {@code UnknownFieldSet} is used to keep track of fields which were seen when parsing a protocol message but whose
 * field numbers or types are unrecognized. This most frequently occurs when new fields are added to a message type
 * and then messages containing those fields are read by old software that was built before the new types were added.
 * <p/>
 * Most users will never need to use this class.
 */
public final class UnknownFieldSet {
  /**
   * Shared and immutable, so callers cannot store into it.
   */
  private static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);

  /** Get the empty unknown field set. */
  public static UnknownFieldSet getEmpty() {
    return EMPTY;
  }

  /**
   * Create a new, empty and mutable unknown field set.
   */
  static UnknownFieldSet newInstance() {
    return new UnknownFieldSet();
  }

  /**
   * Create a new mutable unknown field set containing the fields of both
   * given sets.
   */
  static UnknownFieldSet mergeFrom(UnknownFieldSet unknownFields, UnknownFieldSet unknownFields2) {
    // The sources are not modified. The copies are shallow, so nested values are shared with the
    // sources.
    int count = unknownFields.count + unknownFields2.count;
    // Slots past the first set's count are overwritten by the arraycopy that follows. The result
    // is exactly full, so the next store grows it.
    int[] tags = Arrays.copyOf(unknownFields.tags, count);
    System.arraycopy(unknownFields2.tags, 0, tags, unknownFields.count, unknownFields2.count);
    Object[] values = Arrays.copyOf(unknownFields.values, count);
    System.arraycopy(unknownFields2.values, 0, values, unknownFields.count, unknownFields2.count);
    return new UnknownFieldSet(count, tags, values, true);
  }

  private int count;
  private int[] tags;
  private Object[] values;
  private boolean mutable;
  /**
   * A value of -1 means not yet computed.
   */
  private int memoizedSize = -1;

  private UnknownFieldSet() {
    this(0, new int[8], new Object[8], true);
  }

  private UnknownFieldSet(int count, int[] tags, Object[]values, boolean mutable) {
    this.count = count;
    this.tags = tags;
    this.values = values;
    this.mutable = mutable;
  }

  public void makeImmutable() {
    mutable = false;
  }

  private void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Serializes the set and writes it to {@code output}.
   */
  public void writeTo(final CodedOutputStream output) throws IOException {
    for (int i = 0; i < count; i++) {
      final int tag = tags[i];
      final int number = WireFormat.getTagFieldNumber(tag);
      // Stored values are Long for varint and fixed64, Integer for fixed32, ByteString for
      // length-delimited, and UnknownFieldSet for groups. The casts rely on this. End-group tags
      // are never stored.
      switch (WireFormat.getTagWireType(tag)) {
        case 0: // varint
          output.writeInt64(number, ((Long) values[i]).longValue());
          break;
        case 5: // fixed32
          output.writeFixed32(number, ((Integer) values[i]).intValue());
          break;
        case 1: // fixed64
          output.writeFixed64(number, ((Long) values[i]).longValue());
          break;
        case 2: // length delimited
          output.writeBytes(number, (ByteString) values[i]);
          break;
        case 3: // start group
          // A group is written as a start tag, its nested fields, and an end tag, all with the
          // same field number.
          output.writeTag(number, 3);
          ((UnknownFieldSet) values[i]).writeTo(output);
          output.writeTag(number, 4);
          break;
        default:
          throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
      }
    }
  }

  /** Get the number of bytes required to encode this set. */
  public int getSerializedSize() {
    int result = memoizedSize;
    if (result != -1) {
      return result;
    }

    result = 0;
    for (int i = 0; i < count; i++) {
      final int tag = tags[i];
      final int number = WireFormat.getTagFieldNumber(tag);
      switch (WireFormat.getTagWireType(tag)) {
        case 0: // varint
          result += CodedOutputStream.computeInt64Size(number, ((Long) values[i]).longValue());
          break;
        case 5: // fixed32
          ((Integer) values[i]).intValue();
          result += CodedOutputStream.computeFixed32Size(number, 0);
          break;
        case 1: // fixed64
          ((Long) values[i]).longValue();
          result += CodedOutputStream.computeFixed64Size(number, 0L);
          break;
        case 2: // length delimited
          result += CodedOutputStream.computeBytesSize(number, (ByteString) values[i]);
          break;
        case 3: // start group
          // Start and end tags share a field number, so they have equal size.
          result += CodedOutputStream.computeTagSize(number) * 2 + ((UnknownFieldSet) values[i]).getSerializedSize();
          break;
        default:
          throw new IllegalStateException(new InvalidProtocolBufferException("Protocol message tag had invalid wire type."));
      }
    }

    memoizedSize = result;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof UnknownFieldSet)) {
      return false;
    }
    final UnknownFieldSet other = (UnknownFieldSet) obj;
    // Only the first count slots hold fields; the spare capacity past them is left out.
    return count == other.count && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(other.tags, count))
        && Arrays.deepEquals(Arrays.copyOf(values, count), Arrays.copyOf(other.values, count));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + count;
    result = 31 * result + Arrays.hashCode(Arrays.copyOf(tags, count));
    result = 31 * result + Arrays.deepHashCode(Arrays.copyOf(values, count));
    return result;
  }

  /** Pretty print the contents of this set to a {@link StringBuilder}. */
  void printTo(StringBuilder stringBuilder, int indent) {
    for (int i = 0; i < count; i++) {
      stringBuilder.append('\n').append(new String(new char[indent]).replace('\0', ' ')).append(WireFormat.getTagFieldNumber(tags[i])).append(": ").append(values[i]);
    }
  }

  private void storeField(int tag, Object value) {
    if (count == tags.length) {
      // Capacity grows by 8 while count is under 4, and by half otherwise. For example, 8 becomes
      // 12, then 18, then 27.
      int increment = count < 4 ? 8 : count >> 1;
      int length = count + increment;
      tags = Arrays.copyOf(tags, length);
      values = Arrays.copyOf(values, length);
    }
    tags[count] = tag;
    values[count] = value;
    ++count;
  }

  /**
   * Parse a single field from {@code input} and merge it into this set.
   *
   * @param tag The field's tag number, which was already parsed.
   * @return {@code false} if the tag is an endgroup tag, in which case nothing is merged.
   */
  boolean mergeFieldFrom(final int tag, final CodedInputStream input) throws IOException {
    // Immutable sets, including getEmpty(), throw UnsupportedOperationException.
    checkMutable();
    final int number = WireFormat.getTagFieldNumber(tag);
    switch (WireFormat.getTagWireType(tag)) {
      case 0: // varint
        storeField(tag, input.readInt64());
        return true;
      case 5: // fixed32
        storeField(tag, input.readFixed32());
        return true;
      case 1: // fixed64
        storeField(tag, input.readFixed64());
        return true;
      case 2: // length delimited
        storeField(tag, input.readBytes());
        return true;
      case 3: // start group
        UnknownFieldSet subBuilder = UnknownFieldSet.newInstance();
        // Read the group's fields until the input ends or an end group tag is reached.
        int subTag;
        // The loop stops at end of input (tag 0) or when a nested end-group tag makes
        // mergeFieldFrom return false.
        while ((subTag = input.readTag()) != 0 && subBuilder.mergeFieldFrom(subTag, input)) {
        }
        // The last tag read must be the end-group tag with this group's number, so a truncated or
        // mismatched group is not stored.
        input.checkLastTagWas(number << 3 | WireFormat.WIRETYPE_END_GROUP);
        storeField(tag, subBuilder);
        return true;
      case 4: // end group
        // Returning false tells the caller reading an enclosing group to stop.
        return false;
      default:
        throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
    }
  }

  /** Convenience method for merging a varint field into this set. */
  UnknownFieldSet mergeVarintField(final int fieldNumber, int value) {
    checkMutable();
    // Field number 0 cannot appear in a valid tag.
    if (fieldNumber == 0) {
      throw new IllegalArgumentException("Zero is not a valid field number.");
    }
    // The int is widened to a Long, matching parsed varints, and negative values are
    // sign-extended.
    storeField(fieldNumber << 3 | WireFormat.WIRETYPE_VARINT, Long.valueOf(value));
    return this;
  }
}
