package ir.jalviro.app;

public final class BuildConfig {
  public static final String APPLICATION_ID = "ir.jalviro.app";
  public static final String JALVIRO_STORE = "direct";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "direct";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.4.1";
}
