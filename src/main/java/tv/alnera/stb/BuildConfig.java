package tv.alnera.stb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.alnera.stb";
  public static final String BUILD_TYPE = "release";
  public static final String YANDEX_METRICA_ID = "YOUR_YANDEX_METRICA_ID";
  public static final int VERSION_CODE = 290;
  public static final String VERSION_NAME = "1.12.23";
}
