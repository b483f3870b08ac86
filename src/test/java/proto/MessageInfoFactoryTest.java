package proto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageInfoFactoryTest {

  static final MessageInfo INFO = new MessageInfo() {
    @Override public int getSyntax() {
      return 3;
    }

    @Override public boolean isMessageSetWireFormat() {
      return false;
    }

    @Override public Schema getSchema() {
      return null;
    }
  };

  static class Message extends GeneratedMessage {
    private Message() {}

    @Override protected Object invoke(Order order, Object arg0, Object arg1) {
      return order == Order.BUILD_MESSAGE_INFO ? INFO : null;
    }
  }

  @Test
  public void suppliesInfoOfGeneratedMessagesOnly() {
    MessageInfoFactory factory = MessageInfoFactory.getInstance();
    assertTrue(factory.isSupported(Message.class));
    assertFalse(factory.isSupported(String.class));
    assertSame(INFO, factory.messageInfoFor(Message.class));
    assertThrows(IllegalArgumentException.class, () -> factory.messageInfoFor(String.class));
  }
}
