/*
 * Looks up the MessageInfo of classes that extend GeneratedMessage by asking the class's default
 * instance to build it. A single shared instance is handed out. isSupported and messageInfoFor
 * apply the same assignability test, and messageInfoFor throws IllegalArgumentException wherever
 * isSupported would return false.
 */
package proto;

import proto.GeneratedMessage.Order;

/** Supplies the {@link MessageInfo} of generated message classes. */
final class MessageInfoFactory implements SchemaFactory {
  private static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  /** Return the shared instance of the class. */
  public static MessageInfoFactory getInstance() {
    return INSTANCE;
  }

  private MessageInfoFactory() {}

  @Override
  public boolean isSupported(Class<?> messageType) {
    return GeneratedMessage.class.isAssignableFrom(messageType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public MessageInfo messageInfoFor(Class<?> messageType) {
    if (!GeneratedMessage.class.isAssignableFrom(messageType)) {
      throw new IllegalArgumentException(
          "Unsupported message type: " + messageType.getName());
    }
    try {
      Class<? extends GeneratedMessage> messageClass =
          messageType.asSubclass(GeneratedMessage.class);
      // The default instance is asked for BUILD_MESSAGE_INFO with two null arguments, and its
      // result is cast to MessageInfo.
      return (MessageInfo)
          GeneratedMessage.defaultInstanceOf(messageClass)
              .invoke(Order.BUILD_MESSAGE_INFO, null, null);
    } catch (Exception e) {
      // Any failure here is wrapped with the class name, including a failed cast. The
      // IllegalArgumentException above is thrown before the try, so it is not wrapped.
      throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
    }
  }
}
