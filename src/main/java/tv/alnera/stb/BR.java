/*
 * Data-binding property ids; DataBinderMapperImpl maps 0 and 1 back to these names.
 */
package tv.alnera.stb;

public class BR {
  public static final int _all = 0;

  public static final int textRes = 1;
}
