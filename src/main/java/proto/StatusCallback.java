package proto;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import info.FileInfo;
import info.StatusInfo;

/** Receives the results of status, file and data requests. */
abstract class StatusCallback {
  public abstract void onSessionInfo(Status status, StatusInfo sessionInfo);

  public abstract void onFilesListed(Status status, FileInfo[] files);

  public abstract void onFileInfo(Status status, StatusInfo statusInfo);

  public abstract void onStatus(Status status);

  public abstract void onDataHolder(DataHolder dataHolder);

  public abstract void onLongStatus(Status status, long value);

  public abstract void onStatusOnly(Status status);

  public abstract void onLongResult(Status status, long value);
}
