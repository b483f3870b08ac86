package proto;

/** Destination for ranges of bytes. */
public abstract class ByteSink {
  /** Writes a range of {@code data}. */
  public abstract void write(final byte[] data, final int offset, final int length);
}
