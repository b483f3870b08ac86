/*
 * Overrides eight StatusCallback methods as final, and each one throws
 * UnsupportedOperationException. Subclasses therefore cannot replace them, and any call to one
 * fails whatever its arguments. Because the class is abstract, only subclasses are created.
 */
package proto;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import info.FileInfo;
import info.StatusInfo;

/**
 * Callback base whose methods here all throw UnsupportedOperationException.
 */
abstract class StatusCallbackAdapter extends StatusCallback {

  @Override
  public final void onSessionInfo(Status status, StatusInfo sessionInfo) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onFilesListed(Status status, FileInfo[] files) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onFileInfo(Status status, StatusInfo statusInfo) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onStatus(Status status) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onDataHolder(DataHolder dataHolder) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onLongStatus(Status status, long value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onStatusOnly(Status status) {
    throw new UnsupportedOperationException();
  }

  /**
   * Like the other seven methods, this fails whatever status or value is passed.
   */
  @Override
  public final void onLongResult(Status status, long value) {
    throw new UnsupportedOperationException();
  }
}
