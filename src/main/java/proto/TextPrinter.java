package proto;

/** Prints fields in protobuf's text format, two spaces of indent per level. */
final class TextPrinter {
  private TextPrinter() {}

  /**
   * Appends {@code name: value} on its own line; a nested {@link UnknownFieldSet} is printed as a
   * {@code name { ... }} block whose fields are one level deeper, and bytes as a quoted string.
   */
  static void printField(StringBuilder buffer, int level, String name, Object value) {
    indent(buffer, level);
    buffer.append(name);
    if (value instanceof UnknownFieldSet) {
      buffer.append(" {\n");
      ((UnknownFieldSet) value).printTo(buffer, level + 1);
      indent(buffer, level);
      buffer.append("}\n");
      return;
    }
    buffer.append(": ");
    if (value instanceof ByteString) {
      buffer.append('"');
      for (byte b : ((ByteString) value).toByteArray()) {
        if (b == '"' || b == '\\') {
          buffer.append('\\').append((char) b);
        } else if (b >= 0x20 && b < 0x7f) {
          buffer.append((char) b);
        } else {
          // Other bytes as three octal digits, as protobuf's text format escapes them.
          buffer.append('\\').append(String.format("%03o", b & 0xff));
        }
      }
      buffer.append('"');
    } else {
      buffer.append(value);
    }
    buffer.append('\n');
  }

  private static void indent(StringBuilder buffer, int level) {
    for (int i = 0; i < level; i++) {
      buffer.append("  ");
    }
  }
}
