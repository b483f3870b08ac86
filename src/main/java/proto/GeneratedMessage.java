package proto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base of generated message classes; each class answers the orders it is given via invoke. */
public abstract class GeneratedMessage {

  /** Orders passed to {@link #invoke}: the two field orders, and building the message info. */
  public enum Order {
    ASCENDING,
    DESCENDING,
    BUILD_MESSAGE_INFO
  }

  /** One default instance per message class, made on first use. */
  private static final Map<Class<?>, GeneratedMessage> defaultInstances = new ConcurrentHashMap<>();

  /** Returns the default instance of {@code type}, made from its no-argument constructor. */
  static <T extends GeneratedMessage> T defaultInstanceOf(Class<T> type) {
    return type.cast(
        defaultInstances.computeIfAbsent(
            type,
            c -> {
              try {
                java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (GeneratedMessage) constructor.newInstance();
              } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No default instance for " + c.getName(), e);
              }
            }));
  }

  /** Carries out {@code order} for this message; generated messages supply it. */
  protected abstract Object invoke(Order order, Object arg0, Object arg1);
}
