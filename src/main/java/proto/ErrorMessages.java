package proto;

/** Messages of the errors raised while reading or writing fields. */
final class ErrorMessages {
  private ErrorMessages() {}

  /** A tag whose wire type is not one that can be stored. */
  static String invalidWireType() {
    return "Protocol message tag had invalid wire type.";
  }
}
