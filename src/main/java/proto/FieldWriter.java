package proto;

/** Writes fields of a message, by field number, in the order it asks for. */
public interface FieldWriter {
  /** The order, ascending or descending, in which this writer wants the fields. */
  GeneratedMessage.Order getFieldOrder();

  /** Writes a field of any type. */
  void writeObject(int fieldNumber, Object value);

  /** Writes a varint field. */
  void writeUInt64(int fieldNumber, long value);

  /** Writes a fixed 32-bit field. */
  void writeFixed32(int fieldNumber, int value);

  /** Writes a fixed 64-bit field. */
  void writeFixed64(int fieldNumber, long value);

  /** Writes a length-delimited field. */
  void writeBytes(int fieldNumber, ByteString value);

  /** Writes the start tag of a group. */
  void writeStartGroup(int fieldNumber);

  /** Writes the end tag of a group. */
  void writeEndGroup(int fieldNumber);
}
