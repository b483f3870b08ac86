package proto;

/** Supplies the {@link MessageInfo} of the message types it supports. */
interface SchemaFactory {
  /** Whether this factory can describe {@code messageType}. */
  boolean isSupported(Class<?> messageType);

  /** Returns the {@link MessageInfo} of {@code messageType}. */
  MessageInfo messageInfoFor(Class<?> messageType);
}
