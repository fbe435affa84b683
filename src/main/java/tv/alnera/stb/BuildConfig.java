package tv.alnera.stb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.alnera.stb";
  public static final String BUILD_TYPE = "release";
  // The app's own key is not in the tree; the metrica SDK refuses a key that is not a UUID.
  public static final String YANDEX_METRICA_ID = "00000000-0000-0000-0000-000000000000";
  public static final int VERSION_CODE = 290;
  public static final String VERSION_NAME = "1.12.23";
}
