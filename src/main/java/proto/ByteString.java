package proto;

/** Immutable bytes of a length-delimited field; holds protobuf's own ByteString. */
public final class ByteString {
  /** The bytes, kept by protobuf. */
  final com.google.protobuf.ByteString bytes;

  private ByteString(com.google.protobuf.ByteString bytes) {
    this.bytes = bytes;
  }

  /** Copies {@code data} into a new ByteString. */
  public static ByteString copyFrom(byte[] data) {
    return new ByteString(com.google.protobuf.ByteString.copyFrom(data));
  }

  /** Number of bytes held. */
  public int size() {
    return bytes.size();
  }

  /** Returns a copy of the bytes. */
  public byte[] toByteArray() {
    return bytes.toByteArray();
  }

  /** Equal when the bytes are the same. */
  @Override
  public boolean equals(Object o) {
    return o instanceof ByteString && bytes.equals(((ByteString) o).bytes);
  }

  @Override
  public int hashCode() {
    return bytes.hashCode();
  }
}
