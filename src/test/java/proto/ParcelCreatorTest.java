package proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorTest {

  @Test
  public void readsFieldsByIdSkippingUnknownOnes() {
    Parcel parcel = Parcel.obtain();
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 10, 9);
    SafeParcelWriter.writeString(parcel, 8, "d", false);
    SafeParcelWriter.writeString(parcel, 42, "unknown", false);
    SafeParcelWriter.writeString(parcel, 2, "a", false);
    SafeParcelWriter.writeInt(parcel, 3, 3);
    SafeParcelWriter.writeInt(parcel, 4, 4);
    SafeParcelWriter.writeString(parcel, 6, "c", false);
    SafeParcelWriter.writeBoolean(parcel, 9, true);
    SafeParcelWriter.finishObjectHeader(parcel, header);
    parcel.setDataPosition(0);

    ParcelData data = (ParcelData) new ParcelCreator().createFromParcel(parcel);
    parcel.recycle();

    assertEquals("a", data.stringA);
    assertEquals(3, data.intA);
    assertEquals(4, data.intB);
    assertEquals(null, data.stringB);
    assertEquals("c", data.stringC);
    assertTrue(data.booleanA);
    assertEquals("d", data.stringD);
    assertTrue(data.booleanB);
    assertEquals(9, data.intC);
  }

  @Test
  public void readsFieldSevenWhenPresent() {
    Parcel parcel = Parcel.obtain();
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeBoolean(parcel, 7, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
    parcel.setDataPosition(0);
    assertFalse(((ParcelData) new ParcelCreator().createFromParcel(parcel)).booleanA);
  }
}
