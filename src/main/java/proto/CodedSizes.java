package proto;

import com.google.protobuf.CodedOutputStream;

/** Encoded sizes of fields, as protobuf's CodedOutputStream computes them. */
final class CodedSizes {
  private CodedSizes() {}

  static int computeTagSize(int fieldNumber) {
    return CodedOutputStream.computeTagSize(fieldNumber);
  }

  static int computeUInt64Size(int fieldNumber, long value) {
    return CodedOutputStream.computeUInt64Size(fieldNumber, value);
  }

  static int computeFixed32Size(int fieldNumber, int value) {
    return CodedOutputStream.computeFixed32Size(fieldNumber, value);
  }

  static int computeFixed64Size(int fieldNumber, long value) {
    return CodedOutputStream.computeFixed64Size(fieldNumber, value);
  }

  static int computeBytesSize(int fieldNumber, ByteString value) {
    return CodedOutputStream.computeBytesSize(fieldNumber, value.bytes);
  }

  /** Size of {@code value} as a MessageSet item with type id {@code fieldNumber}. */
  static int computeMessageSetExtensionSize(int fieldNumber, ByteString value) {
    return CodedOutputStream.computeRawMessageSetExtensionSize(fieldNumber, value.bytes);
  }
}
