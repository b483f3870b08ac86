package proto;

/** The nine values that {@link ParcelCreator} reads from a SafeParcel, in its order. */
public final class ParcelData {
  public final String stringA;
  public final int intA;
  public final int intB;
  public final String stringB;
  public final String stringC;
  public final boolean booleanA;
  public final String stringD;
  public final boolean booleanB;
  public final int intC;

  public ParcelData(
      String stringA,
      int intA,
      int intB,
      String stringB,
      String stringC,
      boolean booleanA,
      String stringD,
      boolean booleanB,
      int intC) {
    this.stringA = stringA;
    this.intA = intA;
    this.intB = intB;
    this.stringB = stringB;
    this.stringC = stringC;
    this.booleanA = booleanA;
    this.stringD = stringD;
    this.booleanB = booleanB;
    this.intC = intC;
  }
}
