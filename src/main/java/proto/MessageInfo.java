package proto;

/** Describes a message's {@link Schema} and syntax. */
interface MessageInfo {
  /** Describes the syntax of the message. */
  int getSyntax();

  /** Whether this message represents a MessageSet. */
  boolean isMessageSetWireFormat();

  /** Returns the {@link Schema} of the message. */
  Schema getSchema();
}
