/*
 * Rebuilds a ParcelData from a Parcel in the SafeParcel layout. It reads the object header to find
 * where the object ends, then reads field headers up to that point. Each known field id is stored
 * into a local, and unknown ids are skipped. Fields missing from the parcel keep their defaults:
 * booleanA starts true, and the other locals start null, zero or false.
 */
package proto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    String stringA = null;
    int intA = 0;
    int intB = 0;
    String stringB = null;
    String stringC = null;
    boolean booleanA = true;
    String stringD = null;
    boolean booleanB = false;
    int intC = 0;
    // The returned value is the end position of this object's data, and the loop stops there.
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 2:
          stringA = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          intA = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 4:
          intB = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 5:
          stringB = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 6:
          stringC = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 7:
          booleanA = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 8:
          stringD = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 9:
          booleanB = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 10:
          intC = SafeParcelReader.readInt(parcel, readHeader);
          break;
        default:
          // Skipping by the header's size leaves the parcel at the next field header.
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Fails unless the read position lands exactly on the end taken from the header.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    // Argument order follows field ids 2 through 10.
    return new ParcelData(stringA, intA, intB, stringB, stringC, booleanA, stringD, booleanB, intC);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ParcelData[i];
  }
}
