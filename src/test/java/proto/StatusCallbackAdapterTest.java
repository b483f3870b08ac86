package proto;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StatusCallbackAdapterTest {

  @Test
  public void everyCallbackIsRefused() {
    StatusCallback callback = new StatusCallbackAdapter() {};
    assertThrows(UnsupportedOperationException.class, () -> callback.onSessionInfo(null, null));
    assertThrows(UnsupportedOperationException.class, () -> callback.onFilesListed(null, null));
    assertThrows(UnsupportedOperationException.class, () -> callback.onFileInfo(null, null));
    assertThrows(UnsupportedOperationException.class, () -> callback.onStatus(null));
    assertThrows(UnsupportedOperationException.class, () -> callback.onDataHolder(null));
    assertThrows(UnsupportedOperationException.class, () -> callback.onLongStatus(null, 1));
    assertThrows(UnsupportedOperationException.class, () -> callback.onStatusOnly(null));
    assertThrows(UnsupportedOperationException.class, () -> callback.onLongResult(null, 1));
  }
}
