package proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import proto.GeneratedMessage.Order;

public class UnknownFieldSetTest {

  private static UnknownFieldSet set(Object... tagsAndValues) {
    UnknownFieldSet set = UnknownFieldSet.newInstance();
    for (int i = 0; i < tagsAndValues.length; i += 2) {
      set.storeField((Integer) tagsAndValues[i], tagsAndValues[i + 1]);
    }
    return set;
  }

  private static int tag(int field, int wireType) {
    return field << 3 | wireType;
  }

  /** A writer that records each call as "method field[=value]". */
  private static List<String> write(UnknownFieldSet set, Order order) {
    List<String> calls = new ArrayList<>();
    FieldWriter writer = (FieldWriter) Proxy.newProxyInstance(
        FieldWriter.class.getClassLoader(), new Class<?>[] {FieldWriter.class},
        (proxy, method, args) -> {
          if (args == null) {
            return order;
          }
          Object value = args.length > 1 ? "=" + args[1] : "";
          calls.add(method.getName() + " " + args[0] + value);
          return null;
        });
    set.writeFieldsOrdered(writer);
    return calls;
  }

  @Test
  public void mergeKeepsOrderAndEqualsIgnoresCapacity() {
    ByteString bytes = ByteString.copyFrom(new byte[] {1, 2});
    UnknownFieldSet merged =
        UnknownFieldSet.mergeFrom(set(tag(1, 0), 5L), set(tag(2, 2), bytes, tag(3, 5), 7));
    UnknownFieldSet same =
        set(tag(1, 0), 5L, tag(2, 2), ByteString.copyFrom(new byte[] {1, 2}), tag(3, 5), 7);
    assertEquals(same, merged);
    assertEquals(same.hashCode(), merged.hashCode());
    UnknownFieldSet reordered = set(tag(2, 2), bytes, tag(1, 0), 5L, tag(3, 5), 7);
    assertNotEquals(reordered, merged);
    assertNotEquals(reordered.hashCode(), merged.hashCode());
    merged.storeField(tag(4, 0), 1L);
    assertNotEquals(same, merged);
  }

  @Test
  public void growsPastEightEntries() {
    UnknownFieldSet set = UnknownFieldSet.newInstance();
    for (int i = 1; i <= 20; i++) {
      set.storeField(tag(i, 0), (long) i);
    }
    List<String> calls = write(set, Order.ASCENDING);
    assertEquals(20, calls.size());
    assertEquals("writeUInt64 20=20", calls.get(19));
  }

  @Test
  public void frozenSetRefusesFields() {
    UnknownFieldSet set = set(tag(1, 0), 1L);
    set.makeImmutable();
    assertThrows(UnsupportedOperationException.class, () -> set.storeField(tag(2, 0), 2L));
    assertThrows(UnsupportedOperationException.class,
        () -> UnknownFieldSet.getDefaultInstance().storeField(tag(1, 0), 1L));
  }

  @Test
  public void writesInBothOrdersWithGroups() {
    ByteString empty = ByteString.copyFrom(new byte[0]);
    UnknownFieldSet set =
        set(tag(1, 0), 3L, tag(2, 1), 4L, tag(3, 2), empty, tag(4, 3), set(tag(1, 5), 9));
    List<String> ascending = write(set, Order.ASCENDING);
    assertEquals(Arrays.asList("writeUInt64 1=3", "writeFixed64 2=4",
        "writeBytes 3=" + empty, "writeStartGroup 4",
        "writeFixed32 1=9", "writeEndGroup 4"), ascending);
    List<String> descending = write(set, Order.DESCENDING);
    java.util.Collections.reverse(descending);
    assertEquals(ascending, descending);
  }

  @Test
  public void invalidWireTypeIsRefused() {
    RuntimeException e = assertThrows(RuntimeException.class,
        () -> write(set(tag(1, 4), 1L), Order.ASCENDING));
    assertEquals(ErrorMessages.invalidWireType(), e.getMessage());
    assertThrows(IllegalStateException.class, () -> set(tag(1, 7), 1L).getSerializedSize());
  }

  @Test
  public void serializedSizes() {
    // varint 300: 1 + 2; fixed32: 1 + 4; fixed64: 1 + 8; 3 bytes: 1 + 1 + 3;
    // group holding varint 1: 2 tags + 1 + 1.
    UnknownFieldSet set = set(tag(1, 0), 300L, tag(2, 5), 1, tag(3, 1), 1L,
        tag(4, 2), ByteString.copyFrom(new byte[3]), tag(5, 3), set(tag(1, 0), 1L));
    assertEquals(3 + 5 + 9 + 5 + 4, set.getSerializedSize());
    // Item group tags 2, type id 2, message 1 + 1 + 3.
    assertEquals(9, set(tag(1, 2), ByteString.copyFrom(new byte[3]))
        .getSerializedSizeAsMessageSet());
  }

  @Test
  public void printsFieldsAndNestedGroups() {
    UnknownFieldSet set = set(tag(1, 0), 150L,
        tag(2, 2), ByteString.copyFrom(new byte[] {'h', '"', 1}), tag(3, 3), set(tag(1, 5), 7));
    StringBuilder out = new StringBuilder();
    set.printTo(out, 1);
    assertEquals("  1: 150\n  2: \"h\\\"\\001\"\n  3 {\n    1: 7\n  }\n", out.toString());
  }
}
