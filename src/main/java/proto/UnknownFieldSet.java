package proto;

import java.util.Arrays;
import proto.GeneratedMessage.Order;

/** Stores unknown fields as tag/value pairs so they can be written out again. */
public final class UnknownFieldSet {

  /**
   * The shared empty set is immutable, so storeField on it throws UnsupportedOperationException.
   */
  private static final UnknownFieldSet DEFAULT_INSTANCE =
      new UnknownFieldSet(0, new int[0], new Object[0], false /* mutable */);

  /** Construct a new {@link UnknownFieldSet}. */
  static UnknownFieldSet newInstance() {
    return new UnknownFieldSet();
  }

  /**
   * Creates a mutable set combining the fields of both given sets.
   */
  static UnknownFieldSet mergeFrom(UnknownFieldSet first, UnknownFieldSet second) {
    // The result has new arrays, with the first set's fields before the second's. It is always
    // mutable. Counts 2 and 3 give a set of 5 whose arrays are exactly full.
    int count = first.count + second.count;
    int[] tags = java.util.Arrays.copyOf(first.tags, count);
    System.arraycopy(second.tags, 0, tags, first.count, second.count);
    Object[] objects = java.util.Arrays.copyOf(first.values, count);
    System.arraycopy(second.values, 0, objects, first.count, second.count);
    return new UnknownFieldSet(count, tags, objects, true /* mutable */);
  }

  /** Get the static immutable empty instance. */
  public static UnknownFieldSet getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Cached serialized size, -1 until computed.
  private int memoizedSerializedSize = -1;

  /**
   * Number of used slots; tags and values are parallel arrays, valid only below this index.
   */
  private int count;
  /**
   * Tags of the stored fields: the field number above the low three bits, the wire type in them.
   */
  private int[] tags;

  /** Values of the stored fields. */
  private Object[] values;

  /** Is the set still mutable? */
  private boolean mutable;

  /** Construct an {@link UnknownFieldSet}. */
  private UnknownFieldSet() {
    this(0, new int[8], new Object[8], true /* mutable */);
  }

  private UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
    this.count = count;
    this.tags = tags;
    this.values = values;
    this.mutable = mutable;
  }

  /** Store a field value. */
  void storeField(int tag, Object value) {
    // Checked before growing, so a frozen set is never resized.
    ensureMutable();
    ensureCapacity();

    tags[count] = tag;
    values[count] = value;
    count++;
  }

  /** Ensure that the set can be modified. */
  private void ensureMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }

  /** Copy the tags and values into larger arrays if needed. */
  private void ensureCapacity() {
    if (count == tags.length) {
      // Small sets grow by 8, larger ones by half. Examples: 0 to 8, 8 to 12, 12 to 18.
      int increment = count < 4 ? 8 : count >> 1;
      int size = count + increment;
      tags = Arrays.copyOf(tags, size);
      values = Arrays.copyOf(values, size);
    }
  }

  /** Performs an equality check based on the tags and values in each {@link UnknownFieldSet}. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    if (!(o instanceof UnknownFieldSet)) {
      return false;
    }
    UnknownFieldSet other = (UnknownFieldSet) o;

    // Only the first count entries are compared, so differing spare capacity does not matter.
    int count = this.count;
    if (count != other.count) {
      return false;
    }

    // Use local vars so we don't need multiple array-deref.
    int[] tags = this.tags;
    int[] otherTags = other.tags;
    for (int i = 0; i < count; i++) {
      if (tags[i] != otherTags[i]) {
        return false;
      }
    }

    Object[] objects = this.values;
    Object[] otherObjects = other.values;
    count = this.count;

    for (int i = 0; i < count; i++) {
      if (!objects[i].equals(otherObjects[i])) {
        return false;
      }
    }
    return true;
  }

  /** Computes the full hash, recursively including subgroups. */
  @Override
  public int hashCode() {
    // Covers count, tags and values in order, matching equals, so equal sets hash alike.
    int result = 17;
    int count = this.count;
    result = 31 * result + count;

    // Hash the tags with local vars to hopefully avoid multiple array
    // derefs.
    int[] tags = this.tags;
    int tagsHash = 17;
    for (int i = 0; i < count; i++) {
      tagsHash = 31 * tagsHash + tags[i];
    }
    result = 31 * result + tagsHash;

    Object[] objects = this.values;
    count = this.count;

    int valuesHash = 17;
    for (int i = 0; i < count; i++) {
      valuesHash = 31 * valuesHash + objects[i].hashCode();
    }
    result = 31 * result + valuesHash;

    return result;
  }

  /** Print all of the fields in this set. */
  final void printTo(StringBuilder buffer, int level) {
    for (int i = 0; i < count; i++) {
      // Printed under the field number alone; the wire type in the low bits is dropped.
      TextPrinter.printField(buffer, level, String.valueOf(tags[i] >>> 3), values[i]);
    }
  }

  final void writeFields(FieldWriter writer) {
    if (writer.getFieldOrder() == Order.DESCENDING) {
      // Write fields in descending order.
      for (int i = count - 1; i >= 0; i--) {
        // Unlike writeFieldsOrdered, values go through writeObject whatever their wire type.
        writer.writeObject(tags[i] >>> 3, values[i]);
      }
    } else {
      // Write fields in ascending order.
      for (int i = 0; i < count; i++) {
        writer.writeObject(tags[i] >>> 3, values[i]);
      }
    }
  }

  public final void writeFieldsOrdered(FieldWriter writer) {
    if (count == 0) {
      // Nothing to write.
      return;
    }
    if (writer.getFieldOrder() == Order.ASCENDING) {
      // Write fields in ascending order.
      for (int i = 0; i < count; i++) {
        writeField(tags[i], values[i], writer);
      }
    } else {
      // Write fields in descending order.
      for (int i = count - 1; i >= 0; i--) {
        writeField(tags[i], values[i], writer);
      }
    }
  }

  private static void writeField(int tag, Object value, FieldWriter writer) {
    int fieldNumber = tag >>> 3;
    // The low three bits of the tag hold the wire type.
    switch (tag & 7) {
      // Varint values must be boxed Long; another type fails the cast.
      case 0: // varint
        writer.writeUInt64(fieldNumber, (long) value);
        break;
      case 5: // fixed 32-bit
        writer.writeFixed32(fieldNumber, (int) value);
        break;
      case 1: // fixed 64-bit
        writer.writeFixed64(fieldNumber, (long) value);
        break;
      case 2: // length-delimited
        writer.writeBytes(fieldNumber, (ByteString) value);
        break;
      case 3: // group
        // Descending order reverses the whole sequence, so the end tag comes first and the start
        // tag last.
        if (writer.getFieldOrder() == Order.ASCENDING) {
          writer.writeStartGroup(fieldNumber);
          ((UnknownFieldSet) value).writeFieldsOrdered(writer);
          writer.writeEndGroup(fieldNumber);
        } else {
          writer.writeEndGroup(fieldNumber);
          ((UnknownFieldSet) value).writeFieldsOrdered(writer);
          writer.writeStartGroup(fieldNumber);
        }
        break;
      default:
        // Wire types 4, 6 and 7 cannot be stored as values here.
        throw new RuntimeException(ErrorMessages.invalidWireType());
    }
  }

  /** Get the number of bytes required to encode this set. */
  public int getSerializedSize() {
    // The cached size is not cleared by storeField, so it only holds once no more fields are
    // added.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (int i = 0; i < count; i++) {
      int tag = tags[i];
      int fieldNumber = tag >>> 3;
      switch (tag & 7) {
        case 0: // varint
          size += CodedSizes.computeUInt64Size(fieldNumber, (long) values[i]);
          break;
        case 5: // fixed 32-bit
          size += CodedSizes.computeFixed32Size(fieldNumber, (int) values[i]);
          break;
        case 1: // fixed 64-bit
          size += CodedSizes.computeFixed64Size(fieldNumber, (long) values[i]);
          break;
        case 2: // length-delimited
          size += CodedSizes.computeBytesSize(fieldNumber, (ByteString) values[i]);
          break;
        case 3: // group: start and end tags plus the nested fields
          // Example: field 1 has a one-byte tag, so the group costs 2 bytes plus its nested
          // fields.
          size +=
              CodedSizes.computeTagSize(fieldNumber) * 2 + ((UnknownFieldSet) values[i])
              .getSerializedSize();
          break;
        default:
          throw new IllegalStateException(ErrorMessages.invalidWireType());
      }
    }
    memoizedSerializedSize = size;
    return size;
  }

  /** Get the number of bytes required to encode this set in {@code MessageSet} wire format. */
  public final int getSerializedSizeAsMessageSet() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (int i = 0; i < count; i++) {
      int tag = tags[i];
      int fieldNumber = tag >>> 3;
      // Every value must be a ByteString, each sized as a MessageSet item under its field number.
      size += CodedSizes.computeMessageSetExtensionSize(fieldNumber, (ByteString) values[i]);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /** Mark the set as immutable. */
  public final void makeImmutable() {
    // Only blocks further storeField calls; existing fields stay readable and writable.
    mutable = false;
  }
}
